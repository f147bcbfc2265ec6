/*
 * Carries the settings and data for the unsupervised layer training as plain mutable fields,
 * filled by setters and read by NLPRBMUnsupervisedTrainer. Beyond storing values, it derives a
 * deadline from the minute limit and exposes the size of the training list and the number of
 * layers.
 */
package de.zalronix.deeplearningaccess.nlp;

import de.zalronix.commons.progress.Progressor;

import java.util.List;

public class UnsupervisedParameterPack {
    private Progressor progressor;
    /**
     * Zero or a negative value means no time limit in getStopAt.
     */
    private long stopafterminutes;
    private List<NLPDBNBoosterInput> input;
    /**
     * Defaults to 1000 epochs unless setEpochs overrides it.
     */
    private int epochs=1000;
    private List<NLPDBNBoosterInput> testInput;
    private List<NLPRBMBoosterLayer> layers;
    private int gibbsSamplingSteps;
    private double learningRate;
    /**
     * If left at its default of 0, the trainer's loop condition fails at once and no epoch runs.
     */
    private int stopafterroundwithoutimprovment;

    public void setInput(List<NLPDBNBoosterInput> traininput) {
        this.input=traininput;
    }

    public List<NLPDBNBoosterInput> getInput() {
        return input;
    }

    public Progressor getProgressor() {
        return progressor;
    }

    public void setProgressor(Progressor progressor) {
        this.progressor=progressor;
    }

    /**
     * Requires setLayer first, because layers is null until then.
     */
    public int getLayerSize() {
        return layers.size();
    }

    public void setStopafterminutes(long stopafterminutes) {
        this.stopafterminutes=stopafterminutes;
    }

    /**
     * Computed anew from the clock on each call; for example, 5 minutes gives now plus 300000 ms,
     * and the long field keeps the multiplication in long arithmetic.
     */
    public long getStopAt() {
        long stopat= System.currentTimeMillis();
        if(stopafterminutes <=0) {
            stopat=Long.MAX_VALUE;
        } else {
            stopat=stopat+(1000*60*stopafterminutes);
        }
        return stopat;

    }

    public NLPRBMBoosterLayer getLayer(int hiddenLayer) {
        return layers.get(hiddenLayer);
    }

    public int getEpochs() {
        return epochs;
    }

    public void setEpochs(int epochs) {
        this.epochs=epochs;
    }

    public double getLearningRate() {
        return learningRate;
    }

    public void setLearningRate(double learningRate) {
        this.learningRate=learningRate;
    }

    public int getGibbsSamplingSteps() {
        return gibbsSamplingSteps;
    }

    public void setGibbsSamplingSteps(int gibbsSamplingSteps) {
        this.gibbsSamplingSteps=gibbsSamplingSteps;
    }

    public void setTestInput(List<NLPDBNBoosterInput> testinput) {
        this.testInput=testinput;
    }

    public List<NLPDBNBoosterInput> getTestInput() {
        return testInput;
    }

    public void setLayer(List<NLPRBMBoosterLayer> layers) {
        this.layers=layers;
    }

    /**
     * Counts training examples, not the length of a feature vector.
     */
    public int getInputSize() {
        return input.size();
    }

    public NLPDBNBoosterInput getInput(int n) {
        return getInput().get(n);
    }

    public int getStopafterroundwithoutimprovment() {
        return stopafterroundwithoutimprovment;
    }

    public void setStopafterroundwithoutimprovment(int stopafterroundwithoutimprovment) {
        this.stopafterroundwithoutimprovment=stopafterroundwithoutimprovment;
    }
}
