package com.soltetix.doctors;

import au.com.bytecode.opencsv.CSVReader;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers, which can't be had here: the clinic directory, the reports and
 * their uploads, the product list and the sign-in service. It listens on 127.0.0.1:80 (stubs/hosts
 * points the app's host names there) and builds every answer from CSV tables in the folder it is
 * given: clinic.csv, doctor.csv, report.csv, product.csv and user.csv, each with a header row, and
 * the report images under uploads/.
 */
public class StubServer {

	/** When not 0, every request is answered with this HTTP status and an empty body. */
	public volatile int status = 0;
	/** Requests answered so far. */
	public volatile int requests = 0;

	private final File dir;
	private final HttpServer server;
	private final Gson gson = new Gson();

	public StubServer(File dir) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		requests++;
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		Object json = null;
		byte[] file = null;
		if (status != 0) {
			// answered below with the forced status
		} else if (path.equals("/pb/DOCTOR/getDoctors.php")) {
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("clinic", table("clinic"));
			reply.put("doctor", table("doctor"));
			json = reply;
		} else if (path.equals("/pb/DOCTOR/getReport.php")) {
			List<Map<String, String>> reports = new ArrayList<>();
			for (Map<String, String> row : table("report")) {
				if (row.remove("userId").equals(query.get("userId")))
					reports.add(row);
			}
			json = Map.of("report", reports);
		} else if (path.equals("/pb/DOCTOR/login.php")) {
			Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			json = Map.of("success", 0);
			for (Map<String, String> user : table("user")) {
				if (user.get("email").equals(params.get("email")) && user.remove("password").equals(params.get("password")))
					json = Map.of("success", 1, "user", user);
			}
		} else if (path.equals("/phonebook/get_product.php")) {
			// one array per column of the product table, in table order
			Map<String, List<String>> reply = new LinkedHashMap<>();
			for (Map<String, String> row : table("product")) {
				for (Map.Entry<String, String> cell : row.entrySet())
					reply.computeIfAbsent(cell.getKey(), k -> new ArrayList<>()).add(cell.getValue());
			}
			json = reply;
		} else if (path.startsWith("/pb/DOCTOR/uploads/")) {
			File f = new File(dir, "uploads/" + new File(path).getName());
			if (f.isFile())
				file = Files.readAllBytes(f.toPath());
		}
		byte[] body = json != null ? gson.toJson(json).getBytes(StandardCharsets.UTF_8) : file;
		int code = status != 0 ? status : body == null ? 404 : 200;
		if (body == null)
			body = new byte[0];
		ex.getResponseHeaders().set("Content-Type", json != null ? "application/json" : "application/octet-stream");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The rows of dir/name.csv, each keyed by the header row; no file gives no rows. */
	private List<Map<String, String>> table(String name) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		File f = new File(dir, name + ".csv");
		if (!f.isFile())
			return rows;
		try (CSVReader reader = new CSVReader(new FileReader(f, StandardCharsets.UTF_8))) {
			List<String[]> lines = reader.readAll();
			for (String[] line : lines.subList(1, lines.size())) {
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < line.length; i++)
					row.put(lines.get(0)[i], line[i]);
				rows.add(row);
			}
		}
		return rows;
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}
}
