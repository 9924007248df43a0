/*
 * Checks that ConexionBaseDatos.ingresoBaseDatos sets the agreement number on a ConsultaDB from
 * the comparendo number given to it, using rows inserted here after the Simulador base has emptied
 * both tables.
 */
package com.dormetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dormetia.baseDatos.ConexionBaseDatos;
import com.dormetia.consultaDB.ConsultaDB;

import org.junit.Test;

public class ConexionBaseDatosTest extends Simulador {

	/**
	 * Builds a fresh ConsultaDB each call, so one lookup's result cannot carry into the next.
	 */
	private String numeroAcuerdo(String comparendo) throws Exception {
		ConsultaDB consulta = new ConsultaDB();
		consulta.setComparendoAcuerdoPago(comparendo);
		new ConexionBaseDatos().ingresoBaseDatos(consulta);
		return consulta.getNumAcuerdo();
	}

	@Test
	public void leeElNumeroDelAcuerdoDeUnComparendoYNadaParaUnoDesconocido() throws Exception {
		// The agreement row goes in first, and the comparendo points to it by acuerdopago_id 7.
		consulta("insert into contravenciones.acuerdopago(id, numero_acuerdo) values (7, '2041')");
		consulta("insert into contravenciones.comparendo(numerocomparendo, acuerdopago_id) values ('11001000000000010001', 7)");

		assertEquals("2041", numeroAcuerdo("11001000000000010001"));
		// A number with no row must give null, not an error.
		assertNull(numeroAcuerdo("11001000000000099999"));
	}
}
