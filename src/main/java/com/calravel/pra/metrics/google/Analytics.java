/*
 * Declares each analytics event as an @Event method. Dynamic turns a call on it into a Firebase
 * event, taking the parameters from @Param arguments or from the @Param fields of a single params
 * object. Provider hands out implementations.
 */
package com.calravel.pra.metrics.google;

public interface Analytics {

	@Event("pma_notifications_accepted")
	void notificationAccepted();

	@Event("pma_notifications_declined")
	void notificationDeclined();

	@Event("pma_notifications_status")
	void notificationStatus(@Param("enabled") boolean enabled);

	@Event("pma_notifications_topic_status")
	void notificationTopicStatus(@Param("topic_name") String name, @Param("topic_title") String title, @Param("topic_enabled") boolean enabled);

	@Event("pma_notification_open")
	void notificationOpen(NotificationOpenParams params);

	@Event("pma_open_section_item")
	void openSectionItem(OpenSectionItemParams params);

	@Event("screen_view")
	void screenView(@Param("screen_class") String screenClass, @Param("screen_name") String screenName);

	@Event("pma_underwriting_click")
	void underwritingClick(UnderwritingOpParams params);

	@Event("pma_underwriting_impression")
	void underwritingImpression(UnderwritingOpParams params);

	@Event("pma_underwriting_skip")
	void underwritingSkip(UnderwritingOpParams params);

	@Event("pma_open_on_demand_item")
	void openOnDemandItem(OpenOnDemandItemParams params);

	interface Provider {
		Analytics get();
	}
}
