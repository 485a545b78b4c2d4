/*
 * Draws a filled circle centred in the view whose radius pulses from a start size to an end size
 * and back once a second, while animation is requested and the view is shown. setAnimate and
 * visibility changes both go through updateAnimation, which starts the ValueAnimator and
 * subscribes this view to its updates. onAnimationUpdate stores each new radius and redraws.
 * Switching off while visible lets the current pulse finish before resetting, while hiding stops
 * at once.
 */
package com.calravel.pma.feature.messagerecording.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.calravel.R

class AnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), ValueAnimator.AnimatorUpdateListener {

    private lateinit var backgroundPaint: Paint
    internal lateinit var animator: ValueAnimator

    /**
     * True while the owner asks for the pulse; it only runs when this is set and the view is
     * visible.
     */
    private var animate = false
    internal var radius = 0

    private companion object {
        private const val PERIOD_MS: Long = 1000L
        fun createAnimator(startRadius: Int, endRadius: Int): ValueAnimator {
            // ofInt with three values runs start, end, start within each PERIOD_MS cycle, so every
            // repeat begins at the start radius.
            return ValueAnimator.ofInt(startRadius, endRadius, startRadius).setDuration(PERIOD_MS).apply {
                repeatCount = ValueAnimator.INFINITE
            }
        }

        fun createPaint(color: Int): Paint = Paint().apply {
            this.color = color
        }
    }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AudioRecordingAnimationView,
            0,
            0).apply {
            try {
                val mockColor: Int = Color.parseColor("#77ff3300")
                backgroundPaint = createPaint(getColor(0, mockColor))
                // The radii are half of the dimension attributes at index 2 (start) and index 1
                // (end); each falls back to 0 when the attribute is missing.
                animator = createAnimator(getDimensionPixelOffset(2, 0) / 2,
                    getDimensionPixelOffset(1, 0) / 2)
            } finally {
                // recycle sits in finally so the TypedArray is released even if reading an
                // attribute throws.
                recycle()
            }
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value: Int = animation.animatedValue as Int
        // Skips the redraw when the integer radius hasn't changed between frames.
        if (radius == value) return
        radius = value
        invalidate()
    }

    fun setAnimate(animate: Boolean) {
        this.animate = animate
        updateAnimation(isShown)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        updateAnimation(visibility == VISIBLE)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawCircle((width shr 1).toFloat(),
            (height shr 1).toFloat(),
            radius.toFloat(),
            backgroundPaint)
    }

    private fun updateAnimation(viewIsVisible: Boolean) {
        when {
            animate && viewIsVisible -> {
                // The update listener is attached only when starting, so repeated calls while
                // running don't subscribe this view twice.
                if (!animator.isStarted) {
                    animator.start()
                    animator.addUpdateListener(this)
                }
            }
            animator.isStarted -> when {
                viewIsVisible -> {
                    animator.addListener(object : Animator.AnimatorListener {
                        // Cancelling on the next repeat lets the pulse in progress finish back at
                        // the start radius before it stops.
                        override fun onAnimationRepeat(animation: Animator) {
                            animation.cancel()
                        }

                        override fun onAnimationEnd(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {
                            radius = 0
                            invalidate()
                            // Clears every listener, this one included, so a later start begins
                            // with none attached.
                            animator.removeAllUpdateListeners()
                            animator.removeAllListeners()
                        }
                    })
                }
                else -> {
                    // When hidden the animation stops at once and the radius goes back to 0
                    // without waiting for the cycle to end.
                    animator.cancel()
                    radius = 0
                    invalidate()
                }
            }
        }
    }
}
