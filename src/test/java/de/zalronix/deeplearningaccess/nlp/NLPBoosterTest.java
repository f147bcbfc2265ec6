/*
 * Trains one booster network in @BeforeAll, capped at 10 epochs, on the example training file,
 * with the test file as quality corpus. All tests share this network. They check that its quality
 * is the share of test texts whose top category is right, that categories come best first, and
 * that a serialized copy categorizes the same way. A last test sends parameter settings through a
 * logging Progressor and checks them against the log lines.
 */
package de.zalronix.deeplearningaccess.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.deeplearningaccess.Example;
import de.zalronix.lingua.categorizer.Category;
import de.zalronix.lingua.data.corpus.Corpus;
import de.zalronix.lingua.data.texts.ICategorizedText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NLPBoosterTest {
	private static Corpus<ICategorizedText> test;
	private static NLPDBNBoosterWorkflow workflow;
	private static NLPRBMBoosterNetwork network;

	@BeforeAll
	static void train() throws Exception {
		test = Example.read(Path.of("example/test.txt"));
		NLPDBNParameter parameter = new NLPDBNParameter();
		// Ten epochs keep the shared setup short; the quality check below still requires more than
		// 0.5.
		parameter.setMaxEpochs(10);
		workflow = new NLPDBNBoosterWorkflow(parameter);
		network = workflow.process(Example.read(Path.of("example/train.txt")), test, new Progressor());
	}

	@Test
	void trainsNetworkWithItsQualityOnTheTestTexts() {
		// Counts the test texts whose first returned category equals the expected one; e.g. 5 hits
		// out of 6 texts must equal a quality of 0.8333.
		int hits = 0;
		for (int i = 0; i < test.size(); i++)
			if (workflow.categorize(network, test.getText(i))[0].getName().equals(test.getText(i).getCategory()))
				hits++;
		assertEquals((double) hits / test.size(), network.getQuality());
		assertTrue(network.getQuality() > 0.5, "quality " + network.getQuality());
	}

	@Test
	void categorizesBestFirst() {
		// The "?" category is never compared; only the ranking of the banking text matters.
		Category[] categories = workflow.categorize(network, Example.text("?", "Die Bank senkt den Zins. Die Aktien steigen."));
		assertEquals("wirtschaft", categories[0].getName());
		// Probabilities must not increase along the array.
		for (int i = 1; i < categories.length; i++)
			assertTrue(categories[i - 1].getProbability() >= categories[i].getProbability());
	}

	@Test
	void serializedNetworkCategorizesAsBefore() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// Java serialization into memory requires everything the network references to be
			// Serializable, or writeObject throws NotSerializableException.
			out.writeObject(network);
		}
		NLPRBMBoosterNetwork read;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			read = (NLPRBMBoosterNetwork) in.readObject();
		}
		// Both the stored quality and the top category of every test text must match the original
		// network.
		assertEquals(network.getQuality(), read.getQuality());
		for (int i = 0; i < test.size(); i++)
			assertEquals(workflow.categorize(network, test.getText(i))[0].getName(),
			    workflow.categorize(read, test.getText(i))[0].getName());
	}

	@Test
	void settingsReachTheWorkflow() throws Exception {
		List<String> log = new ArrayList<>();
		// This anonymous subclass collects log lines instead of printing them, so the asserts can
		// inspect the workflow's messages.
		Progressor progressor = new Progressor() {
			@Override
			public void log(String line) {
				log.add(line);
			}
		};
		NLPDBNParameter parameter = new NLPDBNParameter();
		parameter.setSelectedISOCode("en");
		parameter.setUsedSentenceCount(1);
		parameter.setMaxEpochs(3);
		// Four small English texts serve as both training and quality corpus, so an end quality of
		// 1.0 is expected when the English settings take effect.
		Corpus<ICategorizedText> english = new Corpus<>();
		english.addText(Example.text("food", "Cooks cooking. Dogs run."));
		english.addText(Example.text("food", "A cook cooks."));
		english.addText(Example.text("pets", "Dogs running. Cooks cook."));
		english.addText(Example.text("pets", "A dog runs."));
		NLPDBNBoosterWorkflow englishWorkflow = new NLPDBNBoosterWorkflow(parameter);
		englishWorkflow.process(english, english, progressor);

		// Under these settings (one sentence, three epochs), exactly one layer is expected to be
		// calculated, and at most three "Saving layer" lines may appear.
		assertEquals(List.of("Calculating layer 0"), log.stream().filter(l -> l.startsWith("Calculating layer")).toList());
		assertTrue(log.stream().filter(l -> l.startsWith("Saving layer")).count() <= 3);
		assertTrue(log.contains("Found end quality of 1.0"), "English texts: " + log);
		// The constructor reads the ISO code itself, so changing the shared parameter after the
		// run is enough to make a new workflow throw IOException for the unknown code "xx".
		parameter.setSelectedISOCode("xx");
		assertThrows(IOException.class, () -> new NLPDBNBoosterWorkflow(parameter));
	}
}
