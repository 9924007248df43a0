/*
 * Drives a browser through one full case: it creates and approves a comparendo, requests a general
 * hearing for it, records a ruling, then looks the comparendo up. A number read from storage goes
 * into the creation flow. It is then replaced by the final number that flow reports, saved back,
 * and typed into both hearing pages and the final lookup. Every browser step goes through the
 * shared CromeDriverBase singleton. Fixed sleeps separate the steps so each page has time to load.
 */
package com.dormetia.solicitudAudiencia;

import com.dormetia.ConsultarComparendo.ConsultarComparendo;
import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.cromeDriver.CromeDriverBase;
import com.dormetia.lecturaEscritura.LecturaEscritura;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.openqa.selenium.By;

public class SolicitudAudiencia {

	private CrearComparendo digitarComparendo;
	private LecturaEscritura lecturaEscritura;
	String numeroComparendo = "";
	private ConsultarComparendo consultarComparendo;

	public void solicitudAudiencia() throws InterruptedException {
		digitarComparendo = new CrearComparendo();
		lecturaEscritura = new LecturaEscritura();
		// Resets the shared static calendar to the current moment, so the hour and minute read
		// below reflect when this run starts.
		CrearComparendo.calendario = new GregorianCalendar();
		consultarComparendo = new ConsultarComparendo();

		Calendar mes = Calendar.getInstance();

		Thread.sleep(3000);
		int hora = CrearComparendo.calendario.get(Calendar.HOUR_OF_DAY);
		// The infraction time is entered one hour before now, for example 14:25 becomes hour 13
		// with minute 25.
		int horaMenos = hora - 1;
		System.out.println("Hora Actual: " + horaMenos);
		int minutos = CrearComparendo.calendario.get(Calendar.MINUTE);
		String numeroComparendo = lecturaEscritura.leerComparendo();
		String codigoInfracion = lecturaEscritura.LeerInfraccion();

		digitarComparendo.loginContravencional();
		digitarComparendo.escribir(numeroComparendo);
		digitarComparendo.datosInfraccion(codigoInfracion, horaMenos, minutos, mes);
		// The number that the creation flow finally assigned replaces the one read from storage;
		// it is written back and used on every later page.
		numeroComparendo = digitarComparendo.getNumeroDef();
		lecturaEscritura.escribirComparendo(numeroComparendo);
		Thread.sleep(2000);
		// Approval runs before the hearing pages open, and those pages are searched by this
		// comparendo number.
		digitarComparendo.aprobarComparendo();
		Thread.sleep(2000);
		// Solicitud Audiencia
		CromeDriverBase.singlenton()
				.irVentana(CrearComparendo.servidor + "/Contravencional/gestionAgenda/SolicitudAudiencia.html#/");
		Thread.sleep(3000);
		CromeDriverBase.singlenton().ingresarDatos(numeroComparendo, By.id("comparendo"));
		Thread.sleep(3000);
		// Chooses the general hearing type, then searches, ticks the input in the fourth column of
		// the result row and books a slot in the tenth hour cell of the calendar.
		CromeDriverBase.singlenton().select(By.id("tipoAudiencia"), "Generales");
		CromeDriverBase.singlenton().capturarPantalla();
		CromeDriverBase.singlenton().click(By.cssSelector("button.btn:nth-child(2)"));
		Thread.sleep(3000);
		CromeDriverBase.singlenton().click(By.cssSelector("tr.ng-scope > td:nth-child(4) > input:nth-child(1)"));
		CromeDriverBase.singlenton().capturarPantalla();
		Thread.sleep(3000);
		CromeDriverBase.singlenton().click(By.cssSelector("button.btn:nth-child(3)"));
		CromeDriverBase.singlenton().click(By.cssSelector("div.cal-day-hour:nth-child(10) > div:nth-child(1)"));
		CromeDriverBase.singlenton().capturarPantalla();
		Thread.sleep(4000);
		// Picks the first option in the result modal before confirming with the primary button.
		CromeDriverBase.singlenton().click(
				By.cssSelector("#modalResultado > div > div > div.modal-body > div > div.btn-group > label:nth-child(1)"));
		Thread.sleep(4000);
		CromeDriverBase.singlenton().capturarPantalla();
		CromeDriverBase.singlenton().click(By.cssSelector("button.btn-primary:nth-child(2)"));
		Thread.sleep(2000);
		// Fin audiencia

		// Fallo Audiencia
		CromeDriverBase.singlenton()
				.irVentana(CrearComparendo.servidor + "/Contravencional/gestionAgenda/FalloAudiencia.html#/");
		Thread.sleep(2000);
		CromeDriverBase.singlenton().ingresarDatos(numeroComparendo, By.id("comparendo"));
		Thread.sleep(3000);
		CromeDriverBase.singlenton().capturarPantalla();
		// Searches the ruling page and then opens the action button in the sixth column of the
		// third table row.
		CromeDriverBase.singlenton()
				.click(By.xpath("/html/body/div/div[2]/div/div[2]/div[2]/form/div[3]/div/button[2]"));
		Thread.sleep(2000);
		CromeDriverBase.singlenton().click(By.cssSelector(
				"div.panel:nth-child(4) > div:nth-child(2) > div:nth-child(1) > div:nth-child(1) > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(3) > td:nth-child(6) > button:nth-child(1)"));
		CromeDriverBase.singlenton().capturarPantalla();
		CromeDriverBase.singlenton().click(
				By.cssSelector("div.panel:nth-child(6) > div:nth-child(2) > div:nth-child(1) > button:nth-child(1) > span:nth-child(1)"));
		CromeDriverBase.singlenton().capturarPantalla();
		Thread.sleep(2000);
		CromeDriverBase.singlenton().click(By.cssSelector(".modal-footer > button:nth-child(2)"));
		Thread.sleep(2000);
		// Selects the second radio option of the ruling form before the long wait and the submit
		// button.
		CromeDriverBase.singlenton().click(By.cssSelector("label.radio-inline:nth-child(2) > input:nth-child(1)"));
		CromeDriverBase.singlenton().capturarPantalla();

		int numeroresolucion = lecturaEscritura.leerNumeroResolucion();
		int resol = numeroresolucion + 1;

		Thread.sleep(8000);
		CromeDriverBase.singlenton().click(By.xpath("/html/body/div/div[2]/div/div[8]/div[2]/div[11]/button"));
		CromeDriverBase.singlenton().capturarPantalla();

		Thread.sleep(3000);
		CromeDriverBase.singlenton().click(By.cssSelector("button.btn-primary:nth-child(2)"));
		Thread.sleep(3000);

		// Dismisses the alert dialog that appears after the ruling is confirmed.
		CromeDriverBase.singlenton().click(
				By.cssSelector(
						"html.ng-scope body.modal-open div.bootbox.modal.fade.bootbox-alert.in div.modal-dialog div.modal-content div.modal-footer button.btn.btn-primary"));
		Thread.sleep(2000);
		// Ends with a lookup of the same comparendo, so the saved ruling can be checked.
		consultarComparendo.consultarComparendo(numeroComparendo);
	}
}
