/*
 * Shows one segment in a WebView under a toolbar. newInstance puts the segment and launch
 * arguments into the fragment's argument bundle and hands view-model arguments to
 * ArgumentsProvider. onViewCreated then creates the view model, follows its navigation events,
 * sets up the toolbar, configures the WebView and loads either a generated HTML page or the
 * segment URL. The segment property reads and writes that same bundle, so a segment swapped in by
 * onSegmentChanged is the one later reads return. A companion timer hides the progress bar after a
 * fixed delay, whatever the page's loading state.
 */
package com.calravel.pma.feature.main.view

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.core.view.forEach
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.annimon.stream.Objects
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.view.accessibilityFocus
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.commons.lang.LangUtils
import com.calravel.component.CustomWebViewClient
import com.calravel.databinding.MainFragmentSegmentDetailsBinding
import com.calravel.pma.feature.main.presenter.ArgumentsProvider
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel
import com.calravel.pma.feature.main.view.ondemand.UrlLoadingOverrider
import com.calravel.rbm.data.Segment
import com.calravel.rbm.impl.TimeUtils
import com.calravel.utils.LogUtils
import dagger.hilt.android.AndroidEntryPoint
import java.net.MalformedURLException
import java.net.URL

@AndroidEntryPoint
class SegmentDetailsFragment : Hilt_SegmentDetailsFragment(R.layout.main_fragment_segment_details) {
    private val viewBinding by viewBinding(MainFragmentSegmentDetailsBinding::bind)
    private val sharedVm: SegmentDetailsActivityViewModel by activityViewModels()

    // kept in the fragment's arguments, which the fragment manager gives back when it restores the fragment
    val arguments: SegmentDetailsActivity.Arguments
        get() = requireArguments().getParcelable(ARGUMENTS)!!
    /**
     * Stays null until onViewCreated assigns it, so onMenuItemSelected and the share setup, which
     * use !!, depend on the view having been created first.
     */
    private var viewModel: SegmentDetailsViewModel? = null

    /**
     * Backed by the argument bundle instead of a field, so the setter's value is the one later
     * reads return; the cast throws if the bundle has no segment.
     */
    var segment: Segment
        get() = requireArguments().getSerializable(SEGMENT) as Segment
        set(value) = requireArguments().putSerializable(SEGMENT, value)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(SegmentDetailsViewModel::class.java)
        with(viewModel!!) {
            // Observing with viewLifecycleOwner ties delivery of navigation events to the view's
            // lifecycle.
            navigation.observe(viewLifecycleOwner) { navigateTo ->
                val app = App.ctx()!!
                app.navigation.router.navigate(navigateTo)
            }
        }

        // bind toolbar:
        viewBinding.apply {
            with(toolbar) {
                setNavigationOnClickListener { requireActivity().onBackPressed() }
                val toolbarIconsColor = resources.getColor(R.color.actionbar_icons)
                // MULTIPLY tints each menu icon that has a drawable with the toolbar icon color;
                // items without icons are skipped.
                menu.forEach {
                    it.icon?.also { icon ->
                        icon.setColorFilter(toolbarIconsColor, PorterDuff.Mode.MULTIPLY)
                    }
                }

                menu.findItem(R.id.menu_share)!!.apply {
                    // Visibility and enabled state share one flag, so a hidden share item also
                    // cannot fire.
                    val shareMenuAvailable = viewModel!!.isShareMenuAvailable
                    isVisible = shareMenuAvailable
                    isEnabled = shareMenuAvailable
                }

                setOnMenuItemClickListener { onMenuItemSelected(it) }

                // A non-empty title from the launch arguments takes priority; otherwise the
                // segment's own title is used. Both are parsed as HTML.
                if (LangUtils.isNotEmpty(arguments.title)) {
                    this.title = Html.fromHtml(arguments.title)
                } else {
                    segment?.let { this.title = Html.fromHtml(it.title) }
                }
                // The spoken description joins the argument title with the HTML-parsed segment
                // title.
                contentDescription = "${arguments.title} ${
                    segment?.let { Html.fromHtml(it.title) } ?: ""
                }"
                // Accessibility focus moves to the toolbar 300 ms later on the main looper, not at
                // once.
                Handler(Looper.getMainLooper()).postDelayed({
                    // Move accessibility focus to the toolbar
                    accessibilityFocus()
                }, 300)
            }
        }

        // bind webView:
        viewBinding.apply {
            val webView = contentWebView
            val mainActivity = activity!!
            webView.webChromeClient = WebChromeClientWithFullscreen(mainActivity)

            val settings = webView.settings
            settings.allowFileAccess = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false

            settings.domStorageEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = true

            settings.pluginState = WebSettings.PluginState.ON

            val userAgent = settings.userAgentString
            // Appends the app's agent string to the WebView default, so requests carry both.
            settings.userAgentString = "${userAgent} ${App.getUserAgent()}"

            // Template mode renders locally generated HTML, so the progress bar is hidden at once.
            // URL mode hands the bar to CustomWebViewClient and falls back to about:blank when the
            // segment has no URL.
            if (arguments.useHtmlTemplate) {
                webView.webViewClient = UrlLoadingOverrider(
                    requireActivity(),
                    this@SegmentDetailsFragment.segment,
                    arguments.openInBrowser
                )
                loadHtmlTemplate(webView)
                progressBar.visibility = View.GONE
            } else {
                LogUtils.i(TAG, "segment url: ${segment.url}")
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                webView.webViewClient = CustomWebViewClient(progressBar)
                webView.loadUrl(segment?.url ?: "about:blank")

                // Hides the bar after BROWSER_PROGRESS_MAX_INTERVAL_MILLIS in case the client
                // never hides it.
                closeForciblyProgressBar(viewBinding.progressBar)
            }
        }
    }

    internal fun onSegmentChanged(segment: Segment) {
        // An equal segment returns early, so there is no reload and no duplicate metrics event.
        if (Objects.equals(segment, this.segment)) {
            return
        }
        // Written before the reload below, because that line reads the segment back through the
        // property.
        this.segment = segment
        with(viewBinding) {
            toolbar.title = segment.title
            contentWebView.loadUrl(this@SegmentDetailsFragment.segment?.url ?: "about:blank")
        }

        val app = App.ctx()!!
        // Recorded only when the segment actually changed, with the parent name from the launch
        // arguments.
        app.metrics().openSegment(segment, arguments.parentName)
    }

    fun stopWebViewAudio() {
        viewBinding.contentWebView.apply {
            stopLoading()
            // The current page is replaced with an empty HTML document, so any media it was
            // playing goes away with it.
            loadData("", "text/html", "utf-8")
            reload()
        }
    }

    /**
     * Consumes only the share item; any other id returns false.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_share -> {
                viewModel!!.onUserClickShare()
                true
            }
            else -> false
        }

    private fun loadHtmlTemplate(webView: WebView) {
        val context = requireContext()
        val content = createHtmlPage(context, segment)
        val baseUrl = try {
            val uri = URL(segment.url)
            uri.protocol + "://" + uri.host
        } catch (me: MalformedURLException) {
            "file:///android_asset/"
        }
        webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null)
    }

    companion object {
        private const val TAG = "SegmentDetailsFragment"
        private const val SEGMENT = "segment"
        private const val ARGUMENTS = "arguments"
        /**
         * 25 seconds, the longest the progress bar stays visible in URL mode.
         */
        private val BROWSER_PROGRESS_MAX_INTERVAL_MILLIS = TimeUtils.seconds(25)
        fun newInstance(
            segment: Segment,
            arguments: SegmentDetailsActivity.Arguments
        ): SegmentDetailsFragment {
            return SegmentDetailsFragment().apply {
                // Both values go into the argument bundle, which the segment and arguments
                // properties read back.
                setArguments(bundleOf(SEGMENT to segment, ARGUMENTS to arguments))
                with(ArgumentsProvider) { putViewModelArguments(SegmentDetailsViewModel.Arguments(segment)) }
            }
        }

        /**
         * The posted runnable is never cancelled, so it fires once after the delay even if the
         * page finished earlier.
         */
        private fun closeForciblyProgressBar(progressBar: ProgressBar?) {
            val handler = Handler(Looper.getMainLooper())
            val r = Runnable {
                progressBar?.also { it.visibility = View.GONE }
            }
            handler.postDelayed(r, BROWSER_PROGRESS_MAX_INTERVAL_MILLIS)
        }

        /**
         * The video title has its HTML markup stripped to plain text, while the description stays
         * parsed HTML with a link block from linkBlockOrEmpty appended. videoCollection is null
         * when the segment has no program.
         */
        fun segmentVideoLauncher(segment: Segment): VideoPlayerActivity.Arguments =
            VideoPlayerActivity.Arguments().apply {
                this.segment = segment
                imageUrl = segment.imageUrl
                videoPath = segment.videoUrl
                videoTitle = Html.fromHtml(segment.title).toString()
                description =
                    Html.fromHtml(segment.segmentDescription + linkBlockOrEmpty(segment.url))
                videoSubtitle = segment.formatAuthors()
                shareUrl = segment.url
                videoCollection = segment.program?.title
            }
    }
}
