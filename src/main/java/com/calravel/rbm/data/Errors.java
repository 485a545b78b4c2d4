/*
 * Holds the messages of an XML "errors" document, with each inline "error" entry becoming one
 * string. contains does an exact string match, for example against LOGIN_TAKEN.
 */
package com.calravel.rbm.data;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "errors")
public class Errors {

    public static final String LOGIN_TAKEN = "Login has already been taken";

    @ElementList(entry = "error", inline = true)
    public List<String> errors;

    public boolean contains(String status) {
        return errors.contains(status);
    }

}
