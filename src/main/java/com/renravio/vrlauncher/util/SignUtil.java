/*
 * Hashes a string and writes the digest as hex; both checked exceptions are rethrown unchecked,
 * since Java platforms must provide MD5 and UTF-8.
 */
package com.renravio.vrlauncher.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    /**
     * Request signature: MD5 of value followed by key, as hex.
     */
    public static String sign(String value, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((value + key).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned, so -1 prints as ff; 16 bytes give 32 lowercase
                // hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
