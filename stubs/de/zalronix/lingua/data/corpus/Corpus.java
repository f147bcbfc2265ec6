/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.data.corpus;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered collection of texts.
 */
public class Corpus<T> {
	private final List<T> texts = new ArrayList<>();

	public void addText(T text) {
		texts.add(text);
	}

	public int size() {
		return texts.size();
	}

	public T getText(int index) {
		return texts.get(index);
	}
}
