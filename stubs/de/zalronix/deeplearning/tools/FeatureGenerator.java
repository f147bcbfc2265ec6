/*
 * Stand-in for the maker's deeplearning library, written from its callers in this project.
 */
package de.zalronix.deeplearning.tools;

import de.zalronix.commons.datatypes.maps.BidirectionalMap;
import de.zalronix.deeplearning.data.DLEntity;
import de.zalronix.lingua.data.corpus.Corpus;
import de.zalronix.lingua.data.texts.ICategorizedText;
import de.zalronix.lingua.math.vectors.Vector;
import de.zalronix.stemmer.IStemmer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the stems of a corpus as features and turns texts into feature vectors.
 */
public final class FeatureGenerator {
	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{Nd}]+");

	private FeatureGenerator() {
	}

	/**
	 * @return offset -> stem of the stems seen at least minCount times, in alphabetical order
	 */
	public static BidirectionalMap<Integer, String> detectAllFeatures(Corpus<? extends ICategorizedText> corpus, IStemmer stemmer,
	    int minCount) {
		Map<String, Integer> counts = new TreeMap<>();
		for (int i = 0; i < corpus.size(); i++)
			for (String stem : stems(stemmer, corpus.getText(i).getText()))
				counts.merge(stem, 1, Integer::sum);
		BidirectionalMap<Integer, String> features = new BidirectionalMap<>();
		for (Map.Entry<String, Integer> count : counts.entrySet())
			if (count.getValue() >= minCount)
				features.put(features.size(), count.getKey());
		return features;
	}

	/**
	 * Binary input over the features and, with categories, the one-hot output of the text's category.
	 * Texts without any feature are skipped.
	 */
	public static List<DLEntity> getDLEntitiesFrom(BidirectionalMap<Integer, String> features, IStemmer stemmer,
	    BidirectionalMap<Integer, String> categories, Corpus<? extends ICategorizedText> corpus) {
		List<DLEntity> result = new ArrayList<>();
		for (int i = 0; i < corpus.size(); i++) {
			ICategorizedText text = corpus.getText(i);
			Vector vector = getVectorForText(features, stemmer, text.getText());
			if (!vector.iterator().hasNext())
				continue;
			int[] input = new int[features.size()];
			for (int offset : vector)
				input[offset] = 1;
			int[] output = null;
			if (categories != null) {
				output = new int[categories.size()];
				Integer category = categories.getKey(text.getCategory());
				if (category != null)
					output[category] = 1;
			}
			result.add(new DLEntity(input, output));
		}
		return result;
	}

	/**
	 * @return counts of the text's stems, by feature offset
	 */
	public static Vector getVectorForText(BidirectionalMap<Integer, String> features, IStemmer stemmer, String text) {
		Vector vector = new Vector();
		for (String stem : stems(stemmer, text)) {
			Integer offset = features.getKey(stem);
			if (offset != null)
				vector.add(offset, 1);
		}
		return vector;
	}

	private static List<String> stems(IStemmer stemmer, String text) {
		List<String> stems = new ArrayList<>();
		Matcher word = WORD.matcher(text);
		while (word.find())
			stems.add(stemmer.stem(word.group()));
		return stems;
	}
}
