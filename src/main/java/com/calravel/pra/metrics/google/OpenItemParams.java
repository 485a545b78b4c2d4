/*
 * Params object with channel, section, program, title, length and format keys, plus the inherited
 * connected_interface and extend_session. Each field is read through its public @Param annotation.
 */
package com.calravel.pra.metrics.google;

@SuppressWarnings("MissingJavadoc")
public class OpenItemParams extends CommonParams {
	@Param("channel_id")
	public final String stationId;
	@Param("channel_name")
	public final String stationName;
	@Param("layout_section")
	public final String sectionName;
	@Param("program")
	public final String programName;
	@Param("title")
	public final String title;
	/**
	 * A null length is omitted; otherwise it is sent as an int.
	 */
	@Param("length")
	public final Integer length;
	@Param("format")
	public final String format;

	public OpenItemParams(String stationId, String stationName, String sectionName, String programName, String title,
						  Integer length, String format) {
		this.stationId = stationId;
		this.stationName = stationName;
		this.sectionName = sectionName;
		this.programName = programName;
		this.title = title;
		this.length = length;
		this.format = format;
	}
}
