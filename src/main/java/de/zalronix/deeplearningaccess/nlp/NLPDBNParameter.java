package de.zalronix.deeplearningaccess.nlp;

import java.io.Serializable;

/**
 * Parameters for a network
 * 
 */
public class NLPDBNParameter implements Serializable {

	private static final long serialVersionUID = 4148924566840431923L;

	/*
	 * Number of sentences used per text
	 */
	private int usedSentenceCount = 10;

	/**
	 * Selected language of network
	 */
	private String selectedISOCode = "de";

	/**
	 * Maximum number of all epochs for entire network
	 */
	private int maxEpochs = 500;

	/**
	 * Kill network after number of minutes.
	 */
	private int stopAfterMinutes = 60;

	/**
	 * @return the usedSentenceCount
	 */
	public int getUsedSentenceCount() {
		return usedSentenceCount;
	}

	/**
	 * @param usedSentenceCount
	 *          the usedSentenceCount to set
	 */
	public void setUsedSentenceCount(int usedSentenceCount) {
		this.usedSentenceCount = usedSentenceCount;
	}

	/**
	 * Returns the currently selected is-o code for used söänguage in nework
	 * 
	 * @return Selected ISO-Code
	 */
	public String getSelectedISOCode() {
		return selectedISOCode;
	}

	/**
	 * Set ISO-Code to select language for network
	 * 
	 * @param selectedISOCode
	 *          language code.
	 */
	public void setSelectedISOCode(String selectedISOCode) {
		this.selectedISOCode = selectedISOCode;
	}

	/**
	 * Number of epochs for one RBM-Training. It´s therefore also the number of total epochs for the
	 * entire network.
	 * 
	 * @return the maxEpochs
	 */
	public int getMaxEpochs() {
		return maxEpochs;
	}

	/**
	 * see maxEpochs
	 * 
	 * @param maxEpochs
	 *          the maxEpochs to set
	 */
	public void setMaxEpochs(int maxEpochs) {
		this.maxEpochs = maxEpochs;
	}

	/**
	 * Timeout of network. After that period in minutes the network will create output with current
	 * parameters!
	 * 
	 * @return the stopAfterMinutes
	 */
	public int getStopAfterMinutes() {
		return stopAfterMinutes;
	}

	/**
	 * see stopAfterMinutes
	 * 
	 * @param stopAfterMinutes the stopAfterMinutes to set
	 */
	public void setStopAfterMinutes(int stopAfterMinutes) {
		this.stopAfterMinutes = stopAfterMinutes;
	}
}
