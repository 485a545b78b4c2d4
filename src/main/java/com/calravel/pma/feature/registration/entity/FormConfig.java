/*
 * Mutable holder for two flags: whether the registration form may be skipped and whether Google
 * sign-in is offered.
 */
package com.calravel.pma.feature.registration.entity;

public class FormConfig {
    public boolean skippable;
    public boolean hasGoogleSignIn;
}
