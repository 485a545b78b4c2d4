/*
 * Runs Google sign-in from a button and reports email, given name and family name to a
 * SignInHelperCallback. The constructor builds an auto-managed GoogleApiClient that requests
 * email. A click optionally revokes earlier access and then opens the account picker with
 * startActivityForResult. The host activity must forward its onActivityResult here, where a
 * matching request code is turned into a sign-in result and delivered to the callback. With
 * resetAccess set, access is also revoked as soon as the client connects.
 */
package com.calravel.pma.feature.registration.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity Controller class responsible for managing sign-in via Google
 */
public class GoogleSignInHelper implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {


    /**
     * When true, previously granted access is revoked, so the next sign-in does not silently reuse
     * the earlier grant.
     */
    private final boolean mResetAccess;
    private final GoogleApiClient mGoogleApiClient;
    /**
     * The request code used for the account picker. onActivityResult ignores results that carry
     * any other code.
     */
    private final int mRequestCode;
    private final SignInHelperCallback mCallback;
    private FragmentActivity mActivity;


    public GoogleSignInHelper(FragmentActivity activity, View loginButton, int requestCode,
                              SignInHelperCallback callback, boolean resetAccess) {
        mActivity = activity;
        mRequestCode = requestCode;
        mCallback = callback;
        mResetAccess = resetAccess;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage connects and disconnects the client along with the activity's lifecycle
        // and reports unresolved connection failures to this helper.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, this)
                .addConnectionCallbacks(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        loginButton.setOnClickListener(this);
    }

    /**
     * Returns true when the result belongs to this helper and false to leave it for other
     * handlers. For example, with mRequestCode 9001, a result with code 9001 is consumed, while
     * code 42 returns false and is left untouched.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) return false;

        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        handleSignInResult(result);
        return true;
    }

    // ***************************************************************************
    // View Click

    // OnClickListener
    @Override
    public void onClick(View v) {
        performGoogleSignIn();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    //OnConnectionCallbacks
    @Override
    public void onConnected(Bundle bundle) {
        // Revoking on connect as well as on click clears any grant left from an earlier session
        // before the user taps.
        if (mResetAccess) {
            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    // ***************************************************************************

    private void performGoogleSignIn() {
        // While the client is not connected, the revoke is skipped and the picker opens directly.
        // When it is connected, the picker opens only after the revoke completes, whatever status
        // the revoke returns.
        if (mResetAccess && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient)
                    .setResultCallback(status -> startAccountSelection());
        } else {
            startAccountSelection();
        }
    }

    private void startAccountSelection() {
        // The picker is launched through the activity, so its result reaches the activity's
        // onActivityResult, which must then call this helper.
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mActivity.startActivityForResult(intent, mRequestCode);
    }

    private void handleSignInResult(GoogleSignInResult result) {

        // A failed sign-in, or one without an account, still calls onUserFound, with all three
        // values null. On success, any single field may also be null.
        if (result.isSuccess() && result.getSignInAccount() != null) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String email = acct.getEmail();
            String firstName = acct.getGivenName();
            String lastName= acct.getFamilyName();
            mCallback.onUserFound(email, firstName, lastName);
        } else {
            mCallback.onUserFound(null, null, null);
        }
    }
}
