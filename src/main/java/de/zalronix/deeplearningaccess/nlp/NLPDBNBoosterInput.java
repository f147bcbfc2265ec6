package de.zalronix.deeplearningaccess.nlp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One input for specific network layer. Contains all typical features for each layer of iterations.
 * 
 */
public class NLPDBNBoosterInput {
	private String category;
	private List<List<String>> wordsPerSentence = new ArrayList<List<String>>();

	/**
	 * Ctor with category
	 * 
	 * @param <code>category</code> - Specific category of this input
	 */
	public NLPDBNBoosterInput(String category) {
		this.category = category;
	}

	/**
	 * Adds a list of words for a specific preimpressed sentence.
	 * 
	 * @param words
	 *          All words from that sentence
	 */
	public void add(List<String> words) {
		wordsPerSentence.add(words);
	}

	/**
	 * Category
	 * 
	 * @return <code>category</code> - this input´s category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Returns all contained words
	 * 
	 * @param layerNumber
	 *          Layer offset of wanted words in same order as in input text
	 * @return Words from that sentence
	 */
	public List<String> getWords(int layerNumber) {
		if (layerNumber < wordsPerSentence.size())
			return wordsPerSentence.get(layerNumber);
		return Collections.emptyList();
	}

	@Override
	public String toString() {
		return "Input for " + category;
	}
}
