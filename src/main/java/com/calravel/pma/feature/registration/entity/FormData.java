/*
 * Mutable holder for the names, email and password a registration form collects.
 */
package com.calravel.pma.feature.registration.entity;

public class FormData {
    public String firstName;
    public String lastName;
    public String email;
    public String password;
}
