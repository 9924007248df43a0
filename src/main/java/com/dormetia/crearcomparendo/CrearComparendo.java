/*
 * Drives the Contravencional web application through the shared CromeDriverBase browser to log in,
 * type a new comparendo number, fill in the offence form with fixed data and approve the saved
 * record. loginContravencional must run first, because it is the only method here that opens the
 * browser, and every other method uses the singleton's driver. escribir finds a number the page
 * does not already show and stores it in numeroDef. aprobarComparendo later searches for that
 * stored value, so both must run on the same instance and in that order. Fixed Thread.sleep pauses
 * give pages time to load between steps.
 */
package com.dormetia.crearcomparendo;

import com.dormetia.cromeDriver.CromeDriverBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

public class CrearComparendo {

	/**
	 * Number finally written by escribir or produced by aumentarComparendo; aprobarComparendo
	 * searches the approval table for it, so it stays empty until escribir has run.
	 */
	private String numeroDef = "";
	/**
	 * These values are static, so every instance shares them; datosInfraccion types cedula and
	 * placa, and both login methods send usuario and contrasena.
	 */
	public static String cedula = "10000001";
	public static String placa = "XYZ123";
	public static String usuario = "USUARIO_PLACEHOLDER";
	/**
	 * Base URL for every navigation, taken from the servidor system property when set, otherwise
	 * the built-in default.
	 */
	public static String servidor = System.getProperty("servidor", "http://10.10.254.164:8080");
	public static String contrasena = "CONTRASENA_PLACEHOLDER";
	public static int cuotasAcuerdo = 6;

	public static Calendar calendario;



	public static String getUsuario() {
		return usuario;
	}

	public static String getContrasena() {
		return contrasena;
	}

	public String getNumeroDef() {
		return numeroDef;
	}

	public void setNumeroDef(String numeroDef) {
		this.numeroDef = numeroDef;
	}

	/**
	 * Creates a new browser through chromeDriverConexion before navigating, so it must precede
	 * every other method of this class.
	 */
	public void loginContravencional() throws InterruptedException {
		CromeDriverBase.singlenton().chromeDriverConexion();
		CromeDriverBase.singlenton().irVentana(servidor + "/Contravencional/");
		CromeDriverBase.singlenton().maximizarVentana();
		CromeDriverBase.singlenton().ingresarDatos(usuario, By.id("usuario"));
		CromeDriverBase.singlenton().ingresarDatos(contrasena, By.id("password"));
		CromeDriverBase.singlenton().click(By.xpath("//button[@type='submit']"));
	}

	/**
	 * Each pass moves the caret left and deletes one character, repeating until the value
	 * attribute is empty; the do-while sends the two keys once even when the field is already
	 * empty.
	 */
	public void deleteFields(WebElement webelement) {
		do {
			webelement.sendKeys(Keys.ARROW_LEFT);
			webelement.sendKeys(Keys.DELETE);
		} while (webelement.getAttribute("value").length() > 0);

	}

	public void escribir(String numeroComparendo) throws InterruptedException {

		CromeDriverBase.singlenton()
				.irVentana(servidor + "/Contravencional/ComparendoDigitacion.html#/");
		// Fixed pause for the form to load before the number field is looked up.
		Thread.sleep(5000);
		WebElement comparendo = CromeDriverBase.singlenton().encontraElemento(By.id("numeroComparendo"));
		this.deleteFields(comparendo);
		comparendo.sendKeys(numeroComparendo);
		// Tab leaves the field so the page can react before the confirmation field is read three
		// seconds later.
		comparendo.sendKeys(Keys.TAB);
		Thread.sleep(3000);
		WebElement confirComparendo = CromeDriverBase.singlenton()
				.encontraElemento(By.xpath("//*[@id='numeroComparendoConfirm']"));
		String datos = CromeDriverBase.singlenton().encontraElemento(By.id("numeroComparendoConfirm"))
				.getAttribute("value");

		System.out.println("Si tiene datos: " + datos);

		// If the confirmation field already shows the typed number, aumentarComparendo increments
		// it and the whole form is reloaded and retried recursively; only a number the page does
		// not echo back is typed into the confirmation field and kept in numeroDef.
		if (datos.equals(numeroComparendo)) {
			numeroComparendo = aumentarComparendo(numeroComparendo);
			escribir(numeroComparendo);

		} else {
			this.deleteFields(confirComparendo);
			confirComparendo.sendKeys(numeroComparendo);
			this.numeroDef = numeroComparendo;

		}

	}

	/**
	 * Fills the offence form on the open page with fixed choices, the given date and time, and the
	 * static placa and cedula, then saves it; horaMenos and minutos are typed without padding, so
	 * 7 is sent as 7, not 07.
	 */
	public void datosInfraccion(String codigoInfraccion, int horaMenos, int minutos, Calendar fechaImposicion)
			throws InterruptedException {
		Select seleccEntidad = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("entidad")));
		seleccEntidad.selectByVisibleText("AGENTE TRANSITO");
		Select tipocomparendo = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("tipoComparendo")));
		tipocomparendo.selectByVisibleText("Manual");
		// Calendario fecha imposición
		WebElement calendariofecha = CromeDriverBase.singlenton().encontraElemento(By.id("fechaImposicion"));
		// Pattern gives a two-digit day, a two-digit month and a four-digit year separated by
		// slashes.
		DateFormat dtf = new SimpleDateFormat("dd/MM/yyyy");

		calendariofecha.sendKeys(dtf.format(fechaImposicion.getTime()));
		calendariofecha.sendKeys(Keys.TAB);

		WebElement elementoHoras = CromeDriverBase.singlenton().encontraElemento(By.xpath("//input[@placeholder='HH']"));
		elementoHoras.sendKeys(Integer.toString(horaMenos));
		elementoHoras.sendKeys(Keys.TAB);

		WebElement elementoMinutos = CromeDriverBase.singlenton()
				.encontraElemento(By.xpath("//input[@placeholder='MM']"));
		elementoMinutos.sendKeys(Integer.toString(minutos));
		elementoMinutos.sendKeys(Keys.TAB);

		WebElement elementoInfraccion = CromeDriverBase.singlenton()
				.encontraElemento(By.xpath("//i[@class='caret pull-right']"));
		elementoInfraccion.click();
		Thread.sleep(600);

		// Code F, matched ignoring case, picks a fixed row from the dropdown instead of tabbing
		// out and then sets the grado1 select to value 4; any other code is typed and confirmed
		// with Tab.
		if (codigoInfraccion.equalsIgnoreCase("F")) {

			WebElement elemInfrac = CromeDriverBase.singlenton()
					.encontraElemento(By.xpath("//*[@id=\"infraccion\"]/input[1]"));
			elemInfrac.sendKeys(codigoInfraccion);
			
			WebElement elemAlcohol = CromeDriverBase.singlenton()
					.encontraElemento(By.xpath("//*[@id=\"ui-select-choices-row-0-11\"]/span/small"));
			elemAlcohol.click();
			Thread.sleep(1000);
			
			Select selecAlcoholemia = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("grado1")));
			selecAlcoholemia.selectByValue("4");

		} else {
			WebElement elemInfrac = CromeDriverBase.singlenton()
					.encontraElemento(By.xpath("//*[@id=\"infraccion\"]/input[1]"));
			elemInfrac.sendKeys(codigoInfraccion);
			elemInfrac.sendKeys(Keys.TAB);

		}

		WebElement elemPlacaVehiculo = CromeDriverBase.singlenton().encontraElemento(By.id("placa"));
		elemPlacaVehiculo.sendKeys(placa);
		elemPlacaVehiculo.sendKeys(Keys.TAB);

		WebElement elemOT = CromeDriverBase.singlenton()
				.encontraElemento(By.xpath("//span[@aria-label='MatriculadoEn activate']"));
		elemOT.click();
		
		// Picks the option by its position in the rendered list, so the result depends on the
		// list's order; the pause that follows lets dependent fields load.
		WebElement elemOTSeleccionado = CromeDriverBase.singlenton()
				.encontraElemento(By.cssSelector("#ui-select-choices-row-2-2 > span:nth-child(1) > small:nth-child(2)"));
		elemOTSeleccionado.click();
		Thread.sleep(2000);

		Select claseServicio = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("claseServicio")));
		claseServicio.selectByVisibleText("Particular");

		Select tipoVehiculo = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("tipoVehiculo")));
		tipoVehiculo.selectByVisibleText("AUTOMOVIL");
		CromeDriverBase.singlenton().capturarPantalla();
		Thread.sleep(3000);

		Select tipoDocumento = new Select(
				CromeDriverBase.singlenton().encontraElemento(By.id("tipoDocumentoInfractor1")));
		tipoDocumento.selectByVisibleText("Cédula de Ciudadanía");

		WebElement documentoInfractor = CromeDriverBase.singlenton().encontraElemento(By.id("documentoInfractor"));
		documentoInfractor.sendKeys(cedula);

		Select tipoInfractor = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("tipoInfractor")));
		tipoInfractor.selectByVisibleText("Conductor");
		CromeDriverBase.singlenton().capturarPantalla();

		
		Thread.sleep(2000); 
		Select agente = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("agente")));
		// Index 2 selects the third option of the agente list.
		agente.selectByIndex(2);

		WebElement btnGuardar = CromeDriverBase.singlenton().encontraElemento(By.xpath("//button[@class='btn btn-success']"));
		
		Thread.sleep(2000);
		// A screenshot of the filled form is taken just before saving.
		CromeDriverBase.singlenton().capturarPantalla();
		btnGuardar.click();
		
	}

	/**
	 * Types numeroDef into the first filter of the approval table, clicks the input in the eighth
	 * cell of the first row, presses the first action button and closes the dialog that appears,
	 * taking screenshots around the approval.
	 */
	public void aprobarComparendo() throws InterruptedException {
		Thread.sleep(2000);
		CromeDriverBase.singlenton()
				.irVentana(servidor + "/Contravencional/comparendo/Comparendo.html#/AprobarComparendo");
		Thread.sleep(2000);
		CromeDriverBase.singlenton().encontraElemento(
				By.xpath("/html/body/div/div[2]/div/section/div[2]/div/table/thead/tr[2]/th[1]/div/input"))
				.sendKeys(this.numeroDef);
		// Waits so the first row reflects the filtered number before it is clicked.
		Thread.sleep(4000);
		CromeDriverBase.singlenton().encontraElemento(
				By.xpath("/html/body/div/div[2]/div/section/div[2]/div/table/tbody/tr[1]/td[8]/input")).click();
		CromeDriverBase.singlenton().capturarPantalla();
		CromeDriverBase.singlenton()
				.encontraElemento(By.xpath("/html/body/div/div[2]/div/section/div[3]/div/button[1]")).click();
		CromeDriverBase.singlenton().capturarPantalla();
		Thread.sleep(6000);
		CromeDriverBase.singlenton().capturarPantalla();
		CromeDriverBase.singlenton().click(By.xpath("//*[@id=\"ngdialog1\"]/div[2]/div[1]/button"));
	}

	/**
	 * Reads characters 5 to 19 as a number, adds one and rebuilds the string from everything
	 * before the last 15 characters plus the sum padded to 15 digits; ABCDE000000000000041 gives
	 * 41, then 42, returning ABCDE000000000000042. The input needs at least 20 characters with
	 * digits in that span, or substring or parseLong throws; the result is also stored in
	 * numeroDef.
	 */
	public String aumentarComparendo(String numeroComparendo) {
		String sSubCadena = numeroComparendo.substring(5, 20);

		long cadena = Long.parseLong(sSubCadena);
		long numeroComparendoNuevo = cadena + 1;
		int cantidad = 15;
		this.numeroDef = numeroComparendo.substring(0, numeroComparendo.length() - cantidad);
		this.numeroDef = this.numeroDef + String.format("%015d", numeroComparendoNuevo);
		return numeroDef;

	}

	/**
	 * Needs the browser already opened by loginContravencional; it logs into the AdministradorOT
	 * application with the same static credentials.
	 */
	public void loginAdminOT() throws InterruptedException {
		Thread.sleep(2000);
		CromeDriverBase.singlenton().irVentana(servidor + "/AdministradorOT/login.html#/login");
		CromeDriverBase.singlenton().encontraElemento(By.id("usuario")).sendKeys(usuario);
		CromeDriverBase.singlenton().encontraElemento(By.id("password")).sendKeys(contrasena);
		CromeDriverBase.singlenton().encontraElemento(By.id("regemp-submit")).click();
	}

}
