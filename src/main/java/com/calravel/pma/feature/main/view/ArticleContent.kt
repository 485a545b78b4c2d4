package com.calravel.pma.feature.main.view

private data class ArticleContent(
    val visualBlock: String?,
    val contentBlock: String
)
