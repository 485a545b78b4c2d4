package com.calravel.pra.app.db;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pra.common.android.Assets;

import java.io.IOException;
import java.util.regex.Pattern;

public abstract class AppDatabase extends RoomDatabase {

    public static final String NAME = "radio.db";

    // Pattern matches newline with optional carriage return
    static final Pattern STMT_SEPARATOR = Pattern.compile("\\r?\\n");

    // Careful about update VERSION and don't forget to add migrations!!!
    public static final int VERSION = 38;

    /**
     * Upgrades schema 37 to 38 by running the bundled script line by line. Each line must hold one
     * complete statement, because a statement spread over several lines is split into fragments.
     */
    private static final Migration MIGRATION_37_38 = new Migration(37, 38) {
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    // Runs the statements of the bundled sql script, one per line.
                    try {
                        // A failed read is rethrown unchecked, so the upgrade does not go on
                        // without the script.
                        final String sql = Assets.read(App.ctx(), "app/db/migrate_37_38.sql" );
                        Stream.of(STMT_SEPARATOR.split(sql))
                              .forEach(database::execSQL);
                    } catch (IOException e) {
                        throw LangUtils.error("Can't read migration sql script", e );
                    }
                }
        };
}
