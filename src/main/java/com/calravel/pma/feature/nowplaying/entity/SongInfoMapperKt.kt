package com.calravel.pma.feature.nowplaying.entity
