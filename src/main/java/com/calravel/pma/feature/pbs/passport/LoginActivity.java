/*
 * Lets the user sign in to PBS Passport by e-mail or sign out, using a PbsPassportManager taken
 * from Dependencies. Both pages sit in one vertical layout, and refresh shows exactly one of them
 * according to manager.isUserAuthorized after every login, logout or check. A login first hands
 * the address to the manager, then runs checkVaultAccess on an IO thread and handles its answer on
 * the main thread. A denial or an error logs the address off again. The pending request and any
 * progress dialog end with the activity.
 */
package com.calravel.pma.feature.pbs.passport;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.databinding.LayoutLogoutBinding;
import com.calravel.databinding.PbsViewLoginPageBinding;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.utils.DialogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * PBS Passport account: a signed-out user logs in with the e-mail address of the PBS account, which
 * counts only when the station's membership vault (MVault) gives it access; a signed-in user sees the
 * address and can log out.
 */
public class LoginActivity extends BaseActivity {
    private PbsPassportManager manager;
    private PbsViewLoginPageBinding loginPage;
    private LayoutLogoutBinding logoutPage;
    private ProgressDialog progress;
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once here; the same manager serves every call below.
        manager = Dependencies.get().pbsPassportManager();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        loginPage = PbsViewLoginPageBinding.inflate(getLayoutInflater(), root, false);
        logoutPage = LayoutLogoutBinding.inflate(getLayoutInflater(), root, false);
        root.addView(loginPage.getRoot());
        root.addView(logoutPage.getRoot());
        // Both pages are built once and never removed; only their visibility changes.
        setContentView(root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loginPage.loginWithPbs.setOnClickListener(v -> askEmail());
        loginPage.learnMore.setOnClickListener(v -> PbsPassportUtils.startLearnMore(this));
        logoutPage.logoutButton.setOnClickListener(v -> {
            // Logs off at once, and refresh then shows the login page.
            manager.logoff();
            refresh();
        });
        // Picks the page that matches the state the user had when the screen opened.
        refresh();
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            // Disposing keeps a late result from reaching the dialogs and views of a destroyed
            // activity.
            request.dispose();
        }
        hideProgress();
        super.onDestroy();
    }

    private void refresh() {
        boolean authorized = manager.isUserAuthorized();
        loginPage.getRoot().setVisibility(authorized ? View.GONE : View.VISIBLE);
        logoutPage.getRoot().setVisibility(authorized ? View.VISIBLE : View.GONE);
        // The address is cleared when signed out, so no old address stays in the hidden view.
        logoutPage.emailTextView.setText(authorized ? manager.getUserEmail() : "");
        // The expiration hint of the shared logout layout is never shown on this screen.
        logoutPage.tvExpirationHint.setVisibility(View.GONE);
    }

    /** The PBS account's e-mail address, as PBS sign-in hands it over */
    private void askEmail() {
        EditText email = new EditText(this);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint(R.string.login_email_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.pbs_passport_email_prompt)
                .setView(email)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.pbs_login_with_pbs, (d, w) -> login(email.getText().toString().trim()))
                .show();
    }

    /** Signs the address in and keeps it only when its membership gives access to Passport */
    void login(String email) {
        // An address that is empty after trimming starts nothing.
        if (email.isEmpty()) {
            return;
        }
        showProgress();
        // The address goes to the manager before the check, because checkVaultAccess itself takes
        // no address.
        manager.login(email);
        // checkVaultAccess can throw IOException, so it runs off the main thread; that exception
        // lands in the error branch below.
        request = Single.fromCallable(manager::checkVaultAccess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    hideProgress();
                    if (granted) {
                        App.toast(R.string.pbs_passport_access_granted);
                    } else {
                        // A denied address is logged off so that it is not kept as signed in.
                        manager.logoff();
                        DialogUtils.showErrorDialog(this, R.string.pbs_passport_access_denied);
                    }
                    refresh();
                }, error -> {
                    hideProgress();
                    // A failed check also logs off, because the address counts only after a
                    // positive answer.
                    manager.logoff();
                    DialogUtils.showErrorDialog(this, R.string.service_unavailable);
                    refresh();
                });
    }

    private void showProgress() {
        // Closing any earlier dialog first keeps at most one on screen.
        hideProgress();
        progress = DialogUtils.showProgressDialog(this);
    }

    private void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
