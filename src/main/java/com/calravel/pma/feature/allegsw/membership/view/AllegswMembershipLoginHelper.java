/*
 * Connects a login button to the web login screen, which it opens for a result. That result
 * becomes an onUserFound call carrying the account name, with null first and last names.
 */
package com.calravel.pma.feature.allegsw.membership.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calravel.R;
import com.calravel.pma.feature.registration.view.SignInHelperCallback;

public class AllegswMembershipLoginHelper implements View.OnClickListener {
    private final Context mContext;
    private int mRequestCode;
    private SignInHelperCallback mCallback;

    /**
     * The button's context is kept for launching the web screen, so it must be an Activity for the
     * cast in openWebLoginActivity to hold.
     */
    public AllegswMembershipLoginHelper(View loginBtn, int requestCode, SignInHelperCallback callback) {
        mContext = loginBtn.getContext();
        mRequestCode = requestCode;
        mCallback = callback;
        loginBtn.setOnClickListener(this);
    }

    /**
     * Only a RESULT_OK for this helper's request code is handled; cancelled or unrelated results
     * are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK) {
            String username = data.getStringExtra(AllegswMembershipWebLoginActivity.EXTRA_ACCOUNT_NAME);
            mCallback.onUserFound(username, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            openWebLoginActivity(mContext);
        }
    }

    public void openWebLoginActivity(Context ctx) {
        ((Activity) ctx).startActivityForResult(new Intent(ctx, AllegswMembershipWebLoginActivity.class), mRequestCode);
    }
}
