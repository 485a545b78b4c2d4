/*
 * Simple XML mapping of a user record under a user root; strict=false lets the parser skip
 * elements not declared here.
 */
package com.calravel.rbm.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "user", strict = false)
public class User {
    /**
     * The only required element; a document without login fails to deserialize, while every other
     * field is left null when absent.
     */
    @Element(name = "login")
    public String login;

    @Element(name = "email", required = false)
    public String email;

    @Element(name = "address-1", required = false)
    public String address1;

    @Element(name = "address-2", required = false)
    public String address2;

    @Element(name = "zip", required = false)
    public String zip;

    @Element(name = "city", required = false)
    public String city;

    @Element(name = "state", required = false)
    public String state;

    /**
     * Integer rather than int, so an absent element stays null instead of reading as 0.
     */
    @Element(name = "default-station-id", required = false)
    public Integer defaultStationId;

    @Element(name = "membership-station-id", required = false)
    public Integer membershipStationId;

    @Element(name = "firstname", required = false)
    public String firstName;

    @Element(name = "lastname", required = false)
    public String lastName;

    @Element(name = "password", required = false)
    public String password;

    @Element(name = "password-confirmation", required = false)
    public String passwordConfirmation;

    @Element(name = "minimum-listening-time-between-audio-inserts", required = false)
    public Integer minimumListeningTime;
}
