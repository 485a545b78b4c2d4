/*
 * Params object shared by the underwriting click, impression and skip events. Every key, including
 * index, is a String, so Dynamic sends each one as text under the length limit.
 */
package com.calravel.pra.metrics.google;

import com.google.common.base.MoreObjects;
import com.calravel.rbm.data.extra.ExtrasService;

@SuppressWarnings("MissingJavadoc")
public class UnderwritingOpParams extends CommonParams {
	@Param("title")
	public final String title;
	@Param("campaign_id")
	public final String campaignId;
	@Param("channel_name")
	public final String channelName;
	@Param("channel_id")
	public final String channelId;
	@Param("format")
	public final String format;
	@Param("size")
	public final String size;
	@Param("source")
	public final String source;
	@Param("layout_section")
	public final String layoutSection;
	@Param("index")
	public final String index;

	public UnderwritingOpParams(String channelId, String channelName, String campaignId, String title,
								String format, String size, String source, String layoutSection, String index) {
		this.channelId = channelId;
		this.channelName = channelName;
		this.campaignId = campaignId;
		this.title = title;
		this.format = format;
		this.size = size;
		this.source = source;
		this.layoutSection = layoutSection;
		this.index = index;
	}

	public UnderwritingOpParams(ExtrasService.VisualAdsExtra va, String layout, String index) {
		// Maps the ad extra onto the keys: underwritingId becomes campaign_id and underwritingName
		// the title. String.valueOf never yields null, so channel_id is always sent.
		this(String.valueOf(va.stationId), va.stationName, va.underwritingId, va.underwritingName, va.format, va.size, va.source, layout, index);
	}

	@Override
	public String toString() {
		// connectedInterface is appended as the Supplier object itself, so no connection check
		// runs here, and extendSession is not listed.
		return MoreObjects.toStringHelper(this)
				.add("title", title)
				.add("campaignId", campaignId)
				.add("channelName", channelName)
				.add("channelId", channelId)
				.add("format", format)
				.add("size", size)
				.add("source", source)
				.add("layoutSection", layoutSection)
				.add("index", index)
				.add("connectedInterface", connectedInterface)
				.toString();
	}
}
