/*
 * Reads a training and a test corpus from tab-separated files, numbers the training categories in
 * order of first appearance, and runs feature detection on the training texts relabelled by those
 * numbers. It then trains the booster network and prints each test text with the categories it
 * gets. Last, it trains the prototype network on the same corpora and prints its quality.
 * Categories serves two roles: it is the ICategoryMap the feature detection reads, and byOffset
 * turns category names into the offset strings that detection expects.
 */
package de.zalronix.deeplearningaccess;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.deeplearningaccess.features.DLFeatureDetector;
import de.zalronix.deeplearningaccess.features.TextsAndFeatures;
import de.zalronix.deeplearningaccess.nlp.NLPDBNBoosterWorkflow;
import de.zalronix.deeplearningaccess.nlp.NLPDBNParameter;
import de.zalronix.deeplearningaccess.nlp.NLPDBNWorkflow;
import de.zalronix.deeplearningaccess.nlp.NLPRBMBoosterNetwork;
import de.zalronix.lingua.categorizer.Category;
import de.zalronix.lingua.categorizer.ICategoryMap;
import de.zalronix.lingua.data.corpus.Corpus;
import de.zalronix.lingua.data.texts.CategorizedText;
import de.zalronix.lingua.data.texts.ICategorizedText;
import de.zalronix.stemmer.StemmerFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A caller of the library: reads a train and a test file (category, tab, text per line), detects the
 * features, trains the booster network and categorizes each test text, then trains the prototype network.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// args[0] is the training file and args[1] the test file; with fewer arguments this line
		// throws ArrayIndexOutOfBoundsException.
		Corpus<ICategorizedText> train = read(Path.of(args[0]));
		Corpus<ICategorizedText> test = read(Path.of(args[1]));
		Progressor progressor = new Progressor();
		NLPDBNParameter parameter = new NLPDBNParameter();

		// Offsets come only from the training corpus, so a category seen only in the test file has
		// no offset.
		Categories categories = new Categories(train);
		// The detected features only feed the count printed below; both workflows receive the raw
		// corpora rather than this result.
		TextsAndFeatures features = DLFeatureDetector.readEntites(categories.byOffset(train),
		    StemmerFactory.getStemmer(parameter.getSelectedISOCode()), categories, progressor);
		System.out.println("Features: " + features.getFeatures().size() + " in " + features.getTexts().size() + " texts");

		NLPDBNBoosterWorkflow booster = new NLPDBNBoosterWorkflow(parameter);
		NLPRBMBoosterNetwork network = booster.process(train, test, progressor);
		System.out.println("Booster quality: " + network.getQuality());
		for (int i = 0; i < test.size(); i++) {
			// Each output line starts with the expected category, followed by every returned
			// category with its probability, e.g. "sport | Tor im Stadion -> sport (0.8) wetter
			// (0.1)".
			StringBuilder line = new StringBuilder(test.getText(i).getCategory() + " | " + test.getText(i).getText() + " ->");
			for (Category category : booster.categorize(network, test.getText(i)))
				line.append(' ').append(category.getName()).append(" (").append(category.getProbability()).append(')');
			System.out.println(line);
		}
		// A second workflow gets the same parameter object and corpora and trains a separate
		// network; only its quality is printed.
		System.out.println("Prototype quality: " + new NLPDBNWorkflow(parameter).process(train, test, progressor).getQuality());
	}

	public static Corpus<ICategorizedText> read(Path file) throws Exception {
		Corpus<ICategorizedText> corpus = new Corpus<>();
		for (String line : Files.readAllLines(file)) {
			// A limit of 2 splits only at the first tab, so "sport\tTor\tim Stadion" gives
			// category "sport" and body "Tor\tim Stadion". A line without a tab, including an
			// empty line, gives one part and is skipped.
			String[] parts = line.split("\t", 2);
			if (parts.length == 2)
				corpus.addText(text(parts[0], parts[1]));
		}
		return corpus;
	}

	public static CategorizedText text(String category, String body) {
		CategorizedText text = new CategorizedText();
		text.setCategory(category);
		text.setBody(body);
		return text;
	}

	/**
	 * Category names of a corpus, one output offset each.
	 */
	public static class Categories implements ICategoryMap {
		/**
		 * The list index of a name is its output offset; the constructor adds each name only once.
		 */
		private final List<String> names = new ArrayList<>();

		/**
		 * Offsets follow first appearance: categories sport, wetter, sport, wirtschaft give sport
		 * 0, wetter 1 and wirtschaft 2.
		 */
		public Categories(Corpus<ICategorizedText> corpus) {
			for (int i = 0; i < corpus.size(); i++)
				if (!names.contains(corpus.getText(i).getCategory()))
					names.add(corpus.getText(i).getCategory());
		}

		/**
		 * @return the texts with their category offsets as categories, as the feature detection reads them
		 */
		public List<ICategorizedText> byOffset(Corpus<ICategorizedText> corpus) {
			// Every text keeps its body, but its category becomes the decimal offset string, e.g.
			// "wetter" becomes "1"; an unknown name becomes "-1" because indexOf returns -1.
			List<ICategorizedText> result = new ArrayList<>();
			for (int i = 0; i < corpus.size(); i++)
				result.add(text("" + names.indexOf(corpus.getText(i).getCategory()), corpus.getText(i).getText()));
			return result;
		}

		@Override
		public float[] getOutputForCategory(int id) {
			// An id outside 0..size-1 gives null instead of an output vector.
			if (id < 0 || id >= names.size())
				return null;
			// The output is one-hot: with three categories, id 2 gives [0, 0, 1].
			float[] output = new float[names.size()];
			output[id] = 1f;
			return output;
		}

		@Override
		public int getMaxOffsetRegistered() {
			// The highest valid offset is one below the category count, so an empty map gives -1.
			return names.size() - 1;
		}
	}
}
