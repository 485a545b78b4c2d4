/*
 * Lets the activity's component inject fields into a RegistrationActivity.
 * Hilt_RegistrationActivity.inject() calls it.
 */
package com.calravel.pma.feature.registration.view;

public interface RegistrationActivity_GeneratedInjector {
  void injectRegistrationActivity(RegistrationActivity registrationActivity);
}
