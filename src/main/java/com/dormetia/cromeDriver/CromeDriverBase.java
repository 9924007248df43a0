/*
 * Wraps one Selenium WebDriver behind a lazily created shared instance, so every caller drives the
 * same Chrome browser. singlenton builds the instance with no driver, and chromeDriverConexion
 * must be called before any other method because each of them dereferences the driver field. The
 * remaining methods are thin wrappers that look up an element by locator and act on it, plus
 * helpers for alerts, windows and screenshots.
 */
package com.dormetia.cromeDriver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.Select;

public class CromeDriverBase {
	private WebDriver driver;
	/**
	 * Shared instance returned by singlenton; it stays null until the first call.
	 */
	private static CromeDriverBase cromeDriverBase; // instancia unica

	
	public CromeDriverBase(WebDriver driver) {
		this.driver = driver; // inicializamos el driver
	}

	
	public CromeDriverBase() {
	}

	/**
	 * Creates the instance on the first call with the no-argument constructor, so its driver is
	 * null until chromeDriverConexion runs; later calls return the same object.
	 */
	public static CromeDriverBase singlenton() {
		if (cromeDriverBase == null) { // si la instancia no ha sido creada
			cromeDriverBase = new CromeDriverBase(); // creamos la instancia con el constructor vacio
			return cromeDriverBase;
		} else
			// en cualquier otro caso
			return cromeDriverBase; // retornamos la instancia ya creada
	}

	// Ruta de la conexion
	public WebDriver chromeDriverConexion() {

		// Keeps a webdriver.chrome.driver value given on the command line, otherwise sets the
		// bundled relative path, which resolves against the working directory.
		System.setProperty("webdriver.chrome.driver", System.getProperty("webdriver.chrome.driver",
				"src\\main\\resources\\com\\dormetia\\testcontravencional\\chromedriver.exe"));
		ChromeOptions opciones = new ChromeOptions();
		// chrome.argumentos holds space-separated Chrome switches; splitting the empty default or
		// doubled spaces yields empty tokens, which are skipped.
		for (String argumento : System.getProperty("chrome.argumentos", "").split(" ")) {
			if (!argumento.isEmpty()) {
				opciones.addArguments(argumento);
			}
		}
		// Each call starts a new browser and replaces the stored driver, so later calls act on the
		// newest one.
		driver = new ChromeDriver(opciones);

		return driver; // retornamos el driver creado
	}

	// Ingresar a una ventana
	public void irVentana(String url) {
		driver.navigate().to(url);

	}

	// Localizador de elementos
	public WebElement encontraElemento(By localizador) {
		return driver.findElement(localizador);
	}

	public List<WebElement> EncontrarVariosElementos(By localizador) {
		return driver.findElements(localizador);
	}

	public String getText(By localizador) {
		return driver.findElement(localizador).getText();
	}

	// Ingresar Datos
	public void ingresarDatos(String datosAgregar, By localizador) throws InterruptedException {
		driver.findElement(localizador).sendKeys(datosAgregar);

	}

	// Click a elemento
	public void click(By localizador) {
		driver.findElement(localizador).click();
	}

	// Verifica si el elemento esta desplegado
	public boolean estaDesplegado(By locator) {
		try {
			// Returns false instead of throwing when no element matches; an element that exists
			// but is hidden also gives false.
			return driver.findElement(locator).isDisplayed();
		} catch (NoSuchElementException e) {
			return false;
		}

	}

	// Maximizar Ventana
	public void maximizarVentana() {
		driver.manage().window().maximize();
	}

	// Cerrar Ventana
	public void cerrarVentana() {
		driver.close();
	}

	public void select(By localizador, String texto) {
		Select select = new Select(driver.findElement(localizador));
		select.selectByVisibleText(texto);

	}

	public void limpiarComponente(By localizador) {
		driver.findElement(localizador).clear();
	}

	public void cerrarModal() {

		// Accepts the browser's native alert; switchTo().alert() throws if none is open.
		Alert alert = driver.switchTo().alert();
		alert.accept();

	}

	public void volverAPagina() {
		// Switches to the first handle in the list built from getWindowHandles.
		ArrayList<String> tabs2 = new ArrayList<String>(driver.getWindowHandles());
		driver.switchTo().window(tabs2.get(0));
	}

	public void cargarArchivo(By localizador, String ruta) {
		driver.findElement(localizador).sendKeys(ruta);
	}

	public void capturarPantalla() {
		// Saves the screenshot into the directory named by the evidencias property, or a default,
		// with the current time in milliseconds in the file name so captures in different
		// milliseconds get distinct names; an IOException is only printed, so the run goes on.
		File src = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
		try {

			FileUtils.copyFile(src,
					new File(System.getProperty("evidencias", "C:\\Users\\tester\\OneDrive\\Documentos\\ImagenesContravensional"), "imagen"
							+ Calendar.getInstance().getTimeInMillis() + "evidencia.png"));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

}
