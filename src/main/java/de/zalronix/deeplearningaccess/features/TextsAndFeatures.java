package de.zalronix.deeplearningaccess.features;

import de.zalronix.commons.datatypes.maps.BidirectionalMap;
import de.zalronix.deeplearning.data.DLEntity;

import java.util.List;

/**
 * Container for requested features from training input.
 * 
 */
public class TextsAndFeatures {
	private BidirectionalMap<Integer, String> features = null;
	private List<DLEntity> texts;

	/**
	 * Ctor
	 * 
	 * @param training
	 * @param features
	 */
	public TextsAndFeatures(List<DLEntity> training, BidirectionalMap<Integer, String> features) {
		this.texts = training;
		this.features = features;
	}

	/**
	 * Returns features
	 * 
	 * @return Features
	 */
	public BidirectionalMap<Integer, String> getFeatures() {
		return features;
	}

	/**
	 * Texts
	 * 
	 * @return Texts
	 */
	public List<DLEntity> getTexts() {
		return texts;
	}
}
