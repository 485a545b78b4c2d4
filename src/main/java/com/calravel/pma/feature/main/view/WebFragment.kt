/*
 * Shows one URL from the launch arguments in an embedded WebView, with menu actions for back,
 * forward, reload, open in browser and share. onViewCreated reads the arguments, sets up the
 * action bar, configures the WebView and its clients, optionally queues an audio segment for the
 * player, and then loads the URL. The page-start and page-finish callbacks and
 * onPrepareOptionsMenu all call syncMenuItems, so the back and forward items follow the WebView
 * history once the menu has captured them. The binding exists only between onViewCreated and
 * onDestroyView, and the helpers that touch the WebView return early while it is null.
 */
package com.calravel.pma.feature.main.view

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.calravel.App
import com.calravel.R
import com.calravel.component.CustomWebViewClient
import com.calravel.databinding.LayoutWebBinding
import com.calravel.pma.bundleOfLaunchArgs
import com.calravel.pma.getLaunchArgs
import com.calravel.pma.app.navigation.NavUtils
import com.calravel.pma.app.navigation.NavigationDatasource
import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel
import com.calravel.pma.feature.player.view.PlayerControlHelper
import com.calravel.pma.feature.share.view.ShareDialogHelper
import com.calravel.rbm.data.Segment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WebFragment : Hilt_WebFragment(R.layout.layout_web) {

	/**
	 * Set in onViewCreated and cleared in onDestroyView; onOptionsItemSelected assumes it is set.
	 */
	private var vb: LayoutWebBinding? = null
	private var uri: Uri? = null
	private var segment: Segment? = null
	/**
	 * Captured in onPrepareOptionsMenu; until then syncMenuItems does nothing.
	 */
	private var menuItemBack: MenuItem? = null
	private var menuItemForward: MenuItem? = null
	private var shareDialogHelper: ShareDialogHelper? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The cast throws if the launch arguments are not WebActivity.Arguments.
		val args = getLaunchArgs() as WebActivity.Arguments
		val title = args.title ?: "Browser"
		uri = args.uri
		// Throws if the host activity has no action bar.
		val actionBar = actionBar!!
		actionBar.title = title
		actionBar.setDisplayHomeAsUpEnabled(true)
		actionBar.setDisplayShowHomeEnabled(false)
		vb = LayoutWebBinding.bind(view).apply {
			setupWebViewSettings(webView.settings)
			webView.webChromeClient = WebChromeClientWithLocation(requireActivity())
			webView.webViewClient = object : CustomWebViewClient(progressBar) {
				override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
					super.onPageStarted(view, url, favicon)
					syncMenuItems()
				}

				override fun onPageFinished(view: WebView, url: String) {
					super.onPageFinished(view, url)
					syncMenuItems()
				}
			}
			// A segment is queued only when showPlayer is set and the audio URL is non-empty, and
			// it reuses the page title.
			if (args.showPlayer && !args.audioUrl.isNullOrEmpty()) {
				val segment = Segment().apply {
					setTitle(title)
					audioUrl = args.audioUrl
				}
				PlayerControlHelper.Enqueuer.enqueuedSegment = segment
			}
		}
		// Must run after vb is assigned, since loadUrl returns early while the binding is null.
		loadUrl(uri)
		// Both fields stay null without a segment, and onPrepareOptionsMenu and the share action
		// depend on segment.
		args.segment?.let {
			shareDialogHelper = ShareDialogHelper(context, it)
			segment = it
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		vb = null
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// Clearing first keeps repeated calls from adding the menu items twice.
		menu.clear()
		inflater.inflate(R.menu.webbrowser_menu, menu)
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		menu.findItem(R.id.more).setIcon(R.drawable.abc_ic_menu_overflow_material)
		menuItemBack = menu.findItem(R.id.menu_back)
		menuItemForward = menu.findItem(R.id.menu_forward)
		// Throws if the inflated menu lacks the share item.
		val menuItem = menu.findItem(R.id.menu_share)!!
		// Without a segment, the share item keeps its visibility from the menu resource and its
		// icon is not tinted.
		segment?.let {
			val drawable = menuItem.icon
			val color = resources.getColor(R.color.actionbar_icons)
			drawable?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
			val shareMenuAvailable = IsSegmentShareMenuAvailable(requireContext())(it)
			menuItem.setVisible(shareMenuAvailable)
		}
		syncMenuItems()
		super.onPrepareOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			// Back and forward do nothing when the history has no entry in that direction.
			R.id.menu_back -> if (vb!!.webView.canGoBack()) {
				vb!!.webView.goBack()
			}
			R.id.menu_forward -> if (vb!!.webView.canGoForward()) {
				vb!!.webView.goForward()
			}
			R.id.menu_browser -> startInBrowser(uri?.toString())
			R.id.menu_update -> loadUrl(uri)
			// Throws if no segment was passed in the launch arguments.
			R.id.menu_share -> App.ctx()!!.navigation.router.navigate(SegmentDetailsViewModel.userLaunchSegmentSharingUseCase(segment!!))
		}
		return super.onOptionsItemSelected(item)
	}

	/**
	 * Each item shows only while the WebView can move in its direction.
	 */
	internal fun syncMenuItems() {
		// Returns early if the view is destroyed or the menu is not yet prepared; the forward item
		// is updated only when the back item exists.
		vb ?: return
		val backItem = menuItemBack ?: return
		backItem.isVisible = vb!!.webView.canGoBack()
		val forwardItem = menuItemForward ?: return
		forwardItem.isVisible = vb!!.webView.canGoForward()
	}

	/**
	 * Stops the current load, then loads the blank data URL and reloads, so the WebView drops the
	 * current page content.
	 */
	internal fun stopLoading() {
		val vb = vb ?: return
		vb.webView.stopLoading()
		vb.webView.loadUrl(DATA_EMPTY)
		vb.webView.reload()
	}

	private fun loadUrl(url: Uri?) {
		val vb = vb ?: return
		vb.progressBar.visibility = View.VISIBLE
		// A null uri loads the blank DATA_EMPTY page instead of leaving the earlier content.
		vb.webView.loadUrl(url?.toString() ?: DATA_EMPTY)
	}

	companion object {
		// Blank page loaded when there is no URL to show
		private const val DATA_EMPTY = "data:text/plain;charset=utf-8,"

		@JvmStatic
		fun bundleOfLaunchArgs(url: String, title: String) : Bundle {
			// The url passes through NavUtils.fixUrl first; when that gives an empty Optional, uri
			// is null and the fragment shows the blank page.
			return bundleOfLaunchArgs(WebActivity.Arguments(NavUtils.fixUrl(url).orElse(null)?.let { Uri.parse(it) }, title))
		}

		@JvmStatic
		fun startInBrowser(url: String?) {
			// Returns without navigating when no browser request can be built for the url, for
			// example a null url.
			val request = NavigationDatasource.createBrowserNavigation(url) ?: return
			App.ctx()!!.navigation.router.navigate(request)
		}

		internal fun setupWebViewSettings(settings: WebSettings) {
			settings.allowFileAccess = true
			settings.builtInZoomControls = true
			settings.domStorageEnabled = true
			settings.setGeolocationEnabled(true)
			settings.javaScriptCanOpenWindowsAutomatically = true
			settings.javaScriptEnabled = true
			settings.loadsImagesAutomatically = true
			settings.loadWithOverviewMode = true
			settings.pluginState = WebSettings.PluginState.ON
			settings.useWideViewPort = true
			// Appends App.userAgent to the WebView default agent, separated by one space.
			settings.userAgentString = settings.userAgentString + " " + App.userAgent
			setMixedContentMode(settings)
		}

		private fun setMixedContentMode(settings: WebSettings) {
			settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
		}

	}
}
