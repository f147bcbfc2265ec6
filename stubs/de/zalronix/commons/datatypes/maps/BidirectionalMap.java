/*
 * Stand-in for the maker's commons library, written from its callers in this project.
 */
package de.zalronix.commons.datatypes.maps;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Map that finds values by key and keys by value.
 */
public class BidirectionalMap<K, V> implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Map<K, V> values = new HashMap<>();
	private final Map<V, K> keys = new HashMap<>();

	public void put(K key, V value) {
		keys.remove(values.get(key));
		values.put(key, value);
		keys.put(value, key);
	}

	public V get(K key) {
		return values.get(key);
	}

	/**
	 * @return the key of the value, null when absent
	 */
	public K getKey(V value) {
		return keys.get(value);
	}

	public boolean containsValue(V value) {
		return keys.containsKey(value);
	}

	public int size() {
		return values.size();
	}
}
