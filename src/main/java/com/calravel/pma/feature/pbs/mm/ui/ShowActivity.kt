/*
 * Shows one PBS Media Manager show whose id comes from the launch intent, and onCreate refuses to
 * start without that id. The activity passes itself as the ShowScreen.View to a ShowPresenter and
 * asks it for the show and its recent episodes. The overridden view methods then fill the header,
 * description, links, season chooser and four video grids. Each grid gets a GalleryAdapter, kept
 * by gallery so that a later refresh can find it. Taps on a video, on a load-more item or on the
 * season chooser go back to the presenter, and gotoVideo opens the chosen asset.
 */
package com.calravel.pma.feature.pbs.mm.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.commons.extension.android.os.delegate
import com.calravel.commons.extension.android.os.delegateBundle
import com.calravel.databinding.PbsActivityShowBinding
import com.calravel.databinding.PbsLayoutClipGridBinding
import com.calravel.model.ChildSecurity
import com.calravel.pma.feature.pbs.mm.data.net.dto.Link
import com.calravel.pma.feature.pbs.mm.presenters.ShowPresenter
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen
import com.calravel.pma.feature.pbs.mm.presenters.dto.ViewInfo
import com.calravel.pma.toPmaIntent
import com.nostra13.universalimageloader.core.ImageLoader
import dagger.hilt.android.AndroidEntryPoint

/**
 * A PBS show (Media Manager): its header, description, links, seasons and galleries of videos. The
 * season chooser switches the episodes and clips between the recent episodes and a season; a video
 * opens in the player, behind the PBS Passport check when only members may watch it.
 */
@AndroidEntryPoint
class ShowActivity : Hilt_ShowActivity(), ShowScreen.View {

    /** Where the show's videos are opened from, for analytics */
    class MetricsBundle(val bundle: Bundle = Bundle()) {
        /**
         * Both values live in the wrapped bundle and read back as empty strings when never set;
         * starter fills them with the show's title and this class's TAG.
         */
        var parentName: String by bundle.delegate("")
        var parentType: String by bundle.delegate("")
    }

    /** The launch arguments, kept in the intent's extras */
    class Arguments(val bundle: Bundle = Bundle()) {
        /**
         * Null when the intent carried no show; onCreate throws in that case, which lets
         * selectSeason rely on a value later.
         */
        var showId: String? by bundle.delegate(null)
        var title: String? by bundle.delegate(null)
        /**
         * Kept as a nested bundle inside the arguments bundle, so the metrics travel with the
         * intent extras.
         */
        var metricsBundle: MetricsBundle by bundle.delegateBundle(metricsBundleFactory, metricsBundleBundleGetter)
    }

    private lateinit var vb: PbsActivityShowBinding
    private lateinit var presenter: ShowScreen.Presenter
    private lateinit var arguments: Arguments
    /**
     * One adapter per gallery: connectGallery replaces the entry, and refreshGallery acts only on
     * galleries that were connected before.
     */
    private val adapters = mutableMapOf<ShowScreen.Gallery, GalleryAdapter>()
    /**
     * The last list given to setSeasons; spinner position p maps to seasons[p - 1] because
     * position 0 is the recent episodes.
     */
    private var seasons: List<ViewInfo> = emptyList()
    /**
     * Set by enableChildSecurity and read in gotoVideo.
     */
    private var forKids = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extras bundle becomes an empty one, so the check below reports the missing
        // show instead of failing on null.
        arguments = Arguments(intent.extras ?: Bundle())
        val showId = arguments.showId ?: throw IllegalArgumentException("ShowActivity launched without a show. Use starter method")
        vb = PbsActivityShowBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setSupportActionBar(vb.headerToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The launch title stands in until the presenter sends the show's own title.
        title = arguments.title.orEmpty()

        // The four grids share one layout, so each gets its heading here; gridOf picks the grid of
        // a gallery.
        gridOf(ShowScreen.Gallery.EPISODES).gridTitle.setText(R.string.pbs_show_episodes)
        gridOf(ShowScreen.Gallery.EXTRAS).gridTitle.setText(R.string.pbs_show_clips)
        gridOf(ShowScreen.Gallery.SPECIALS).gridTitle.setText(R.string.pbs_show_specials)
        gridOf(ShowScreen.Gallery.SHOW_EXTRAS).gridTitle.setText(R.string.pbs_show_extras)
        // Expanding works one way only: once the full text shows, the button goes away and nothing
        // collapses the text again.
        vb.readMore.setOnClickListener {
            vb.description.maxLines = Int.MAX_VALUE
            vb.readMore.visibility = View.GONE
        }
        // The description starts collapsed to COLLAPSED_LINES, which is 4 lines.
        vb.description.maxLines = COLLAPSED_LINES

        // Both loads start at once with the id checked above, and their results come back through
        // this activity's ShowScreen.View methods.
        presenter = ShowPresenter(this)
        presenter.loadShow(showId)
        presenter.loadRecent(showId)
    }

    /**
     * The when covers every Gallery value, so a new value will not compile until it gets a grid
     * here.
     */
    private fun gridOf(gallery: ShowScreen.Gallery): PbsLayoutClipGridBinding = when (gallery) {
        ShowScreen.Gallery.EPISODES -> vb.episodes
        ShowScreen.Gallery.EXTRAS -> vb.clips
        ShowScreen.Gallery.SPECIALS -> vb.specials
        ShowScreen.Gallery.SHOW_EXTRAS -> vb.showExtras
    }

    override fun setTitle(title: String) {
        vb.title.text = title
        // An empty title leaves the action bar showing the launch title.
        if (title.isNotEmpty()) {
            supportActionBar?.title = title
        }
    }

    override fun setDescription(desc: CharSequence) {
        vb.description.text = desc
        // Read more shows only when there is text to expand.
        vb.readMore.visibility = if (desc.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun setSeasons(seasons: List<ViewInfo>, selected: Int) {
        this.seasons = seasons
        // With no seasons the whole control hides and the older spinner is removed, so no stale
        // chooser stays on screen.
        vb.seasonsControl.visibility = if (seasons.isEmpty()) View.GONE else View.VISIBLE
        vb.seasonTitle.setText(R.string.pbs_show_season)
        vb.seasonSelect.removeAllViews()
        if (seasons.isEmpty()) return
        // The first choice is the show's recent episodes, then its seasons
        val names = listOf(getString(R.string.pbs_show_recent)) + seasons.map { it.title }
        // Each call builds a new spinner that replaces the old one; it starts on position 0, the
        // recent episodes.
        val spinner = Spinner(this)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names)
        spinner.setSelection(0, false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Every choice, including position 0, goes to selectSeason, which asks the
                // presenter for the matching episodes.
                selectSeason(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        vb.seasonSelect.addView(spinner)
    }

    /** Shows the recent episodes (position 0) or the episodes and clips of a season */
    internal fun selectSeason(position: Int) {
        if (position == 0) {
            // onCreate has already thrown if the id was missing, so the id is present here.
            presenter.loadRecent(arguments.showId!!)
        } else {
            // For example, with seasons [S1, S2], position 2 asks for the id of S2.
            presenter.selectSeason(seasons[position - 1].id)
        }
    }

    override fun setLinks(links: List<Link>, showName: String) {
        // Links with an empty URL get no button, and when none are left the whole section hides.
        val usable = links.filter { it.url().isNotEmpty() }
        vb.stayConnected.visibility = if (usable.isEmpty()) View.GONE else View.VISIBLE
        vb.stayConnectedTitle.text = getString(R.string.pbs_show_stay_connected, showName)
        // Old buttons are cleared first so that repeated calls do not add duplicates.
        vb.stayConnectedLinks.removeAllViews()
        for (link in usable) {
            vb.stayConnectedLinks.addView(Button(this).apply {
                text = link.profile().name
                // The URL opens in whatever app handles ACTION_VIEW for it.
                setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url()))) }
            })
        }
    }

    override fun setHeader(header: ViewInfo) {
        // An empty image string reaches the loader as null instead of an empty URI.
        ImageLoader.getInstance().displayImage(header.image.ifEmpty { null }, vb.headerImageContainer.headerImage)
    }

    override fun connectGallery(target: ShowScreen.Gallery, gallery: List<ViewInfo>, showRefresh: Boolean) {
        // A new adapter over the given list replaces any earlier one for this gallery.
        val adapter = GalleryAdapter(target, gallery, showRefresh)
        adapters[target] = adapter
        val grid = gridOf(target)
        grid.grid.adapter = adapter
        // An empty gallery hides its grid along with its title.
        grid.root.visibility = if (gallery.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun refreshGallery(target: ShowScreen.Gallery, showRefresh: Boolean) {
        // Updates the existing adapter's load-more flag and redraws it over its current items; the
        // grid hides when those items are empty.
        adapters[target]?.let {
            it.showMore = showRefresh
            it.notifyDataSetChanged()
            gridOf(target).root.visibility = if (it.items.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun enableChildSecurity(enable: Boolean) {
        // A show for kids: its screen asks for nothing, and child protection locks other content again
        forKids = enable
        setChildSecurityCheckEnabled(!enable)
        if (enable) {
            // Only switching kids mode on runs the check; switching it off just changes the flags.
            ChildSecurity(this).check(true)
        }
    }

    override fun gotoVideo(video: ViewInfo) {
        // A video without an asset cannot be opened, so nothing happens.
        val asset = video.asset ?: return
        val metrics = arguments.metricsBundle
        // The last argument is false for a show for kids, as set by enableChildSecurity.
        PbsMmAssetLaunchHelper.open(
            this, asset, PbsMmAssetLaunchHelper.AnalyticData(metrics.parentName, metrics.parentType), !forKids
        )
    }

    /** The videos of a gallery; the last item loads the next page when there is one */
    internal inner class GalleryAdapter(
        private val gallery: ShowScreen.Gallery,
        val items: List<ViewInfo>,
        var showMore: Boolean,
    ) : RecyclerView.Adapter<GridViewHolder>() {

        /**
         * One extra cell holds the load-more item while showMore is true; for 6 videos that makes
         * 7 cells, and position 6 gets TYPE_MORE.
         */
        override fun getItemCount(): Int = items.size + if (showMore) 1 else 0

        override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_VIDEO else TYPE_MORE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            val ctx = parent.context
            val width = ctx.resources.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_size)
            // A video cell holds the image at child 0 and the title at child 1, while a load-more
            // cell holds only a text at child 0; onBindViewHolder relies on this order.
            val item = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(8, 8, 8, 8)
                if (viewType == TYPE_VIDEO) {
                    addView(ImageView(ctx).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        // The image is 16:9, so a width of 320 px gives a height of 180 px.
                        layoutParams = LinearLayout.LayoutParams(width, width * 9 / 16)
                    })
                }
                addView(TextView(ctx))
            }
            return GridViewHolder(item)
        }

        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            val item = holder.itemView as LinearLayout
            // Any position past the videos is the load-more cell.
            if (position >= items.size) {
                (item.getChildAt(0) as TextView).setText(R.string.pbs_show_load_more)
                // The presenter loads the next page for this adapter's own gallery.
                item.setOnClickListener { presenter.loadMore(gallery) }
                return
            }
            val info = items[position]
            ImageLoader.getInstance().displayImage(info.image.ifEmpty { null }, item.getChildAt(0) as ImageView)
            (item.getChildAt(1) as TextView).text = info.title
            // A tap sends the video's id to the presenter, not the item itself.
            item.setOnClickListener { presenter.selectAsset(info.id) }
        }
    }

    companion object {
        private const val TAG = "ShowActivity"
        private const val COLLAPSED_LINES = 4
        private const val TYPE_VIDEO = 0
        private const val TYPE_MORE = 1

        /** The intent that opens the show with the Media Manager id [showId]; [title] shows until the show loads */
        @JvmStatic
        fun starter(showId: String?, title: String?): Intent = Arguments().also {
            it.showId = showId
            it.title = title
            // The analytics parent is this show: its title, or an empty string when there is none,
            // with TAG as the parent type.
            it.metricsBundle = MetricsBundle().apply {
                parentName = title.orEmpty()
                parentType = TAG
            }
        }.bundle.toPmaIntent(ShowActivity::class)
    }
}
