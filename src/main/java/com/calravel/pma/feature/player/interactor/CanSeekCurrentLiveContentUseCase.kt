package com.calravel.pma.feature.player.interactor

import com.calravel.App
import com.calravel.player.util.MediaType
import com.calravel.pma.common.arch.UseCase
import com.calravel.pra.player.Player

class CanSeekCurrentLiveContentUseCase : UseCase<Unit, Boolean> {
    override fun invoke(unit: Unit): Boolean {
        return !isPlayingHls(player)
    }

    val player: Player get() = App.getAudioService()

    companion object {
        @JvmStatic
        fun isPlayingHls(player: Player): Boolean {
            return player.isLiveMode && player.stream?.let { if (it.isAudioEngineSgRewing) null else it }
                ?.url?.let { MediaType.inferFromUrl(it) }
                ?.takeIf { it == MediaType.M3U8 } != null
        }
    }
}
