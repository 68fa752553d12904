package com.zalvonex.main;

import java.util.LinkedHashMap;
import java.util.Map;

// LinkedHashMap that drops its eldest entry once it holds more than the given size
class BoundedLinkedHashMap extends LinkedHashMap {
	final MainActivity activity;
    private final int size;
    BoundedLinkedHashMap(MainActivity base, int initialCapacity, float loadFactor, boolean accessOrder, int size) {
        super(initialCapacity, loadFactor, accessOrder);
       	activity = base;
        this.size = size;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry eldest)
    {
        return size() > size;
    }
}
