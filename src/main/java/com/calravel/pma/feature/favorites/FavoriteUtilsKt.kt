/*
 * Builds a favorite entry from a program, using its title and logo. A null source station leaves
 * both station fields null.
 */
@file:JvmName("FavoriteUtilsKt")

package com.calravel.pma.feature.favorites

import com.calravel.pma.feature.favorites.entity.FavoriteItem
import com.calravel.rbm.data.Program
import com.calravel.rbm.data.Station

fun createFavoriteItem(
    program: Program,
    sourceStation: Station?,
): FavoriteItem {
    return FavoriteItem(
        title = program.title,
        thumbUrl = program.programLogo,
        program = program,
        sourceStationId = sourceStation?.id,
        sourceStationName = sourceStation?.name
    )
}
