package com.dormetia.acuerdoPago;

import com.dormetia.ConsultarComparendo.ConsultarComparendo;
import com.dormetia.adminOtLiquidacion.AdminLiquidacion;
import com.dormetia.baseDatos.ConexionBaseDatos;
import com.dormetia.consultaDB.ConsultaDB;
import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.cromeDriver.CromeDriverBase;
import com.dormetia.lecturaEscritura.LecturaEscritura;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/**
 * Registers a comparendo dated ten months back and creates a payment agreement for it. It stores
 * the agreement through ConexionBaseDatos, then pays each installment in AdministradorOT and ends
 * with a lookup that closes Chrome.
 */
public class AcuerdoPago {
	
	private CrearComparendo digitarComparendo;
	private LecturaEscritura lecturaEscritura;
	String numeroComparendo = "";
	private AdminLiquidacion adminLiquidacion;
	private ConsultarComparendo consultarComparendo; 
	

	public AcuerdoPago() {
		digitarComparendo = new CrearComparendo();
		lecturaEscritura = new LecturaEscritura();
		adminLiquidacion = new AdminLiquidacion();
		// calendario is static and reset here; the hour and minutes below come from construction
		// time.
		CrearComparendo.calendario = new GregorianCalendar();
		consultarComparendo = new ConsultarComparendo();


	}

	public void acuerdoPago() throws InterruptedException, SQLException {
		ConsultaDB acuerdoPago = new ConsultaDB();
		Calendar mes = Calendar.getInstance();
		mes.add(Calendar.MONTH,-10);
		Thread.sleep(3000);
		
		int hora = CrearComparendo.calendario.get(Calendar.HOUR_OF_DAY);
		// Between 00:00 and 00:59 this gives -1, passed on unchanged.
		int horaMenos = hora-1;
		System.out.println("Hora Actual: "+horaMenos);
		int minutos = CrearComparendo.calendario.get(Calendar.MINUTE);
		
		String numeroComparendo = lecturaEscritura.leerComparendo();
		String codigoInfracion = lecturaEscritura.LeerInfraccion();
		// Provisional value, overwritten below by the table's first row and again by any row that
		// matches getNumeroDef.
		acuerdoPago.setComparendoAcuerdoPago(numeroComparendo);


		digitarComparendo.loginContravencional();
		digitarComparendo.escribir(numeroComparendo);
		Thread.sleep(2000);
		digitarComparendo.datosInfraccion(codigoInfracion, horaMenos, minutos, mes);
		numeroComparendo = digitarComparendo.getNumeroDef();
		lecturaEscritura.escribirComparendo(numeroComparendo);
		Thread.sleep(2000);
		digitarComparendo.aprobarComparendo();
		
		//Se copia la URL y se abre en Chrome.
		//Abrir http://10.10.254.164:8080/Contravencional/AcuerdoPago.html#/
		CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/Contravencional/AcuerdoPago.html#/");
		Thread.sleep(2000);
		//selecciona el tipo de documento de identificacion.
		Select documento = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("tipoDocumento")));
		documento.selectByVisibleText("Cédula de Ciudadanía");
		//Ingresa el numero del documento de identidad.
		WebElement numeroDocumento = CromeDriverBase.singlenton().encontraElemento(By.id("numeroDocumento"));
		numeroDocumento.sendKeys(CrearComparendo.cedula);
		//Ingresa la entidad.
		//<select class="form-control" id="entidad" ng-model="entidad">
		Select entidad = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("entidad")));
		entidad.selectByVisibleText("Otras Entidades");
		//Selecciona el tipo de comparendo.
		Select tipocomparendo = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("tipoComparendo")));
		tipocomparendo.selectByVisibleText("Otros");
		//Click en consultar.
		CromeDriverBase.singlenton().encontraElemento(By.xpath("//*[@id=\"formularioEditar\"]/div[1]/div[3]/div/div/button[2]")).click();
		
		//Espera de respuesta.
		Thread.sleep(15000);
		
		//Se recupera el numero de comparendo de la tabla.
		String comparendoAcuerdoPago = CromeDriverBase.singlenton().encontraElemento(By.xpath("//*[@id=\"formularioEditar\"]/div[2]/div[2]/div/div/table/tbody/tr[1]/td[1]")).getText();
		acuerdoPago.setComparendoAcuerdoPago(comparendoAcuerdoPago);
		System.out.println("El comparendo encontrado en acuerdos de pago es:  " +acuerdoPago.getComparendoAcuerdoPago());

		
		//<table class="table table-bordered al-tabla" ng-table="respuestaTablaComparendos" show-filter="true">
		List<WebElement> tablaResultados = CromeDriverBase.singlenton().EncontrarVariosElementos(By.cssSelector("table[ng-table='respuestaTablaComparendos']"));
		
		// An empty list passes this check and get(0) then throws IndexOutOfBoundsException; only
		// the first matching table is read.
		if(tablaResultados != null) {
			List<WebElement> filas = tablaResultados.get(0).findElements(By.tagName("tr"));
			if(filas != null) {
					filas.forEach(fila -> {
						boolean encontrado = false;
					// Header rows without td cells never match.
					List<WebElement> columnas = fila.findElements(By.tagName("td"));
						if(columnas != null) {
							for(WebElement columna : columnas ) {
								if(digitarComparendo.getNumeroDef().equals(columna.getText()))
									encontrado = true;
							}
						}
						// Every row holding getNumeroDef in any cell has its input clicked; with
						// several matches the last row's first cell is kept. findElement throws if
						// a matching row has no input.
						if(encontrado) {
							fila.findElement(By.tagName("input")).click();
							
							//Add base de datos.
							String datos = columnas.get(0).getText();
							acuerdoPago.setComparendoAcuerdoPago(datos);
						}
					});
				}
		}
		//click en abrir modal.
		//<button class="btn btn-success" ng-click="generarAcuerdo()">
		CromeDriverBase.singlenton().encontraElemento(By.cssSelector("button[ng-click='generarAcuerdo()']")).click();
		Thread.sleep(6000);
		
		//Modal generar acuerdo de pago.
		//Total acuerdo == Total saldo.
		
		String valor = CromeDriverBase.singlenton().encontraElemento(By.xpath("//*[@id=\"formularioGenerar\"]/div[1]/div[2]/div[2]/div/table/tbody/tr[2]/td[3]")).getText();
		// Worked example: "$1.234.567,00" becomes "123456700", then dropping the last two digits
		// gives 1234567. The text must end in exactly two decimal digits. Fewer than two
		// characters makes substring throw, any other leftover character makes parseInt throw, and
		// amounts above 2147483647 make parseInt throw as well.
		String valorLimpio = valor.replace("$", "").replace(".", "").replace(",", "");
		String nuevoValor = valorLimpio.substring(0,valorLimpio.length()-2);
		int cuotaAcuerdo = Integer.parseInt(nuevoValor);
		
		// The amount typed as the installment is the read value plus 1000, e.g. 1234567 gives
		// 1235567.
		int primeraCuota = cuotaAcuerdo + 1000;
		System.out.println("Valor de cuota encontrado: " +primeraCuota);
		
		// The installment count chosen next is CrearComparendo.cuotasAcuerdo, the same value that
		// sets how many passes liquidarAcuerdo makes.
		Thread.sleep(5000);
		//Click en input con id="valorCuota".
		CromeDriverBase.singlenton().encontraElemento(By.id("valorCuota")).sendKeys(String.valueOf(primeraCuota));
		
		//Click en select con nombre = numeroCuotas.
		CromeDriverBase.singlenton().select(By.id("numeroCuotas"), Integer.toString(CrearComparendo.cuotasAcuerdo));
		Thread.sleep(2000);
		
		//Total a acuerdo pago a enviar.
		CromeDriverBase.singlenton().encontraElemento(By.xpath("//*[@id=\"formularioGenerar\"]/div[1]/div[2]/div[2]/div/table/tbody/tr[1]/td[2]")).getText();
		
		Thread.sleep(2000);
		//Click en boton generar cuotas
		//<button class="btn btn-success" ng-click="generaCuotas()">
		CromeDriverBase.singlenton().encontraElemento(By.cssSelector("button[ng-click='generaCuotas()']")).click();
		
		Thread.sleep(2000);
		//Click en boton guardar.
		//<button class="btn btn-success" ng-click="guardarAcuerdoPago()">
		CromeDriverBase.singlenton().encontraElemento(By.cssSelector("button[ng-click='guardarAcuerdoPago()']")).click();
		
		Thread.sleep(8000);
		
		//click en boton descargar acuerdo.
		//<button class="margin-left-btn btn btn-warning btn-custom" ng-click="descargarAcuerdo()">
		CromeDriverBase.singlenton().encontraElemento(By.cssSelector("button[ng-click='descargarAcuerdo()']")).click();
		
		Thread.sleep(8000);
		
		//Conexion base de datos.
		ConexionBaseDatos conexionBaseDatos = new ConexionBaseDatos();
		// The same ConsultaDB object goes to liquidarAcuerdo, which takes the agreement number
		// from it with getNumAcuerdo, so this call has to stay before that one.
		conexionBaseDatos.ingresoBaseDatos(acuerdoPago);
		
		Thread.sleep(8000);
		
		liquidarAcuerdo(acuerdoPago, numeroComparendo);

	}
	
	/**
	 * Logs into AdministradorOT. For each installment it generates a one-installment liquidation
	 * under RECAUDO LOCAL, prints it and goes back, then registers its payment under RECAUDO LOCAL
	 * BANCO with that liquidation number.
	 */
	public void liquidarAcuerdo(ConsultaDB acuerdo, String numeroComparendo) throws InterruptedException {
		adminLiquidacion.loginAdminOT();	
		String numeroAcuerdo = acuerdo.getNumAcuerdo();

		CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/AdministradorOT/index.html#/home");
		Thread.sleep(3000);
		
		// Runs cuotasAcuerdo times; with zero or less no installment is paid and the lookup runs
		// directly.
		for (int i=1 ; i <=CrearComparendo.cuotasAcuerdo; i++) {
		//Menu liquidacion recaudo local banco.
		
		//li a "LIQUIDACION" <a class="toggleable-menu" href="#">LIQUIDACI&#211;N <span class="arrow-left-icon pull-right"></span></a>
		CromeDriverBase.singlenton().encontraElemento(By.linkText("LIQUIDACION")).click();
		
		//<a class="toggleable-menu" target="#recaudo" href="#" onclick="return false;">
		CromeDriverBase.singlenton().encontraElemento(By.linkText("RECAUDO LOCAL")).click();
		Thread.sleep(2000);
		Select tipoRecaudo = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("tipoRecaudo")));
		//<select id="tipoRecaudo" ng-model="cargueRecaudo.tipoRecaudo" ng-options="option.tipo for option in listaInformeRecaudo" ng-change="obtenerParametros(cargueRecaudo.tipoRecaudo)">
		tipoRecaudo.selectByVisibleText("ACUERDOS DE PAGO");
		
		//metedo consultar.
		CromeDriverBase.singlenton().encontraElemento(By.id("nroAcuerdo")).sendKeys(numeroAcuerdo);
		//click en consultar.
		//<button style="margin-top: 15px;" class="btn btn-primary" ng-click="consultar()">
		CromeDriverBase.singlenton().encontraElemento(By.cssSelector("button[ng-click='consultar()']")).click();
		// One installment per liquidation, so each pass pays one.
		Thread.sleep(2000);
		
		//decripcion cuotas generar.
		CromeDriverBase.singlenton().encontraElemento(By.id("cuotasLiq")).sendKeys("1"); //cuotaLiquidacion
		
		//<button class="btn btn-sm btn-block btn-primary ng-binding" ng-click="generarLiquidacion(cargueRecaudo, reg.idDetLiquidacion, $parent.$index, cuotasLiq)">
		//GENERAR LIQUIDACON.
		CromeDriverBase.singlenton().encontraElemento(By.xpath("/html/body/div[1]/div[2]/div[1]/div/div/div[6]/table/tbody/tr/td[7]/button")).click();
		// The liquidation number must be read now, before printing and going back leave this page.
		Thread.sleep(5000);
		//extraer el numero de liquidacion.
		String numLiquidacion = CromeDriverBase.singlenton().getText(By.cssSelector("div.region:nth-child(4) > table:nth-child(2) > tbody:nth-child(1) > tr:nth-child(1) > td:nth-child(4)"));

		//<input class="btn btn-primary btn-block" type="button" name="cancela" ng-click="imprimirLiquidacion()" value="Imprimir"/>
		Thread.sleep(3000);
		CromeDriverBase.singlenton().click(By.cssSelector("div.region:nth-child(4) > table:nth-child(2) > tfoot:nth-child(2) > tr:nth-child(1) > td:nth-child(1) > button:nth-child(3)"));
		Thread.sleep(5000);
		CromeDriverBase.singlenton().volverAPagina();
		Thread.sleep(8000);

		//li a "LIQUIDACION" <a class="toggleable-menu" href="#">LIQUIDACI&#211;N <span class="arrow-left-icon pull-right"></span></a>
		CromeDriverBase.singlenton().encontraElemento(By.linkText("LIQUIDACION")).click();
		//<a class="toggleable-menu" target="#recaudobanco" href="#" onclick="return false;">
		//RECAUDO LOCAL BANCO
		CromeDriverBase.singlenton().encontraElemento(By.linkText("RECAUDO LOCAL BANCO")).click();
		Thread.sleep(3000);
		
		//Abre el combobox.
		CromeDriverBase.singlenton().select(By.id("tipoRecaudo"), "ACUERDOS DE PAGO");
		//ingrese el numero de liquidacion.
		CromeDriverBase.singlenton().ingresarDatos(numLiquidacion, By.id("idLiquidacion"));
		//click en consultar
		//<button class="btn btn-primary" ng-click="consultarRecaudo()">
		CromeDriverBase.singlenton().click(By.cssSelector("#formreg > div:nth-child(1) > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(3) > td:nth-child(2) > button:nth-child(2)"));
		Thread.sleep(3000);
		
		//<button class="btn btn-primary btn-block" ng-click="confiregistrarRecaudo()" method="get">
		CromeDriverBase.singlenton().click(By.cssSelector("div.region:nth-child(4) > table:nth-child(2) > tfoot:nth-child(2) > tr:nth-child(1) > td:nth-child(1) > button:nth-child(2)"));
		Thread.sleep(5000);
		//Click en aceptar.
		CromeDriverBase.singlenton().click(By.cssSelector(".btn-primary"));
		Thread.sleep(10000);
		CromeDriverBase.singlenton().click(By.id("regemp-a2"));
		//abandonar pagina.
		}
		// Closes the Chrome window after the last installment.
		consultarComparendo.consultarComparendo(numeroComparendo);
		
		
		
		
	}
	

}
