/*
 * Adds the program key to the common open-item fields, so the event carries a program but no
 * layout_section.
 */
package com.calravel.pra.metrics.google;

/** Metrics for {@link Analytics#openOnDemandItem(OpenOnDemandItemParams)} */
@SuppressWarnings("MissingJavadoc")
public class OpenOnDemandItemParams extends CommonOpenItemParams {
	@Param("program")
	public final String programName;

	public OpenOnDemandItemParams(String stationId, String stationName, String programName, String title, Integer length, String format) {
		super(stationId, stationName, title, length, format);
		this.programName = programName;
	}
}
