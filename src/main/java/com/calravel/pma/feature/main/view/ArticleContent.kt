/*
 * Pairs an optional visual block with a required content block.
 */
package com.calravel.pma.feature.main.view

internal data class ArticleContent(
    val visualBlock: String?,
    val contentBlock: String
)
