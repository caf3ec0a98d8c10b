/*
 * Soft reference that also holds its map key, so a dequeued reference can find and remove its own
 * map entry.
 */
package com.zalronix.remotemanager.common.microrbac;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class KeyedSoftReference<V, K> extends SoftReference<V> {
    /**
     * Set once at construction; SoftValueMap removes the entry under this key only while it still
     * maps to this exact reference.
     */
    final K key;
    KeyedSoftReference(V r, K k, ReferenceQueue<? super V> q){
        super( r, q );
        key = k;
    }
}
