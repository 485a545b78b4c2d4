package com.calravel.pma.feature.main.view.live

import com.calravel.rbm.data.Station

/**
 * What the holders of a station's layouts share: the station whose layouts they show.
 */
class HolderContext(@JvmField val station: Station)
