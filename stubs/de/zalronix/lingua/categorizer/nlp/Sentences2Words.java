/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.categorizer.nlp;

import java.text.BreakIterator;
import java.util.List;
import java.util.Locale;

/**
 * Splits a sentence into its words.
 */
public class Sentences2Words {
	private final Locale locale;

	public Sentences2Words(String iso) {
		locale = new Locale(iso);
	}

	public List<String> words(String sentence) {
		return Text2Sentences.split(BreakIterator.getWordInstance(locale), sentence, true);
	}
}
