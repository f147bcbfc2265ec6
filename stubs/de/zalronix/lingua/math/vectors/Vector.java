/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.math.vectors;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sparse vector; iterates over the offsets that are set.
 */
public class Vector implements Iterable<Integer> {
	private final Map<Integer, Double> values = new TreeMap<>();

	public void add(int offset, double value) {
		values.merge(offset, value, Double::sum);
	}

	public double getValue(int offset) {
		return values.getOrDefault(offset, 0d);
	}

	@Override
	public Iterator<Integer> iterator() {
		return values.keySet().iterator();
	}
}
