/*
 * Holds cache constants: a no-expiry marker and a default size.
 */
package com.norvetra.rxcache.config;

public class Constant {

    public static final long NEVER_EXPIRE = -1l;     // 缓存取不会过期
    public static final int DEFAULT_CACHE_SIZE = 512;  // 默认的缓存大小
}
