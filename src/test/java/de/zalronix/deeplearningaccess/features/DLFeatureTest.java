/*
 * Reads example/train.txt once, builds the category map and a German stemmer, and detects features
 * on the offset-labelled texts. These static results are shared by all tests, so no test may
 * change them. The tests check the detected features and one-hot outputs, featurizing further
 * texts against the trained features, single input vectors, and conversion of texts that already
 * carry feature offsets.
 */
package de.zalronix.deeplearningaccess.features;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.deeplearning.data.DLEntity;
import de.zalronix.deeplearningaccess.Example;
import de.zalronix.lingua.categorizer.CategorizedStems;
import de.zalronix.lingua.data.corpus.Corpus;
import de.zalronix.lingua.data.texts.ICategorizedText;
import de.zalronix.stemmer.IStemmer;
import de.zalronix.stemmer.StemFrequency;
import de.zalronix.stemmer.StemmerFactory;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DLFeatureTest {
	private static Corpus<ICategorizedText> train;
	private static Example.Categories map;
	private static IStemmer stemmer;
	private static TextsAndFeatures trained;

	@BeforeAll
	static void detect() throws Exception {
		train = Example.read(Path.of("example/train.txt"));
		map = new Example.Categories(train);
		stemmer = StemmerFactory.getStemmer("de");
		trained = DLFeatureDetector.readEntites(map.byOffset(train), stemmer, map, new Progressor());
	}

	@Test
	void detectsStemsSeenTwiceAndOneHotCategories() throws Exception {
		// Every one of the 15 training texts is expected to keep at least one feature.
		assertEquals(15, trained.getTexts().size());
		Integer stadium = trained.getFeatures().getKey("stadion");
		// As the test name says, this stem is expected to occur fewer than twice in training, so
		// it has no feature offset and getKey gives null.
		assertNull(trained.getFeatures().getKey(stemmer.stem("unentschieden")));
		DLEntity first = trained.getTexts().get(0);
		// Inputs are binary; the first training text contains "Stadion", so the entry at that
		// stem's offset is 1.
		assertEquals(1, first.getInput()[stadium]);
		assertEquals(trained.getFeatures().size(), first.getInput().length);
		// The first text's category is the first one seen, offset 0, and text 14 belongs to the
		// third category, offset 2.
		assertArrayEquals(new int[] { 1, 0, 0 }, first.getOutput());
		assertArrayEquals(new int[] { 0, 0, 1 }, trained.getTexts().get(14).getOutput());

		List<ICategorizedText> texts = map.byOffset(train);
		// Without a category map, detection still builds inputs but leaves the output null.
		assertNull(DLFeatureDetector.readEntites(texts, stemmer, null, new Progressor()).getTexts().get(0).getOutput());
	}

	@Test
	void featurizesFurtherTextsAndSkipsTextsWithoutFeature() throws Exception {
		Corpus<ICategorizedText> test = Example.read(Path.of("example/test.txt"));
		// This added text contains only words with no trained stem, so it gets no feature and is
		// expected to be left out of the 6 entities.
		test.addText(Example.text("wetter", "Xylophon, Quark!"));
		List<DLEntity> entities = DLFeatureDetector.readEntites(map.byOffset(test), stemmer, trained.getFeatures(), map,
		    new Progressor());
		assertEquals(6, entities.size());
		// The third entity must carry the category with offset 1, which checks that outputs come
		// from the map built on the training corpus.
		assertArrayEquals(new int[] { 0, 1, 0 }, entities.get(2).getOutput());
	}

	@Test
	void createsInputVectorOrNullWithoutFeature() {
		// "Xylophon" matches no feature, so only the "stadion" entry is set and the vector sums to
		// 1.
		int[] vector = DLFeatureDetector.createInputVector(stemmer, trained.getFeatures(), "Stadion, Xylophon");
		assertEquals(1, vector[trained.getFeatures().getKey("stadion")]);
		assertEquals(1, java.util.Arrays.stream(vector).sum());
		// With no known stem, the method returns null rather than an all-zero vector.
		assertNull(DLFeatureDetector.createInputVector(stemmer, trained.getFeatures(), "Xylophon, Quark"));
	}

	@Test
	void convertsAlreadyFeaturedTextsAndRejectsUnknownCategory() {
		// Category id 2 with stem offsets 0 and 2 over 4 features gives input [1, 0, 1, 0] and
		// output [0, 0, 1]; the text with no stems is expected to be dropped.
		CategorizedStems text = new CategorizedStems(2, List.of(new StemFrequency(0), new StemFrequency(2)));
		CategorizedStems empty = new CategorizedStems(0, List.of());
		List<DLEntity> entities = DLFeatureConverter.readAlreadyFeaturedEntites(List.of(text, empty), 4, map);
		assertEquals(1, entities.size());
		assertArrayEquals(new int[] { 1, 0, 1, 0 }, entities.get(0).getInput());
		assertArrayEquals(new int[] { 0, 0, 1 }, entities.get(0).getOutput());

		// The map knows offsets 0 to 2 only, so its getOutputForCategory(3) returns null, and the
		// converter is expected to throw.
		List<CategorizedStems> unknown = List.of(new CategorizedStems(3, List.of(new StemFrequency(1))));
		assertThrows(RuntimeException.class, () -> DLFeatureConverter.readAlreadyFeaturedEntites(unknown, 4, map));
	}
}
