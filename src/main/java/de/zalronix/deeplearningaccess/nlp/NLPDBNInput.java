package de.zalronix.deeplearningaccess.nlp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One input for specific network layer. Contains all typical features for each layer of iterations.
 * 
 */
public class NLPDBNInput {
	private String category;
	private List<List<String>> wordsPerSentence = new ArrayList<>();

	/**
	 * Ctor with category
	 * 
	 * @param <code>category</code> - Specific category of this input
	 */
	public NLPDBNInput(String category) {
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
	 * Generates the specific input vector for a fixed layer offset the size
	 * describes the number of all words in that layer. The layer is always a common index,
	 * so the layer is striped from any sentence, so only those words with same sentence´s offset are
	 * returned.
	 * 
	 * @param sentence Offset of wanted layer
	 * @param baseLayer The layer
	 * @param lastLayerInput Input value of previous layer
	 * @return Vector of probabilities as input for network
	 */
	public double[] getInput(int sentence, NLPRBMLayer baseLayer, double lastLayerInput) {
		double[] result = new double[sentence == 0 ? baseLayer.getInputSize() : (baseLayer.getInputSize() + 1)];

		Arrays.fill(result, 0d);
		// We need to switch words off that aren´t in that sentence
		List<String> words = sentence < wordsPerSentence.size() ? wordsPerSentence.get(sentence) : null;
		if (words != null) {
			for (String word : words) {
				int offset = baseLayer.getWordOffset(word);
				if (offset >= 0)
					result[offset] = 1.0;
			}
		}
		if (sentence > 0)
			result[result.length - 1]= lastLayerInput;
		return result;
	}
}
