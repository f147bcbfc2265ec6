/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.categorizer;

/**
 * Maps category ids to their network outputs; handed in by the caller.
 */
public interface ICategoryMap {
	/**
	 * @return the output vector of the category, null when unknown
	 */
	float[] getOutputForCategory(int id);

	int getMaxOffsetRegistered();
}
