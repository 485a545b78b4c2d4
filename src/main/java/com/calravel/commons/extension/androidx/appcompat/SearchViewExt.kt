/*
 * Colors every TextView inside a SearchView, the query field and its hint alike, by walking the
 * view tree depth-first.
 */
package com.calravel.commons.extension.androidx.appcompat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat

/**
 * Sets the color of every text in the search view: the query and its hint.
 */
fun SearchView.setAllTextsColor(@ColorRes colorRes: Int) {
    val color = ContextCompat.getColor(context, colorRes)
    forEachTextView(this) {
        it.setTextColor(color)
        it.setHintTextColor(color)
    }
}

/**
 * Recurses into ViewGroups. Views that are neither a TextView nor a group, such as images, are
 * skipped.
 */
private fun forEachTextView(view: View, action: (TextView) -> Unit) {
    if (view is TextView) {
        action(view)
    } else if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            forEachTextView(view.getChildAt(i), action)
        }
    }
}
