/*
 * Stand-in for the maker's lingua library, written from its callers in this project.
 */
package de.zalronix.lingua.data.texts;

/**
 * A text body with its category.
 */
public class CategorizedText implements ICategorizedText {
	private String category;
	private String body;

	@Override
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public String getText() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
