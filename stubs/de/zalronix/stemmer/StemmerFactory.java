/*
 * Stand-in for the maker's stemmer library, written from its callers in this project.
 */
package de.zalronix.stemmer;

import java.io.IOException;
import java.util.Locale;

import org.tartarus.snowball.SnowballStemmer;

/**
 * Hands on to the Snowball stemmer of a language.
 */
public final class StemmerFactory {
	private StemmerFactory() {
	}

	/**
	 * @param iso language code, such as de or en
	 * @throws IOException when there is no Snowball stemmer for that language
	 */
	public static IStemmer getStemmer(String iso) throws IOException {
		Locale locale = new Locale(iso);
		String language = locale.getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
		SnowballStemmer snowball;
		try {
			snowball = (SnowballStemmer) Class.forName("org.tartarus.snowball.ext." + language + "Stemmer").getDeclaredConstructor()
			    .newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IOException("No stemmer for language " + iso, e);
		}
		return word -> {
			snowball.setCurrent(word.toLowerCase(locale));
			snowball.stem();
			return snowball.getCurrent();
		};
	}
}
