/*
 * Runs a coactivo scenario in the browser. It registers and approves a comparendo dated five
 * months back, searches the CobroCoactivo interval for that date, opens the procesoCoactivo task
 * resource and finally looks the comparendo up. The comparendo number and infraction code come
 * from LecturaEscritura, and the number the system assigns is written back through it.
 */
package com.dormetia.coactivo;

import com.dormetia.ConsultarComparendo.ConsultarComparendo;
import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.cromeDriver.CromeDriverBase;
import com.dormetia.lecturaEscritura.LecturaEscritura;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.openqa.selenium.By;

public class Coactivo extends CrearComparendo{
    /**
     * A separate CrearComparendo instance, so the form steps below act on that object and not on
     * the state this subclass inherits.
     */
    private final CrearComparendo digitarComparendo;
   private final LecturaEscritura lecturaEscritura=new LecturaEscritura();
    private ConsultarComparendo consultarComparendo;



    /**
     * calendario is the class-level field that ComparendoCurso reaches as
     * CrearComparendo.calendario, so assigning it here resets it to the current time for every
     * user of that field.
     */
    public Coactivo(){
        calendario = new GregorianCalendar();
        digitarComparendo = new CrearComparendo();
        consultarComparendo = new ConsultarComparendo();

    }


    public void generarCoactivo() throws InterruptedException {
        // mes goes five months back, so a run in July uses February. That date serves as the
        // infraction date and as both ends of the coactivo search.
        Calendar mes = Calendar.getInstance();
        mes.add(Calendar.MONTH,-5);



        Thread.sleep(3000);
        // The infraction is placed one hour before calendario's hour: at 14:35 it gets hour 13 and
        // minute 35.
        int hora = calendario.get(Calendar.HOUR_OF_DAY);
        int horaMenos=hora-1;
        System.out.println("Hora Actual: "+horaMenos);
        int minutos = calendario.get(Calendar.MINUTE);



        String numeroComparendo=lecturaEscritura.leerComparendo();
        String codigoInfracion=lecturaEscritura.LeerInfraccion();

        // Order matters. Login comes first, then the number is typed and the infraction data
        // entered. Only after that does getNumeroDef return the number the system assigned, which
        // replaces the one read through LecturaEscritura and is saved before approval.
        digitarComparendo.loginContravencional();
        digitarComparendo.escribir(numeroComparendo);
        digitarComparendo.datosInfraccion(codigoInfracion,horaMenos,minutos,mes);
        numeroComparendo=digitarComparendo.getNumeroDef();

        lecturaEscritura.escribirComparendo(numeroComparendo);
        digitarComparendo.aprobarComparendo();

        CromeDriverBase.singlenton().irVentana(servidor + "/Contravencional/CobroCoactivo.html#/intervaloCobroCoactivo");

        Thread.sleep(2000);
        CromeDriverBase.singlenton().click(By.xpath("//*[@id=\"fechaDesde\"]"));
        // fechaDesde and fechaHasta receive the same dd/MM/yyyy date, so the search covers that
        // single day.
        CromeDriverBase.singlenton().ingresarDatos( new SimpleDateFormat("dd/MM/yyyy").format(mes.getTime()), By.xpath("//*[@id=\"fechaDesde\"]"));
        CromeDriverBase.singlenton().ingresarDatos( new SimpleDateFormat("dd/MM/yyyy").format(mes.getTime()), By.xpath("//*[@id=\"fechaHasta\"]"));

        CromeDriverBase.singlenton().click(By.xpath("/html/body/div/div[2]/div/div[1]/div[2]/form/div[3]/button[1]"));

        // The expected date, in yyyy/MM/dd form, and the first table cell are only printed.
        // Nothing compares them.
        String fechaInicio=new SimpleDateFormat("yyyy/MM/dd").format(mes.getTime());
        System.out.println("Fecha inicio coactivo: "+fechaInicio);
         String fechaTabla=CromeDriverBase.singlenton().getText(By.xpath("/html/body/div/div[2]/div/div[2]/div[2]/table/tbody/tr[1]/td[1]"));
        System.out.println("Fecha inicio coactivo: "+fechaTabla);


        CromeDriverBase.singlenton().capturarPantalla();
Thread.sleep(2000);

        // Navigating to this webresources URL makes the browser issue a GET to the procesoCoactivo
        // task. The ten-second pause then separates it from the final lookup.
        CromeDriverBase.singlenton().irVentana(servidor + "/Contravencional/webresources/tareas/procesoCoactivo");
  Thread.sleep(10000);


        CromeDriverBase.singlenton().capturarPantalla();

consultarComparendo.consultarComparendo(numeroComparendo);


    }


}
