/*
 * Declares an empty class without fields or methods.
 */
package de.zalronix.deeplearningaccess.nlp;

public class SupervisedParameterPack {
}
