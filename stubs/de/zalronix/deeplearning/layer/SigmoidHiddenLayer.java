/*
 * Stand-in for the maker's deeplearning library, written from its callers in this project.
 */
package de.zalronix.deeplearning.layer;

import java.io.Serializable;
import java.util.Random;

/**
 * Weights and bias of a sigmoid hidden layer, shared with the RBM that trains them.
 */
public class SigmoidHiddenLayer implements Serializable {
	private static final long serialVersionUID = 1L;
	private final double[][] weights;
	private final double[] bias;

	public SigmoidHiddenLayer(int nIn, int nOut) {
		Random random = new Random(1234);
		double range = 1.0 / Math.max(nIn, 1);
		weights = new double[nOut][nIn];
		bias = new double[nOut];
		for (double[] row : weights)
			for (int j = 0; j < nIn; j++)
				row[j] = (random.nextDouble() * 2 - 1) * range;
	}

	public double[][] getWeights() {
		return weights;
	}

	/**
	 * @return the hidden bias
	 */
	public double[] getOutput() {
		return bias;
	}
}
