package de.zalronix.deeplearningaccess.nlp;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.lingua.categorizer.nlp.Sentences2Words;
import de.zalronix.lingua.categorizer.nlp.Text2Sentences;
import de.zalronix.lingua.data.corpus.Corpus;
import de.zalronix.lingua.data.texts.ICategorizedText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Service that traines a network with a given text corpus. This workflow expects all texts as
 * classified, so test-cases needs to be classified. If they don´t, it´s not possible to train the
 * network.<br>
 * NLP is used to split input texts into sentences and words.
 * 
 */
public class NLPDBNWorkflow {
	private NLPDBNParameter parameter;
	private Text2Sentences t2s;
	private Sentences2Words s2w;

	/**
	 * Ctor with parameter for corpus and the language to read.
	 * 
	 * @param parameter
	 * @throws IOException
	 */
	public NLPDBNWorkflow(NLPDBNParameter parameter) throws IOException {
		this.parameter = parameter;
		t2s = new Text2Sentences(parameter.getSelectedISOCode());
		s2w = new Sentences2Words(parameter.getSelectedISOCode());
	}

	/**
	 * Do all work to train a network with given classified texts.
	 * 
	 * @param traintexts
	 *          Texts to train that network with
	 * @param testtexts
	 *          Control texts for final network´s quality
	 * @param progressor
	 *          Logger to print messages to the user
	 * @return The trained and validated network
	 * @throws Exception A serious error happened. Details are show if network isn´t working properly.
	 */
	public NLPRBMNetwork process(Corpus<ICategorizedText> traintexts, Corpus<ICategorizedText> testtexts, Progressor progressor) throws Exception {
		/*
		 * Bauen des Netzwerkes
		 */
		NLPRBMNetwork network = createNetwork(traintexts, progressor);

		/*
		 * Trainieren des Netzwerkes
		 */
		trainNetwork(network, traintexts, testtexts, progressor);
		
		/*
		 * Test des trainierten Netzwerkes
		 */
		testNetwork(network, testtexts, progressor);

		return network;
	}

	private void testNetwork(NLPRBMNetwork network, Corpus<ICategorizedText> testtexts, Progressor progressor) {
		List<NLPDBNInput> testinput = createInput(testtexts);
		double count = 0;
		for (int i = 0; i < testinput.size(); i++) {
			NLPDBNInput input = testinput.get(i);
			String category = network.predict(input);
			if (category != null && input.getCategory().equals(category))
				count++;
		}
		network.setQuality(count / testinput.size());
	}

	private void trainNetwork(NLPRBMNetwork network, Corpus<ICategorizedText> traintexts, Corpus<ICategorizedText> testtexts, Progressor progressor) throws Exception {
		List<NLPDBNInput> traininput = createInput(traintexts);
		List<NLPDBNInput> testinput = createInput(testtexts);
		network.train(traininput, testinput, progressor);
	}

	private List<NLPDBNInput> createInput(Corpus<ICategorizedText> traintexts) {
		List<NLPDBNInput> result = new ArrayList<NLPDBNInput>();
		for (int i = 0; i < traintexts.size(); i++) {
			ICategorizedText text = traintexts.getText(i);
			List<String> sentences = t2s.sentences(text.getText());
			NLPDBNInput input = new NLPDBNInput(text.getCategory());
			int offset = 0;
			for (String sentence : sentences) {
				List<String> words = s2w.words(sentence.toLowerCase());
				input.add(words);
				offset++;
				if (offset >= parameter.getUsedSentenceCount())
					break;
			}
			result.add(input);
		}
		return result;
	}

	private NLPRBMNetwork createNetwork(Corpus<ICategorizedText> traintexts, Progressor progressor) throws IOException {
		NLPRBMNetwork network = new NLPRBMNetwork(parameter.getStopAfterMinutes(), parameter.getMaxEpochs());
		Map<Integer, Set<String>> wordSets = createLayerWordSet(parameter, traintexts);
		for (int i = 0; i < wordSets.size(); i++) {
			network.addLayer(wordSets.get(i));
		}
		network.build();
		return network;
	}

	private Map<Integer, Set<String>> createLayerWordSet(NLPDBNParameter parameter, Corpus<ICategorizedText> traintexts) throws IOException {
		/*
		 * Build list of all words and sentences in correct order
		 */
		Map<Integer, Set<String>> wordSets = new HashMap<>();
		for (int i = 0; i < traintexts.size(); i++) {
			ICategorizedText text = traintexts.getText(i);
			List<String> sentences = t2s.sentences(text.getText());
			int offset = 0;
			for (String sentence : sentences) {
				Set<String> wordSet = wordSets.get(offset);
				if (wordSet == null) {
					wordSet = new HashSet<String>();
					wordSets.put(offset, wordSet);
				}
				List<String> words = s2w.words(sentence);
				for (String word : words)
					wordSet.add(word.toLowerCase());
				offset++;

				/*
				 * Dont use all sentences for the prototyp!!!!
				 */
				if (offset >= parameter.getUsedSentenceCount())
					break;
			}
		}
		return wordSets;
	}
}
