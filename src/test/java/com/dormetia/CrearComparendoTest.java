/*
 * Exercises CrearComparendo, first its plain number increment and then the whole sequence of
 * login, number entry, infraction data and approval, in the order the flows use. Results are
 * checked in the comparendo table and in the folder named by the evidencias system property.
 */
package com.dormetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormetia.ConsultarComparendo.ConsultarComparendo;
import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.lecturaEscritura.LecturaEscritura;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;

public class CrearComparendoTest extends Simulador {

	private final CrearComparendo crearComparendo = new CrearComparendo();
	private final LecturaEscritura lecturaEscritura = new LecturaEscritura();

	@Test
	public void aumentarComparendoSumaUnoAlConsecutivo() {
		// In both cases only the last digit changes, from 1 to 2, and the other nineteen digits
		// stay as they were, including the 1 in the middle of the second number.
		assertEquals("11001000000000010002", crearComparendo.aumentarComparendo("11001000000000010001"));
		assertEquals("11001100000000000002", crearComparendo.aumentarComparendo("11001100000000000001"));
	}

	@Test
	public void creaApruebaYConsultaElComparendoDePrueba() throws Exception {
		// The comparendo number and the infraction both come from the data files through
		// LecturaEscritura.
		String numero = lecturaEscritura.leerComparendo();
		crearComparendo.loginContravencional();
		crearComparendo.escribir(numero);
		crearComparendo.datosInfraccion(lecturaEscritura.LeerInfraccion(), 9, 30, Calendar.getInstance());
		crearComparendo.aprobarComparendo();
		new ConsultarComparendo().consultarComparendo(crearComparendo.getNumeroDef());

		assertEquals(numero, crearComparendo.getNumeroDef());
		// One query joins infraction, plate, document and state with '|' into a single column, so
		// this one assertion checks all four.
		assertEquals("C02|XYZ123|10000001|Aprobado", consulta("select concat_ws('|', infraccion, placa, documento, estado)"
				+ " from contravenciones.comparendo where numerocomparendo = ?", numero));
		// Passes only if the evidencias folder holds at least one file after the run.
		assertTrue(new File(System.getProperty("evidencias")).list().length > 0);
	}

	@Test
	public void numeroExistenteSeAumentaEInfraccionFPideGradoDeAlcoholemia() throws Exception {
		// The number is already in the table, so the next one, ending in 0002, is expected as the
		// final number.
		consulta("insert into contravenciones.comparendo(numerocomparendo) values ('11001000000000010001')");
		crearComparendo.loginContravencional();
		crearComparendo.escribir("11001000000000010001");
		crearComparendo.datosInfraccion("F", 9, 30, Calendar.getInstance());
		crearComparendo.aprobarComparendo();

		assertEquals("11001000000000010002", crearComparendo.getNumeroDef());
		// Infraction F is expected to be stored as 'F grado 4'.
		assertEquals("F grado 4", consulta("select infraccion from contravenciones.comparendo where numerocomparendo = ?",
				"11001000000000010002"));
	}
}
