package de.zalronix.deeplearningaccess.nlp;

import de.zalronix.commons.datatypes.maps.BidirectionalMap;
import de.zalronix.deeplearning.layer.RestrictedBoltzmannMachine;
import de.zalronix.deeplearning.layer.SigmoidHiddenLayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One Layer for Deep Believe network.<br>
 * This layer is a hard-coded, independent and special-purposed RBM instance which takes the words
 * of one sentence offset as binary input.
 * 
 */
public class NLPRBMBoosterLayer implements Serializable {

	private static final long serialVersionUID = 3082799958888287879L;
	private SigmoidHiddenLayer sigmoid;
	private RestrictedBoltzmannMachine rbm;
	private BidirectionalMap<Integer, String> categories;
	private int layerNumber;
	private int outputsize;

	/**
	 * Creates an instance of this layer with connected RBM to be trained.
	 * 
	 * @param categories
	 *          Possible words for this layer
	 */
	public NLPRBMBoosterLayer(int layerNumber, BidirectionalMap<Integer, String> categories, int outputsize) {
		this.categories = categories;
		this.layerNumber = layerNumber;
		int inputSize = this.categories.size();
		this.outputsize = outputsize;

		sigmoid = new SigmoidHiddenLayer(inputSize, outputsize);
		rbm = new RestrictedBoltzmannMachine(inputSize, outputsize, sigmoid.getWeights(), sigmoid.getOutput(), null);
	}

	/**
	 * Size of expected input array
	 * 
	 * @return Size of input array
	 */
	public int getInputSize() {
		return categories.size();
	}

	/**
	 * Returns the index for given word of -1 if word wasn´t registered.
	 * 
	 * @param word
	 *          Word to query
	 * @return Offset for that word.
	 */
	public int getWordOffset(String word) {
		Integer i = categories.getKey(word);
		if (i == null)
			return -1;
		return i;
	}

	/**
	 * Trains the own RBM
	 * 
	 * @param input
	 *          Input vector abhängig vom Netz
	 * @param bias
	 *          Bias connectet with that layer
	 * @param rate
	 *          Training rate
	 * @param maxIterations
	 *          maximum number of iterations
	 */
	public void train(NLPDBNBoosterInput input, int bias, double rate, int maxIterations) {
		int[] inputVector = createInputVector(input);
		rbm.calculateContrastiveDivergence(inputVector, bias, rate, maxIterations);
	}

	/**
	 * Returns a probability vector for contained words
	 * 
	 * @param input
	 *          Input vector abhängig vom layer
	 * @return Probivbility vector with all words
	 */
	public double[] activate(NLPDBNBoosterInput input) {
		int[] inputVector = createInputVector(input);
		double[] mean = new double[outputsize];
		int[] sample = new int[outputsize];
		rbm.sampleHiddenByVisibleUnits(inputVector, mean, sample);
		return mean;
	}

	/**
	 * Calculates the error of an input. Returns 0 of it was perfectly imported by the network.
	 * 
	 * @param input
	 *          Input vector abhängig vom layer
	 * @return entropy for that input
	 */
	public double squareReconstructionError(NLPDBNBoosterInput input) {
		int[] inputVector = createInputVector(input);
		return rbm.squareReconstructionError(inputVector);
	}

	/**
	 * Creates the correct input vector using words and offsset object. Words that aren´t used are
	 * switched off (0) and all used bits are switched on (1).
	 * 
	 * @param input
	 *          Input value that represents all words contained
	 * @return Input vector for a specific layer.
	 */
	private int[] createInputVector(NLPDBNBoosterInput input) {
		int[] result = new int[getInputSize()];
		Arrays.fill(result, 0);
		/*
		 * Get all words available for a specific layer
		 */
		List<String> words = input.getWords(layerNumber);
		for (String word : words) {
			int offset = getWordOffset(word);
			if (offset >= 0)
				result[offset] = 1;
		}
		return result;
	}

	/**
	 * Load all persisted data for this layer from given byte array.
	 * 
	 * @param data
	 *          Layer as byte array
	 * @throws Exception Something is wrong. Details are written to the exception.
	 */
	@SuppressWarnings("unchecked")
	public void restoreLayer(byte[] data) throws Exception {
		if (data != null) {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			Map<String, Serializable> map = (Map<String, Serializable>) ois.readObject();
			rbm = (RestrictedBoltzmannMachine) map.get("rbm");
			sigmoid = (SigmoidHiddenLayer) map.get("sigmoid");
			layerNumber = (Integer) map.get("layer");
			categories = (BidirectionalMap<Integer, String>) map.get("categories");
			ois.close();
		}
	}

	/**
	 * Extract all significant properties to persist them
	 * 
	 * @return Byte array of binary data
	 * @throws IOException Something happened on data output
	 */
	public byte[] saveLayer() throws IOException {
		Map<String, Serializable> map = new HashMap<>();
		map.put("rbm", rbm);
		map.put("sigmoid", sigmoid);
		map.put("layer", layerNumber);
		map.put("categories", categories);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(map);
		oos.close();
		return bos.toByteArray();
	}
}
