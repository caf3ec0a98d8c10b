/*
 * Map whose values are held only through soft references, so the garbage collector may reclaim
 * them under memory pressure. A bounded FIFO queue keeps the most recently put or read values
 * strongly reachable. Each backing entry is a KeyedSoftReference registered with one shared
 * reference queue. Once the collector clears a value, that reference is enqueued, and the next
 * public call drains the queue and removes the matching entry. Every public method drains first,
 * either directly or through put or get. Even so, a value cleared but not yet enqueued can still
 * be counted or reported as present.
 */
package com.zalronix.remotemanager.common.microrbac;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

class SoftValueMap<K, V> implements Map<K, V> {
    /**
     * Capacity of strongRefs, clamped to at least 0. With 0, every value is trimmed at once and is
     * held only softly.
     */
    private final int maxStrongSize;
    /**
     * Receives each KeyedSoftReference after its value is cleared; drained only by
     * expungeStaleEntries.
     */
    private final ReferenceQueue<? super V> referenceQueue;
    /**
     * Guards only the add-then-trim and the clear of strongRefs, so the size check and the polls
     * act as one step. The backing map relies on its own concurrency.
     */
    private final ReentrantLock lock;
    private final ConcurrentMap<K, KeyedSoftReference<V, K>> map;
    /**
     * FIFO of recently put or read values, and one value can fill several slots. Example with size
     * 2: reading A, A, B leaves [A, B]; reading C then leaves [B, C], and A is held only softly.
     */
    private final Queue<V> strongRefs;

    public SoftValueMap() {
        this(100);
    }

    public SoftValueMap(int maxStrongSize) {
        this.maxStrongSize = Math.max(0, maxStrongSize);
        this.referenceQueue = new ReferenceQueue<V>();
        this.lock = new ReentrantLock();
        this.map = new ConcurrentHashMap<K, KeyedSoftReference<V, K>>();
        this.strongRefs = new ConcurrentLinkedQueue<V>();
    }
    private void trimStrongReferences() {
        // poll removes the head, so the oldest pins are released first.
        while (strongRefs.size() > maxStrongSize) {
            strongRefs.poll();
        }
    }
    /**
     * Called from put and from every successful get, so reads also refresh pins.
     */
    private void addStrongReference(V value) {
        lock.lock();
        try {
            strongRefs.add(value);
            trimStrongReferences();
        } finally {
            lock.unlock();
        }
    }

    // remove all collected entries from the reference queue
    @SuppressWarnings("unchecked")
    private void expungeStaleEntries() {
        KeyedSoftReference<V, K> sv;
        // Removes only if the key still maps to this exact reference, so a newer value put under
        // the same key after the old one was cleared is kept.
        while ((sv = (KeyedSoftReference<V, K>) referenceQueue.poll()) != null) {
            map.remove(sv.key, sv);
        }
    }
    
    @Override
    public void clear() {
        lock.lock();
        try {
            // Pins are released first, then queued references are drained, then the map is
            // emptied.
            strongRefs.clear();
        } finally {
            lock.unlock();
        }
        expungeStaleEntries();
        map.clear();
    }
    
    @Override
    public boolean containsKey(Object key) {
        expungeStaleEntries();
        // Can be true for a key whose value is cleared but not yet enqueued; get then returns
        // null.
        return map.containsKey(key);
    }
    
    @Override
    public boolean containsValue(Object value) {
        expungeStaleEntries();
        // values() calls get for each key, so this check also pins every live value, possibly
        // pushing out earlier pins.
        Collection<V> values = values();
        return (values == null ? false : values.contains(value));
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public Set<Entry<K, V>> entrySet() {
        expungeStaleEntries();
        Set<Entry<K, V>> ret;
        
        // Iterates the live key set; a value cleared during the loop is skipped by the null check
        // below.
        Collection keys = map.keySet();
        if (keys.isEmpty()) {
            ret = Collections.emptySet();
        } else {
            // A snapshot copy: changes to the returned set never reach this map.
            Map<K, V> kvMap = new HashMap<K, V>(keys.size());
            Object key;
            V value;
            for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                key = iterator.next();
                // get pins each value, so iterating a map larger than maxStrongSize pushes out the
                // pins taken before the loop.
                value = get(key);
                if (value != null) {
                    kvMap.put((K) key, value);
                }
            }
            ret = kvMap.entrySet();
        }
        
        return ret;
    }
    
	@Override
    public V get(Object key) {
        expungeStaleEntries();
        V result = null;
        
        KeyedSoftReference<V, K> sv = map.get(key);
        if (sv != null) {
            // Null when the collector has cleared the value but the reference was not yet drained.
            result = sv.get();
            if (result == null) {
                map.remove(key, sv); // the referent was collected, drop the stale entry
            } else {
                addStrongReference(result); // new strong reference to prevent premature GC
            }
        }
        
        return result;
    }
    
    @Override
    public boolean isEmpty() {
        expungeStaleEntries();
        return map.isEmpty();
    }
    
    @Override
    public Set<K> keySet() {
        expungeStaleEntries();
        // The backing map's live view, not a copy: removing through it removes entries, and a key
        // can outlast its cleared value.
        return map.keySet();
    }
    
    @Override
    public V put(K key, V value) {
        expungeStaleEntries();
        // A fresh reference is made on every put, so a previously dequeued old reference for this
        // key cannot remove the new entry.
        KeyedSoftReference<V, K> newValue = new KeyedSoftReference<V, K>(value, key, referenceQueue);
        KeyedSoftReference<V, K> oldValue = map.put(key, newValue);
        addStrongReference(value);
        // Null both when no mapping existed and when the old value was already cleared.
        return (oldValue == null ? null : oldValue.get());
    }
    
    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // A null or empty argument still drains the queue, like every other public method.
        if (m == null || m.isEmpty()) {
            expungeStaleEntries();
        } else {
            for (Entry<? extends K, ? extends V> e : m.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
    }
    
    @Override
    public V remove(Object key) {
        expungeStaleEntries();
        // The removed value is not taken out of strongRefs; it stays strongly reachable until
        // newer pins push it out or clear runs.
        KeyedSoftReference<V, K> oldValue = map.remove(key);
        return (oldValue == null ? null : oldValue.get());
    }
    
    @Override
    public int size() {
        expungeStaleEntries();
        // Includes entries whose values are cleared but not yet enqueued.
        return map.size();
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public Collection<V> values() {
        expungeStaleEntries();
        Collection<V> ret;
        
        Collection keys = map.keySet();
        if (keys.isEmpty()) {
            // An empty result is an immutable empty set; otherwise a fresh ArrayList that may hold
            // duplicate values.
            ret = Collections.emptySet();
        } else {
            ret = new ArrayList<V>(keys.size());
            Object key;
            V value;
            for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                key = iterator.next();
                // Each value read here is pinned as in get.
                value = get(key);
                if (value != null) {
                    ret.add(value);
                }
            }
        }
        
        return ret;
    }
}
