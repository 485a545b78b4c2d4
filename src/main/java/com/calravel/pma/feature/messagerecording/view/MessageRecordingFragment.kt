package com.calravel.pma.feature.messagerecording.view

private const val MT_ANY_IMAGE = "image/*"
private const val MT_ANY_AUDIO = "audio/*"
private const val MT_ANY_VIDEO = "video/*"
