/*
 * Drives a browser through one end-to-end scenario. First it runs CrearComparendo's login, entry
 * and approval steps for a citation. It then migrates a payment agreement for that citation with
 * ten installments dated ten months back. Finally, in the OT administrator, it liquidates and
 * collects installments in a loop and then looks the citation up. State passes between runs
 * through LecturaEscritura: the previously saved citation number seeds the new entry, the
 * agreement counter is read, incremented and written back, and the new citation number is saved
 * for the next run. All page work goes through the CromeDriverBase singleton, with fixed sleeps
 * between steps.
 */
package com.dormetia.migrarAcuerdoPago;

import com.dormetia.ConsultarComparendo.ConsultarComparendo;
import com.dormetia.adminOtLiquidacion.AdminLiquidacion;
import com.dormetia.consultaDB.ConsultaDB;
import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.cromeDriver.CromeDriverBase;
import com.dormetia.lecturaEscritura.LecturaEscritura;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/**
 * Server URL, document number and calendar come from static fields of CrearComparendo, which are
 * shared by every instance.
 */
public class MigrarAcuerdoPago {

	private CrearComparendo digitarComparendo;
	private LecturaEscritura lecturaEscritura;
	String numeroComparendo = "";
	private AdminLiquidacion adminLiquidacion;
	private ConsultarComparendo consultarComparendo;

	public MigrarAcuerdoPago() {
		this.digitarComparendo = new CrearComparendo();
		this.lecturaEscritura = new LecturaEscritura();
		this.adminLiquidacion = new AdminLiquidacion();
		// Resets the shared static calendar, so the hour and minute read in migrarAcuerdo are
		// those at construction time, not at the call.
		CrearComparendo.calendario = new GregorianCalendar();
		this.consultarComparendo = new ConsultarComparendo();
	}

	public void migrarAcuerdo() throws InterruptedException {

		ConsultaDB acuerdoPago = new ConsultaDB();
		// Fecha del acuerdo: diez meses antes de hoy
		Calendar mes = Calendar.getInstance();
		mes.add(Calendar.MONTH, -10);

		Thread.sleep(3000);
		int hora = CrearComparendo.calendario.get(Calendar.HOUR_OF_DAY);
		// One hour is subtracted from the construction-time hour; at hour 0 this gives -1, which
		// is passed unchanged to datosInfraccion.
		int horaMenos = hora - 1;
		System.out.println("Hora Actual: " + horaMenos);
		int minutos = CrearComparendo.calendario.get(Calendar.MINUTE);

		// This local shadows the field. It starts as the number saved by the previous run and is
		// replaced by getNumeroDef() once the citation is entered.
		String numeroComparendo = lecturaEscritura.leerComparendo();
		String codigoInfracion = lecturaEscritura.LeerInfraccion();
		acuerdoPago.setComparendoAcuerdoPago(numeroComparendo);

		digitarComparendo.loginContravencional();
		digitarComparendo.escribir(numeroComparendo);
		Thread.sleep(2000);
		digitarComparendo.datosInfraccion(codigoInfracion, horaMenos, minutos, mes);
		numeroComparendo = digitarComparendo.getNumeroDef();
		// The next agreement number is claimed and persisted before the browser uses it, so a
		// failure later still advances the counter; a stored 41 becomes 42, which is written back
		// and typed into numeroAcuerdo.
		int numeroAcuerdo = lecturaEscritura.leerNumeroResolucion();
		lecturaEscritura.escribirNumeroResolucion(numeroAcuerdo);

		// Guardar comparendo en archivo
		lecturaEscritura.escribirComparendo(numeroComparendo);
		// Approval runs after the new citation number has been saved to prueba.txt.
		digitarComparendo.aprobarComparendo();

		// Opens the migration screen by its hash route on the same server; the search below
		// filters by ID document type, document number, entity and citation type.
		CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/Contravencional/AcuerdoPago.html#/migrarAcuerdoPago");
		Thread.sleep(3000);

		Select documento = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("tipoDocumento")));
		documento.selectByVisibleText("Cédula de Ciudadanía");

		WebElement numeroDocumento = CromeDriverBase.singlenton().encontraElemento(By.id("numeroDocumento"));
		numeroDocumento.sendKeys(CrearComparendo.cedula);

		Select entidad = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("entidad")));
		entidad.selectByVisibleText("Otras Entidades");

		Select tipocomparendo = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("tipoComparendo")));
		tipocomparendo.selectByVisibleText("Otros");

		CromeDriverBase.singlenton().capturarPantalla();

		CromeDriverBase.singlenton().encontraElemento(By.cssSelector(
				"#formularioBuscarMigrarAcuerdo > div:nth-child(1) > div:nth-child(3) > button:nth-child(2)")).click();

		Thread.sleep(5000);

		// The first cell of the second tr is recorded first; it is overwritten below if a row
		// contains the created citation.
		String comparendoAcuerdoPago = CromeDriverBase.singlenton()
				.encontraElemento(By.cssSelector("tr.ng-scope:nth-child(2) > td:nth-child(1)")).getText();
		acuerdoPago.setComparendoAcuerdoPago(comparendoAcuerdoPago);

		List<WebElement> tablaResultados = CromeDriverBase.singlenton()
				.EncontrarVariosElementos(By.cssSelector(".col-md-10 > table:nth-child(1)"));

		// Marca la fila del comparendo creado
		String comparendoBuscado = numeroComparendo;
		// comparendoBuscado exists because numeroComparendo is reassigned, and a lambda may
		// capture only effectively final locals. An empty result list throws
		// IndexOutOfBoundsException at get(0).
		if (null != tablaResultados) {
			List<WebElement> filas = tablaResultados.get(0).findElements(By.tagName("tr"));
			if (null != filas) {
				// A row matches when any cell text equals the citation number exactly; its first
				// input is clicked and its first cell recorded, and with several matches the last
				// recorded row wins.
				filas.forEach(row -> {

					boolean encontrado = false;
					List<WebElement> columnas = row.findElements(By.tagName("td"));
					if (null != columnas) {
						for (WebElement columna : columnas) {
							if (comparendoBuscado.equals(columna.getText())) {
								encontrado = true;
							}
						}
					}
					if (encontrado) {
						row.findElement(By.tagName("input")).click();
						// columnas is non-null here, because encontrado can only become true
						// inside the non-null branch.
						String datos = columnas.get(0).getText();
						acuerdoPago.setComparendoAcuerdoPago(datos);
					}

				});
			}
		}

		CromeDriverBase.singlenton().encontraElemento(By.cssSelector("button.btn-info:nth-child(1)")).click();

		CromeDriverBase.singlenton().capturarPantalla();

		Thread.sleep(5000);

		CromeDriverBase.singlenton().ingresarDatos(String.valueOf(numeroAcuerdo), By.id("numeroAcuerdo"));
		// Fixed inputs: 100000 per installment and 10 installments, with the agreement number
		// taken from the counter.
		CromeDriverBase.singlenton().ingresarDatos("100000", By.id("valorCuota"));

		Thread.sleep(3000);
		int numeroCuotas = 10;
		CromeDriverBase.singlenton().ingresarDatos(String.valueOf(numeroCuotas), By.id("numeroCuotas"));

		// The agreement date is mes formatted as dd/MM/yyyy, the same date ten months back that
		// was given to datosInfraccion.
		CromeDriverBase.singlenton().ingresarDatos(new SimpleDateFormat("dd/MM/yyyy").format(mes.getTime()),
				By.id("fechaAcuerdo"));
		CromeDriverBase.singlenton().capturarPantalla();

		/**
		 * mostrar la cuotas
		 */
		CromeDriverBase.singlenton()
				.click(By.cssSelector("div.panel:nth-child(2) > div:nth-child(3) > button:nth-child(2)"));

		Thread.sleep(2000);

		// For each of the first four installment rows, the date in column 3 is read, the first
		// button in column 6 is pressed, the checkbox in column 5 is ticked, the same date is
		// typed into column 4's input, and the row is saved with column 6's second button.
		String fecha1 = CromeDriverBase.singlenton()
				.getText(By.cssSelector("tr.ng-scope:nth-child(1) > td:nth-child(3) > div:nth-child(1)"));

		CromeDriverBase.singlenton().click(By.cssSelector(
				"tr.ng-scope:nth-child(1) > td:nth-child(6) > button:nth-child(1) > span:nth-child(1)"));

		CromeDriverBase.singlenton()
				.click(By.cssSelector("tr.ng-scope:nth-child(1) > td:nth-child(5) > input:nth-child(1)"));
		CromeDriverBase.singlenton().ingresarDatos(fecha1, By.cssSelector(
				"tr.ng-scope:nth-child(1) > td:nth-child(4) > div:nth-child(2) > p:nth-child(1) > input:nth-child(1)"));
		CromeDriverBase.singlenton().capturarPantalla();
		CromeDriverBase.singlenton()
				.click(By.cssSelector("tr.ng-scope:nth-child(1) > td:nth-child(6) > button:nth-child(2)"));

		String fecha2 = CromeDriverBase.singlenton().getText(By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(2) > td:nth-child(3) > div:nth-child(1)"));

		CromeDriverBase.singlenton().click(By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(2) > td:nth-child(6) > button:nth-child(1) > span:nth-child(1)"));
		CromeDriverBase.singlenton().click(
				By.cssSelector(".table-bordered > tbody:nth-child(2) > tr:nth-child(2) > td:nth-child(5) > input:nth-child(1)"));

		CromeDriverBase.singlenton().ingresarDatos(fecha2, By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(2) > td:nth-child(4) > div:nth-child(2) > p:nth-child(1) > input:nth-child(1)"));

		CromeDriverBase.singlenton().click(By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(2) > td:nth-child(6) > button:nth-child(2) > span:nth-child(1)"));

		CromeDriverBase.singlenton().capturarPantalla();

		String fecha3 = CromeDriverBase.singlenton().getText(By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(3) > td:nth-child(3) > div:nth-child(1)"));

		CromeDriverBase.singlenton().click(By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(3) > td:nth-child(6) > button:nth-child(1) > span:nth-child(1)"));

		CromeDriverBase.singlenton().click(
				By.cssSelector(".table-bordered > tbody:nth-child(2) > tr:nth-child(3) > td:nth-child(5) > input:nth-child(1)"));

		CromeDriverBase.singlenton().ingresarDatos(fecha3, By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(3) > td:nth-child(4) > div:nth-child(2) > p:nth-child(1) > input:nth-child(1)"));

		CromeDriverBase.singlenton().click(By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(3) > td:nth-child(6) > button:nth-child(2)"));

		CromeDriverBase.singlenton().capturarPantalla();

		// Row four reads the whole third cell rather than its inner div.
		String fecha4 = CromeDriverBase.singlenton().getText(By
				.cssSelector(".table-bordered > tbody:nth-child(2) > tr:nth-child(4) > td:nth-child(3)"));

		CromeDriverBase.singlenton().click(By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(4) > td:nth-child(6) > button:nth-child(1) > span:nth-child(1)"));

		CromeDriverBase.singlenton().click(
				By.cssSelector(".table-bordered > tbody:nth-child(2) > tr:nth-child(4) > td:nth-child(5) > input:nth-child(1)"));
		CromeDriverBase.singlenton().ingresarDatos(fecha4, By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(4) > td:nth-child(4) > div:nth-child(2) > p:nth-child(1) > input:nth-child(1)"));

		CromeDriverBase.singlenton().click(By.cssSelector(
				".table-bordered > tbody:nth-child(2) > tr:nth-child(4) > td:nth-child(6) > button:nth-child(2) > span:nth-child(1)"));

		CromeDriverBase.singlenton().capturarPantalla();

		Thread.sleep(2000);

		// Submits the migration form; the button clicked after the pause is located by absolute
		// XPath, so any layout change breaks it.
		CromeDriverBase.singlenton().click(By
				.cssSelector("#formularioMigrarAcuerdo > div:nth-child(3) > div.panel-footer.text-right > button"));

		Thread.sleep(6000);

		CromeDriverBase.singlenton().capturarPantalla();

		CromeDriverBase.singlenton().click(By.xpath("/html/body/div/div[2]/div/form[1]/div/div[2]/div[2]/div/div/button"));

		Thread.sleep(8000);

		// Passes the number from getNumeroDef, not the one read from prueba.txt.
		liquidarAcuerdoMigrado(numeroAcuerdo, numeroComparendo);

	}

	/**
	 * Must run after the agreement exists, since every pass searches by numeroAcuerdo. Each of six
	 * passes liquidates one installment under RECAUDO LOCAL and then collects that liquidation
	 * under RECAUDO LOCAL BANCO; the citation is looked up after the loop.
	 */
	public void liquidarAcuerdoMigrado(int numeroAcuerdo, String numeroComparendo) throws InterruptedException {

		adminLiquidacion.loginAdminOT();

		CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/AdministradorOT/index.html#/home");

		Thread.sleep(2000);

		// Liquida y paga una cuota por vuelta
		for (int i = 1; i <= 6; i++) {

			// The menu is reopened on every pass because the previous pass ends on a different
			// page.
			CromeDriverBase.singlenton().encontraElemento(By.linkText("LIQUIDACION")).click();

			CromeDriverBase.singlenton().encontraElemento(By.linkText("RECAUDO LOCAL")).click();

			Thread.sleep(2000);

			Select tipoRecaudo = new Select(CromeDriverBase.singlenton().encontraElemento(By.id("tipoRecaudo")));
			tipoRecaudo.selectByVisibleText("ACUERDOS DE PAGO");

			CromeDriverBase.singlenton().encontraElemento(By.id("nroAcuerdo"))
					.sendKeys(String.valueOf(numeroAcuerdo));
			CromeDriverBase.singlenton().encontraElemento(By.cssSelector("button[ng-click='consultar()']")).click();

			Thread.sleep(2000);

			// One installment per liquidation, so six passes cover six of the ten installments.
			CromeDriverBase.singlenton().encontraElemento(By.id("cuotasLiq")).sendKeys("1");
			CromeDriverBase.singlenton()
					.encontraElemento(By.xpath("/html/body/div[1]/div[2]/div[1]/div/div/div[6]/table/tbody/tr/td[7]/button"))
					.click();

			Thread.sleep(4000);

			// The liquidation number from the first result row is the key typed into idLiquidacion
			// on the bank screen.
			String numLiquidacion = CromeDriverBase.singlenton()
					.getText(By.cssSelector("div.region:nth-child(4) > table:nth-child(2) > tbody:nth-child(1) > tr:nth-child(1) > td:nth-child(4)"));

			Thread.sleep(3000);

			CromeDriverBase.singlenton().click(By.cssSelector(
					"div.region:nth-child(4) > table:nth-child(2) > tfoot:nth-child(2) > tr:nth-child(1) > td:nth-child(1) > button:nth-child(3)"));

			Thread.sleep(5000);

			// Goes back in browser history before the menu is used again.
			CromeDriverBase.singlenton().volverAPagina();

			Thread.sleep(8000);

			CromeDriverBase.singlenton().encontraElemento(By.linkText("LIQUIDACION")).click();

			CromeDriverBase.singlenton().encontraElemento(By.linkText("RECAUDO LOCAL BANCO")).click();

			Thread.sleep(3000);

			CromeDriverBase.singlenton().select(By.id("tipoRecaudo"), "ACUERDOS DE PAGO");

			CromeDriverBase.singlenton().ingresarDatos(numLiquidacion, By.id("idLiquidacion"));

			CromeDriverBase.singlenton().click(By.cssSelector(
					"#formreg > div:nth-child(1) > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(3) > td:nth-child(2) > button:nth-child(2)"));

			Thread.sleep(4000);

			CromeDriverBase.singlenton().click(By.cssSelector(
					"div.region:nth-child(4) > table:nth-child(2) > tfoot:nth-child(2) > tr:nth-child(1) > td:nth-child(1) > button:nth-child(2)"));

			Thread.sleep(5000);

			CromeDriverBase.singlenton().click(By.cssSelector(".btn-primary"));

			CromeDriverBase.singlenton().capturarPantalla();

			Thread.sleep(10000);

			// Clicking regemp-a2 ends the pass, and the next pass starts again from the
			// LIQUIDACION menu.
			CromeDriverBase.singlenton().click(By.id("regemp-a2"));

		}

		/* consultar Comparendo */

		consultarComparendo.consultarComparendo(numeroComparendo);

	}

}
