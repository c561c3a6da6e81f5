/*
 * Fetches the text at one URL and returns it as lines without their terminators; a malformed URL
 * fails at construction, not at fetch.
 */
package jp.co.talrolor.ynomoto.pmft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class WebClient {
	/** 取得先のURL */
	private URL url;

	WebClient(String surl) throws MalformedURLException {
		url = new URL(surl);
	}

	/** ページを1行ずつ返す */
	String[] getWebPage() throws IOException {
		List<String> lines = new ArrayList<String>();
		// Try-with-resources closes the stream even when reading fails; bytes are decoded with the
		// platform default charset.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
			for (String line; (line = reader.readLine()) != null;) {
				lines.add(line);
			}
		}
		return lines.toArray(new String[0]);
	}
}
