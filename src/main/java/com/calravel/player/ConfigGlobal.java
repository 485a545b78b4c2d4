/*
 * Process-wide, mutable player settings held by the SbtPlayer.GLOBAL_CONFIG instance:
 * Context-to-player factories, a cast flag, and user-agent and key strings. The public fields can
 * be reassigned at any time to change which players are created later. The constructor is
 * package-private, so instances come only from this package.
 */
package com.calravel.player;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.calravel.commons.func.Function;
import com.calravel.player.live.SbtPlayerExoAudioLive;
import com.calravel.player.local.SbtPlayerExoAudioOnDemand;

public class ConfigGlobal {
  /**
   * The two live factories ignore the Context and differ only in the boolean passed to
   * SbtPlayerExoAudioLive; only EXO_PLAYER_FACTORY uses the Context.
   */
  public static final Function<Context,SbtPlayer> SBT_PLAYER_FACTORY
          = context -> new SbtPlayerExoAudioLive( true );
  public static final Function<Context,SbtPlayer> EXO_PLAYER_FACTORY
          = context -> new SbtPlayerExoAudioOnDemand(  context );
  public static final Function<Context,SbtPlayer> SBT_PLAYER_TWEAKED_FACTORY
          = context -> new SbtPlayerExoAudioLive( false );

  public boolean useCastRemoteFlag = false;
  public Function<Context,ExoPlayer> internalOnDemandExoPlayerFactory =
          context -> new SimpleExoPlayer.Builder( context ).build();
  /**
   * The live factory used by default is the one that passes false.
   */
  public Function<Context,SbtPlayer> sbtPlayerFactoryForLive = SBT_PLAYER_TWEAKED_FACTORY;

  private String userAgent;
  private String youtubeDevKey;


  ConfigGlobal() {
  }


  public String getYoutubeDevKey() {
    return youtubeDevKey;
  }

  public void setYoutubeDevKey( String youtubeDevKey ) {
    this.youtubeDevKey = youtubeDevKey;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public void setUserAgent( String uagent ) {
    this.userAgent = uagent;
  }
}
