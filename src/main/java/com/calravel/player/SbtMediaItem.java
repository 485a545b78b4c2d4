/*
 * Describes one playable entry: its original URI, content type, info, ad tag, backup URLs,
 * metadata and a URI hook. Building is staged: builder() returns BuilderRequired, so setUri must
 * be called before any other option is reachable. Everything is fixed at build() except
 * resolvedUris, which SbtMediaSourceBase fills through the package-private setResolvedUris after
 * expanding the original URI into tracks. Readers get those results through the Optional-returning
 * getters.
 */
package com.calravel.player;

import android.net.Uri;

import com.annimon.stream.Optional;
import com.google.common.base.MoreObjects;
import com.calravel.commons.func.Function;
import com.calravel.commons.lang.LangUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Non-constructable object which represents a media item.
 */
public final class SbtMediaItem {
  private static final String TAG = "SbtMediaItem";

  private final Uri originalUri;

  private final SbtMediaSource.ContentType contentType;

  private final SbtMediaInfo sbtMediaInfo;

  /**
   * Applied by SbtMediaSourceBase to originalUri before playlist expansion; the builder default is
   * the identity function, so the URI passes through unchanged.
   */
  private final Function<Uri,Uri> onPrepare;

  private final Uri adTagUri;
  /**
   * Null by default and before prepare. Can be empty if nothing found.
   */
  private Uri[] resolvedUris;

  /**
   * Stays null unless setBackupUrls was called on the builder.
   */
  private final List<Uri> backupUrls;

  private final Map<String, Object> metadata;

  SbtMediaItem( Builder builder ) {
    originalUri = builder.originalUri;
    contentType = builder.contentType;
    sbtMediaInfo = builder.sbtMediaInfo;
    onPrepare = builder.onPrepare;
    adTagUri = builder.adTagUri;
    backupUrls = builder.backupUrls;
    metadata = builder.metadata;
  }


  public static BuilderRequired builder() {
    return new Builder();
  }

  /**
   * Shortcut for {@link #builder() builder().setUri(uri)}
   */
  public static SbtMediaItem from( Uri uri ) {
    return builder().setUri( uri ).build();
  }


  /**
   * Returns URI provided by the user initially. Can be playlist or another container.
   */
  public Uri getOriginalUri() {
    return originalUri;
  }



  public SbtMediaSource.ContentType getContentType() {
    return contentType;
  }

  public SbtMediaInfo getSbtMediaInfo() {
    return sbtMediaInfo;
  }


  public Uri getAdTagUri() {
    return adTagUri;
  }

  public Optional<Uri[]> getResolvedUris() {
    return Optional.ofNullable( resolvedUris );
  }

  /**
   * Yields the first resolved URI. It is empty if resolution hasn't happened yet or if
   * LangUtils.isNotEmpty rejects the array, such as the empty array left when nothing was found.
   */
  public Optional<Uri> getResolvedUri() {
    return getResolvedUris()
            .filter( LangUtils::isNotEmpty )
            .map( arr -> arr[ 0 ] );
  }

  public List<Uri> getBackupUrls() {
    return LangUtils.immutable( backupUrls );
  }

  /**
   * The original URI always comes first. For example, original A with backups [B, C] gives [A, B,
   * C], sized backups + 1 up front.
   */
  public List<Uri> getAllUrls() {
    Uri original = originalUri;
    List<Uri> backups = getBackupUrls();
    List<Uri> list = new ArrayList<>( backups.size() + 1 );
    list.add( original );
    list.addAll( backups );
    return list;
  }

  public Function<Uri, Uri> getOnPrepare() {
    return onPrepare;
  }


  @Override public String toString() {
    return MoreObjects.toStringHelper( this )
            .add( "originalUri", originalUri )
            .add( "contentType", contentType )
            .toString();
  }

  /**
   * Designed to be used by {@link SbtMediaSourceBase}.
   * @param uris may be null to clear previously set uris.
   */
  void setResolvedUris( Uri[] uris ) {
    // Stores a copy, so later writes to the caller's array don't change this item. Passing null
    // returns the item to the unresolved state.
    this.resolvedUris = (uris != null)
            ? uris.clone() : null;
  }

  public Map<String,Object> getMetadata() {
    return metadata;
  }


  public interface BuilderRequired {
    Builder setUri( Uri uri );
  }

  /**
   * @see SbtMediaItem#builder()
   */
  public static final class Builder implements BuilderRequired {
    Uri originalUri;
    /**
     * Defaults: the on-demand item type, empty info, and an identity hook that leaves the original
     * URI untouched during preparation.
     */
    SbtMediaSource.ContentType contentType = SbtMediaSource.ContentType.ITEM_ON_DEMAND;
    SbtMediaInfo sbtMediaInfo = SbtMediaInfo.EMPTY;
    Function<Uri, Uri> onPrepare = Function.identity();
    Uri adTagUri;
    ArrayList<Uri> backupUrls;

    /**
     * Metadata accumulates here; each later put for the same key overwrites the earlier value.
     */
    private Map<String,Object> metadataBuilder = new HashMap<>();
    Map<String,Object> metadata;


    @Override public Builder setUri( Uri uri ) {
      this.originalUri = uri;
      return this;
    }

    public Builder setContentType( SbtMediaSource.ContentType type ) {
      this.contentType = type;
      return this;
    }

    public Builder setMediaInfo( SbtMediaInfo info ) {
      this.sbtMediaInfo = info;
      return this;
    }

    public Builder setAdTagUri( Uri uri ) {
      this.adTagUri = uri;
      return this;
    }

    public Builder setOnPrepareHook( Function<Uri, Uri> onPrepare ) {
      this.onPrepare = onPrepare;
      return this;
    }

    public Builder setBackupUrls( List<Uri> urls ) {
      // Copies the list, so later changes to the caller's list don't leak in. A null argument
      // throws NullPointerException from the ArrayList constructor.
      this.backupUrls = new ArrayList<>( urls );
      return this;
    }

    public Builder addMetadata( String key, Object value ) {
      this.metadataBuilder.put( key, value );
      return this;
    }

    public Builder addMetadata( Map<String,?> map ) {
      this.metadataBuilder.putAll( map );
      return this;
    }

    public SbtMediaItem build() {
      // Copies the accumulated map, so addMetadata calls made after build() don't alter items
      // already built.
      metadata = new HashMap<>( metadataBuilder );
      return new SbtMediaItem( this );
    }
  }
}
