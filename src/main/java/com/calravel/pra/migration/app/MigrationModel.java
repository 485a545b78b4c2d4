/*
 * Reads the migration target application id from a string resource through the shared context
 * helper.
 */
package com.calravel.pra.migration.app;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.pra.migration.Migration;

public class MigrationModel implements Migration.Model {

    @Override
    public String getNewApplicationId() {
        return Ctx.res().getString(R.string.migration__application_id);
    }

}
