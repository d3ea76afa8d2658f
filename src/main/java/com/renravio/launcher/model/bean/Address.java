/*
 * Data holder for a single URL returned as an address.
 */
package com.renravio.launcher.model.bean;

public class Address {

    public String url;

}
