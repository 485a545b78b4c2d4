package com.calravel.pma.feature.pbs.passport;

import java.io.IOException;

/** PBS Passport: whether the feature is on, who signed in, and whether their membership gives access. */
public interface PbsPassportManager {

    /** Whether the signed-in user may watch Passport content */
    enum AccessState {
        LOGIN_REQUIRED,
        ACCESS_DENIED,
        ACCESS_GRANTED
    }

    boolean isNeedToShowExpirationWarning();

    boolean isPassportEnabled();

    String getUserEmail();

    boolean isUserAuthorized();

    void login(String email);

    void logoff();

    boolean isVaultAccessExpired();

    boolean checkVaultAccess() throws IOException;
}
