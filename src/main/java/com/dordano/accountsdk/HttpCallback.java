package com.dordano.accountsdk;

/**
 * Answer of an {@link HttpRequest}: the server's response text, or an error code and message.
 */
public interface HttpCallback {
	void success(String response);

	void failed(int code, String msg);
}
