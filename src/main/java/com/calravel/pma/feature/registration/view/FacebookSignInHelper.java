/*
 * Runs a Facebook login from a button and reports the user's email and names to a
 * SignInHelperCallback. A click configures the shared LoginManager, logs out any current token and
 * starts a read-permission login for email. The result comes back through the CallbackManager
 * registered in the constructor. On success, an asynchronous Graph "me" request fetches email,
 * first name and last name, and the response is parsed into three possibly null strings that are
 * passed to onUserFound. Cancel and error end the flow without calling the callback.
 */
package com.calravel.pma.feature.registration.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultRegistryOwner;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.LoginTargetApp;
import com.google.common.base.Joiner;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for managing sign-in via Facebook
 */
public class FacebookSignInHelper implements
        FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback,
        View.OnClickListener {

    private static final String TAG = "FacebookSignInHelper";

    /**
     * These are Graph API field names, used both to build the request's fields list and to read
     * the response.
     */
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String EMAIL = "email";

    /**
     * Created once per helper and registered with LoginManager, so login results are routed back
     * to this helper's onSuccess, onCancel and onError.
     */
    private final CallbackManager mFbCallbackManager;
    private final SignInHelperCallback mCallback;


    /**
     * Attaches this helper as the button's click listener and as the callback on the singleton
     * LoginManager.
     */
    public FacebookSignInHelper(View loginButton, SignInHelperCallback callback) {
        mCallback = callback;
        mFbCallbackManager = CallbackManager.Factory.create();
        loginButton.setOnClickListener(this);
        LoginManager.getInstance().registerCallback(mFbCallbackManager, this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    // ************************************************************************************
    // Facebook CallbackManager

    @Override
    public void onClick(View v) {
        LoginManager loginManager = LoginManager.getInstance();

        // LoginManager is shared, so these settings are applied again on each click. The
        // "rerequest" auth type asks again for permissions the user previously declined.
        loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        loginManager.setLoginTargetApp(LoginTargetApp.FACEBOOK);
        loginManager.setAuthType("rerequest");
        loginManager.setFamilyLogin(false);
        loginManager.setShouldSkipAccountDeduplication(false);

        // Any existing token is logged out first, so each click shows a fresh login instead of
        // reusing the earlier session.
        boolean tokenExists = AccessToken.getCurrentAccessToken() != null;
        if (tokenExists) {
            loginManager.logOut();
        }


        // The button's context must be an ActivityResultRegistryOwner, or this cast throws
        // ClassCastException. Only the email permission is requested.
        loginManager.logInWithReadPermissions((ActivityResultRegistryOwner) v.getContext(),
                mFbCallbackManager, Arrays.asList(EMAIL));
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The login result carries no profile data, so a second request fetches it using the newly
        // granted token.
        requestAccountData(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        // Ignored
    }

    @Override
    public void onError(FacebookException error) {
        // Errors are only logged, and mCallback is not notified.
        Log.e(TAG, "onError: ", error);
    }

    // ************************************************************************************
    // GraphRequest.GraphJSONObjectCallback - async user data request from facebook

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // A field missing from the response, or a null object, becomes null here. This means
        // onUserFound may receive all three values as null.
        String email = getField(object, EMAIL);
        String firstName = getField(object, FIRST_NAME);
        String lastName = getField(object, LAST_NAME);

        mCallback.onUserFound(email, firstName, lastName);
    }

    // ************************************************************************************

    // run request for user data from Facebook
    private void requestAccountData(AccessToken accessToken) {
        // For example, fields becomes "email,first_name,last_name". executeAsync returns at once,
        // and onCompleted on this helper receives the result later.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, this);
        Bundle parameters = new Bundle();
        String fields = Joiner.on(',').join(EMAIL, FIRST_NAME, LAST_NAME);
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Returns the string value of name. It returns null when object is null, when the key is
     * absent or when getString throws JSONException, and each of these cases is logged at debug
     * level.
     */
    private String getField(JSONObject object, String name) {
        try {
            if (object != null && object.has(name)) {
                return object.getString(name);
            } else {
                Log.d(TAG, "Field `" + name + "` is absent");
                return null;
            }
        } catch (JSONException e) {
            Log.d(TAG, "Error parsing JSON");
            return null;
        }
    }
}
