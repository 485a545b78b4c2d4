package com.calravel.pma.feature.pbs.passport;

import java.io.IOException;

/** PBS Passport: whether the feature is on, who signed in, and whether their membership gives access. */
public interface PbsPassportManager {

    boolean isNeedToShowExpirationWarning();

    boolean isPassportEnabled();

    String getUserEmail();

    boolean isUserAuthorized();

    void login(String email);

    void logoff();

    boolean isVaultAccessExpired();

    boolean checkVaultAccess() throws IOException;
}
