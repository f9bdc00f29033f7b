/*
 * A small HTTP client for the running example that keeps the session cookies and the last view
 * state it saw, and sends the fields a PrimeFaces ajax request carries. get and post both open a
 * connection carrying the stored cookies and hand the answer to read. read fails on any status but
 * 200, stores new cookies by name and picks the view state out of the body. A get must come before
 * the first post so that viewState is set.
 */
package com.talvetec.jsf_desktop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Speaks to the running example as PrimeFaces does: a GET of the page for the session and view
 * state, then ajax posts to the same view.
 */
public class JsfClient {

	/**
	 * Finds the view state either as a hidden input's value attribute in a page or inside the
	 * CDATA of a partial response; group 1 stops at a quote or a closing bracket.
	 */
	private static final Pattern VIEW_STATE = Pattern.compile("javax\\.faces\\.ViewState\"?[^>]*?(?:value=\"|><!\\[CDATA\\[)([^\"\\]]+)");

	private final String url;

	private final Map<String, String> cookies = new HashMap<String, String>();

	String viewState;

	public JsfClient() {
		this("index.xhtml");
	}

	public JsfClient(String page) {
		// The port comes from the it.port system property, and is 8080 when that property is
		// unset.
		url = "http://localhost:" + System.getProperty("it.port", "8080") + "/" + page;
	}

	public String get() throws IOException {
		return read(open());
	}

	/**
	 * Posts an ajax request from source, in the form that holds it, rendering render, with the
	 * fields given as name and value pairs.
	 */
	public String post(String source, String render, String... fields) throws IOException {
		StringBuilder body = new StringBuilder("javax.faces.partial.ajax=true&javax.faces.partial.execute=%40all");
		// The form id is the source id up to its last colon, so login:form:submit gives
		// login:form; a source without a colon throws.
		String form = source.substring(0, source.lastIndexOf(':'));
		// The source and the form are each sent as a parameter named after itself, next to the
		// view state.
		String[] all = {"javax.faces.source", source, "javax.faces.partial.render", render, source, source, form, form, "javax.faces.ViewState", viewState};
		for (String[] pairs : new String[][] {all, fields}) {
			for (int i = 0; i < pairs.length; i += 2) {
				body.append('&').append(URLEncoder.encode(pairs[i], "UTF-8")).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
		}
		HttpURLConnection connection = open();
		connection.setRequestProperty("Faces-Request", "partial/ajax");
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestProperty("Cookie", StringUtils.join(cookies.values(), "; "));
		return connection;
	}

	private String read(HttpURLConnection connection) throws IOException {
		if (connection.getResponseCode() != 200) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
		for (String cookie : setCookies == null ? Collections.<String>emptyList() : setCookies) {
			// Keyed by cookie name, so a newer cookie of the same name replaces the old one; the
			// value kept is name=value without attributes.
			cookies.put(cookie.split("=")[0], cookie.split(";")[0]);
		}
		InputStream in = connection.getInputStream();
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		Matcher matcher = VIEW_STATE.matcher(text);
		// When the body holds no view state, the previous one is kept.
		if (matcher.find()) {
			viewState = matcher.group(1);
		}
		return text;
	}

}
