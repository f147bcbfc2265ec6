/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.categorizer.nlp;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a text into its sentences.
 */
public class Text2Sentences {
	private final Locale locale;

	public Text2Sentences(String iso) {
		locale = new Locale(iso);
	}

	public List<String> sentences(String text) {
		return split(BreakIterator.getSentenceInstance(locale), text, false);
	}

	/**
	 * The trimmed, non-empty pieces between the breaks; with wordsOnly those holding a letter or digit.
	 */
	static List<String> split(BreakIterator breaks, String text, boolean wordsOnly) {
		List<String> result = new ArrayList<>();
		breaks.setText(text);
		for (int start = breaks.first(), end = breaks.next(); end != BreakIterator.DONE; start = end, end = breaks.next()) {
			String piece = text.substring(start, end).trim();
			if (!piece.isEmpty() && (!wordsOnly || piece.codePoints().anyMatch(Character::isLetterOrDigit)))
				result.add(piece);
		}
		return result;
	}
}
