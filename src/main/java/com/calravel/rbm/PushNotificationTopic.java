/*
 * Simple XML maps one push-notification-topic element onto this class; strict = false skips
 * unknown child elements, and a missing child leaves its field null.
 */
package com.calravel.rbm;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A push-notification topic a station offers to subscribe to:
 * <pre>
 * &lt;push-notification-topic&gt;
 *   &lt;topic&gt;ktsu_news&lt;/topic&gt; &lt;title&gt;News&lt;/title&gt; &lt;description&gt;Breaking news&lt;/description&gt;
 * &lt;/push-notification-topic&gt;
 * </pre>
 */
@Root(name = "push-notification-topic", strict = false)
public class PushNotificationTopic implements Serializable {
    private static final long serialVersionUID = 8512337095218841165L;

    /**
     * Simple XML sets the fields by reflection, which is why they have getters but no setters.
     */
    @Element(name = "topic", required = false)
    private String topic;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "description", required = false)
    private String description;

    public String getTopic() {
        return topic;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
