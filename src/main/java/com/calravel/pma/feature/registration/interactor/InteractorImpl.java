/*
 * Logs a user in or registers one against RbmApi, storing the resulting credentials through the
 * registration model. checkLogin returns a FormConfig when the model wants the form shown.
 * Otherwise it checks stored credentials with getUser or, when none exist, registers a default
 * user built from the installation uid. Both register paths try updateUser first and fall back to
 * createUser, storing credentials only on success. Each update, lookup or login attempt calls
 * setCredentials on the shared RbmApi before its request, so the API's credentials change even
 * when the request fails.
 */
package com.calravel.pma.feature.registration.interactor;

import com.google.common.base.Strings;
import com.calravel.App;
import com.calravel.commons.func.trycatch.Try;
import com.calravel.configuration.SettingsProvider;
import com.calravel.exception.LoginException;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.registration.entity.FormConfig;
import com.calravel.pma.feature.registration.entity.FormData;
import com.calravel.pma.feature.registration.entity.RegistrationModel;
import com.calravel.rbm.AuthenticationException;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.RbmRequestErrorException;
import com.calravel.rbm.data.User;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Handles user login and registration.
 *
 * It checks if user is already logged in.
 */
public class InteractorImpl implements Interactor {
    private static final String TAG = "Registration.Interactor";

    private final SettingsProvider mSettings;
    private final RbmApi mRbmApi;
    private final AppUidProvider mAppUidProvider;
    private final RegistrationModel mModel;

    @Inject
    public InteractorImpl(SettingsProvider settings, RbmApi rbmApi, AppUidProvider appUidProvider) {
        mSettings = settings;
        mRbmApi = rbmApi;
        mAppUidProvider = appUidProvider;
        // The model comes from the application context, not from the constructor arguments, so the
        // injecting factory does not supply it.
        mModel = App.ctx().model().getRegistration();
    }

    @Deprecated
    public InteractorImpl() {
        // Pulls the same three dependencies from the Dependencies locator.
        this(
            Dependencies.get().settingsProvider(),
            Dependencies.get().rbmApi(),
            Dependencies.get().appUidProvider()
        );
    }

    @Override
    public Try<FormConfig> checkLogin() {
        FormConfig config = mModel.getRegistrationFormConfig();
        if (config != null) {
            return Try.success(config);
        }
        else {
            // With credentials present, checkCreds looks the user up; without them, a default user
            // is registered and its Try is unwrapped with get(). Whatever these calls throw
            // becomes the failure of the returned Try, and success carries a null config.
            return Try.of(() -> {
                mModel.getCreds()
                        .executeIfPresent(this::checkCreds)
                        .executeIfAbsent(() -> register().get());
                return null;
            });
        }
    }

    /**
     *
     * @param formData necessary credentials to perform registration
     */
    @Override
    public Try<Void> register(FormData formData) {
        return registerImpl(createUser(formData));
    }

    @Override
    public Try<Void> register() {
        // Only the silent default registration counts as a skip, and only when it succeeds.
        // Registration from the form leaves the count unchanged.
        Try<Void> result = registerImpl(createDefaultUser());
        if (result.isSuccess()) {
            mModel.countSkip();
        }
        return result;
    }

    public void loginOrRegister(String login, String password, String email, int stationId)
            throws AuthenticationException, IOException, RbmRequestErrorException, LoginException {
        // nullToEmpty makes a null login or password fail the same way as an empty one.
        if (Strings.nullToEmpty(login).isEmpty()) {
            throw new LoginException("user name is empty");
        } else if (Strings.nullToEmpty(password).isEmpty()) {
            throw new LoginException("password is empty");
        } else {
            Credentials credentials = new Credentials(login, password);
            mRbmApi.setCredentials(credentials);
            try {
                mRbmApi.getUser();
            } catch (Exception e) {
                User user = new User();
                user.firstName = login;
                user.lastName = login;
                user.login = login;
                user.email = email;
                user.password = password;
                user.passwordConfirmation = password;
                user.defaultStationId = stationId;
                user.membershipStationId = stationId;
                mRbmApi.createUser(user);
            }

            // Reached only when getUser or createUser returned without throwing; otherwise the
            // exception propagates and nothing is stored.
            mModel.storeCreds(credentials);
        }
    }

    private void checkCreds(Credentials credentials) {
        // The user value is discarded; the call matters only for the failure get() may raise.
        tryToGetUser(credentials).get();
    }

    /**
     * Stores user credentials in case of success.
     */
    private Try<Void> registerImpl(User user) {
        Try<Credentials> t = tryToRegister(user);
        if (t.isFailure()) {
            return Try.failure(t.getException());
        }
        else {
            mModel.storeCreds(t.get());
            return Try.success(null);
        }
    }

    /**
     *
     * @return generated credentials if success
     */
    private Try<Credentials> tryToRegister(User user) {
        // Any update failure, whatever its cause, falls through to createUser, while RbmApi still
        // holds the credentials tryToUpdate set.
        Try<Credentials> t = tryToUpdate(user); // TODO: move try-update-or-create logic inside RbmApi?
        if (t.isSuccess()) {
            return t; // user exists and has been updated
        }
        else {
            // perform user registration
            return tryToCreate(user);
        }
    }

    /**
     *
     * @see InteractorImpl#createUser(FormData)
     */
    private Try<Credentials> tryToUpdate(User user) {
        return Try.of(() -> {
            // Credentials are set before updateUser so the request is made as this login. They are
            // returned only if updateUser does not throw.
            Credentials credentials = new Credentials(user.login, user.password);
            mRbmApi.setCredentials(credentials);
            mRbmApi.updateUser(user);
            return credentials;
        });
    }

    private Try<User> tryToGetUser(Credentials credentials) {
        return Try.of(() -> {
            mRbmApi.setCredentials(credentials);
            return mRbmApi.getUser();
        });
    }


    private Try<Credentials> tryToCreate(User user) {
        return Try.of(() -> {
            // Here the credentials come from createUser's return value, not from the user object.
            return mRbmApi.createUser(user);
        });
    }

    private User createUser(FormData data) {
        int stationId = SettingsProvider.getInstance().getStationId();

        User user = new User();
        user.firstName = data.firstName;
        user.lastName = data.lastName;
        user.email = data.email;
        // The email doubles as the login, so the update attempt authenticates with the email as
        // its username.
        user.login = data.email;
        user.password = data.password;
        user.passwordConfirmation = data.password; // Not sure that user should type password and confirm it.
        user.defaultStationId = stationId;
        user.membershipStationId = stationId;

        return user;
    }

    private User createDefaultUser() {
        int stationId = mSettings.getStationId();
        String installationUid = mAppUidProvider.getInstallationUid();

        User user = new User();
        // The installation uid fills the names, login and password alike, and the email is left
        // empty.
        user.firstName = installationUid;
        user.lastName = installationUid;
        user.email = "";
        user.login = installationUid;
        user.password = installationUid;
        user.passwordConfirmation = installationUid;
        user.defaultStationId = stationId;
        user.membershipStationId = stationId;
        return user;
    }

    private boolean isLoginTakenError(Exception e) {
        return e instanceof RbmRequestErrorException &&
                ((RbmRequestErrorException) e).contains("Login has already been taken");
    }
}
