/*
 * Sends an empty POST to one fixed URL and returns the whole answer decoded as UTF-8, or null on
 * any failure.
 */
package com.bratatro.coreads.gmiles;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class jifen_MyHttp {
	private final String url;

	public jifen_MyHttp(String url) {
		this.url = url;
	}

	/**
	 * @return the body of the POST answer, or null when the request fails
	 */
	public String httpPost() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Opening and closing the output stream sends the empty body before the answer is
			// read.
			conn.getOutputStream().close();
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// conn is still null if building the URL throws, hence the check.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
