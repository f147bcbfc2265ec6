/*
 * Stand-in for the maker's deeplearning library, written from its callers in this project.
 */
package de.zalronix.deeplearning.layer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

/**
 * Binary restricted Boltzmann machine trained by contrastive divergence.
 */
public class RestrictedBoltzmannMachine implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int nVisible;
	private final int nHidden;
	private final double[][] weights;
	private final double[] hbias;
	private final double[] vbias;
	private final Random random = new Random(4321);

	public RestrictedBoltzmannMachine(int nVisible, int nHidden, double[][] weights, double[] hbias, double[] vbias) {
		this.nVisible = nVisible;
		this.nHidden = nHidden;
		this.weights = weights;
		this.hbias = hbias;
		this.vbias = vbias == null ? new double[nVisible] : vbias;
	}

	/**
	 * CD-k step for one input; the updates are divided by the number of inputs N.
	 */
	public void calculateContrastiveDivergence(int[] input, int N, double learningRate, int k) {
		double[] hMean0 = new double[nHidden];
		int[] hSample0 = new int[nHidden];
		double[] vMean = new double[nVisible];
		int[] vSample = new int[nVisible];
		double[] hMean = new double[nHidden];
		int[] hSample = new int[nHidden];
		sampleHiddenByVisibleUnits(input, hMean0, hSample0);
		int[] hidden = hSample0;
		for (int step = 0; step < k; step++) {
			sampleVisibleByHiddenUnits(Arrays.stream(hidden).asDoubleStream().toArray(), vMean, vSample);
			sampleHiddenByVisibleUnits(vSample, hMean, hSample);
			hidden = hSample;
		}
		double rate = learningRate / N;
		for (int i = 0; i < nHidden; i++) {
			for (int j = 0; j < nVisible; j++)
				weights[i][j] += rate * (hMean0[i] * input[j] - hMean[i] * vSample[j]);
			hbias[i] += rate * (hSample0[i] - hMean[i]);
		}
		for (int j = 0; j < nVisible; j++)
			vbias[j] += rate * (input[j] - vSample[j]);
	}

	public void sampleHiddenByVisibleUnits(int[] visible, double[] mean, int[] sample) {
		for (int i = 0; i < nHidden; i++) {
			double sum = hbias[i];
			for (int j = 0; j < nVisible; j++)
				sum += weights[i][j] * visible[j];
			mean[i] = sigmoid(sum);
			sample[i] = random.nextDouble() < mean[i] ? 1 : 0;
		}
	}

	private void sampleVisibleByHiddenUnits(double[] hidden, double[] mean, int[] sample) {
		for (int j = 0; j < nVisible; j++) {
			double sum = vbias[j];
			for (int i = 0; i < nHidden; i++)
				sum += weights[i][j] * hidden[i];
			mean[j] = sigmoid(sum);
			sample[j] = random.nextDouble() < mean[j] ? 1 : 0;
		}
	}

	/**
	 * Squared distance between the input and its reconstruction through the hidden means.
	 */
	public double squareReconstructionError(int[] visible) {
		double[] hMean = new double[nHidden];
		double[] vMean = new double[nVisible];
		sampleHiddenByVisibleUnits(visible, hMean, new int[nHidden]);
		sampleVisibleByHiddenUnits(hMean, vMean, new int[nVisible]);
		double error = 0;
		for (int j = 0; j < nVisible; j++)
			error += (visible[j] - vMean[j]) * (visible[j] - vMean[j]);
		return error;
	}

	private static double sigmoid(double x) {
		return 1.0 / (1.0 + Math.exp(-x));
	}
}
