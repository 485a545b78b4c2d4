/*
 * Supplies a login, a password and whether they are valid.
 */
package com.calravel.rbm;

public interface CredentialsProvider {
    boolean isValidCredentials();
    String getLogin();
    String getPassword();
}
