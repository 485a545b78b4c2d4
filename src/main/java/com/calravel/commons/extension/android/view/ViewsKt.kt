/*
 * Gives this view accessibility focus, then sends a view-selected accessibility event from it, in
 * one inlined call.
 */
package com.calravel.commons.extension.android.view

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

inline fun View.accessibilityFocus() {
    performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
}
