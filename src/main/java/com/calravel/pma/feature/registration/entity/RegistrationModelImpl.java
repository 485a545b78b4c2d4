/*
 * Keeps registration state. Credentials are read, written and cleared through SettingsProvider,
 * and the number of skipped forms is kept in a preference. Resource flags decide whether
 * registration is enabled and skippable. getRegistrationFormConfig combines these into a
 * FormConfig only when a form should be shown, and returns null otherwise. The skip count only
 * grows, up to the resource maximum, and is never reset here.
 */
package com.calravel.pma.feature.registration.entity;

import com.annimon.stream.Optional;
import com.calravel.R;
import com.calravel.commons.android.app.SimplePreferences;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.configuration.SettingsProvider;
import com.calravel.messaging.GoogleServices;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmApi;

/**
 * Business logic is located here.
 */
public class RegistrationModelImpl implements RegistrationModel {

    SettingsProvider settingsProvider; // TODO: remove

    /**
     * settingsProvider must be assigned before getCreds runs, since getCreds reads it. With no
     * stored credentials, null is passed to setCredentials.
     */
    public RegistrationModelImpl(RbmApi rbmApi, SettingsProvider settingsProvider)
    {
        this.settingsProvider = settingsProvider;

        Credentials creds = getCreds().orElse(null);
        rbmApi.setCredentials(creds);
    }

    @Override
    public boolean isValidEmail(String email) {
        return EmailAddressValidatorKt.isEmailAddressValid(email);
    }

    @Override
    public Optional<Credentials> getCreds() {
        return Optional.ofNullable(settingsProvider.restoreCreds());
    }

    @Override
    public void storeCreds(Credentials creds) {
        settingsProvider.storeCreds(creds);
    }

    @Override
    public void clearCreds() {
        settingsProvider.clearCreds();
    }

    @Override
    public void countSkip() {
        // A maximum of zero or less turns counting off. Otherwise the count stops at the maximum:
        // with a maximum of 3, a count of 2 becomes 3 and a count of 3 stays 3.
        int maxSkipCount = Res.intg(R.integer.registration_skip_max_count);
        if (maxSkipCount > 0) {
            int skipCount = Settings.skipCount();
            if (skipCount < maxSkipCount) {
                Settings.skipCount(++skipCount);
            }
        }
    }

    @Override
    public FormConfig getRegistrationFormConfig() {
        return shouldPerformManualRegistration() ? config() : null;
    }

    @Override
    public boolean isRegistrationFormEnabled() {
        return isEnabled();
    }

    /**
     * We do not register user if any of this conditions is true:<br>
     * 1. We have stored valid credentials<br>
     * 2. User has exceeded maximum skip count<br>
     * 3. Registration/login has been disabled at all
     *
     * @return true if registration form should be displayed.
     */
    private boolean shouldPerformManualRegistration() {
        Optional<Credentials> creds = getCreds();

        boolean isCredsAbsent = !creds.isPresent();
        // Stored credentials whose username fails the email check are treated like absent ones, so
        // the form can be shown again.
        boolean isCredsInvalid = creds.isPresent() && !isValidEmail(creds.get().username);

        return isEnabled() /* if registration is enabled at all */
                && (isCredsAbsent || isCredsInvalid)
                && !isSkipLimitExhausted();
    }

    private static boolean isSkipLimitExhausted() {
        int maxSkipCount = Res.intg(R.integer.registration_skip_max_count);

        // Mirrors countSkip: a maximum of zero or less means the limit is never reached.
        return maxSkipCount > 0
                && Settings.skipCount() >= maxSkipCount;
    }

    private static FormConfig config() {
        FormConfig config = new FormConfig();
        config.skippable = Res.bool(R.bool.registration__skippable);
        config.hasGoogleSignIn = GoogleServices.isAvailable();
        return config;
    }

    private boolean isEnabled() {
        return Res.bool(R.bool.registration__enabled);
    }

    private static class Settings extends SimplePreferences {
        SimplePreferences.Pref<Integer> skipCount = pref("registration.skipCount", Integer.class, 0);

        private Settings() {
            super("settings");
        }

        static int skipCount() {
            // Each accessor builds a fresh Settings over the same preference key, and an unset
            // value reads as the default 0.
            return LangUtils.intValue(new Settings().skipCount.get());
        }

        static void skipCount(int count) {
            new Settings().skipCount.set(count);
        }
    }
}
