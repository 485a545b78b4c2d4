package com.calravel.pma.feature.tutorial.view

import androidx.viewpager2.widget.ViewPager2

/**
 * Reports a drag that ends on the first or last page, taken as an attempt to swipe past that end.
 */
internal abstract class OnUnavailablePageChangeCallback(pageCount: Int) : ViewPager2.OnPageChangeCallback() {

    private val finalPageIndex = pageCount - 1

    private var firstPageVisible = true
    private var finalPageVisible = false

    private var lastScrollState = ViewPager2.SCROLL_STATE_IDLE

    override fun onPageSelected(position: Int) {
        firstPageVisible = position == 0
        finalPageVisible = position == finalPageIndex
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Only a direct DRAGGING to IDLE change counts. A fling goes through SETTLING, and
        // programmatic page changes never drag.
        if (lastScrollState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_IDLE) {
            // пользователь тащил за собой страницы, бросил, какая-то страница округлилась,
            // финализировалась - и все это время он пытался уйти за последнюю страницу или левее первой
            if (finalPageVisible) {
                // With a single page both flags are true, and the last-page check wins.
                onAfterLastPage()
            } else if (firstPageVisible) {
                onBeforeFirstPage()
            }
        }
        lastScrollState = state
    }

    protected abstract fun onAfterLastPage()

    protected abstract fun onBeforeFirstPage()
}
