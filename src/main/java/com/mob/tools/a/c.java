/*
 * Abstract byte source: subclasses supply the raw stream and its length, and c() wraps the stream
 * in a counting a, attaches the listener and skips the offset set by a(long).
 */
package com.mob.tools.a;

import java.io.InputStream;

public abstract class c {
	private long a;
	private p b;

	protected abstract InputStream a() throws Throwable;

	public void a(long offset) {
		this.a = offset;
	}

	public void a(p listener) {
		this.b = listener;
	}

	protected abstract long b() throws Throwable;

	public InputStream c() throws Throwable {
		a stream = new a(a());
		stream.a(b);
		// skip the part that was already sent
		if (a > 0) {
			// The skip is not counted, so listener totals start from zero after the offset.
			stream.skip(a);
		}
		return stream;
	}

}
