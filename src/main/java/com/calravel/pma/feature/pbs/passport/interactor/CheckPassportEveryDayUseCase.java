/*
 * Polls PBS Passport membership once a day and emits the expiration date whenever a warning should
 * be shown. invoke returns an empty stream unless the feature is enabled and a user is authorized.
 * Otherwise it starts an interval on the io scheduler that runs processing at once and then daily.
 * Each tick asks MvaultImpl about the stored email, logs off a user who has lost access and stores
 * the new expiry. It emits the expiry at most once per warning stage, tracked by two flags in
 * SettingsProvider.
 */
package com.calravel.pma.feature.pbs.passport.interactor;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.common.arch.UseCase;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;
import com.calravel.pma.feature.pbs.passport.entity.MembershipInfo;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

import org.json.JSONException;

public class CheckPassportEveryDayUseCase implements UseCase<Unit, Observable<ZonedDateTime>> {
    private static final String TAG = "CheckPassportEveryDay";
    /**
     * 86,400,000 ms, one day.
     */
    private static final long PERIOD_MILLIS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

    private final SettingsProvider settingsProvider;
    private final PbsPassportManager pbsPassportManager;
    private final MvaultImpl mvault;

    /**
     * The first warning fires once fewer than 30 days remain. The zero second period means the
     * second warning fires only once the expiry has passed.
     */
    private final static Duration EXPIRATION_WARN_FIRST_PERIOD = Duration.ofDays(30);
    private final static Duration EXPIRATION_WARN_SECOND_PERIOD = Duration.ofDays(
            0);

    @Inject
    public CheckPassportEveryDayUseCase(SettingsProvider settingsProvider,
                                        MvaultImpl mvault,
                                        PbsPassportManager pbsPassportManager) {
        this.settingsProvider = settingsProvider;
        this.pbsPassportManager = pbsPassportManager;
        this.mvault = mvault;
    }

    @Override
    public Observable<ZonedDateTime> invoke(Unit request) {
        if (!pbsPassportManager.isPassportEnabled()) {
            return Observable.empty();
        }
        if (!pbsPassportManager.isUserAuthorized()) {
            return Observable.empty();
        }
        // The zero initial delay makes the first check run on subscription. flatMapMaybe drops
        // ticks whose Maybe is empty, and an exception thrown by processing ends the stream with
        // an error.
        return Observable
            .interval(0, PERIOD_MILLIS, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .flatMapMaybe(ignore -> processing());
    }

    @SuppressWarnings("java:S2142")
    private Maybe<ZonedDateTime> processing() throws IOException, JSONException {
        final String email = settingsProvider.getPbsCovePassportAuthorizedEmail();
        final MembershipInfo membershipInfo = mvault.check(email);
        boolean isGuestTestAccountMail = MvaultImpl.isGuestTestAccountMail(email);
        // Guest test accounts never get a warning or a logoff, although the vault has already been
        // queried above.
        if (isGuestTestAccountMail) {
            return Maybe.empty();
        }
        if (membershipInfo == null) {
            return Maybe.empty();
        } else if (!membershipInfo.hasAccess()) {
            // A membership without access clears the stored session through the manager.
            pbsPassportManager.logoff();
            return Maybe.empty();
        } else {
            ZonedDateTime expirationTime = membershipInfo.getExpireDate();
            // Positive while the expiry lies ahead and negative once it has passed; for example,
            // an expiry ten days away gives ten days.
            Duration duration = Duration.between(ZonedDateTime.now(), expirationTime);
            // The expiry is stored before the warning switch is checked, so it stays current even
            // when warnings are turned off.
            settingsProvider.setPbsMvaulExpirationTime(expirationTime);
            if (!pbsPassportManager.isNeedToShowExpirationWarning()) {
                return Maybe.empty();
            }
            Maybe<ZonedDateTime> result = Maybe.just(expirationTime);
            // The already-expired stage is tested first. An expiry 10 days ahead skips it and
            // matches the 30-day stage. An expiry 2 days past shows the second prompt, and on a
            // later tick the 30-day prompt too if its flag is still unset, since a negative
            // duration is also under 30 days.
            if (duration.compareTo(EXPIRATION_WARN_SECOND_PERIOD) < 0) {
                if (!settingsProvider.isPbsMvaulExpirationPromptShownSecondTime()) {
                    settingsProvider.setPbsMvaulExpirationPromptShownSecondTime(true);
                    return result;
                }
            }
            if (duration.compareTo(EXPIRATION_WARN_FIRST_PERIOD) < 0) {
                if (!settingsProvider.isPbsMvaulExpirationPromptShown()) {
                    settingsProvider.setPbsMvaulExpirationPromptShown(true);
                    return result;
                }
            }
        }
        return Maybe.empty();
    }
}
