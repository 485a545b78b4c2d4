package com.calravel.pma.feature.registration.view;

/**
 * Receives the account a sign-in helper (Google, Facebook, membership login) found.
 */
public interface SignInHelperCallback {
    /**
     * @param acc the account: e-mail address or account name; null when none was found
     */
    void onUserFound(String acc, String firstName, String lastName);
}
