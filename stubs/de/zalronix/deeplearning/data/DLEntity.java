/*
 * Stand-in for the maker's deeplearning library, written from its callers in this project.
 */
package de.zalronix.deeplearning.data;

/**
 * One featured text: binary input over the features, one-hot output over the categories (or null).
 */
public class DLEntity {
	private final int[] input;
	private final int[] output;

	public DLEntity(int[] input, int[] output) {
		this.input = input;
		this.output = output;
	}

	public int[] getInput() {
		return input;
	}

	public int[] getOutput() {
		return output;
	}
}
