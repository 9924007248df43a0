// Stand-in for the Contravencional and AdministradorOT web applications, which can't be had here:
// serves the pages of stubs/web/ and the webresources/ answers that they call, on the database of stubs/contravenciones.sql.
package com.dormetia.simulador;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

public class ServidorSimulado {

	static String url = System.getProperty("baseDatos", "jdbc:postgresql://localhost:5432/nuevosmodulos");
	// listas que guardan las páginas (cursos, liquidaciones), por clave
	static Map<String, String> datos = new ConcurrentHashMap<>();
	// último intervalo de cobro coactivo consultado
	static String[] intervalo = { "01/01/1900", "01/01/1900" };

	public static void main(String[] args) throws Exception {
		iniciar(Integer.parseInt(args[0]));
	}

	public static HttpServer iniciar(int puerto) throws Exception {
		try (Connection conexion = conectar()) {
			conexion.createStatement().execute(Files.readString(Path.of("stubs/contravenciones.sql")));
		}
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/", intercambio -> {
			String ruta = intercambio.getRequestURI().getPath();
			Map<String, String> parametros = parametros(intercambio.getRequestURI().getRawQuery());
			parametros.putAll(parametros(new String(intercambio.getRequestBody().readAllBytes(), UTF_8)));
			int recurso = ruta.indexOf("/webresources/");
			String tipo = recurso >= 0 ? "text/plain" : ruta.endsWith(".js") ? "text/javascript" : "text/html";
			byte[] cuerpo;
			int codigo = 200;
			try {
				cuerpo = recurso >= 0 ? responder(ruta.substring(recurso + 14), parametros).getBytes(UTF_8)
						: Files.readAllBytes(Path.of("stubs/web" + ruta + (ruta.endsWith("/") ? "index.html" : "")));
			} catch (NoSuchFileException e) {
				codigo = 404;
				cuerpo = ("No existe " + ruta).getBytes(UTF_8);
			} catch (SQLException e) {
				codigo = 500;
				cuerpo = e.getMessage().getBytes(UTF_8);
			}
			intercambio.getResponseHeaders().set("Content-Type", tipo + "; charset=UTF-8");
			intercambio.sendResponseHeaders(codigo, cuerpo.length);
			intercambio.getResponseBody().write(cuerpo);
			intercambio.close();
		});
		servidor.start();
		System.out.println("Simulador en el puerto " + puerto);
		return servidor;
	}

	static String responder(String recurso, Map<String, String> p) throws SQLException {
		switch (recurso) {
		case "comparendos":
			return consultar(p);
		case "comparendo":
			return ejecutar("insert into contravenciones.comparendo(numerocomparendo, infraccion, placa, documento, fecha)"
					+ " values (?, ?, ?, ?, to_date(?, 'DD/MM/YYYY'))", p.get("numero"), p.get("infraccion"),
					p.get("placa"), p.get("documento"), p.get("fecha"));
		case "estado":
			return ejecutar("update contravenciones.comparendo set estado = concat_ws('; ', estado, ?) where numerocomparendo = ?",
					p.get("estado"), p.get("numero"));
		case "acuerdo":
			return ejecutar("with a as (insert into contravenciones.acuerdopago(numero_acuerdo)"
					+ " values (coalesce(?, 'AP' || nextval('contravenciones.numero_acuerdo_seq'))) returning id, numero_acuerdo)"
					+ " update contravenciones.comparendo c set acuerdopago_id = a.id from a"
					+ " where c.numerocomparendo = any(string_to_array(?, ',')) returning a.numero_acuerdo",
					p.get("numero"), p.get("comparendos"));
		case "tareas/procesoCoactivo":
			return "Cobro coactivo iniciado para: " + ejecutar("update contravenciones.comparendo"
					+ " set estado = concat_ws('; ', estado, 'Cobro coactivo') where fecha between to_date(?, 'DD/MM/YYYY')"
					+ " and to_date(?, 'DD/MM/YYYY') returning numerocomparendo", intervalo);
		default: // datos/CLAVE: lee, o guarda el valor enviado
			String clave = recurso.substring(recurso.indexOf('/') + 1);
			if (p.containsKey("valor")) {
				datos.put(clave, p.get("valor"));
			}
			return datos.getOrDefault(clave, "[]");
		}
	}

	// comparendos, en JSON, por número, por documento (sin acuerdo de pago), por acuerdo o por intervalo de fechas
	static String consultar(Map<String, String> p) throws SQLException {
		String filtro = "c.numerocomparendo = ?";
		String[] valores = { p.get("numero") };
		if (p.containsKey("desde")) {
			intervalo = new String[] { p.get("desde"), p.get("hasta") };
			filtro = "c.fecha between to_date(?, 'DD/MM/YYYY') and to_date(?, 'DD/MM/YYYY')";
			valores = intervalo;
		} else if (p.containsKey("documento")) {
			filtro = "c.documento = ? and c.acuerdopago_id is null";
			valores[0] = p.get("documento");
		} else if (p.containsKey("acuerdo")) {
			filtro = "a.numero_acuerdo = ?";
			valores[0] = p.get("acuerdo");
		}
		return ejecutar("select coalesce(json_agg(t), '[]') from (select c.numerocomparendo numero, c.infraccion, c.placa,"
				+ " c.documento, to_char(c.fecha, 'DD/MM/YYYY') fecha, c.estado, a.numero_acuerdo acuerdo"
				+ " from contravenciones.comparendo c left join contravenciones.acuerdopago a on a.id = c.acuerdopago_id"
				+ " where " + filtro + " order by c.numerocomparendo desc) t", valores);
	}

	static String ejecutar(String sql, String... valores) throws SQLException {
		try (Connection conexion = conectar(); PreparedStatement sentencia = conexion.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				sentencia.setString(i + 1, valores[i]);
			}
			if (!sentencia.execute()) {
				return String.valueOf(sentencia.getUpdateCount());
			}
			StringJoiner resultado = new StringJoiner(", ");
			try (ResultSet filas = sentencia.getResultSet()) {
				while (filas.next()) {
					resultado.add(filas.getString(1));
				}
			}
			return resultado.toString();
		}
	}

	static Connection conectar() throws SQLException {
		return DriverManager.getConnection(url, "nuevosmodulostest", "CHANGE_ME");
	}

	static Map<String, String> parametros(String texto) {
		Map<String, String> parametros = new HashMap<>();
		if (texto != null && !texto.isEmpty()) {
			for (String par : texto.split("&")) {
				String[] partes = par.split("=", 2);
				parametros.put(URLDecoder.decode(partes[0], UTF_8), partes.length > 1 ? URLDecoder.decode(partes[1], UTF_8) : "");
			}
		}
		return parametros;
	}
}
