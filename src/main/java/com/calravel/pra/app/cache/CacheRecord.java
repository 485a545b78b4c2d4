package com.calravel.pra.app.cache;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import org.threeten.bp.Instant;

/** A cached text (a serialized segment, a downloaded now-playing schedule) with the time it expires. */
@Entity(tableName = "cache_record", indices = @Index("cache_key"))
public class CacheRecord {

    @PrimaryKey(autoGenerate = true)
    private final long id;

    @NonNull
    @ColumnInfo(name = "cache_key")
    private final String key;

    @ColumnInfo(name = "cache_value")
    private final String value;

    @NonNull
    @ColumnInfo(name = "expire_on")
    private final Instant expireOn;

    public CacheRecord(long id, @NonNull String key, String value, @NonNull Instant expireOn) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.expireOn = expireOn;
    }

    /** A new record that expires at the given time. */
    public static CacheRecord create(String key, String value, Instant expireOn) {
        return new CacheRecord(0, key, value, expireOn);
    }

    /** A new record that expires the given number of milliseconds from now. */
    public static CacheRecord create(String key, String value, long lifespanMillis) {
        return create(key, value, Instant.now().plusMillis(lifespanMillis));
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @NonNull
    public Instant getExpireOn() {
        return expireOn;
    }
}
