/*
 * Renders one program cell of the schedule grid. It tags the view with its listing and highlights
 * the cell when the listing covers the current time. It then shows the title and description and
 * fills a strip with copies of the program image. The strip is rebuilt from scratch on every bind
 * because the holder is reused for other programs.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.extension.kotlin.isNeitherNullNorEmpty
import com.calravel.databinding.PbsVisualGridV2ItemProgramBinding
import com.calravel.pma.common.imageloader.Resizer
import com.calravel.pma.feature.pbs.tvss.ScheduleManager
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.rbm.data.ElementOverlay
import org.joda.time.DateTime

// Holder for a program longer than 15 minutes
class ProgramHolder(
    parent: ViewGroup,
    private val elementOverlayImage: ElementOverlay,
) : CellHolder<PbsVisualGridV2ItemProgramBinding, Cell.Program>(parent, PbsVisualGridV2ItemProgramBinding::inflate) {
    /**
     * Images are cached in memory and on disk, and a null or failed image URL shows the no-image
     * drawable instead.
     */
    private val mDisplayImageOptions: DisplayImageOptions = DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageForEmptyUri(R.drawable.pbs_no_image_available)
        .showImageOnFail(R.drawable.pbs_no_image_available)
        .build()

    private val highlightBgColor = itemView.resources.getColor(R.color.pbs_visual_current_program_highlight)

    override fun bind(data: Cell.Program) {
        val listing = data.listing
        // The adapter's click listener reads the listing back from this tag and throws if it is
        // missing.
        itemView.tag = listing

        // Both branches set a colour, so a recycled view never keeps the highlight of a previous
        // program.
        if (listing.checkTime(DateTime.now())) {
            itemView.setBackgroundColor(highlightBgColor)
        } else {
            itemView.setBackgroundColor(Color.WHITE)
        }

        binding.visualTitle.text = data.listing.title
        // TextUtils.isEmpty treats null as empty, so a null or empty episode description falls
        // back to the general description.
        binding.visualDescription.text =
            if (!TextUtils.isEmpty(listing.episode_description)) listing.episode_description else listing.description

        // The number of images depends on the length of the program
        val numberOfImages = if (listing.minutes <= ScheduleAdapter.INTERVAL_MINUTES ) 1 else listing.minutes / ScheduleAdapter.INTERVAL_MINUTES

        val context = itemView.context

        // Target size of each image
        val halfHourSize =
            context.resources.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_size)
        val halfHourHeight =
            context.resources.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_height)

        val layoutInflater = LayoutInflater.from(context)

        // Old images must be removed first, because the holder is reused and previously added
        // images would otherwise pile up. The count is one image per whole half-hour by integer
        // division: 90 minutes gives 3 images, 75 gives 2, and anything up to 30 gives 1.
        binding.visualImages.apply {
            // remove prev images
            removeAllViews()

            val imageLoader = ImageLoader.getInstance()
            repeat(numberOfImages) {
                // The view is inflated without attaching so its layout params come from this
                // parent; it is added explicitly at the end of the loop.
                val imageView = layoutInflater.inflate(
                    R.layout.pbs_visual_grid_v2_item_image,
                    this,
                    false,
                ) as ImageView

                // Every image in the strip loads the same URL, so only the number of copies varies
                // with program length.
                val unresolvedUrl = ScheduleManager.getImage(listing)
                val url = elementOverlayImage.resolve(unresolvedUrl)

                // The image is resized to the half-hour cell size, and an empty resolved URL
                // leaves imageUrl null so the placeholder appears.
                val imageUrl = if (isNeitherNullNorEmpty(url)) {
                    Resizer.createResizerUri(halfHourSize, halfHourHeight, url)
                } else null

                imageLoader.displayImage(imageUrl, imageView, mDisplayImageOptions)

                this.addView(imageView)
            }
        }
    }
}
