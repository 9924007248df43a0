/*
 * Runs each flow through Main.main, choosing it by a single argument, or the agreement migration
 * when there is none. Each test then reads the comparendo number the flow saved through
 * LecturaEscritura and checks what the flow left in its row. The helpers return the estado text,
 * the joined agreement number, and how often 'pagada' appears in estado.
 */
package com.dormetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dormetia.lecturaEscritura.LecturaEscritura;
import com.dormetia.testcontravencional.Main;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Each flow, run through Main as a user does, against the stand-in. */
public class FlujosTest extends Simulador {

	private final LecturaEscritura lecturaEscritura = new LecturaEscritura();

	private String estado(String numero) throws Exception {
		return consulta("select estado from contravenciones.comparendo where numerocomparendo = ?", numero);
	}

	private String numeroAcuerdo(String numero) throws Exception {
		return consulta("select a.numero_acuerdo from contravenciones.comparendo c"
				+ " join contravenciones.acuerdopago a on a.id = c.acuerdopago_id where c.numerocomparendo = ?", numero);
	}

	private int liquidacionesPagadas(String numero) throws Exception {
		// The -1 limit keeps trailing empty pieces, so 'a pagada; b pagada' splits into three
		// pieces and gives 2. A null estado would throw here.
		return estado(numero).split("pagada", -1).length - 1;
	}

	@Test
	public void migrarAcuerdo() throws Exception {
		// Read before Main runs, because the migration is expected to use this number and then
		// advance the stored one by one.
		int numeroAcuerdo = lecturaEscritura.leerNumeroResolucion();
		Main.main(new String[0]);

		String numero = lecturaEscritura.leerComparendo();
		assertEquals(numeroAcuerdo + 1, lecturaEscritura.leerNumeroResolucion());
		// The agreement must be saved under the number read before the run, as text.
		assertEquals(String.valueOf(numeroAcuerdo), numeroAcuerdo(numero));
		assertEquals(6, liquidacionesPagadas(numero));
		// Each match captures an installment's due date and payment date, up to the comma and the
		// semicolon.
		Matcher cuota = Pattern.compile("Cuota \\d+ vence ([^,]+), pago ([^;]+)").matcher(estado(numero));
		int cuotas = 0;
		for (; cuota.find(); cuotas++) {
			// The due date and the payment date must be equal, with the whole matched text as the
			// failure message.
			assertEquals(cuota.group(), cuota.group(1), cuota.group(2));
		}
		// Exactly four installments must be found, counted one per match.
		assertEquals(4, cuotas);
	}

	@Test
	public void acuerdoPago() throws Exception {
		Main.main(new String[] { "acuerdoPago" });

		String numero = lecturaEscritura.leerComparendo();
		assertNotNull(numeroAcuerdo(numero));
		assertEquals(6, liquidacionesPagadas(numero));
	}

	@Test
	public void generarCoactivo() throws Exception {
		Main.main(new String[] { "generarCoactivo" });

		assertTrue(estado(lecturaEscritura.leerComparendo()).contains("Cobro coactivo"));
	}

	@Test
	public void realizarCurso() throws Exception {
		Main.main(new String[] { "realizarCurso" });

		String numero = lecturaEscritura.leerComparendo();
		assertTrue(estado(numero).contains("Asistió al curso"));
		// The course leaves exactly one paid liquidation, where the agreement flows leave six.
		assertEquals(1, liquidacionesPagadas(numero));
	}

	@Test
	public void prescribirComparendo() throws Exception {
		Main.main(new String[] { "prescribirComparendo" });

		assertTrue(estado(lecturaEscritura.leerComparendo()).contains("Borrado por Prescripcion"));
	}

	@Test
	public void solicitudAudiencia() throws Exception {
		Main.main(new String[] { "solicitudAudiencia" });

		String estado = estado(lecturaEscritura.leerComparendo());
		assertTrue(estado.contains("Audiencia Generales agendada a las 16:00"));
		assertTrue(estado.contains("Fallo: Sancionado"));
	}
}
