package de.zalronix.deeplearningaccess.features;

import de.zalronix.commons.datatypes.maps.BidirectionalMap;
import de.zalronix.commons.progress.Progressor;
import de.zalronix.deeplearning.data.DLEntity;
import de.zalronix.deeplearning.tools.FeatureGenerator;
import de.zalronix.lingua.categorizer.ICategoryMap;
import de.zalronix.lingua.data.corpus.Corpus;
import de.zalronix.lingua.data.texts.CategorizedText;
import de.zalronix.lingua.data.texts.ICategorizedText;
import de.zalronix.lingua.math.vectors.Vector;
import de.zalronix.stemmer.IStemmer;

import java.util.Arrays;
import java.util.List;

/**
 * This workflow takes lists of texts and detects all existing features. Then
 * reads features for given texts.<br>
 * 
 */
public final class DLFeatureDetector {
	/**
	 * Avoid instantiation.
	 */
	private DLFeatureDetector() {
	}

	/**
	 * Takes given extracted and classifized texts and detects all available
	 * features. To make them usable in Deep Learning networks, they need to
	 * convert into binary vectors with same content dimension. Those classes or
	 * categories of texts needs to be converted into a simple index number.<br>
	 * This workflow creates those enumeration maps and starts the stemmer to
	 * analyse and filter all available features from given texts.
	 * 
	 * @param texts
	 *          List of texts with category
	 * @param listener
	 *          Progress listener for log messages
	 * @return Extracted features usable in Deep Learning
	 * @throws Exception
	 */
	public static TextsAndFeatures readEntites(Iterable<? extends ICategorizedText> texts, IStemmer stemmer, ICategoryMap map,
	    Progressor listener) throws Exception {
		listener.log("Detecting all features...");
		Corpus<CategorizedText> corpus = createCorpus(texts);
		listener.log("Corpus size is " + corpus.size());

		/*
		 * Do the basic work
		 */
		BidirectionalMap<Integer, String> features = FeatureGenerator.detectAllFeatures(corpus, stemmer, 2);
		listener.log("Features found " + features.size());

		BidirectionalMap<Integer, String> categories = null;
		if (map != null) {
			/*
			 * Create helping category map to make features traceable to Deep
			 * Learning networks
			 */
			categories = buildHelpingCategoryMap(map);
			listener.log("Categories found " + categories.size());
			listener.log("Converting texts...");
		}

		/*
		 * Fetch all featurized texts
		 */
		List<DLEntity> training = FeatureGenerator.getDLEntitiesFrom(features, stemmer, categories, corpus);
		listener.log("Returning all texts and features...");

		/*
		 * Bring back resulting texts and feature map
		 */
		return new TextsAndFeatures(training, features);
	}

	private static BidirectionalMap<Integer, String> buildHelpingCategoryMap(ICategoryMap map) {
		BidirectionalMap<Integer, String> categories = new BidirectionalMap<Integer, String>();
		for (int bit = 0; bit <= map.getMaxOffsetRegistered(); bit++)
			categories.put(bit, "" + bit);
		return categories;
	}

	/**
	 * Creates an internal test-corpus to work with the stemmer.
	 * 
	 * @param texts
	 *          List of texts with category
	 * @return New corpus with texts.
	 */
	private static Corpus<CategorizedText> createCorpus(Iterable<? extends ICategorizedText> texts) {
		Corpus<CategorizedText> corpus = new Corpus<CategorizedText>();
		for (ICategorizedText text : texts) {
			CategorizedText tx = new CategorizedText();
			tx.setCategory("" + text.getCategory());
			tx.setBody(text.getText());
			corpus.addText(tx);
		}

		return corpus;
	}

	public static int[] createInputVector(IStemmer stemmer, BidirectionalMap<Integer, String> features, String text) {
		// Hash text usable for expectation
		Vector v = FeatureGenerator.getVectorForText(features, stemmer, text);

		int[] vec = new int[features.size()];
		Arrays.fill(vec, 0);
		boolean set = false;
		for (Integer ofs : v) {
			if (v.getValue(ofs) > 0) {
				vec[ofs] = 1;
				set = true;
			}
		}
		if (set)
			return vec;
		return null;
	}

	public static List<DLEntity> readEntites(Iterable<? extends ICategorizedText> testTexts, IStemmer stemmer,
	    BidirectionalMap<Integer, String> features, ICategoryMap map, Progressor listener) {
		Corpus<CategorizedText> corpus = createCorpus(testTexts);
		listener.log("Testcorpus size is " + corpus.size());
		BidirectionalMap<Integer, String> categories = null;
		if (map != null) {
			/*
			 * Create helping category map to make features traceable to Deep Learning networks
			 */
			categories = buildHelpingCategoryMap(map);
			listener.log("Categories found " + categories.size());
		}
		/*
		 * Fetch all featurized texts
		 */
		listener.log("Converting texts...");
		List<DLEntity> training = FeatureGenerator.getDLEntitiesFrom(features, stemmer, categories, corpus);
		listener.log("Returning all texts and features...");
		return training;
	}
}
