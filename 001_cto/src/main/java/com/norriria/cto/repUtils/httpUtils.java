package com.norriria.cto.repUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls to the cloud. Both return the response body, on an error status too, so the
 * callers' own JSON handling sees it.
 */
public class httpUtils {
	
	/**
	 * Sends the body form-encoded, or nothing when it is null.
	 */
	public static String executePost(String url, String body, String method) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod(method);
			if (body != null) {
				con.setDoOutput(true);
				// The caller must pass the body already form-encoded; it is written as UTF-8 bytes
				// unchanged.
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = con.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			return readBody(con);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Sends a GET with the access token in the authorization header.
	 */
	public static String simpleGet(String url, String token, String cloud) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestProperty("Authorization", "Bearer " + token);
			return readBody(con);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	private static String readBody(HttpURLConnection con) throws IOException {
		// getResponseCode sends the request. Below 400 the body stream is read, otherwise the
		// error stream, which can be null when there is no error body.
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		if (in == null)
			return "";
		try (in) {
			// readAllBytes reads to the end of the stream, so the whole body is held in memory.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
