/*
 * A string-keyed object store; the security manager keeps organizations, roles and subjects in it
 * under prefixed keys.
 */
package com.zalronix.remotemanager.common.microrbac;

public interface MicroCache {
    void set(String id, Object value);

    void set(String id, Object value, String region);

    <T> T get(String id, Class<T> tClass);

    void delete(String id);

    void clear();
}
