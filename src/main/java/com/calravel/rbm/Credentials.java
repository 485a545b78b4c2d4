package com.calravel.rbm;

import java.io.Serializable;

/** The login (an e-mail address) and password of a RadioBookmark user. */
public class Credentials implements Serializable {
    private static final long serialVersionUID = -2150932212964412593L;

    public final String username;
    public final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String toString() {
        return "Credentials{username='" + username + "'}";
    }
}
