package com.dormetia.testcontravencional;

import com.dormetia.migrarAcuerdoPago.MigrarAcuerdoPago;

import java.io.IOException;
import java.sql.SQLException;

public class Main {

	public static void main(String[] args)
			throws SQLException, InterruptedException, IOException {
		MigrarAcuerdoPago acuerdoMigrado= new MigrarAcuerdoPago();
		acuerdoMigrado.migrarAcuerdo();
		}

}
