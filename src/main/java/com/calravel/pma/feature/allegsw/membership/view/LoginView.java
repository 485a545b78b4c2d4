/*
 * Membership login page view. Its login button goes through AllegswMembershipLoginHelper to the
 * web login screen, and the returned account name comes back to onUserFound here. The account is
 * then checked with the server asynchronously while a progress dialog shows. An eligible account
 * is passed on to the hosting activity; otherwise an error dialog is shown.
 */
package com.calravel.pma.feature.allegsw.membership.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.IntentActions;
import com.calravel.commons.android.app.Ctx;
import com.calravel.pma.feature.allegsw.membership.entity.MembershipInfo;
import com.calravel.pma.feature.allegsw.membership.entity.Model;
import com.calravel.pma.feature.registration.view.SignInHelperCallback;
import com.calravel.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginView extends LinearLayout implements SignInHelperCallback, View.OnClickListener {
    public static final String INFO_URL = "info";

    private final AllegswMembershipLoginHelper mHelper;
    private ProgressDialog mProgress;

    public LoginView(Context ctx) {
        super(ctx);
        inflate(ctx, R.layout.allegsw__view_login_page, this);
        // Request code 1 must match the results the hosting activity forwards through
        // onActivityResult, since the helper ignores other codes.
        mHelper = new AllegswMembershipLoginHelper(findViewById(R.id.login_button), 1, this);
        findViewById(R.id.learn_more).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void showProgress() {
        // Dismisses any earlier dialog first, so repeated calls never leave one on screen without
        // a reference.
        hideProgress();
        mProgress = DialogUtils.showProgressDialog(getContext());
    }

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    public void showError(String msg) {
        DialogUtils.showErrorDialog(getContext(), msg);
    }

    public void goSuccess(String email) {
        App.toast(R.string.allegsw__msg_access_granted);
        // Only a hosting context that implements SignInHelperCallback receives the account; in any
        // other context just the toast appears.
        if (getContext() instanceof SignInHelperCallback) {
            ((SignInHelperCallback)getContext()).onUserFound(email, null, null);
        }
    }

    public void goLearnMore() {
        // Opens the learn-more address from string resources with a view intent.
        IntentActions.from(this).doView(Ctx.str(R.string.allegsw__learn_more_url));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.learn_more) {
            goLearnMore();
        }
    }

    @Override
    public void onUserFound(String acc, String firstName, String lastName) {
        // Called by the helper with the account from the web screen; the name arguments are always
        // null here and unused.
        showProgress();
        Model.requestUserInfo(acc).enqueue(new Callback<MembershipInfo>() {
            @Override
            public void onResponse(Call<MembershipInfo> call, Response<MembershipInfo> res) {
                MembershipInfo info = res.body();
                // Retrofit gives a null body for unsuccessful HTTP responses, so server errors
                // show the same message as network failures.
                if (info == null) {
                    showError(Ctx.str(R.string.service_unavailable));
                }
                else if (Model.isEligible(info)) {
                    goSuccess(acc);
                }
                else {
                    showError(Ctx.str(R.string.allegsw__msg_access_denied));
                }
                // Runs on every response path, after the outcome has been shown.
                hideProgress();
            }

            @Override
            public void onFailure(Call<MembershipInfo> call, Throwable t) {
                // Network errors and failures to process the response end up here.
                showError(Ctx.str(R.string.service_unavailable));
                hideProgress();
            }
        });
    }
}
