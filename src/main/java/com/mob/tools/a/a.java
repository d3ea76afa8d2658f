/*
 * Decorates an InputStream so that each successful read adds to a running byte total and passes
 * that total to the p listener set through a(p), if one is set. Every other call goes straight to
 * the wrapped stream, and only reads and reset change the total.
 */
package com.mob.tools.a;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream and reports the running count of bytes read to the listener.
 */
public class a extends InputStream {
    private InputStream a;
    /**
     * Bytes read so far; skipped bytes are not included, and reset() sets it back to zero.
     */
    private long b;
    private p c;

    public a(InputStream stream) {
        this.a = stream;
    }

    public void a(p listener) {
        this.c = listener;
    }

    @Override
    public int available() throws IOException {
        return this.a.available();
    }

    @Override
    public void close() throws IOException {
        this.a.close();
    }

    @Override
    public void mark(int readlimit) {
        this.a.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.a.markSupported();
    }

    @Override
    public int read() throws IOException {
        int value = this.a.read();
        // End of stream (-1) is not counted and does not notify the listener.
        if (value >= 0) {
            this.b += 1;
            if (this.c != null) {
                this.c.a(this.b);
            }
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int value = this.a.read(buffer, offset, length);
        // Only positive results count, so a zero-length read or -1 at end leaves the total and
        // listener untouched; reads of 4 and then 3 bytes report 4, then 7.
        if (value > 0) {
            this.b += value;
            if (this.c != null) {
                this.c.a(this.b);
            }
        }
        return value;
    }

    @Override
    public synchronized void reset() throws IOException {
        this.a.reset();
        // The total restarts at zero instead of returning to its value at mark().
        this.b = 0;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipped bytes are not added to the total.
        return this.a.skip(byteCount);
    }
}
