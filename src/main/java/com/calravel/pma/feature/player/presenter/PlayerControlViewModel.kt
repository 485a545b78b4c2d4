package com.calravel.pma.feature.player.presenter

private const val SKIP_FORWARD_IN_MILLIS = 30_000L

private const val SKIP_BACKWARD_IN_MILLIS = 10_000L
