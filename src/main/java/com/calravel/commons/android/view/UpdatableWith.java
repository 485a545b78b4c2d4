/*
 * Holders implementing this receive each row's data from ViewUpdater.updateHolder.
 */
package com.calravel.commons.android.view;

public interface UpdatableWith<D> {
    void updateWith(D data);
}
