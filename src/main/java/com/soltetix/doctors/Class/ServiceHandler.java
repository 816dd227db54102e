package com.soltetix.doctors.Class;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches a URL and hands back the body of the reply, or null when the request fails.
 */
public class ServiceHandler {

	public final static int GET = 1;
	public final static int POST = 2;

	/**
	 * Any method other than POST is sent as GET, with no body. An error status makes
	 * getInputStream throw, so the result is null.
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method == POST ? "POST" : "GET");
			InputStream in = conn.getInputStream();
			// The "\\A" delimiter reads the whole stream as one token; an empty body has no token
			// and gives "".
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String response = s.hasNext() ? s.next() : "";
			in.close();
			return response;
		} catch (IOException e) {
			return null;
		}
	}
}
