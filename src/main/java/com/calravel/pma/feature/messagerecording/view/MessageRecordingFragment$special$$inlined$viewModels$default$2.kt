package com.calravel.pma.feature.messagerecording.view
