/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.categorizer;

import de.zalronix.stemmer.StemFrequency;

import java.util.Iterator;
import java.util.List;

/**
 * The stems of a text, already featured, with the id of its category.
 */
public class CategorizedStems implements Iterable<StemFrequency> {
	private final int categoryId;
	private final List<StemFrequency> stems;

	public CategorizedStems(int categoryId, List<StemFrequency> stems) {
		this.categoryId = categoryId;
		this.stems = stems;
	}

	public int getCategoryId() {
		return categoryId;
	}

	@Override
	public Iterator<StemFrequency> iterator() {
		return stems.iterator();
	}
}
