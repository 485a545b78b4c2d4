/*
 * Adds the layout_section key to the common open-item fields, so the event carries the section but
 * no program.
 */
package com.calravel.pra.metrics.google;

/** Metrics for {@link Analytics#openSectionItem(OpenSectionItemParams)} */
@SuppressWarnings("MissingJavadoc")
public class OpenSectionItemParams extends CommonOpenItemParams {
	@Param("layout_section")
	public final String sectionName;

	public OpenSectionItemParams(String stationId, String stationName, String sectionName, String title, Integer length, String format) {
		super(stationId, stationName, title, length, format);
		this.sectionName = sectionName;
	}
}
