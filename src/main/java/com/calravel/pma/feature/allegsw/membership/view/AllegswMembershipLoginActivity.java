/*
 * Screen that shows either a login view or a logout view, chosen once at creation from the stored
 * authorization state. A validated login or a logout press updates the stored username and then
 * restarts the app after a delay. Results from the web login screen are routed into the login
 * view, which checks the account with the server before calling back into onUserFound.
 */
package com.calravel.pma.feature.allegsw.membership.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.calravel.App;
import com.calravel.R;
import com.calravel.app.BaseActivity;
import com.calravel.pma.feature.registration.view.SignInHelperCallback;
import com.calravel.pra.common.view.LogoutView;

public class AllegswMembershipLoginActivity extends BaseActivity implements View.OnClickListener, SignInHelperCallback {
    private LoginView mLoginView;
    private LogoutView mLogoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views sit in the same content area, and visibility decides which one the user sees.
        setContentView(mLoginView = createLoginView(this));
        addContentView(mLogoutView = createLogoutView(this, this));
        // Uses the overload without a context, which reads the context from Ctx rather than this
        // activity.
        if (AllegswLoginIntegration.isAuthorized()) {
            displayLogoutView();
        } else {
            displayLoginView();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login view's helper reacts only to its own request code with RESULT_OK, so other
        // results pass through without effect.
        mLoginView.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.logout_button) {
            onLogout();
        }
    }

    /**
     * Reached from LoginView.goSuccess after the server found the account eligible; the name
     * arguments are not used.
     */
    @Override
    public void onUserFound(String acc, String firstName, String lastName) {
        onLogin(acc);
    }

    void onLogin(String acc) {
        AllegswLoginIntegration.setUsername(acc);
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one; the app restarts 500 ms after the username is saved.
        new Handler().postDelayed(()->App.restart(AllegswMembershipLoginActivity.this), 500);
    }

    void onLogout() {
        AllegswLoginIntegration.logout();
        // Clearing the username makes isAuthorized false; the restart follows 2000 ms later.
        new Handler().postDelayed(()->App.restart(AllegswMembershipLoginActivity.this), 2000);
    }

    private void displayLoginView() {
        mLogoutView.setVisibility(View.GONE);
        mLoginView.setVisibility(View.VISIBLE);
    }

    private void displayLogoutView() {
        mLoginView.setVisibility(View.GONE);
        mLogoutView.setVisibility(View.VISIBLE);
        // Shows the stored account name on the logout screen.
        mLogoutView.setUserName(AllegswLoginIntegration.getUsername());
    }

    private static LoginView createLoginView(Context ctx) {
        return new LoginView(ctx);
    }

    /**
     * The activity is passed in as the listener, so its onClick handles the logout button by its
     * id.
     */
    private static LogoutView createLogoutView(Context ctx, View.OnClickListener listener) {
        LogoutView view = new LogoutView(ctx);
        view.setTitle(R.string.allegsw__login_view_title);
        view.setDescription(R.string.allegsw__logout_view_description);
        view.setButtonText(R.string.authenticated_logout);
        view.setButtonColors(
                R.color.authenticated_login_button_normal,
                R.color.authenticated_login_button_pressed,
                R.color.authenticated_login_button_stroke,
                R.color.authenticated_login_button_text_color);
        view.setBackgroundResource(R.color.authenticated_login_screen_bg);
        view.setTextColor(R.color.authenticated_text_color);
        view.setOnLogoutClickListener(listener);
        return view;
    }
}
