/*
 * Shows the tutorial as a full-screen ViewPager2 without an action bar and keeps the page index
 * across recreation. Tapping a page moves to the next one. Tapping the last page, or dragging past
 * it and releasing, leaves through onBackPressed, which records the tutorial as watched before
 * finishing. Dragging before the first page is ignored.
 */
package com.calravel.pma.feature.tutorial.view

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.calravel.app.BaseActivity
import com.calravel.pma.feature.tutorial.interactor.WhenTutorialWatchedUseCase

class TutorialActivity : BaseActivity() {

    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        // The lambda reads the viewPager property, not the local declared below, and that property
        // is assigned at the end of onCreate before any tap can arrive.
        val adapter = TutorialPageAdapter(this) { adapter, position, _ ->
            val nextPosition = position + 1
            when {
                nextPosition < adapter.itemCount -> viewPager.currentItem = nextPosition
                else -> onBackPressed()
            }
        }
        // Falls back to page 0 on first launch or when nothing was saved.
        val currentPage = savedInstanceState?.getInt(STATE_CURRENT_PAGE, 0) ?: 0
        val viewPager = ViewPager2(this)
        viewPager.adapter = adapter
        viewPager.setCurrentItem(currentPage, false)
        // The page count is read once here, so it must match the adapter's fixed count.
        viewPager.registerOnPageChangeCallback(object :
            OnUnavailablePageChangeCallback(pageCount = adapter.itemCount) {

            override fun onAfterLastPage() {
                onBackPressed()
            }

            override fun onBeforeFirstPage() {}
        })
        setContentView(viewPager)
        this.viewPager = viewPager

    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_CURRENT_PAGE, viewPager.currentItem)
        super.onSaveInstanceState(outState)
    }

    /**
     * Every exit through back, including the tutorial's own exits, marks it watched.
     */
    override fun onBackPressed() {
        WhenTutorialWatchedUseCase()
        super.onBackPressed()
    }

    companion object {
        private const val STATE_CURRENT_PAGE = "STATE_CURRENT_PAGE"
    }
}
