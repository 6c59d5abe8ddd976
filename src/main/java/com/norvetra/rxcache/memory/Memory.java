/*
 * Sets the contract for an in-memory cache keyed by strings: put stores a value, optionally with
 * an expire time. Reads return a Record, and entries can be listed by key, checked or evicted.
 */
package com.norvetra.rxcache.memory;

import com.norvetra.rxcache.domain.Record;

import java.util.Set;

public interface Memory {

    public <T> Record<T> getIfPresent(final String key);

    public <T> void put(final String key, final T t);

    public <T> void put(final String key, final T t, final long expireTime);

    public Set<String> keySet();

    public boolean containsKey(final String key);

    public void evict(final String key);

    public void evictAll();
}
