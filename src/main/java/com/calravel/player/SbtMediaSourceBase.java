/*
 * Keeps a private copy of media items and prepares them on request. Source-level prepare() fetches
 * nothing: from IDLE it switches to DONE and tells the listener, and from DONE it just tells the
 * listener again. Real work happens per item: prepareItem lazily creates one cached Preparation
 * per index. That Preparation applies the item's hook, expands the URI into tracks on an I/O
 * thread, stores the resulting URIs in the item and reports back on the main thread. cancel()
 * resets the state and detaches every subscription.
 */
package com.calravel.player;

import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.annimon.stream.Exceptional;
import com.calravel.commons.android.util.Logs;
import com.calravel.commons.func.Function;
import com.calravel.commons.rx.RxKt;
import com.calravel.player.util.playlist.Playlists;
import com.calravel.player.util.playlist.TrackInfo;
import com.calravel.player.util.playlist.Tracklist;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

public class SbtMediaSourceBase implements SbtMediaSource {
  private static final String LOG_TAG = "SbtMediaSourceBase";
  private final String TAG = Logs.tag( LOG_TAG, this, true );

  private final List<SbtMediaItem> items;

  private PreparationState preparationState = PreparationState.IDLE;

  private Listener listener;

  private boolean cancelled = false;

  /** For pre-loading. */
  private final SparseArray<Preparation> preparations = new SparseArray<>();


  SbtMediaSourceBase( List<SbtMediaItem> items ) {
    // A private copy, so changes to the caller's list don't affect indices; getItems exposes it
    // only as an unmodifiable view.
    this.items = new ArrayList<>( items ); // internal mutable holder
  }

  @Override
  public int getFirstItemIndex() {
    // For example, 3 items give 0 and an empty source gives -1.
    return getSize() > 0 ? 0 : -1;
  }

  @Override public int getNextItemIndex( int index ) {
    // With 3 items: 0→1, 1→2, and 2 (the last) or any out-of-range index gives -1.
    return index >= 0 && index < getSize() - 1
            ? index + 1 : -1;
  }

  @Override public int getPreviousItemIndex( int index ) {
    // With 3 items: 2→1, 1→0; 0, a negative index or 3 gives -1.
    return index > 0 && index < getSize()
            ? index - 1 : -1;
  }

  @Override
  public int getSize() {
    return items.size();
  }

  @Override public SbtMediaItem getItem( int index ) {
    if( index < 0 || index >= getSize() )
      throw new IndexOutOfBoundsException();

    return items.get( index );
  }

  @Override public void setListener( Listener listener ) {
    this.listener = listener;
  }

  @Override
  public List<SbtMediaItem> getItems() {
    return Collections.unmodifiableList( items );
  }


  @Override
  public PreparationState getPreparationState() {
    return preparationState;
  }


  @Override
  public void prepare() {
    // PREPARING has no case and is never set in this class, so that call does nothing. The
    // cancelled flag is cleared only when preparing from IDLE, which is the state cancel() leaves
    // behind.
    switch( preparationState ) {
      case IDLE:
        cancelled = false;
        prepareSourceInternal();
        break;
      case DONE:
        notifyPrepared();
    }
  }

  @Override public void prepareItem( int index ) {
    // An invalid index throws IndexOutOfBoundsException from getItem inside the Preparation
    // constructor before anything is stored. A valid index reuses its cached Preparation, so after
    // a success a second call replays the cached completion instead of resolving again.
    getPreparation( index ).execute();
  }


  @Override
  public void cancel() {
    // Sets the flag that makes onItemPrepared drop success callbacks. Error callbacks still go
    // through onItemPrepError.
    cancelled = true;
    preparationState = PreparationState.IDLE;

    // Only detaches subscribers; Preparation entries and their cached results stay in the map.
    for( int i = 0; i < preparations.size(); i++ ) {
      Preparation preparation = preparations.valueAt( i );
      preparation.cancel();
    }
  }

  @Override
  public String toString() {
    return "SbtMediaSourceBase{" +
            "items=" + items +
            ", preparationState=" + preparationState +
            ", listener=" + listener +
            '}';
  }


  private void prepareSourceInternal() {
    preparationState = PreparationState.DONE;
    notifyPrepared();
  }

  private void notifyPrepared() {
    if( listener != null )
      listener.onSourcePrepared();
  }


  private Preparation getPreparation( int index ) {
    Preparation preparation = preparations.get( index );
    if( preparation == null ) {
      preparation = new Preparation( index );
      preparations.put( index, preparation );
    }
    return preparation;
  }


  void onItemPrepared( int index, SbtMediaItem itemResolver ) {
    // Swallows successes arriving after cancel() until prepare() from IDLE clears the flag.
    if( cancelled )
      return;

    if( listener != null )
      listener.onItemPrepared( index, itemResolver );
  }

  void onItemPrepError( int itemIndex, SbtMediaItem item, Throwable e ) {
    // Dropping the entry means the next prepareItem for this index builds a fresh Preparation and
    // retries, instead of replaying the cached error.
    preparations.remove( itemIndex );

    if( listener != null )
      listener.onItemError( itemIndex, item, e );
  }


  private class Preparation {
    private final int index;
    private final SbtMediaItem item;
    private final Completable preparation;
    private final AtomicReference<Disposable> request;

    Preparation( int index ) {
      this.index = index;
      this.request = new AtomicReference<>();

      item = getItem( index );
      Function<Uri,Uri> onPrepare = item.getOnPrepare();
      Uri originalUri = item.getOriginalUri();

      // Pipeline: apply the hook to the original URI, turn it into a string, expand it into a
      // Tracklist via Playlists.tracks, map that to URIs, store them in the item and discard the
      // value. Work runs on the io scheduler and results are delivered on the Android main thread.
      // cache() makes later subscribers share the single outcome.
      preparation = RxKt
              .singleFromCallable( () -> onPrepare.apply( originalUri ) )
              .map( Uri::toString )
              .flatMap( Playlists::tracks )
              .map( this::asUris )
              .doOnSuccess( item::setResolvedUris )
              .ignoreElement()
              .subscribeOn( Schedulers.io() )
              .observeOn( AndroidSchedulers.mainThread() )
              .cache();
    }

    /**
     * Convert tracks to array of android Uri objects, excluding urls that can't be parsed.
     */
    Uri[] asUris( Tracklist tracklist ) {
      // URLs that fail conversion are dropped, so a tracklist of 3 where one conversion throws
      // yields a 2-element array; no usable tracks yields an empty array.
      return tracklist.getTracks()
              .stream()
              .map( TrackInfo::getUrl )
              .flatMap( this::convertToUri )
              .toArray( Uri[]::new );
    }

    Stream<Uri> convertToUri( URL u ) {
      // Any exception from the conversion is logged as a warning and turned into an empty stream,
      // so one bad URL doesn't fail the whole item.
      return Exceptional.of( () -> Uri.parse( u.toString() ) )
              .map( Stream::of )
              .ifException( e -> Log.w( TAG, "Can't parse track url: " + u ) )
              .getOrElse( Stream.empty() );
    }

    void execute() {
      // DisposableHelper.set disposes the previous subscription before storing the new one, so
      // each Preparation has at most one live subscriber.
      DisposableHelper.set( request,
              preparation.subscribe(
                      () -> onItemPrepared( index, item ),
                      e -> onItemPrepError( index, item, e )
              )
      );
    }


    void cancel() {
      // Storing null disposes the current subscription and leaves the slot free for a later
      // execute().
      DisposableHelper.set( request, null );
    }
  }
}
