/*
 * Checks how LecturaEscritura reads and writes the text files under ArchivoTxt. The Simulador base
 * restores those files after each test, so the writes and the deletion made here are undone.
 */
package com.dormetia;

import static org.junit.Assert.assertEquals;

import com.dormetia.lecturaEscritura.LecturaEscritura;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class LecturaEscrituraTest extends Simulador {

	private static final Path CARPETA = Path.of("src/main/java/com/dormetia/ArchivoTxt");
	private final LecturaEscritura lecturaEscritura = new LecturaEscritura();

	@Test
	public void escribeYLeeElUltimoComparendo() throws Exception {
		lecturaEscritura.escribirComparendo("11001000000000012345");
		assertEquals("11001000000000012345", lecturaEscritura.leerComparendo());
	}

	@Test
	public void laInfraccionEsElUltimoCampoDeLaPrimeraLinea() throws Exception {
		// With 'D,C02,F' as the first line, the value after the last comma, F, is the infraction,
		// and the second line is ignored.
		Files.writeString(CARPETA.resolve("infracciones.txt"), "D,C02,F\nA01");
		assertEquals("F", lecturaEscritura.LeerInfraccion());
	}

	@Test
	public void elNumeroDeResolucionEsElSiguienteOUnoSinArchivo() throws Exception {
		lecturaEscritura.escribirNumeroResolucion(41);
		// A stored 41 is read back as 42, the next number to use.
		assertEquals(42, lecturaEscritura.leerNumeroResolucion());
		Files.delete(CARPETA.resolve("numeroAcuerdoMigrado.txt"));
		// Once the file is gone, the reader falls back to 1 instead of failing.
		assertEquals(1, lecturaEscritura.leerNumeroResolucion());
	}
}
