/*
 * Maps the four display-method names used in serialized data, such as "InAppLink", to enum
 * constants through SerializedName.
 */
package com.calravel.rbm.data;

import com.calravel.commons.serialization.SerializedName;

public enum DisplayMethod {
    @SerializedName("InAppDescription") IN_APP_DESCRIPTION,
    @SerializedName("InAppLink") IN_APP_LINK,
    @SerializedName("InBrowserLink") IN_BROWSER_LINK,
    @SerializedName("InNewsRiverLink") IN_NEWS_RIVER_LINK
}
