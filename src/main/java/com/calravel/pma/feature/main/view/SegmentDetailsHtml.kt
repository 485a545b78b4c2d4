/*
 * Builds the HTML page for a segment's details by filling a Mustache template, read from the app
 * assets, with the segment's title, authors, date, optional description, visual block and article
 * text, plus style strings and a background colour from resources. The article comes from
 * createHtmlWithThumbnail: it either pulls a video or image block out on its own, or swaps the
 * first inline image for a video block. It then rescales each iframe's width and height to the
 * view width through transformAttrs and HtmlAttrSet. The width used for rescaling is computed
 * once, from the display metrics, on first use.
 */
@file:JvmName("SegmentDetailsHtml")

package com.calravel.pma.feature.main.view

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.google.common.base.Strings
import com.samskivert.mustache.Mustache
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.commons.extension.kotlin.isNeitherNullNorEmpty
import com.calravel.commons.visual.Colors
import com.calravel.pma.common.kotlin.text.get
import com.calravel.pra.common.android.Assets
import com.calravel.rbm.data.Segment
import java.text.DateFormat

private const val ATTR_WIDTH = "width"
private const val ATTR_HEIGHT = "height"
private const val SPACE = ' '
private const val SINGLE_QUOTE = '\''
private const val EQUAL = '='

/**
 * Screen width in density-independent pixels minus 20, computed on first access and then cached;
 * e.g. 1080 px at density 3 gives 340. App.ctx() must be non-null at that moment.
 */
private val viewWidth by lazy {
    val dm = App.ctx()!!.resources.displayMetrics
    (dm.widthPixels / dm.density) - 20f
}

@Suppress("DEPRECATION")
fun createHtmlPage(context: Context, segment: Segment): String {
    // A missing air date yields an empty string; otherwise the date is formatted in the default
    // locale's date style.
    val date = segment.airDate?.let {  DateFormat.getDateInstance().format(it) } ?: ""

    val data = HashMap<String, Any?>(7)
    data["title"] = segment.title
    data["author"] = Strings.nullToEmpty(segment.formatAuthors())
    data["date"] = date
    // The description and visual block keys are only put into the map when they apply, so
    // otherwise they are absent for the template.
    if (segment.displayFeatures.contains("DisplayDescription")) {
        data["description"] = segment.shortDescription
    }

    val (visualBlock, htmlWithFixedVisualBlock) = createHtmlWithThumbnail(segment)
    visualBlock?.let { data["visualBlock"] = it }
    // The web link paragraph is appended after the article only when the segment has a non-empty
    // url.
    data["article"] = htmlWithFixedVisualBlock + linkBlockOrEmpty(segment.url)

    data["header-style"] = context.getString(R.string.newsDetailTitleStyle)
    data["date style"] = context.getString(R.string.newsDetailDateStyle)
    data["article style"] = context.getString(R.string.newsDetailArticleStyle)
    data["custom-css"] = context.getString(R.string.newsDetailCustomCss)
    data["body-bg-color"] = Colors.toCssRgbaExpression(context.resources.getColor(R.color.segment_details_background))
    val html = Assets.readQuietly(context, "pra/newsHtml.html")
    return Mustache.compiler()
            .defaultValue(null)
            .compile(html)
            .execute(data)
}

/**
 * Splits the segment into an optional visual block and the description html.
 * When the description already has an image, the first image tag is replaced
 * by a video block if a video url exists and no play overlay is present.
 */
private fun createHtmlWithThumbnail(segment: Segment): ArticleContent {
    var segmentDescription = segment.segmentDescription
    val videoUrl = segment.videoUrl
    val imageUrl = segment.imageUrl

    // Position of the first image tag, or -1 when there is none; this decides whether the visual
    // goes into its own block or stays inline in the description.
    val images = (segmentDescription as CharSequence).indexOf("<img")
    return if (images == -1) {
        val visualPart: String? = when {
            // Video takes precedence over image; with neither, no visual block is produced.
            isNeitherNullNorEmpty(videoUrl) -> createVideoBlock(videoUrl, imageUrl)
            isNeitherNullNorEmpty(imageUrl) -> createImageBlock(imageUrl)
            else -> null
        }
        ArticleContent(visualPart, ensureIframeSizeIsCorrect(segmentDescription))
    } else {
        val bigPlayImage = "https://station.radiobookmark.com/OnDemandIcons/Video_Play_Overlay.png"
        // The swap is skipped when the description already carries the play overlay image, or when
        // there is no video url.
        if (!(segmentDescription as CharSequence).contains(bigPlayImage) && isNeitherNullNorEmpty(videoUrl)) {
            // Cuts from the first image tag to its closing angle bracket; e.g. for <p><img
            // src=a></p> it takes <img src=a>.
            val imageTag = segmentDescription.substring(images, segmentDescription.indexOf(">", images) + 1)
            segmentDescription = segmentDescription.replace(imageTag, createVideoBlock(videoUrl, imageUrl))
        }
        ArticleContent(null, ensureIframeSizeIsCorrect(segmentDescription))
    }
}

fun createVideoBlock(videoUrl: String, imageUrl: String?) = """
        <p>
            <a href="$videoUrl">
                <div style="position: relative; left: 0; top: 0;">
                    <img src="$imageUrl" style="position: relative; top: 0; left: 0;"/>
                    <img src="https://station.radiobookmark.com/OnDemandIcons/Video_Play_Overlay.png" style="position: absolute; top: 50%%; left: 50%%; width: 60px; margin-left: -30px; margin-top: -30px;"/>
                </div>
            </a>
        </p>
""".trimIndent()

private fun createImageBlock(imageUrl: String?) =
    """<img style="max-width:100%; width='100%" src="$imageUrl"/>"""

fun linkBlock(linkUrl: String?) =
    if (linkUrl.isNullOrEmpty()) null
    else """<p><a href="$linkUrl"><font color="${Colors.toHex(Res.color(R.color.visit_web_page_link_color))}">${Res.str(R.string.news_web_link_text)}</font></a></p>"""

fun linkBlockOrEmpty(url: String?) = linkBlock(url) ?: ""

/**
 * Rescales the width and height attrs of iframes to fit the view width.
 */
private fun ensureIframeSizeIsCorrect(html: String): String {
    // Groups 1 and 3 are kept as they are; only the attribute text in group 2 is rewritten.
    return REGEX_IFRAME.replace(html) {
        it.get(1) + transformAttrs(it.get(2)) + it.get(3)
    }
}

private val REGEX_IFRAME = """(?isx)                  # RegExp: ignore case, single line, extended syntax
        (<iframe)                      # iframe open tag
        ([^>]*?)                       # attributes
        (/>|>.*?</iframe>)             # remains up to closing tag
    """.toRegex()

@VisibleForTesting
internal fun transformAttrs(input: String): String {
    val attrSet = HtmlAttrSet.create(input, ATTR_WIDTH, ATTR_HEIGHT)
    return replaceAttrs(attrSet)
}

private fun replaceAttrs(attrs: HtmlAttrSet): String {
    val w = attrs[ATTR_WIDTH]?.toFloatOrNull()
            ?: return attrs.input // no changes if width is undefined or bad
    val h = attrs[ATTR_HEIGHT]?.toFloatOrNull()
            ?: return attrs.input // no changes if height is undefined or bad

    // Width becomes the view width and height keeps the original aspect ratio; e.g. 560x315 with a
    // view width of 340 gives 340x191, the fraction dropped by toInt.
    val wVal = viewWidth.toInt()
    val hVal = (viewWidth * h / w).toInt()
    attrs[ATTR_WIDTH] = wVal
    attrs[ATTR_HEIGHT] = hVal
    return attrs.compile()
}
