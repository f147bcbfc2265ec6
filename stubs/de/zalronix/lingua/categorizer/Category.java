/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.categorizer;

/**
 * A category with its probability; sorts best (highest probability) first.
 */
public class Category implements Comparable<Category> {
	private String name;
	private double probability;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getProbability() {
		return probability;
	}

	public void setProbability(double probability) {
		this.probability = probability;
	}

	@Override
	public int compareTo(Category other) {
		return Double.compare(other.probability, probability);
	}
}
