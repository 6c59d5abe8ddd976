package com.norvetra.rxcache.domain;

/**
 * A cached value as Memory lookups return it.
 */
public class Record<T> {
}
