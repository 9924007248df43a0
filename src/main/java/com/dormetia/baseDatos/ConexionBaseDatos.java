/*
 * Looks up the numero_acuerdo of the acuerdopago linked to one comparendo in PostgreSQL and stores
 * it on the ConsultaDB object passed in. Each call opens a fresh JDBC connection, runs one
 * parameterised join between comparendo and acuerdopago keyed by getComparendoAcuerdoPago, copies
 * the result through setNumAcuerdo and closes the connection in finally.
 */
package com.dormetia.baseDatos;

import com.dormetia.consultaDB.ConsultaDB;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConexionBaseDatos {
    /**
     * The baseDatos system property replaces this URL when set; otherwise the built-in default is
     * used.
     */
    private String Url=System.getProperty("baseDatos", "jdbc:postgresql://203.0.113.11:5432/nuevosmodulos");
    private String driverconexion="org.postgresql.Driver";
    private String Usuario="nuevosmodulostest";
    private String Contrasena="CHANGE_ME";
    /**
     * Reassigned on every call and closed before the call returns, so it holds no open connection
     * between calls.
     */
    private Connection Conn;
    private ConsultaDB consulta;
    ResultSet rset;


    public void ingresoBaseDatos(ConsultaDB consulta) throws SQLException, InterruptedException {
        try {
            Class.forName(driverconexion);
            Conn= DriverManager.getConnection(Url,Usuario,Contrasena);

            if (!Conn.isClosed()){

                System.out.println("Conexión Establecida ");
            }

          PreparedStatement consultaPreparada=Conn.prepareStatement("select ap.numero_acuerdo from contravenciones.comparendo co\n" +
                    "join contravenciones.acuerdopago ap on ap.id=co.acuerdopago_id\n" +
                    "where co.numerocomparendo=?");
            consultaPreparada.setString(1,consulta.getComparendoAcuerdoPago());
            rset=consultaPreparada.executeQuery();

            System.out.println("el numero de comparendo para realizar la consulta esta llegando?: "+consulta.getComparendoAcuerdoPago());

            // Each row overwrites numAcuerdo, so with several matches the last row returned wins;
            // with no match the setter is never called and the argument keeps its previous value.
            while (rset.next()){
                consulta.setNumAcuerdo(rset.getString(1));
                System.out.println("El resultado de la consulta1 es: "+rset.getString(1));


            }


        }catch(ClassNotFoundException | SQLException ei){
            System.out.println("Error en la conexión de la base de datos: "+ei.getMessage());

        }finally {
            try{
                if (Conn!=null){
                    Conn.close();
                }
            }catch (SQLException ei){
                System.out.println("Cerrando conexión a la base de datos: "+ei.getMessage());
            }
        }


    }





}
