package com.soltetix.doctors;

import au.com.bytecode.opencsv.CSVReader;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's servers, which can't be had here: the clinic directory, the reports and
 * their uploads, the product list and the sign-in service. It listens on 127.0.0.1:80 (stubs/hosts
 * points the app's host names there) and builds every answer from CSV tables in the folder it is
 * given: clinic.csv, doctor.csv, report.csv, product.csv and user.csv, each with a header row, and
 * the report images under uploads/. It reads HTTP off a plain socket, as the JDK's HttpServer
 * refuses the doubled slash of the app's upload URLs, and HTTPS on 127.0.0.1:443 with the key in
 * stubs/stub.p12, which the tests' JVM also trusts.
 */
public class StubServer {

	/** When not 0, every request is answered with this HTTP status and an empty body. */
	public volatile int status = 0;
	/** Requests answered so far, and of them those that came over TLS. */
	public volatile int requests = 0;
	public volatile int secureRequests = 0;

	private final File dir;
	private final ServerSocket server = new ServerSocket();
	private final ServerSocket secureServer = SSLServerSocketFactory.getDefault().createServerSocket();
	private final Gson gson = new Gson();

	public StubServer(File dir) throws IOException {
		this.dir = dir;
		listen(server, 80);
		listen(secureServer, 443);
	}

	private void listen(ServerSocket listener, int port) throws IOException {
		listener.setReuseAddress(true);
		listener.bind(new InetSocketAddress("127.0.0.1", port));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket socket = listener.accept();
					new Thread(() -> serve(socket)).start();
				}
			} catch (IOException closed) {
				// stop() closed the server socket
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() {
		try {
			server.close();
			secureServer.close();
		} catch (IOException ignored) {
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String target = line(in).split(" ")[1];
			int length = 0;
			for (String header = line(in); !header.isEmpty(); header = line(in)) {
				if (header.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(header.substring(15).trim());
			}
			String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
			requests++;
			if (s instanceof SSLSocket)
				secureRequests++;
			Object json = null;
			byte[] file = null;
			String[] pathAndQuery = target.split("\\?", 2);
			String path = pathAndQuery[0].replaceAll("/+", "/");
			Map<String, String> query = form(pathAndQuery.length > 1 ? pathAndQuery[1] : null);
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
				Map<String, String> params = form(body);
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
			byte[] reply = json != null ? gson.toJson(json).getBytes(StandardCharsets.UTF_8) : file;
			int code = status != 0 ? status : reply == null ? 404 : 200;
			if (code != 200)
				reply = new byte[0];
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: "
					+ (json != null ? "application/json" : "application/octet-stream") + "\r\nContent-Length: " + reply.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(reply);
			out.flush();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** One line of the request, without its line end. */
	private static String line(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r')
				line.append((char) c);
		}
		return line.toString();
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
