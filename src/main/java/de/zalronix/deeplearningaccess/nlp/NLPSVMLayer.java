/*
 * Wraps a libsvm model that maps a vector of layer outputs to one category offset. Callers first
 * number the categories with prepareCategories, then call the generic train. That method turns
 * each input into a feature vector plus a one-hot target, builds libsvm problems, tunes the SVM
 * parameters and trains the final model. predict then returns a one-hot array with outputSize
 * entries. inputSize and outputSize are only reported by getConfigurationDump.
 */
package de.zalronix.deeplearningaccess.nlp;

import de.zalronix.commons.datatypes.maps.BidirectionalMap;
import de.zalronix.commons.progress.Progressor;
import de.zalronix.deeplearning.svm.SVMDeepProblemCreator;
import de.zalronix.lingua.featureselection.dsfd.svm.SVMParameter;
import de.zalronix.lingua.featureselection.dsfd.svm.SVMValidator;

import java.io.Serializable;
import java.util.List;
import java.util.function.Function;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_print_interface;
import libsvm.svm_problem;

/*
    The class that takes the outputs of the different {@link NLPRBMBoosterLayer}s and builds the
    supervised SVM layer on top from them by finding the correct weights and outputs according
    to the given model.
 */

public class NLPSVMLayer implements Serializable {

    private static final long serialVersionUID = -330345346108875530L;
    private int inputSize;
    private int outputSize;
    /**
     * Stays null until train has run, and predict throws while it is null.
     */
    private svm_model model;

    public NLPSVMLayer(int inputSize, int outputSize) {
        this.inputSize = inputSize;
        this.outputSize = outputSize;
        // libsvm's print hook is static, so this silences its console output for every SVM use in
        // the JVM, not just this layer.
        svm.svm_set_print_string_function(new svm_print_interface() {
            @Override
            public void print(String s) {
                // Ignore
            }
        });
    }

    public double[] predict(double[] layerInput) {
        if(model != null) {
            svm_node[] x = SVMDeepProblemCreator.calculateNodes(layerInput);
            // svm_predict returns the predicted label as a double; it is truncated and used
            // directly as the index of the single 1 in the output.
            int offset = (int) svm.svm_predict(model, x);
            double[] output = new double[outputSize];
            output[offset] = 1;
            return output;
        }
        throw new RuntimeException("Not trained yet!");
    }

    public void train(svm_problem trainProblem, svm_problem testProblem, Progressor progressor) throws Exception {
        progressor.log("Tuning output ...");
        progressor.reset();
        progressor.setMessage("Tuning...");
        // Without test data, the tuner validates against the training problem itself.
        if(testProblem == null) {
            testProblem = trainProblem;
        }
        SVMValidator validator = new SVMValidator(trainProblem, testProblem, SVMParameter.getIntitialSVMParameter());
        validator.setFullvalidation(false);
        // The validator searches from the initial parameters and reports through the progressor;
        // its result drives the final training on the training problem alone.
        svm_parameter parameter = validator.correctSVMParameter(progressor, true);
        progressor.log("Doing final training...");
        model = svm.svm_train(trainProblem, parameter);
        // model.l is the number of support vectors in the trained model.
        progressor.log("Training done. SV="+model.l);
    }


    /**
     * Gives each category of the inputs its output offset.
     */
    static <T> void prepareCategories(List<T> inputs, Function<T, String> category, BidirectionalMap<Integer, String> categories) {
        // Offsets follow first appearance; for example, inputs labelled a, b, a, c give a=0, b=1,
        // c=2, and repeated labels keep their first offset.
        int offset=0;
        for (T input : inputs) {
            if (!categories.containsValue(category.apply(input))) {
                categories.put(offset++, category.apply(input));
            }
        }
    }

    /**
     * Trains on the layer outputs of the inputs against the output offsets of their categories; the test inputs tune it.
     */
    <T> void train(List<T> traininput, List<T> testinput, Function<T, double[]> layerOutputs, Function<T, String> category,
            BidirectionalMap<Integer, String> categories, Progressor progressor) throws Exception {
        svm_problem trainProblem=createProblem(traininput, layerOutputs, category, categories, progressor, "training");
        svm_problem testProblem=null;
        // A null or empty test list leaves testProblem null, which the other train overload
        // replaces with the training problem.
        if(testinput != null && testinput.size()>0) {
            testProblem=createProblem(testinput, layerOutputs, category, categories, progressor, "testing");
        }
        train(trainProblem, testProblem, progressor);
    }

    private <T> svm_problem createProblem(List<T> inputs, Function<T, double[]> layerOutputs, Function<T, String> category,
            BidirectionalMap<Integer, String> categories, Progressor progressor, String kind) {
        SVMDeepProblemCreator creator=new SVMDeepProblemCreator();
        for(T in : inputs) {
            int[] out=new int[categories.size()];
            // Each input's category must already be in categories, since its offset picks the
            // one-hot slot; the array length equals the number of categories.
            out[categories.getKey(category.apply(in))]=1;
            creator.add(layerOutputs.apply(in), out);
        }
        progressor.log("Found "+creator.size()+" ["+creator.toString()+"] "+kind+" examples");
        return creator.createProblem();
    }

    public String getConfigurationDump() {
        StringBuilder sb=new StringBuilder();
        sb.append("Type = SVM\n");
        sb.append("Inputsize = "+inputSize+"\n");
        sb.append("Outputsize = "+outputSize+"\n");
        return sb.toString();
    }
}
