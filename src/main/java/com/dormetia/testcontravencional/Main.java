package com.dormetia.testcontravencional;

import com.dormetia.PrescribirComparendo.PrescribirComparendo;
import com.dormetia.acuerdoPago.AcuerdoPago;
import com.dormetia.coactivo.Coactivo;
import com.dormetia.comparendoCurso.ComparendoCurso;
import com.dormetia.migrarAcuerdoPago.MigrarAcuerdoPago;
import com.dormetia.solicitudAudiencia.SolicitudAudiencia;

import java.io.IOException;
import java.sql.SQLException;

public class Main {

	public static void main(String[] args)
			throws SQLException, InterruptedException, IOException {
		// Only the first argument is read, and it is matched case-sensitively. With no argument,
		// the payment-agreement migration runs.
		String flujo = args.length > 0 ? args[0] : "migrarAcuerdo";
		switch (flujo) {
		case "migrarAcuerdo":
			new MigrarAcuerdoPago().migrarAcuerdo();
			break;
		case "acuerdoPago":
			new AcuerdoPago().acuerdoPago();
			break;
		case "generarCoactivo":
			new Coactivo().generarCoactivo();
			break;
		case "realizarCurso":
			new ComparendoCurso().realizarCurso();
			break;
		case "prescribirComparendo":
			new PrescribirComparendo().prescribirComparendo();
			break;
		case "solicitudAudiencia":
			new SolicitudAudiencia().solicitudAudiencia();
			break;
		// An unknown flow name runs nothing; it only prints the accepted names.
		default:
			System.out.println("Flujos: migrarAcuerdo, acuerdoPago, generarCoactivo, realizarCurso, prescribirComparendo, solicitudAudiencia");
		}
		}

}
