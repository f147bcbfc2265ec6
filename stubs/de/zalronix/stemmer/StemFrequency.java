/*
 * Stand-in for the maker's stemmer library, written from its callers in this project.
 */
package de.zalronix.stemmer;

/**
 * A stem of a text, given by its feature offset.
 */
public class StemFrequency {
	private final int offset;

	public StemFrequency(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}
}
