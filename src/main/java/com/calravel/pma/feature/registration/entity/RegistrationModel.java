/*
 * Contract for registration state: email validation, stored credentials, a skip counter, and
 * whether the registration form is enabled and with which configuration.
 */
package com.calravel.pma.feature.registration.entity;

import com.annimon.stream.Optional;
import com.calravel.rbm.Credentials;

public interface RegistrationModel {
    boolean isValidEmail(String email);

    Optional<Credentials> getCreds();

    void clearCreds();
    void storeCreds(Credentials creds);
    void countSkip();

    FormConfig getRegistrationFormConfig();
    boolean isRegistrationFormEnabled();
}
