/*
 * Plain mutable holder for two String values, each exposed through a matching getter and setter
 * with no checks, so either stays null until set.
 */
package com.dormetia.consultaDB;

public class ConsultaDB {

   
String numAcuerdo;
String comparendoAcuerdoPago;


	public String getNumAcuerdo() {
		return this.numAcuerdo;
	}

	public void setNumAcuerdo(String numAcuerdo) {
		this.numAcuerdo = numAcuerdo;
	}


	public String getComparendoAcuerdoPago() {
		return comparendoAcuerdoPago;
	}


	public void setComparendoAcuerdoPago(String comparendoAcuerdoPago) {
		this.comparendoAcuerdoPago = comparendoAcuerdoPago;
	}
	
	
	
	

}
