/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.featureselection.dsfd.svm;

import de.zalronix.commons.progress.Progressor;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_parameter;
import libsvm.svm_problem;

/**
 * Searches a grid of C and gamma for the values that classify the test problem best.
 */
public class SVMValidator {
	private final svm_problem train;
	private final svm_problem test;
	private final svm_parameter initial;
	private boolean fullvalidation;

	public SVMValidator(svm_problem train, svm_problem test, svm_parameter initial) {
		this.train = train;
		this.test = test;
		this.initial = initial;
	}

	/**
	 * @param fullvalidation true searches every power of two of the grid, false every fourth
	 */
	public void setFullvalidation(boolean fullvalidation) {
		this.fullvalidation = fullvalidation;
	}

	/**
	 * @param log logs the best pair found
	 * @return the initial parameters with the best C and gamma
	 */
	public svm_parameter correctSVMParameter(Progressor progressor, boolean log) {
		int step = fullvalidation ? 1 : 4;
		svm_parameter best = (svm_parameter) initial.clone();
		double bestAccuracy = -1;
		progressor.setMaximum((20 / step + 1) * (16 / step + 1));
		for (int c = -5; c <= 15; c += step) {
			for (int g = -13; g <= 3; g += step) {
				svm_parameter parameter = (svm_parameter) initial.clone();
				parameter.C = Math.pow(2, c);
				parameter.gamma = Math.pow(2, g);
				double accuracy = accuracy(svm.svm_train(train, parameter));
				if (accuracy > bestAccuracy) {
					bestAccuracy = accuracy;
					best = parameter;
				}
				progressor.progressed();
			}
		}
		if (log)
			progressor.log("Best C=" + best.C + " gamma=" + best.gamma + " accuracy=" + bestAccuracy);
		return best;
	}

	private double accuracy(svm_model model) {
		int hits = 0;
		for (int i = 0; i < test.l; i++)
			if (svm.svm_predict(model, test.x[i]) == test.y[i])
				hits++;
		return test.l == 0 ? 0 : (double) hits / test.l;
	}
}
