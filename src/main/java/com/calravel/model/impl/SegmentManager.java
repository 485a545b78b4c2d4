/*
 * Caches segments as JSON records with a fifteen-minute lifetime and reads them back by the row id
 * the DAO returns from insert. The same id is written into the segment both when it is stored and
 * when it is rebuilt from its record. clearCache removes records that have already expired.
 */
package com.calravel.model.impl;

import com.annimon.stream.Optional;
import com.google.gson.Gson;
import com.calravel.pra.app.cache.CacheRecord;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.data.Segment;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

class SegmentManager {

    private final CacheRecordDao mCacheDao;
    private final Gson mJsonSerializer;

    public SegmentManager(CacheRecordDao cacheDao) {
        mCacheDao = cacheDao;
        mJsonSerializer = new Gson();
    }

    public long addToCache(String cacheKey, Segment segment) {
        // добавление сегмента в кеш с указанием времени его "протухания"
        CacheRecord cacheRecord = CacheRecord.create(cacheKey,
                                                     mJsonSerializer.toJson(segment),
                                                     Duration.ofMinutes(15).toMillis());
        // The id is set on the caller's segment, so it carries the id after this call; the JSON
        // above was serialized before this id existed.
        long internalId = mCacheDao.insert(cacheRecord);
        segment.setInternalId(internalId);
        return internalId;
    }

    public void clearCache() {
        // все просроченные - удаляем
        mCacheDao.deleteOlderThan(Instant.now());
    }

    /**
     * Returns null when no record has this id, for example after clearCache has deleted an expired
     * record.
     */
    public Segment getSegmentByInternalId(long internalId) {
        // дополнительно - нужно установить его в сегмент - так-как id уже на руках
        return Optional.ofNullable(mCacheDao.findById(internalId))
                       .map(cacheRecord -> {
                           Segment segment = new Gson().fromJson(cacheRecord.getValue(), Segment.class);
                           segment.setInternalId(internalId);
                           return segment;
                       })
                       .orElse(null);
    }
}
