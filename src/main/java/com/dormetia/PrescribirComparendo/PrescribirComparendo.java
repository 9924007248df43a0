/*
 * Runs an end-to-end prescription scenario in the browser. It reads a citation number and
 * infraction code through LecturaEscritura, then uses CrearComparendo to create and approve a
 * citation dated three years back. On the Caducidad page it chooses "Prescripcion", submits the
 * citation, selects the returned row and deletes it, taking screenshots along the way. It finishes
 * with a ConsultarComparendo lookup, which also closes the Chrome window. Every browser step goes
 * through the shared CromeDriverBase singleton, with fixed sleeps between steps.
 */
package com.dormetia.PrescribirComparendo;

import com.dormetia.ConsultarComparendo.ConsultarComparendo;
import com.dormetia.adminOtLiquidacion.AdminLiquidacion;
import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.cromeDriver.CromeDriverBase;
import com.dormetia.lecturaEscritura.LecturaEscritura;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.Select;

public class PrescribirComparendo {

	private CrearComparendo digitarComparendo;
	private LecturaEscritura lecturaEscritura;
	String numeroComparendo = "";
	private AdminLiquidacion adminLiquidacion;
	private ConsultarComparendo consultarComparendo; 

	public PrescribirComparendo() {
		digitarComparendo = new CrearComparendo();
		lecturaEscritura = new LecturaEscritura();
		adminLiquidacion = new AdminLiquidacion();
		// This replaces the static calendar shared with CrearComparendo, so the hour and minute
		// read later are those of construction time.
		CrearComparendo.calendario = new GregorianCalendar();
		consultarComparendo = new ConsultarComparendo();


	}

	public void prescribirComparendo() throws InterruptedException {
		Calendar años = Calendar.getInstance();
		// The date three years back is what gets passed to datosInfraccion.
		años.add(Calendar.YEAR,-3);
		Thread.sleep(3000);
		
		int hora = CrearComparendo.calendario.get(Calendar.HOUR_OF_DAY);
		// For example, a calendar at 14:30 gives horaMenos 13 and minutos 30.
		int horaMenos = hora-1;
		System.out.println("Hora Actual: "+horaMenos);
		int minutos = CrearComparendo.calendario.get(Calendar.MINUTE);
		
		// This local shadows the field of the same name.
		String numeroComparendo = lecturaEscritura.leerComparendo();
		String codigoInfracion = lecturaEscritura.LeerInfraccion();


		digitarComparendo.loginContravencional();
		digitarComparendo.escribir(numeroComparendo);
		Thread.sleep(2000);
		digitarComparendo.datosInfraccion(codigoInfracion, horaMenos, minutos, años);
		// The number must be taken after datosInfraccion, because this final number is the one
		// saved, submitted for prescription and queried at the end.
		numeroComparendo = digitarComparendo.getNumeroDef();
		lecturaEscritura.escribirComparendo(numeroComparendo);
		digitarComparendo.aprobarComparendo();
		Thread.sleep(8000);
		
		//Se copia la URL y se abra en Chrome.
		CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/Contravencional/comparendo/Comparendo.html#/Caducidad");

		
		Thread.sleep(2000);
		//Ingresa el comparendo en el input del con ng-model=$parent.numeroComparendo.
		Select entidad = new Select(CromeDriverBase.singlenton().encontraElemento(By.cssSelector("select.form-control")));
		// The first select with class form-control must be set before the number is typed.
		entidad.selectByVisibleText("Prescripcion");
		
		CromeDriverBase.singlenton().ingresarDatos(numeroComparendo, By.xpath("/html/body/div/div[2]/div/div[1]/div[2]/div[1]/div[2]/input"));
		Thread.sleep(2000);
		//Click en el boton.
		//<button id="radicarBoton" ng-enable="!realizandoRadicado" class="btn btn-success" ng-click="borrarComparendo()">
		CromeDriverBase.singlenton().capturarPantalla();
		CromeDriverBase.singlenton().click(By.cssSelector("button.btn-success:nth-child(2)"));

		Thread.sleep(3000);
		//Espera respuesta =null y modal ocultar.
		
		//<input type="radio" name="radicadoSeleccionado" ng-click="radSeleccionado(respuesta[$index])">
		CromeDriverBase.singlenton().click(By.xpath("/html/body/div/div[2]/div/div[2]/div[2]/div/div/table/tbody/tr/td[6]/input"));
		
		//Captura de pantalla.
		CromeDriverBase.singlenton().capturarPantalla();
		
		//click en boton borrar.
		//<button id="borrar" ng-enable="!realizandoRadicado" class="btn btn-success" ng-click="borrar()">
		CromeDriverBase.singlenton().click(By.cssSelector("button.btn-success:nth-child(1)"));
		
		CromeDriverBase.singlenton().capturarPantalla();
		
		// The lookup ends by closing the browser window, so it has to be the last step.
		consultarComparendo.consultarComparendo(numeroComparendo);

	}

}
