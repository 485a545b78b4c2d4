/*
 * Displays one news-river card as a RelativeLayout: a title, body text, a speaker icon and an
 * optional thumbnail. Its Style picks the inflated layout and decides whether an image exists.
 * Construction inflates that layout, binds the child views and applies padding and background. For
 * adjustable styles with a known ratio, it also sets the image width from the layout's fixed
 * height. Afterwards, callers fill the card through the setters. In edit mode, placeholder content
 * is shown.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.commons.extension.androidx.core.getColorCompat
import com.calravel.commons.extension.androidx.core.requireViewByIdCompat
import com.calravel.rbm.data.StationLayoutDisplayStyle

class NewsRiverItemView : RelativeLayout {

    /**
     * XML inflation and the shorter constructors end here, giving a RIGHT card with an UNKNOWN
     * ratio, so no image width change happens.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        Style.RIGHT,
        StationLayoutDisplayStyle.AspectRatio.UNKNOWN
    )

    enum class Style {
        DEFAULT,
        NO_THUMB,
        LARGE_THUMB,
        RIGHT,
        LEFT;

        // NO_THUMB has no image and LARGE_THUMB keeps the width from its layout; every other style
        // may be resized by ratio.
        fun isImageRatioAdjustable() = this != NO_THUMB && this != LARGE_THUMB

        fun isListItem() = this == RIGHT || this == LEFT
    }

    private val title: TextView
    /**
     * Null only for NO_THUMB, which is why setImage and the edit-mode preview check it.
     */
    private val imageView: ImageView?
    private val text: TextView
    private val speakerIcon: View
    private val style: Style
    private val imageRatio: StationLayoutDisplayStyle.AspectRatio

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(
        context: Context,
        style: Style,
        imageRatio: StationLayoutDisplayStyle.AspectRatio
    ) : super(context) {
        this.style = style
        this.imageRatio = imageRatio
        // Attaches the layout to this view, which must happen before the lookups below can find
        // the child views.
        inflate(context, selectLayoutFor(style), this)
        title = requireViewByIdCompat(R.id.title) as TextView

        // The NO_THUMB layout is never searched for R.id.image.
        imageView = if (style == Style.NO_THUMB) null
        else requireViewByIdCompat(R.id.image) as ImageView

        text = requireViewByIdCompat(R.id.text) as TextView
        speakerIcon = requireViewByIdCompat(R.id.ic_speaker)
        initView()

        if (isInEditMode) {
            initForEditModel()
        }
    }

    fun setTitle(title: String?) {
        this.title.text = title
    }

    fun setImage(url: String?) {
        if (imageView != null) {
            ImageLoader.getInstance().displayImage(url, imageView)
        }
    }

    fun setText(text: CharSequence?) {
        this.text.text = text
        if (style == Style.RIGHT || style == Style.LEFT) {
            // If the title's params are not RelativeLayout params, the body text is still set but
            // the title is left as it is.
            val titleLayoutParams = title.layoutParams as? RelativeLayout.LayoutParams ?: return
            // For RIGHT and LEFT cards, an empty body gives the title up to 3 lines centred
            // vertically, and any body text limits it to 2 lines pinned by the layout again.
            // maxLines is written only when it differs.
            if (text.isNullOrEmpty()) {
                if (title.maxLines != 3) {
                    title.maxLines = 3
                }
                titleLayoutParams.addRule(CENTER_VERTICAL)
            } else {
                if (title.maxLines != 2) {
                    title.maxLines = 2
                }
                titleLayoutParams.removeRule(CENTER_VERTICAL)
            }
        }
    }

    fun setDisplayAudioIcon(displaying: Boolean) =
        Ui.setDisplaying(speakerIcon, displaying)

    /**
     * id is a colour resource id, resolved through Res.color; the same applies to setTextColor.
     */
    fun setTitleColor(id: Int) {
        title.setTextColor(Res.color(id))
    }

    fun setTextColor(id: Int) {
        text.setTextColor(Res.color(id))
    }

    private fun selectLayoutFor(style: Style) = when (style) {
        Style.DEFAULT -> R.layout.view_news_river_article_thumb
        Style.NO_THUMB -> R.layout.view_news_river_article_no_thumb
        Style.LARGE_THUMB -> R.layout.view_news_river_article_large_thumb
        Style.RIGHT -> R.layout.view_news_river_article_right
        Style.LEFT -> R.layout.view_news_river_article_left
    }

    private fun initView() {
        text.maxLines = TEXT_MAX_LINES
        text.setLinkTextColor(context.getColorCompat(R.color.river_card_text_link))
        val padding = Ui.dp2px(context, CONTENT_PADDING)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(context.getColorCompat(R.color.river_card_background))
        if (imageView != null) {
            // The new width is derived from the image height set in the layout XML, so the height
            // itself is unchanged.
            if (style.isImageRatioAdjustable() && imageRatio != StationLayoutDisplayStyle.AspectRatio.UNKNOWN) {
                val imageHeight = imageView.layoutParams.height
                val width = imageRatio.widthByHeight(imageHeight)
                imageView.layoutParams.width = width
            }
        }
    }

    private fun initForEditModel() {
        isInEditMode?.let {
            title.text = "Class aptent taciti sociosqu ad litora torquent"
            text.text =
                "Lorem ipsum dolor sit amet, consectetur adipiscing elit." +
                        " Cras ut feugiat mauris, vitae convallis lacus." +
                        " Class aptent taciti sociosqu ad litora torquent per conubia nostra," +
                        " per inceptos himenaeos. Nulla facilisi." +
                        " Vivamus pharetra dignissim ultricies." +
                        " Curabitur lacus enim, consequat nec feugiat non, fringilla quis lacus." +
                        " Ut pellentesque, metus at elementum pulvinar, ipsum felis mattis erat," +
                        " eget convallis neque eros eget lacus." +
                        " Proin tempus, nulla id maximus luctus, dolor enim varius arcu" +
                        ", at aliquam quam est vel erat."
            imageView?.setImageResource(R.drawable.default_album_art)
        }
    }

    companion object {
        /**
         * TEXT_MAX_LINES caps the body text; CONTENT_PADDING is in dp and is converted to pixels
         * for all four sides in initView.
         */
        const val TEXT_MAX_LINES = 5
        const val CONTENT_PADDING = 8f
    }
}
