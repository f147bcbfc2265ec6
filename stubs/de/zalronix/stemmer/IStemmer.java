/*
 * Stand-in for the maker's stemmer library, written from its callers in this project.
 */
package de.zalronix.stemmer;

/**
 * Reduces a word to its stem.
 */
public interface IStemmer {
	/**
	 * @return the lower-case stem of the word
	 */
	String stem(String word);
}
