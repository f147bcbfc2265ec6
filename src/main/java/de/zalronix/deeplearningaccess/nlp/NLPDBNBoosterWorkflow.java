package de.zalronix.deeplearningaccess.nlp;

import de.zalronix.commons.progress.Progressor;
import de.zalronix.lingua.categorizer.Category;
import de.zalronix.lingua.categorizer.nlp.Sentences2Words;
import de.zalronix.lingua.categorizer.nlp.Text2Sentences;
import de.zalronix.lingua.data.corpus.Corpus;
import de.zalronix.lingua.data.texts.ICategorizedText;
import de.zalronix.stemmer.IStemmer;
import de.zalronix.stemmer.StemmerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service that traines a network with a given text corpus. This booster expects all texts as
 * classified, so test-cases needs to be classified. If they don´t, it´s not possible to train the
 * network.<br>
 * Also all features a expected already filtered, so the used word collection is already limited in
 * size.<br>
 * NLP is used to filter words from input texts. Stem´ing is also used to avoid sinonyms add
 * unnecessary dimensions to our input texts.
 * 
 */
public class NLPDBNBoosterWorkflow {
	private NLPDBNParameter parameter;
	private Text2Sentences t2s;
	private Sentences2Words s2w;
	private IStemmer stemmer;

	/**
	 * Ctor with parameter for corpus and the language to read.
	 * 
	 * @param parameter
	 * @throws IOException
	 */
	public NLPDBNBoosterWorkflow(NLPDBNParameter parameter) throws IOException {
		this.parameter = parameter;
		t2s = new Text2Sentences(parameter.getSelectedISOCode());
		s2w = new Sentences2Words(parameter.getSelectedISOCode());
		stemmer = StemmerFactory.getStemmer(parameter.getSelectedISOCode());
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
	public NLPRBMBoosterNetwork process(Corpus<ICategorizedText> traintexts, Corpus<ICategorizedText> testtexts, Progressor progressor)
	    throws Exception {
		/*
		 * Bauen des Netzwerkes
		 */
		NLPRBMBoosterNetwork network = createNetwork(traintexts, progressor);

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

	private void testNetwork(NLPRBMBoosterNetwork network, Corpus<ICategorizedText> testtexts, Progressor progressor) {
		List<NLPDBNBoosterInput> testinput = createInput(testtexts);
		double count = 0;
		for (int i = 0; i < testinput.size(); i++) {
			NLPDBNBoosterInput input = testinput.get(i);
			System.out.println(input.toString());
			List<Category> category = network.predict(input);
			if (category != null) {
				for (Category cat : category)
					System.out.println("Result is " + cat.getName() + " / " + cat.getProbability());
			} else
				System.out.println("Result is null");
			if (category != null && category.size() > 0 && input.getCategory().equals(category.get(0).getName()))
				count++;
		}
		network.setQuality(count / testinput.size());
		progressor.log("Found end quality of " + network.getQuality());
	}

	private void trainNetwork(NLPRBMBoosterNetwork network, Corpus<ICategorizedText> traintexts, Corpus<ICategorizedText> testtexts,
	    Progressor progressor) throws Exception {
		List<NLPDBNBoosterInput> traininput = createInput(traintexts);
		List<NLPDBNBoosterInput> testinput = createInput(testtexts);
		network.train(traininput, testinput, progressor);
	}

	private List<NLPDBNBoosterInput> createInput(Corpus<ICategorizedText> traintexts) {
		List<NLPDBNBoosterInput> result = new ArrayList<NLPDBNBoosterInput>();
		for (int i = 0; i < traintexts.size(); i++) {
			ICategorizedText text = traintexts.getText(i);
			NLPDBNBoosterInput input = createSingleInput(text);
			result.add(input);
		}
		return result;
	}

	private NLPDBNBoosterInput createSingleInput(ICategorizedText text) {
		List<String> sentences = t2s.sentences(text.getText());
		NLPDBNBoosterInput input = new NLPDBNBoosterInput(text.getCategory());
		int offset = 0;
		for (String sentence : sentences) {
			List<String> words = s2w.words(sentence);
			List<String> stems = new ArrayList<String>();
			for (String word : words) {
				String stem = stemmer.stem(word);
				if (stem != null)
					stems.add(stem);
			}
			input.add(stems);
			offset++;
			if (offset >= parameter.getUsedSentenceCount())
				break;
		}
		return input;
	}

	private NLPRBMBoosterNetwork createNetwork(Corpus<ICategorizedText> traintexts, Progressor progressor) throws IOException {
		NLPRBMBoosterNetwork network = new NLPRBMBoosterNetwork(parameter.getStopAfterMinutes(), parameter.getMaxEpochs(), 128);
		Map<Integer, Map<String, Integer>> wordSets = createLayerWordSet(parameter, traintexts);
		for (int i = 0; i < wordSets.size(); i++) {
			network.addLayer(wordSets.get(i));
		}
		return network;
	}

	private Map<Integer, Map<String, Integer>> createLayerWordSet(NLPDBNParameter parameter, Corpus<ICategorizedText> traintexts)
	    throws IOException {
		/*
		 * Build list of all words and sentences in correct order
		 */
		Map<Integer, Map<String, Integer>> wordSets = new HashMap<>();
		for (int i = 0; i < traintexts.size(); i++) {
			ICategorizedText text = traintexts.getText(i);
			List<String> sentences = t2s.sentences(text.getText());
			int offset = 0;
			for (String sentence : sentences) {
				Map<String, Integer> wordSet = wordSets.get(offset);
				if (wordSet == null) {
					wordSet = new HashMap<String, Integer>();
					wordSets.put(offset, wordSet);
				}
				List<String> words = s2w.words(sentence);
				for (String word : words) {
					String stem = stemmer.stem(word);
					if (stem != null && stem.length() > 1) {
						Integer count = wordSet.get(stem.toLowerCase());
						if (count == null)
							count = 0;
						wordSet.put(stem.toLowerCase(), count + 1);
					}
				}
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

	public Category[] categorize(NLPRBMBoosterNetwork network, ICategorizedText text) {
		NLPDBNBoosterInput input = createSingleInput(text);
		List<Category> result = network.predict(input);
		return result.toArray(new Category[0]);
	}
}
