/*
 * Logs in to the AdministradorOT web application in the shared CromeDriverBase browser, using the
 * server base and credentials held by CrearComparendo.
 */
package com.dormetia.adminOtLiquidacion;

import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.cromeDriver.CromeDriverBase;

import org.openqa.selenium.By;

public class AdminLiquidacion {




    /**
     * Fixed sleeps pace the login: two seconds for the form to render before typing, and eight
     * seconds after submitting so the next navigation happens in a logged-in session.
     */
    public void loginAdminOT() throws  InterruptedException{

        CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/AdministradorOT/login.html#/login");


            Thread.sleep(2000);

            CromeDriverBase.singlenton().encontraElemento(By.id("usuario")).sendKeys(CrearComparendo.getUsuario());
            CromeDriverBase.singlenton().encontraElemento(By.id("password")).sendKeys(CrearComparendo.getContrasena());

            CromeDriverBase.singlenton().encontraElemento(By.id("regemp-submit")).click();


            Thread.sleep(8000);



    }


}
