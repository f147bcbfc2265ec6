/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.data.texts;

/**
 * A text with its category.
 */
public interface ICategorizedText {
	String getCategory();

	String getText();
}
