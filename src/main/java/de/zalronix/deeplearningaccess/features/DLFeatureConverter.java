/*
 * Turns categorized stem collections into DLEntity pairs: a binary input vector with one bit per
 * stem offset, and a binary output vector built from the category map's output for the text's
 * category.
 */
package de.zalronix.deeplearningaccess.features;

import de.zalronix.deeplearning.data.DLEntity;
import de.zalronix.lingua.categorizer.CategorizedStems;
import de.zalronix.lingua.categorizer.ICategoryMap;
import de.zalronix.stemmer.StemFrequency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts indeed trained texts into valid features.
 * 
 */
public class DLFeatureConverter {
	public static List<DLEntity> readAlreadyFeaturedEntites(Iterable<? extends CategorizedStems> texts, int vectorLength, ICategoryMap map) {
		List<DLEntity> result = new ArrayList<DLEntity>();
		for (CategorizedStems text : texts) {
			int[] input = createInputVector(vectorLength, text);
			// Texts without any stems yield null and are skipped, so the result can be shorter
			// than the input.
			if (input == null)
				continue;
			float[] output = map.getOutputForCategory(text.getCategoryId());
			if (output == null)
				throw new RuntimeException("ERROR: Could not find idmap for " + text.getCategoryId());

			result.add(new DLEntity(input, convert(output)));
		}
		return result;
	}

	private static int[] convert(float[] output) {
		int[] result = new int[output.length];
		Arrays.fill(result, 0);
		for (int i = 0; i < output.length; i++)
			result[i] = output[i] > 0f ? 1 : 0;
		return result;
	}

	public static int[] createInputVector(int vectorLength, CategorizedStems text) {
		int[] result = new int[vectorLength];
		int used = 0;
		Arrays.fill(result, 0);
		for (StemFrequency kf : text) {
			// Each offset must lie below vectorLength or the array index fails; repeated offsets
			// just set the same bit again.
			result[kf.getOffset()] = 1;
			used++;
		}

		if (used >= 1)
			return result;
		return null;
	}
}
