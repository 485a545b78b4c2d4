/*
 * Checked exception carrying a failed request's error messages; contains checks for one of them.
 */
package com.calravel.rbm;

import com.calravel.rbm.data.Errors;

public class RbmRequestErrorException extends Exception {
    private Errors mMessages;

    public RbmRequestErrorException(Errors messages) {
        mMessages = messages;
    }

    public boolean contains(String error) {
        return mMessages.contains(error);
    }
}
