package com.calravel.pma.feature.main.view
