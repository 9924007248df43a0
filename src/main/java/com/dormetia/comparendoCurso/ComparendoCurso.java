/*
 * Runs a course scenario for a new comparendo in the browser. It registers and approves one dated
 * today and schedules a course a few minutes ahead. It then enrolls the document
 * CrearComparendo.cedula with that comparendo, records attendance, and settles the comparendo in
 * AdministradorOT through RECAUDO LOCAL and RECAUDO LOCAL BANCO before querying it. Every step
 * goes through the single CromeDriverBase browser with fixed sleeps. The course number read from
 * the schedule table and the liquidation number read after liquidating are the values carried from
 * one screen to the next.
 */
package com.dormetia.comparendoCurso;

import com.dormetia.ConsultarComparendo.ConsultarComparendo;
import com.dormetia.adminOtLiquidacion.AdminLiquidacion;
import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.cromeDriver.CromeDriverBase;
import com.dormetia.lecturaEscritura.LecturaEscritura;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.openqa.selenium.By;

public class ComparendoCurso {

    private CrearComparendo digitarComparendo;
    private LecturaEscritura lecturaEscritura;
    String numeroComparendo="";
    private AdminLiquidacion adminLiquidacion;
    private ConsultarComparendo consultarComparendo;



    /**
     * Resets the shared CrearComparendo.calendario to now. realizarCurso reads the hour and
     * minutes from it and then advances it by four minutes, so a second run on the same instance
     * starts from the advanced time.
     */
    public ComparendoCurso(){
        digitarComparendo= new CrearComparendo();
        lecturaEscritura= new LecturaEscritura();
        adminLiquidacion= new AdminLiquidacion();
        CrearComparendo.calendario= new GregorianCalendar();
        consultarComparendo= new ConsultarComparendo();
    }


    public void realizarCurso() throws InterruptedException {

        // Unlike Coactivo, mes stays at today; it dates both the infraction and the course day.
        Calendar mes = Calendar.getInstance();


        Thread.sleep(3000);
        // hora is the current hour used for the course times, while horaMenos backdates the
        // infraction by one hour.
        int hora = CrearComparendo.calendario.get(Calendar.HOUR_OF_DAY);
        int horaMenos=hora-1;
        System.out.println("Hora Actual: "+horaMenos);

        int minutos = CrearComparendo.calendario.get(Calendar.MINUTE);

        String numeroComparendo=lecturaEscritura.leerComparendo();
        String codigoInfracion=lecturaEscritura.LeerInfraccion();

        digitarComparendo.loginContravencional();
        digitarComparendo.escribir(numeroComparendo);
        digitarComparendo.datosInfraccion(codigoInfracion,horaMenos,minutos,mes);
         numeroComparendo=digitarComparendo.getNumeroDef();

        lecturaEscritura.escribirComparendo(numeroComparendo);
        digitarComparendo.aprobarComparendo();

        Thread.sleep(2000);

        CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/Contravencional/ProgramacionCurso.html#/");

            Thread.sleep(3000);

        CromeDriverBase.singlenton().click(By.cssSelector(".btn-primary"));
        CromeDriverBase.singlenton().select(By.id("cia"),"CUBA");
        CromeDriverBase.singlenton().ingresarDatos(new SimpleDateFormat("dd/MM/yyyy").format(mes.getTime()),By.id("fecha"));

        // The start minute is calendario plus three. At 14:20 the course starts at hour 14, minute
        // 23.
        CromeDriverBase.singlenton().ingresarDatos(String.valueOf(hora),By.cssSelector("#horaInicio > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(2) > td:nth-child(1) > input:nth-child(1)"));
        // Cleared before typing so the new minute does not mix with what the input already shows.
        CromeDriverBase.singlenton().limpiarComponente(By.cssSelector("#horaInicio > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(2) > td:nth-child(3) > input:nth-child(1)"));
        CrearComparendo.calendario.add(Calendar.MINUTE,3);
        CromeDriverBase.singlenton().ingresarDatos(String.valueOf(CrearComparendo.calendario.get(Calendar.MINUTE)),By.cssSelector("#horaInicio > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(2) > td:nth-child(3) > input:nth-child(1)"));

        Thread.sleep(2000);


        // The end minute is calendario plus four in all, so from minute 56 on it wraps past the
        // hour. At 14:57 the end minute becomes 1, and this branch types hour 15. At 14:20 the
        // course runs from 14:23 to 14:24.
        if(minutos>=56){
            hora=hora+1;
            CromeDriverBase.singlenton().ingresarDatos(String.valueOf(hora),By.cssSelector("#horaFin > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(2) > td:nth-child(1) > input:nth-child(1)"));
        }else{
            CromeDriverBase.singlenton().ingresarDatos(String.valueOf(hora),By.cssSelector("#horaFin > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(2) > td:nth-child(1) > input:nth-child(1)"));
        }
        CromeDriverBase.singlenton().limpiarComponente(By.cssSelector("#horaFin > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(2) > td:nth-child(3) > input:nth-child(1)"));
        CrearComparendo.calendario.add(Calendar.MINUTE,1);

        CromeDriverBase.singlenton().ingresarDatos(String.valueOf(CrearComparendo.calendario.get(Calendar.MINUTE)),By.cssSelector("#horaFin > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(2) > td:nth-child(3) > input:nth-child(1)"));

        CromeDriverBase.singlenton().capturarPantalla();

        Thread.sleep(1000);
        CromeDriverBase.singlenton().select(By.id("salaCurso"),"LA HABANA");
        CromeDriverBase.singlenton().select(By.id("instructor"),"CARLOS MENDEZ");
        CromeDriverBase.singlenton().click(By.cssSelector("button.btn-success:nth-child(1)"));
        Thread.sleep(5000);

        // The first cell of the course table is the value later chosen in the numero list on the
        // enrollment page. The flow depends on the course just created appearing in the first row.
        String texto=CromeDriverBase.singlenton().getText(By.xpath("/html/body/div/div[2]/div/div/div[2]/table/tbody/tr[1]/td[1]"));

        CromeDriverBase.singlenton().capturarPantalla();

        Thread.sleep(2000);

        CromeDriverBase.singlenton().click(By.xpath("/html/body/div[2]/div/div/div[2]/button"));

        CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/Contravencional/InscripcionCurso.html#/");

        Thread.sleep(2000);

        CromeDriverBase.singlenton().click(By.cssSelector(".btn-primary"));
        CromeDriverBase.singlenton().select(By.id("cia"),"CUBA");

        Thread.sleep(5000);
        CromeDriverBase.singlenton().select(By.id("numero"),texto);
        CromeDriverBase.singlenton().select(By.id("tipoDocumento"),"Cédula de Ciudadanía");
        Thread.sleep(2000);

        // The document typed must belong to the person the comparendo was issued to, since the
        // comparendo list below is filled after this field is confirmed.
        CromeDriverBase.singlenton().ingresarDatos(CrearComparendo.cedula,By.id("documento"));

        CromeDriverBase.singlenton().click(By.cssSelector("div.row:nth-child(3) > div:nth-child(3) > input:nth-child(2)"));

        Thread.sleep(2000);

        // numeroComparendo here is the definitive number from getNumeroDef, not the one read at
        // the start.
        CromeDriverBase.singlenton().select(By.id("numeroComparendoLista"),numeroComparendo);
        CromeDriverBase.singlenton().capturarPantalla();
        CromeDriverBase.singlenton().click(By.cssSelector("button.btn-success:nth-child(1)"));

        Thread.sleep(80000);

        CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/Contravencional/AsistenciaCurso.html#/");
        Thread.sleep(3000);

        // Attendance is taken on the first row of the AsistenciaCurso table, through the button in
        // its eighth column.
        CromeDriverBase.singlenton().click(By.cssSelector("tr.text-center:nth-child(1) > td:nth-child(8) > button:nth-child(1) > span:nth-child(1)"));

        Thread.sleep(4000);

        CromeDriverBase.singlenton().click(By.cssSelector("#formularioIngresoCurso > div > div.panel-body > table > tbody > tr > td:nth-child(4) > input"));
        CromeDriverBase.singlenton().capturarPantalla();
        Thread.sleep(3000);

        CromeDriverBase.singlenton().click(By.cssSelector("#formularioIngresoCurso > div > div.panel-footer.text-right > button.btn.btn-success"));
        CromeDriverBase.singlenton().capturarPantalla();
        Thread.sleep(2000);
        CromeDriverBase.singlenton().click(By.cssSelector("body > div.bootbox.modal.fade.bootbox-alert.in > div > div > div.modal-footer > button"));

        CromeDriverBase.singlenton().capturarPantalla();
        Thread.sleep(5000);

        CromeDriverBase.singlenton().click(By.cssSelector(".content-body > div:nth-child(1) > div:nth-child(1) > div:nth-child(3) > button:nth-child(1)"));

        CromeDriverBase.singlenton().capturarPantalla();
        Thread.sleep(8000);

        // This click also targets the first row, in the eighth column, through its btn-danger
        // button.
        CromeDriverBase.singlenton().click(By.cssSelector("body > div > div.content-body > div > div > div.panel-body > div > table > tbody > tr:nth-child(1) > td:nth-child(8) > button.btn.btn-danger > span"));
        Thread.sleep(8000);



        // Settlement continues in the same browser session, so the Contravencional pages stay open
        // until loginAdminOT navigates away.
        liquidarComparendo(numeroComparendo);







    }

    /**
     * Needs loginAdminOT first, because the menu links are only reachable once logged in. RECAUDO
     * LOCAL finds the comparendo by number and produces a liquidation whose number is read from
     * the result table. volverAPagina then returns to the menu so that RECAUDO LOCAL BANCO can
     * look that liquidation up and register it.
     */
    public void liquidarComparendo(String numeroComparendo) throws InterruptedException {

        adminLiquidacion.loginAdminOT();

        CromeDriverBase.singlenton().irVentana(CrearComparendo.servidor + "/AdministradorOT/index.html#/home");

        Thread.sleep(2000);

        CromeDriverBase.singlenton().encontraElemento(By.linkText("LIQUIDACION")).click();
        CromeDriverBase.singlenton().encontraElemento(By.linkText("RECAUDO LOCAL")).click();
        Thread.sleep(2000);
        CromeDriverBase.singlenton().select(By.id("tipoRecaudo"),"COMPARENDOS");
CromeDriverBase.singlenton().ingresarDatos(numeroComparendo, By.id("nroComparendo"));

        CromeDriverBase.singlenton().capturarPantalla();
Thread.sleep(2000);

        CromeDriverBase.singlenton().click(By.cssSelector("#formreg > div:nth-child(1) > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(9) > td:nth-child(2) > button:nth-child(2)"));
Thread.sleep(2000);
        CromeDriverBase.singlenton().click(By.id("regemp-a2"));
        CromeDriverBase.singlenton().click(By.cssSelector("div.region:nth-child(5) > table:nth-child(2) > tbody:nth-child(2) > tr:nth-child(1) > td:nth-child(5) > button:nth-child(1)"));
        CromeDriverBase.singlenton().capturarPantalla();
        Thread.sleep(3000);
        CromeDriverBase.singlenton().click(By.cssSelector("div.region:nth-child(2) > table:nth-child(2) > tbody:nth-child(1) > tr:nth-child(10) > td:nth-child(1) > table:nth-child(1) > tbody:nth-child(2) > tr:nth-child(1) > td:nth-child(5) > button:nth-child(2)"));
        // numLiquidacion must be read before volverAPagina leaves this page; it is the only value
        // linking the two collection screens.
        String numLiquidacion=CromeDriverBase.singlenton().getText(By.cssSelector("div.region:nth-child(2) > table:nth-child(2) > tbody:nth-child(1) > tr:nth-child(1) > td:nth-child(4)"));

        CromeDriverBase.singlenton().capturarPantalla();
        Thread.sleep(3000);

CromeDriverBase.singlenton().volverAPagina();
        CromeDriverBase.singlenton().encontraElemento(By.linkText("LIQUIDACION")).click();
        CromeDriverBase.singlenton().encontraElemento(By.linkText("RECAUDO LOCAL BANCO")).click();
        Thread.sleep(3000);
        CromeDriverBase.singlenton().select(By.id("tipoRecaudo"),"COMPARENDOS");
        // Here the search is by liquidation number in idLiquidacion, not by comparendo number as
        // on the first screen.
        CromeDriverBase.singlenton().ingresarDatos(numLiquidacion,By.id("idLiquidacion"));
        CromeDriverBase.singlenton().capturarPantalla();
        CromeDriverBase.singlenton().click(By.cssSelector("#formreg > div:nth-child(1) > table:nth-child(1) > tbody:nth-child(1) > tr:nth-child(3) > td:nth-child(2) > button:nth-child(2)"));
        Thread.sleep(2000);
        CromeDriverBase.singlenton().capturarPantalla();
        CromeDriverBase.singlenton().click(By.cssSelector(".contenido > div:nth-child(2) > table:nth-child(2) > tbody:nth-child(1) > tr:nth-child(10) > td:nth-child(1) > table:nth-child(1) > tbody:nth-child(2) > tr:nth-child(1) > td:nth-child(5) > button:nth-child(1)"));

        Thread.sleep(5000);

        CromeDriverBase.singlenton().click(By.cssSelector("button.btn-primary:nth-child(2)"));
        // The ten-second pause follows the confirmation, before the result is captured and
        // regemp-a2 is clicked.
        Thread.sleep(10000);
        CromeDriverBase.singlenton().capturarPantalla();
        CromeDriverBase.singlenton().click(By.xpath("//*[@id=\"regemp-a2\"]"));

        Thread.sleep(3000);

        // The comparendo is queried again after the payment, so its final state can be seen.
        consultarComparendo.consultarComparendo(numeroComparendo);



    }





}
