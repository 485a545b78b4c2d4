package com.calravel.player;

import java.util.List;

public interface SbtMediaSource {

  /**
   * Prepare the source. After preparation started - source
   * shouldn't be modified.
   *
   * @see #setListener(Listener)
   */
  void prepare();

  void cancel();


  /**
   * True when getSize() is 0.
   */
  default boolean isEmpty() {
    return getSize() == 0;
  }

  default boolean isPrepared() {
    return getPreparationState() == PreparationState.DONE;
  }

  default boolean isPreparing() {
    return getPreparationState() == PreparationState.PREPARING;
  }


  /**
   * Return index of the first item.
   *
   * @return -1 if source is empty.
   */
  int getFirstItemIndex();

  int getNextItemIndex( int index );
  int getPreviousItemIndex( int index );

  /* items */

  int getSize();

  /**
   * @throws IndexOutOfBoundsException if this source doesn't contain item at that index.
   */
  SbtMediaItem getItem( int index );

  /**
   * @return unmodifiable list
   */
  List<SbtMediaItem> getItems();



  /* preparation */

  /**
   * Prepare an individual item. After it successfully prepared you can get it with {@link #getItem(int)}
   * and use it to initialize player.
   */
  void prepareItem( int itemIndex );

  /**
   * State of the whole source, separate from per-item preparation started by prepareItem.
   */
  PreparationState getPreparationState();

  void setListener( Listener listener );


  interface Listener {

    /**
     * Callback which will be notified when the source is prepared.
     * Will be called immediately if the source is already prepared when prepare requested.
     */
    void onSourcePrepared();

    /**
     * Callback which will be notified when one of items is prepared.
     *
     * @param index       index of prepared item in {@link #getItems()} list.
     * @param preparedItem prepared item.
     */
    void onItemPrepared( int index,
                         SbtMediaItem preparedItem );

    /**
     * Source-level failure, as opposed to onItemError for a single item.
     */
    void onSourceError();

    /**
     * Callback which will be notified when one of items is broken and cannot be prepared.
     */
    void onItemError( int index,
                      SbtMediaItem sourceItem,
                      Throwable error );
  }

  /**
   * SbtMediaSourceBase moves IDLE to DONE directly on prepare(), and cancel() returns to IDLE.
   */
  enum PreparationState { IDLE, PREPARING, DONE }

  enum ContentType {
    ITEM_LIVE,
    ITEM_ON_DEMAND,
    ITEM_VIDEO,
    ON_DEMAND_PLAYLIST,
    UNKNOWN
  }
}
