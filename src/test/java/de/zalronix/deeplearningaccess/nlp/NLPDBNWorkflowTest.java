/*
 * Trains the prototype network for 700 epochs and records every setMaximum call through a
 * Progressor subclass. The first call must equal the epoch setting, and the quality must exceed
 * 1/3, the chance level for three categories. The test then predicts a single pre-split sentence,
 * whose result must be one of the three category names.
 */
package de.zalronix.deeplearningaccess.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.deeplearningaccess.Example;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NLPDBNWorkflowTest {
	@Test
	void trainsPrototypeNetworkThatPredictsShortTexts() throws Exception {
		NLPDBNParameter parameter = new NLPDBNParameter();
		parameter.setMaxEpochs(700);
		List<Integer> epochs = new ArrayList<>();
		NLPRBMNetwork network = new NLPDBNWorkflow(parameter).process(Example.read(Path.of("example/train.txt")),
		    Example.read(Path.of("example/test.txt")), new Progressor() {
			    @Override
			    public void setMaximum(int maximum) {
				    epochs.add(maximum);
			    }
		    });
		assertEquals(700, epochs.get(0), "the network trains for the epochs set in the parameter");
		assertTrue(network.getQuality() > 1.0 / 3, "quality above chance: " + network.getQuality());

		// The input is built from a category name plus one word list per sentence; the prediction
		// is not required to match this category.
		NLPDBNInput oneSentence = new NLPDBNInput("wirtschaft");
		oneSentence.add(List.of("die", "bank", "senkt", "den", "zins"));
		assertTrue(List.of("sport", "wetter", "wirtschaft").contains(network.predict(oneSentence)));
	}
}
