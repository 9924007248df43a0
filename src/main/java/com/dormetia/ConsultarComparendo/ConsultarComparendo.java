package com.dormetia.ConsultarComparendo;

import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.cromeDriver.CromeDriverBase;

import org.openqa.selenium.By;

/**
 * Looks up a comparendo on the consultation page, takes a screenshot and closes the Chrome window,
 * so callers must run it as their last browser step.
 */
public class ConsultarComparendo {

	private CrearComparendo digitarComparendo;

	public ConsultarComparendo() {
		digitarComparendo = new CrearComparendo();

	}

	public void consultarComparendo(String numeroComparendo) throws InterruptedException {
		//Boton inicio en el index. 
		//Abrir http://10.10.254.164:8080/Contravencional/ConsultaComparendo.html
		CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/Contravencional/ConsultaComparendo.html");
		Thread.sleep(2000);
		//click en Ver Estado
        CromeDriverBase.singlenton().click(By.cssSelector(".nav > li:nth-child(2) > a:nth-child(1)"));
        Thread.sleep(2000);
		//Pantalla del index.
        Thread.sleep(2000);
		//Ingresa el numero de comparendo.
		CromeDriverBase.singlenton().ingresarDatos(numeroComparendo, By.cssSelector("#numeroComparendo"));
		
		//Da click en Consultar
		CromeDriverBase.singlenton().click(By.cssSelector("#formularioConsultaComparendo > div:nth-child(2) > button:nth-child(1)"));
		// Fixed pause so the search result is loaded before the screenshot is taken.
		Thread.sleep(2000);
		//Captura de pantalla.
		CromeDriverBase.singlenton().capturarPantalla();
		
		//Da clic en el expande "Datos del comparendo".
		CromeDriverBase.singlenton().click(By.xpath("/html/body/div/div[2]/div/section/form/div/div[12]/div[1]/h4/a"));
		
		//Cierra la ventana de Chrome.
		CromeDriverBase.singlenton().cerrarVentana();


	}

	
}
