/*
 * Holds the channel, title, length and format keys shared by the section and on-demand open-item
 * events. Subclasses add one key each, and null fields are left out of the event.
 */
package com.calravel.pra.metrics.google;

/** Common metrics for most "open item" actions */
@SuppressWarnings("MissingJavadoc")
class CommonOpenItemParams extends CommonParams {
	@Param("channel_id")
	public final String stationId;
	@Param("channel_name")
	public final String stationName;
	@Param("title")
	public final String title;
	@Param("length")
	public final Integer length;
	@Param("format")
	public final String format;

	CommonOpenItemParams(String stationId, String stationName, String title, Integer length, String format) {
		this.stationId = stationId;
		this.stationName = stationName;
		this.title = title;
		this.length = length;
		this.format = format;
	}
}
