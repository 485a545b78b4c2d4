/*
 * Tints a TextView's text cursor with one color. On Android Q and later it uses the public cursor
 * drawable API. On older releases it reads private fields by reflection and swaps in tinted copies
 * of the cursor drawables. Any failure on the reflective path is swallowed, so the cursor keeps
 * its old look.
 */
package com.calravel.pma.feature.search

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.TextView
import androidx.annotation.ColorInt

@Suppress("PrivateApi")
fun TextView.setTextCursorColor(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Unlike below fancy reflection, this approach relies on only a stable API
        val cursorDrawable = textCursorDrawable!!
        // Tinting changes the current cursor drawable, and setting it back makes the view use the
        // tinted one; the !! above throws if the view has no cursor drawable.
        cursorDrawable.setTint(color)
        @Suppress("DEPRECATION")
        setTextCursorDrawable(cursorDrawable)
    } else {
        // Older platforms: tint the editor's private cursor drawables through reflection
        try {
            val cursorRes = TextView::class.java.getDeclaredField("mCursorDrawableRes").apply {
                isAccessible = true
            }

            val editor = TextView::class.java.getDeclaredField("mEditor").apply {
                isAccessible = true
            }

            val drawableRes = cursorRes.getInt(this);
            val editorObject = editor.get(this);
            val drawableField = editorObject.javaClass.getDeclaredField("mCursorDrawable");

            drawableField.isAccessible = true;
            // Two separate instances are loaded from the same resource and tinted alike; SRC_IN
            // paints the color only where the drawable is opaque.
            val drawables = arrayOfNulls<Drawable>(2);

            drawables[0] = context.resources.getDrawable(drawableRes);
            drawables[1] = context.resources.getDrawable(drawableRes);
            drawables[0]!!.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1]!!.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawableField.set(editorObject, drawables);
        } catch (t: Throwable) {
        }
    }
}
