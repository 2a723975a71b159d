/*
 * Map whose values are held as soft references registered with one queue. When the collector
 * clears a value, its reference is enqueued. purge, which runs at the start of get, put, remove,
 * keySet and entrySet, then drops the matching entries. Each reference keeps its key so its entry
 * can still be found after the value is gone.
 */
package com.mitenia.sesame.composition.common.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 值以软引用保存的 Map：内存紧张时值可被回收，被回收的项自动移除
 */
public class SoftHashMap<K, V> extends AbstractMap<K, V> {

    private final Map<K, SoftValue<K, V>> mMap = new HashMap<>();
    private final ReferenceQueue<V> mQueue = new ReferenceQueue<>();

    /**
     * The key is stored here because the referent is cleared by the time purge sees the reference.
     */
    private static class SoftValue<K, V> extends SoftReference<V> {
        private final K key;

        SoftValue(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.key = key;
        }
    }

    @Override
    public V get(Object key) {
        purge();
        SoftValue<K, V> ref = mMap.get(key);
        if (ref == null) {
            return null;
        }
        V value = ref.get();
        // A value that is cleared but not yet enqueued is caught here, and its entry is removed.
        if (value == null) {
            mMap.remove(key);
        }
        return value;
    }

    @Override
    public V put(K key, V value) {
        purge();
        SoftValue<K, V> old = mMap.put(key, new SoftValue<>(key, value, mQueue));
        // The old reference may already be cleared, in which case null is returned even though a
        // mapping existed.
        return old == null ? null : old.get();
    }

    @Override
    public V remove(Object key) {
        purge();
        SoftValue<K, V> old = mMap.remove(key);
        return old == null ? null : old.get();
    }

    @Override
    public boolean containsKey(Object key) {
        // A key whose value was collected reports false and is removed as a side effect of get.
        return get(key) != null;
    }

    @Override
    public void clear() {
        mMap.clear();
        // Drains references queued for the cleared entries so later purges do not process them.
        while (mQueue.poll() != null) {
            // 丢弃已回收的引用
        }
    }

    @Override
    public Set<K> keySet() {
        purge();
        return mMap.keySet();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        purge();
        Set<Entry<K, V>> entries = new LinkedHashSet<>();
        // Builds a snapshot of live pairs; changes to the returned set do not reach the map.
        for (Entry<K, SoftValue<K, V>> entry : mMap.entrySet()) {
            V value = entry.getValue().get();
            if (value != null) {
                entries.add(new SimpleEntry<>(entry.getKey(), value));
            }
        }
        return entries;
    }

    @SuppressWarnings("unchecked")
    private void purge() {
        Reference<? extends V> ref;
        while ((ref = mQueue.poll()) != null) {
            SoftValue<K, V> value = (SoftValue<K, V>) ref;
            // Identity check: if the key was put again after this reference was queued, the newer
            // entry is kept.
            if (mMap.get(value.key) == value) {
                mMap.remove(value.key);
            }
        }
    }
}
