/*
 * Adds a Dialog property whose setter shows or dismisses the dialog.
 */
package com.calravel.pma.feature.main.view

import android.app.Dialog

internal var Dialog.isDisplaying: Boolean
    set(v) { if (v) show() else dismiss() }
    get() = isShowing
