/*
 * Tracks a user's PBS Passport session. The authorized email, the vault expiration date and the
 * time of the last successful vault check are all kept in SettingsProvider, so this state is
 * shared with any other reader of those settings. login stores the email, and isUserAuthorized
 * tests it for null. checkVaultAccess asks MvaultImpl about that email; when access is granted it
 * saves the expiry and stamps the elapsed-realtime clock. isVaultAccessExpired reads that stamp to
 * decide when another check is due, and logoff clears all three values.
 */
package com.calravel.pma.feature.pbs.passport;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.calravel.App;
import com.calravel.R;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;
import com.calravel.pma.feature.pbs.passport.entity.MembershipInfo;
import com.calravel.rbm.impl.TimeUtils;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * PBS Passport manager.
 */

public class PbsPassportManagerImpl implements PbsPassportManager {

    private static final String TAG = PbsPassportManagerImpl.class.getSimpleName();
    private final MvaultImpl mvault;
    private final SettingsProvider settingsProvider;
    private final Context context;

    @Inject
    public PbsPassportManagerImpl(MvaultImpl mvault, SettingsProvider settingsProvider, Context context) {
        this.mvault = mvault;
        this.settingsProvider = settingsProvider;
        this.context = context;
    }

    @Override
    public boolean isNeedToShowExpirationWarning() {
        return context.getResources().getBoolean(R.bool.pbs__passportExpirationWarning);
    }

    @Override
    public boolean isPassportEnabled() {
        // The switch is read through the App.ctx() resources rather than the injected context.
        return App.ctx().getResources().getBoolean(R.bool.pbs__passport);
    }

    @Override
    public String getUserEmail() {
        return settingsProvider.getPbsCovePassportAuthorizedEmail();
    }

    @Override
    public boolean isUserAuthorized() {
        return settingsProvider.getPbsCovePassportAuthorizedEmail() != null;
    }

    @Override
    public void login(String email) {
        settingsProvider.setPbsCovePassportAuthorizedEmail(email);
    }

    @Override
    public void logoff() {
        // A zero stamp makes isVaultAccessExpired report expired straight away after logoff.
        settingsProvider.setPbsMvaultLastRequestTime(0);
        settingsProvider.setPbsCovePassportAuthorizedEmail(null);
        settingsProvider.setPbsMvaulExpirationTime(null);
    }

    @Override
    public boolean isVaultAccessExpired() {
        // A zero stamp counts as expired. Otherwise the gap on the elapsed-realtime clock must
        // exceed TimeUtils.days(1) before another check is wanted.
        final long lastRequestSuccess = settingsProvider.getPbsMvaultLastRequestTime();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        return lastRequestSuccess == 0 || elapsedRealtime - lastRequestSuccess > TimeUtils.days(1);
    }

    @Override
    public boolean checkVaultAccess() throws IOException {
        // An IOException from check propagates to the caller, while a JSONException is logged and
        // treated as no access.
        final String email = settingsProvider.getPbsCovePassportAuthorizedEmail();
        boolean result;
        try {
            final MembershipInfo membershipInfo = mvault.check(email);
            if (membershipInfo == null) {
                return false;
            }
            result = membershipInfo.hasAccess();
            if (result) {
                settingsProvider.setPbsMvaulExpirationTime(membershipInfo.getExpireDate());
            }
        } catch (JSONException e) {
            Log.w(TAG, "MVault check error", e);
            result = false;
        }
        // Only a granted check refreshes the stamp, so a denied or failed check leaves the old age
        // in place for isVaultAccessExpired.
        if (result) {
            settingsProvider.setPbsMvaultLastRequestTime(SystemClock.elapsedRealtime());
        }
        return result;
    }
}
