/*
 * Runs the unsupervised, layer-by-layer training of the NLPRBMBoosterLayer list held in an
 * UnsupervisedParameterPack. Each layer in turn gets a fresh deadline and progress display, trains
 * over all training inputs in every epoch, and is then scored by the mean squared reconstruction
 * error over the training and test inputs. The best-scoring weights are kept as a byte snapshot
 * and restored when that layer's loop ends. The learning rate decays whenever an epoch fails to
 * improve.
 */
package de.zalronix.deeplearningaccess.nlp;

import de.zalronix.commons.progress.Progressor;

/*
    Trainer that can be used to train the unsupervised part of the {@link NLPRBMBoosterNetwork}
 */

public class NLPRBMUnsupervisedTrainer {

    public static void train(UnsupervisedParameterPack pack) throws Exception {
        long stopat=Long.MAX_VALUE;

        for (int hiddenLayer = 0; hiddenLayer < pack.getLayerSize(); hiddenLayer++) {
            // The rate restarts from the pack's value for every layer; decays carry over only
            // between epochs of the same layer.
            double learningRate = pack.getLearningRate();
            stopat = prepareLayerTraining(hiddenLayer, pack);
            int countNoChanges = 0;
            double bestError=Double.MAX_VALUE;
            byte[] data=null;
            NLPRBMBoosterLayer layer = pack.getLayer(hiddenLayer);
            for (int epoch = 0; epoch < pack.getEpochs() &&
                    countNoChanges < pack.getStopafterroundwithoutimprovment() &&
                    stopat > System.currentTimeMillis(); epoch++) {
                for (NLPDBNBoosterInput in : pack.getInput()) {
                    // The size argument is the number of training examples, not the length of an
                    // input vector.
                    layer.train(in, pack.getInputSize(), learningRate, pack.getGibbsSamplingSteps());
                }
                double squareError=0.0d;
                for (NLPDBNBoosterInput in : pack.getInput()) {
                    squareError+=layer.squareReconstructionError(in);
                }
                if(pack.getTestInput() != null && pack.getTestInput().size()>0) {
                    for (NLPDBNBoosterInput in : pack.getTestInput()) {
                        squareError+=layer.squareReconstructionError(in);
                    }
                    // The sum is divided by the training plus test count; for example, 80 training
                    // and 20 test inputs divide the summed error by 100.
                    squareError/=(pack.getInputSize()+pack.getTestInput().size());
                } else {
                    squareError /= pack.getInputSize();
                }
                // Using <= means an equal error also counts as an improvement, so the newer
                // weights are saved and the stall counter is reset.
                if(squareError <= bestError) {
                    bestError=squareError;
                    data=layer.saveLayer();
                    countNoChanges=0;
                    pack.getProgressor().log("Saving layer with "+bestError+" square error on layer "+hiddenLayer+" rate "+learningRate);
                } else {
                    learningRate=decayLearningRate(learningRate, pack.getLearningRate());
                    countNoChanges++;
                }
                pack.getProgressor().progressed();
            }
            layer.restoreLayer(data);
        }
    }

    /**
     * Steps the rate down a ladder and wraps back to the original after the lowest rung; starting
     * from 0.1, it goes 0.05, 0.04, 0.03, 0.02, 0.01, 0.001, and then 0.1 again.
     */
    private static double decayLearningRate(double preparationLearningRate, double original) {
        double learningRate=preparationLearningRate;
        if(learningRate>0.11) {
            learningRate-=0.1;
        } else if(learningRate>0.051) {
            learningRate=0.05f;
        } else if(learningRate>0.011) {
            learningRate-=0.01;
        } else if(learningRate>0.0021) {
            learningRate=0.001f;
        } else {
            learningRate=original;
        }
        return learningRate;
    }

    private static long prepareLayerTraining(int hiddenLayer, UnsupervisedParameterPack pack) throws Exception {
        Progressor progressor=pack.getProgressor();
        progressor.log("Calculating layer "+hiddenLayer);
        progressor.reset();
        progressor.setMaximum(pack.getEpochs());
        progressor.setMessage("Layer "+hiddenLayer);
        // The deadline is taken at this call, so each layer gets the full time budget rather than
        // sharing one.
        return pack.getStopAt();
    }



}
