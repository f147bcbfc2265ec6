/*
 * Stand-in for the maker's deeplearning library, written from its callers in this project.
 */
package de.zalronix.deeplearning.svm;

import java.util.ArrayList;
import java.util.List;

import libsvm.svm_node;
import libsvm.svm_problem;

/**
 * Collects inputs with one-hot outputs and turns them into a libsvm problem (label = offset of the 1).
 */
public class SVMDeepProblemCreator {
	private final List<double[]> inputs = new ArrayList<>();
	private final List<Integer> labels = new ArrayList<>();

	public void add(double[] input, int[] oneHotOutput) {
		int label = 0;
		while (oneHotOutput[label] != 1)
			label++;
		inputs.add(input);
		labels.add(label);
	}

	public int size() {
		return inputs.size();
	}

	public svm_problem createProblem() {
		svm_problem problem = new svm_problem();
		problem.l = size();
		problem.x = new svm_node[problem.l][];
		problem.y = new double[problem.l];
		for (int i = 0; i < problem.l; i++) {
			problem.x[i] = calculateNodes(inputs.get(i));
			problem.y[i] = labels.get(i);
		}
		return problem;
	}

	/**
	 * Sparse libsvm nodes (indices from 1) of the values that are not 0.
	 */
	public static svm_node[] calculateNodes(double[] input) {
		List<svm_node> nodes = new ArrayList<>();
		for (int i = 0; i < input.length; i++) {
			if (input[i] != 0) {
				svm_node node = new svm_node();
				node.index = i + 1;
				node.value = input[i];
				nodes.add(node);
			}
		}
		return nodes.toArray(new svm_node[0]);
	}

	@Override
	public String toString() {
		return size() + " examples, " + labels.stream().distinct().count() + " labels, "
		    + (inputs.isEmpty() ? 0 : inputs.get(0).length) + " inputs";
	}
}
