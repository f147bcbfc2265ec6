/*
 * Stand-in for the maker's commons library, written from its callers in this project.
 */
package de.zalronix.commons.progress;

/**
 * Progress of a long calculation: prints log lines and keeps the state of the current step.
 */
public class Progressor {
	private String message;
	private int maximum;
	private int progress;

	public void log(String line) {
		System.out.println(line);
	}

	public void reset() {
		progress = 0;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void progressed() {
		progress++;
	}
}
