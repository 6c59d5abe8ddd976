/*
 * Base for Memory implementations: holds the size limit and two maps keyed by cache key, one for
 * timestamps and one for expire times.
 */
package com.norvetra.rxcache.memory.impl;

import com.norvetra.rxcache.memory.Memory;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMemoryImpl implements Memory {

    protected long maxSize; // 缓存的大小

    protected Map<String, Long> timestampMap = new HashMap();
    protected Map<String, Long> expireTimeMap = new HashMap();



    public AbstractMemoryImpl(long maxSize) {

        this.maxSize = maxSize;
    }
}
