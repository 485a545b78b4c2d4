package com.calravel.pma.feature.registration.interactor;

import com.calravel.commons.func.trycatch.Try;
import com.calravel.pma.feature.registration.entity.FormConfig;
import com.calravel.pma.feature.registration.entity.FormData;

/**
 * Failures come back inside Try rather than being thrown to the caller.
 */
public interface Interactor {
    /**
     * Checks user credentials. If the registration form should be shown on user interface,
     * its config is returned; otherwise stored credentials are checked or a default user is registered.
     */
    Try<FormConfig> checkLogin();

    /**
     * Registers user.
     * @param formData necessary information to perform registration
     */
    Try<Void> register(FormData formData);

    /**
     * Creates or restores user (no registration form is shown on UI)
     */
    Try<Void> register();
}
