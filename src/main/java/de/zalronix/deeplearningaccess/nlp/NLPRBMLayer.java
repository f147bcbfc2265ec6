package de.zalronix.deeplearningaccess.nlp;

import de.zalronix.commons.datatypes.maps.BidirectionalMap;
import de.zalronix.deeplearning.layer.RestrictedBoltzmannMachine;
import de.zalronix.deeplearning.layer.SigmoidHiddenLayer;

/*
    Class describing a RBM layer over a set of words.
 */

public class NLPRBMLayer {
    private SigmoidHiddenLayer sigmoid;
    private RestrictedBoltzmannMachine rbm;
    private BidirectionalMap<Integer,String> map;

    public NLPRBMLayer(BidirectionalMap<Integer,String> map) {
        this.map=map;
    }

    public void initialize(boolean first) {
        int inputSize=map.size();
        if(!first) {
            inputSize++;
        }
        sigmoid=new SigmoidHiddenLayer(inputSize, 1);
        rbm = new RestrictedBoltzmannMachine(inputSize, 1,
                sigmoid.getWeights(),
                sigmoid.getOutput(),
                null
        );

    }

    /**
     * Take a sample of the hidden layer for the given layerInput.
     *
     * @param layerInput outputs from the hidden layer below
     * @return output of hidden layer
     */
    public double sample(double[] layerInput) {
        double[] result=new double[1];
        rbm.sampleHiddenByVisibleUnits(toBinary(layerInput), result, new int[1]);
        return result[0];
    }

    public int getInputSize() {
        return map.size();
    }

    /*
        Return offset within one input row for a given word
     */
    public int getWordOffset(String word) {
        Integer i=map.getKey(word);
        if(i==null) return -1;
        return i;
    }

    public void train(double[] layerInput, int size, double learningRate, int gibbsSamplingSteps) {
        rbm.calculateContrastiveDivergence(toBinary(layerInput), size, learningRate, gibbsSamplingSteps);
    }

    /*
        Binary input of the RBM: the words of the sentence and the rounded value of the previous layer
     */
    private int[] toBinary(double[] layerInput) {
        int[] result=new int[layerInput.length];
        for(int i=0;i<layerInput.length;i++) {
            result[i]=layerInput[i] >= 0.5 ? 1 : 0;
        }
        return result;
    }
}
