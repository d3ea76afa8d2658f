/*
 * Text body built by chained a(String) calls; both the stream and the length from b() come from
 * the UTF-8 bytes, so "é" counts as 2.
 */
package com.mob.tools.a;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class t extends c {
	private StringBuilder a = new StringBuilder();

	public t a(String content) {
		a.append(content);
		return this;
	}

	@Override
	protected InputStream a() throws Throwable {
		byte[] buf = a.toString().getBytes("utf-8");
		return new ByteArrayInputStream(buf);
	}

	@Override
	protected long b() throws Throwable {
		return a.toString().getBytes("utf-8").length;
	}

	@Override
	public String toString() {
		return a.toString();
	}

}
