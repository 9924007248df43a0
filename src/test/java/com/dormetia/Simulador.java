package com.dormetia;

import com.dormetia.crearcomparendo.CrearComparendo;
import com.dormetia.simulador.ServidorSimulado;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

/** Base of the tests that run against the stand-in: starts it once, empties its tables and keeps the data files. */
public abstract class Simulador {

	/**
	 * Static so the server starts once per JVM for all test classes; starting it again on the same
	 * port would fail.
	 */
	private static boolean iniciado;
	private final Map<Path, byte[]> archivos = new HashMap<>();

	@Before
	public void prepararSimulador() throws Exception {
		if (!iniciado) {
			// The port comes from CrearComparendo.servidor so the code under test reaches this
			// server.
			ServidorSimulado.iniciar(URI.create(CrearComparendo.servidor).getPort());
			iniciado = true;
		}
		// Both tables are emptied before each test so leftover rows cannot change number
		// increments or lookups.
		consulta("truncate contravenciones.comparendo, contravenciones.acuerdopago");
		// The three data files are saved before each test and written back in restaurarArchivos,
		// which runs even when the test fails; each file must exist or this throws.
		for (String nombre : new String[] { "prueba.txt", "numeroAcuerdoMigrado.txt", "infracciones.txt" }) {
			Path archivo = Path.of("src/main/java/com/dormetia/ArchivoTxt", nombre);
			archivos.put(archivo, Files.readAllBytes(archivo));
		}
	}

	@After
	public void restaurarArchivos() throws Exception {
		for (Map.Entry<Path, byte[]> archivo : archivos.entrySet()) {
			Files.write(archivo.getKey(), archivo.getValue());
		}
	}

	/** Runs a statement on the stand-in's database; gives the first column of the first row, or null. */
	public static String consulta(String sql, String... valores) throws Exception {
		// The connection URL comes from the "baseDatos" system property.
		try (Connection conexion = DriverManager.getConnection(System.getProperty("baseDatos"), "nuevosmodulostest", "CHANGE_ME");
				PreparedStatement sentencia = conexion.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				sentencia.setString(i + 1, valores[i]);
			}
			// execute() gives false for statements without rows, such as insert or truncate, which
			// return null here.
			if (!sentencia.execute()) {
				return null;
			}
			ResultSet filas = sentencia.getResultSet();
			return filas.next() ? filas.getString(1) : null;
		}
	}
}
