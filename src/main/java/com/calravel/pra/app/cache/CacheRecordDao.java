package com.calravel.pra.app.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.threeten.bp.Instant;

@Dao
public interface CacheRecordDao {

    /** @return the id of the new record */
    @Insert
    long insert(CacheRecord record);

    @Query("SELECT * FROM cache_record WHERE id = :id")
    CacheRecord findById(long id);

    /** The newest record saved under the key, or null. */
    @Query("SELECT * FROM cache_record WHERE cache_key = :key ORDER BY id DESC LIMIT 1")
    CacheRecord findByKey(String key);

    /** Deletes the records that expire at the given time or before it; returns how many. */
    @Query("DELETE FROM cache_record WHERE expire_on <= :time")
    int deleteOlderThan(Instant time);
}
