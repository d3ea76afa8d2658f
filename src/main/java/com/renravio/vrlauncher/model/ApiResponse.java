/*
 * Common status fields err and errmsg, which Gson fills from a response body.
 */
package com.renravio.vrlauncher.model;

public class ApiResponse {
    public int err;
    public String errmsg;
}
