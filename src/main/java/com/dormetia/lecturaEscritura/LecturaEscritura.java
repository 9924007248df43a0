/*
 * Keeps three values in plain text files under src/main/java/com/dormetia/ArchivoTxt, resolved
 * against the process working directory: a citation number in prueba.txt, a running agreement
 * number in numeroAcuerdoMigrado.txt, and an infraction code in infracciones.txt. The two writers
 * replace the whole file with one value. The readers keep only the last line, or the last
 * comma-separated field, so a write followed by a read returns what was written. A missing file
 * gives an empty string, or 1 for the agreement number. Read errors are swallowed, while write
 * errors show a dialog.
 */
package com.dormetia.lecturaEscritura;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class LecturaEscritura {

	public void escribirComparendo(String numeroComparendo) {

		System.out.println("Numero compa escribiendo.." + numeroComparendo);
		try {
			/* comparendo */
			File Archivo = new File("src/main/java/com/dormetia/ArchivoTxt/prueba.txt");
			// FileWriter without append truncates the file, so only the newest number survives.
			FileWriter FW = new FileWriter(Archivo);
			BufferedWriter bw = new BufferedWriter(FW);
			PrintWriter PW = new PrintWriter(bw);

			PW.write(numeroComparendo);
			// Closing the PrintWriter flushes and closes the buffered and file writers under it;
			// without this the number may never reach the file.
			PW.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "El archivo no existe para guardar");
		}
		
	}

	public String leerComparendo() throws InterruptedException {

		File file = new File("src/main/java/com/dormetia/ArchivoTxt/prueba.txt");
		FileReader fileR = null;
		BufferedReader lector = null;
		String comparendoNumero = "";
		try {
			fileR = new FileReader(file);
			lector = new BufferedReader(fileR);
		} catch (FileNotFoundException e) {

		}
		// A null reader means the file was missing, so the empty string is returned.
		if (lector == null) {
			return comparendoNumero;
		}
		String lines;
		try {
			// Each line replaces the previous one, so a file holding A1 then A2 yields A2.
			while ((lines = lector.readLine()) != null) {

				comparendoNumero = lines;

			}
		} catch (IOException e) {

		}
		return comparendoNumero;
	}

	public String LeerInfraccion() {

		BufferedReader br = null;
		String infraccion = "";
		String line;

		try {
			br = new BufferedReader(
					new FileReader("src/main/java/com/dormetia/ArchivoTxt/infracciones.txt"));
			line = br.readLine();
			if (null != line) {
				String[] fields = line.split(","); // Splits the simple file into an array called fields
				for (int i = 0; i < fields.length; i++) { // Keeps the last field of the line
					infraccion = fields[i];
				}

			}

		} catch (IOException e) {

		}
		return infraccion;
	}

	public int leerNumeroResolucion() throws InterruptedException {
		
		File file = new File("src/main/java/com/dormetia/ArchivoTxt/numeroAcuerdoMigrado.txt");
		FileReader fileR = null;
		BufferedReader lector = null;
		int ultimoAcuerdo = 0;
		try {
			fileR = new FileReader(file);
			lector = new BufferedReader(fileR);
		} catch (FileNotFoundException e) {

		}
		String lines;
		try {
			// The null check covers a missing file. Only the last line counts, and a non-numeric
			// line throws NumberFormatException out of this method.
			while (lector != null && (lines = lector.readLine()) != null) {
				ultimoAcuerdo = Integer.parseInt(lines);
			}
		} catch (IOException e) {

		}
		// A file holding 41 gives 42, and a missing or empty file gives 1.
		return ultimoAcuerdo + 1;
	}

	public void escribirNumeroResolucion(int numeroAcuerdo) throws InterruptedException {
		

		System.out.println("Numero acuerdo escribiendo.." + numeroAcuerdo);
		try {

			/* acuerdo */
			File Archivo = new File("src/main/java/com/dormetia/ArchivoTxt/numeroAcuerdoMigrado.txt");
			FileWriter FW = new FileWriter(Archivo);
			BufferedWriter bw = new BufferedWriter(FW);
			PrintWriter PW = new PrintWriter(bw);

			PW.write(String.valueOf(numeroAcuerdo));
			PW.close();

		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "El archivo no existe para guardar");
		}

	}

}
