/*
 * String constants for metadata keys, each set equal to its own name, covering an ad's index and
 * layout and the slug and title of an asset and a show.
 */
package com.calravel.pma.feature.pbs.mm;

public final class PbsAdKeys {

	public static final String METADATA_KEY_AD_INDEX = "METADATA_KEY_AD_INDEX";
	public static final String METADATA_KEY_AD_LAYOUT = "METADATA_KEY_AD_LAYOUT";

	public static final String METADATA_KEY_PBS_ASSET_SLUG = "METADATA_KEY_PBS_ASSET_SLUG";
	public static final String METADATA_KEY_PBS_ASSET_TITLE = "METADATA_KEY_PBS_ASSET_TITLE";

	public static final String METADATA_KEY_PBS_SHOW_SLUG = "METADATA_KEY_PBS_SHOW_SLUG";
	public static final String METADATA_KEY_PBS_SHOW_TITLE = "METADATA_KEY_PBS_SHOW_TITLE";
}
