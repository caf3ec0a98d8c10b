/*
 * Implements MicroCache over a SoftValueMap, so cached values can be reclaimed under memory
 * pressure. The most recently set or read values stay pinned, 100 by default.
 */
package com.zalronix.remotemanager.common.microrbac;

public class SimpleCache implements MicroCache {
	
	private SoftValueMap<String, Object> map;
	
	public SimpleCache() {
		map = new SoftValueMap<String, Object>();
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public void delete(String key) {
		map.remove(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T get(String key, Class<T> clazz) {
		// Unchecked cast: clazz is never consulted, so a wrong type fails only at the caller's
		// assignment.
		return (T) map.get(key);
	}

	@Override
	public void set(String key, Object value) {
		map.put(key, value);
	}

	@Override
	public void set(String key, Object value, String category) {
		// category plays no part in storage; the entry is stored exactly as with the two-argument
		// set.
		map.put(key, value);
	}

}
