/*
 * A map that keeps at most a fixed number of entries.
 */
package com.dralafen.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU缓存,底层通过按访问顺序排列的LinkedHashMap实现
 * 当Map中的数据量大于指定的缓存个数的时候，就自动删除最久未被访问的数据
 */
public final class LruCache extends LinkedHashMap {
    int capacity = 20;// 最大缓存条目数

    public LruCache(int maxConcurrentNumber) {
        // The true argument orders entries by access, so a get as well as a put moves an entry to
        // the newest end. 0.75 is the load factor.
        super(maxConcurrentNumber, 0.75f, true);
        this.capacity = maxConcurrentNumber;
    }

    private int getCapacity() {
        return capacity;
    }

    /*
      *put和putAll插入新条目后调用,超过容量时移除最老的条目
    */
    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        // Example: with capacity 2, putting a third key makes size 3, which is more than 2, so the
        // least recently accessed entry is dropped.
        return size() > capacity;
    }
}
