/*
 * Response handler that turns a response into text: a status of 200 or 201 stores the text read
 * from b() under "resp" in the result map passed in, and any other status reads c() and throws a
 * Throwable whose message is the e encoding of a map holding "error" and "status".
 */
package com.mob.tools.a;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

class m implements h {

	final l b;
	final HashMap a;

	m(l client, HashMap result) {
		this.b = client;
		this.a = result;
	}

	@Override
	public void a(d response) throws Throwable {
		int status = response.a();
		if (status != 200 && status != 201) {
			StringBuilder sb = new StringBuilder();
			InputStreamReader isr = new InputStreamReader(response.c(), Charset
					.forName("utf-8"));
			BufferedReader br = new BufferedReader(isr);
			String line = br.readLine();
			// Lines are joined with '\n' between them, so line endings become '\n' and a trailing
			// newline is dropped; "a\r\nb\n" becomes "a\nb".
			while (line != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
				line = br.readLine();
			}
			br.close();
			HashMap<String, Object> error = new HashMap<String, Object>();
			error.put("error", sb.toString());
			error.put("status", status);
			throw new Throwable(new com.mob.tools.utils.e().a(error));
		}
		StringBuilder sb = new StringBuilder();
		InputStreamReader isr = new InputStreamReader(response.b(), Charset
				.forName("utf-8"));
		BufferedReader br = new BufferedReader(isr);
		String line = br.readLine();
		while (line != null) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(line);
			line = br.readLine();
		}
		br.close();
		this.a.put("resp", sb.toString());
	}

}
