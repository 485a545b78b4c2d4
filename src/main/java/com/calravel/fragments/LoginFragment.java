package com.calravel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseFragment;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.databinding.FragmentLoginBinding;
import com.calravel.databinding.LayoutLoginBinding;
import com.calravel.exception.ExceptionHandler;
import com.calravel.exception.LoginException;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.registration.entity.RegistrationModel;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;
import com.calravel.rbm.AuthenticationException;
import com.calravel.rbm.Credentials;
import com.calravel.rbm.RbmRequestErrorException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Log in with a RadioBookmark account (an e-mail address and a password), for the content the station
 * shows to signed-in users. The server checks the password; an address it does not know gets a new
 * account. The credentials are kept only when the server took them.
 */
public class LoginFragment extends BaseFragment {

    /** The server's answer when an account of the address exists (and the password did not open it). */
    private static final String LOGIN_TAKEN = "Login has already been taken";

    private FragmentLoginBinding vb;
    private LayoutLoginBinding form;
    private Disposable request;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vb = FragmentLoginBinding.inflate(inflater, container, false);
        form = LayoutLoginBinding.inflate(inflater, vb.content, true);
        return vb.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        form.loginButton.setOnClickListener(v -> login(
                form.loginName.getText().toString().trim(), form.password.getText().toString()));
        showAccount();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActionBar() != null) {
            getActionBar().setTitle(R.string.menu_login_title);
        }
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.dispose();
        }
        vb = null;
        form = null;
        super.onDestroyView();
    }

    /** Shows whom the user is logged in as (an account of an e-mail address, not the app's own). */
    private void showAccount() {
        RegistrationModel registration = getModel().getRegistration();
        Credentials credentials = registration.getCreds().orElse(null);
        if (credentials != null && registration.isValidEmail(credentials.username)) {
            form.txt2.setText(getString(R.string.login_logged_in_as) + " " + credentials.username);
            form.loginName.setText(credentials.username);
        } else {
            form.txt2.setText(null);
        }
    }

    private void login(String login, String password) {
        if (request != null && !request.isDisposed()) {
            return;
        }
        vb.progressBar.setVisibility(View.VISIBLE);
        form.loginButton.setEnabled(false);
        // the HTTP client answers the server's refusal with the kept credentials: not while these are checked
        Httpx.uninstallBasicAuthenticator();
        request = Completable.fromAction(() -> new InteractorImpl()
                        .loginOrRegister(login, password, login, App.getSettings().getStationId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    restoreAuthenticator();
                    if (vb != null) {
                        vb.progressBar.setVisibility(View.GONE);
                        form.loginButton.setEnabled(true);
                    }
                })
                .subscribe(this::onLoggedIn, this::onLoginFailed);
    }

    /** The kept credentials (the new ones when the server took them) answer the server's challenges again. */
    private static void restoreAuthenticator() {
        if (App.ctx().model().isRbmUserAuthorized()) {
            Httpx.installBasicAuthenticator(App.getSettings().getUserLogin(), App.getSettings().getUserPassword());
        }
    }

    private void onLoggedIn() {
        form.password.setText(null);
        showAccount();
    }

    private void onLoginFailed(Throwable error) {
        // the API client goes on with the credentials that are kept
        Dependencies.get().rbmApi().setCredentials(getModel().getRegistration().getCreds().orElse(null));
        if (!isAdded()) {
            return;
        }
        if (error instanceof RbmRequestErrorException && ((RbmRequestErrorException) error).contains(LOGIN_TAKEN)) {
            ExceptionHandler.handleAuthentication(requireContext(), new LoginException(LOGIN_TAKEN));
        } else if (error instanceof AuthenticationException) {
            ExceptionHandler.handleAuthentication(requireContext(), (Exception) error);
        } else {
            ExceptionHandler.handle(requireContext(), error);
        }
    }
}
