package de.zalronix.deeplearningaccess.nlp;

import de.zalronix.commons.datatypes.maps.BidirectionalMap;
import de.zalronix.commons.progress.Progressor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This class combines a set of RBMLayers to a Deeplearning network.
 */

public class NLPRBMNetwork {
    private List<NLPRBMLayer> layers=new ArrayList<>();
    private BidirectionalMap<Integer, String> categories=new BidirectionalMap<>();
    private NLPSVMLayer svmLayer;
    private double quality;
    private int stopafterminutes=-1;
    private int preparationEpochs;
    private double learningRate=0.1f;
    private int gibbsSamplingSteps=1;

    /**
     * Create network and set basic parameters
     *
     * @param stopafterminutes after how much minutes the training should be stopped
     * @param preparationEpochs how many iterations should be done in the preparation phase
     */
    public NLPRBMNetwork(int stopafterminutes, int preparationEpochs) {
        this.stopafterminutes=stopafterminutes;
        this.preparationEpochs=preparationEpochs;
    }

    /**
     * Add a RBM layer to network
     *
     * @param set words of this layer
     */
    public void addLayer(Set<String> set) {
        BidirectionalMap<Integer, String> map=new BidirectionalMap<>();
        int offset=0;
        for (String word : set) {
            map.put(offset++, word);
        }
        layers.add(new NLPRBMLayer(map));
    }

    /**
     * Train the network with the given training data.
     *
     * @param traininput training data set
     * @param testinput testing data set (to measure accuracy)
     * @param progressor status of calculation
     * @throws Exception in case of an error
     */
    public void train(List<NLPDBNInput> traininput, List<NLPDBNInput> testinput, Progressor progressor) throws Exception {
        long stopat=stopAt();

        //network must be calculated
        for(int hiddenLayer=0;hiddenLayer<layers.size() && stopat > System.currentTimeMillis();
            hiddenLayer++) {
            progressor.log("Calculating layer "+hiddenLayer);
            progressor.reset();
            progressor.setMaximum(preparationEpochs);
            progressor.setMessage("Layer "+hiddenLayer);

            for(int epoch=0;epoch<preparationEpochs && stopat > System.currentTimeMillis();epoch++) {
                // run through all training data
                for(int n=0;n<traininput.size();n++) {
                    // input to the hidden layer
                    // First layer: training sample is input
                    double layerInput=sampleHiddenLayerInput(hiddenLayer, traininput.get(n));
                    trainLayer(hiddenLayer, traininput.get(n), layerInput, traininput.size());
                }
                progressor.progressed();
            }
        }
        if(stopat > System.currentTimeMillis()) {
            progressor.log("Done within specified timeframe.");
        } else {
            progressor.log("Took too long. Timeframe has ended, interrupting training with best uf so far.");
        }
        NLPSVMLayer.prepareCategories(traininput, NLPDBNInput::getCategory, categories);
        svmLayer=new NLPSVMLayer(layers.size(), categories.size());
        svmLayer.train(traininput, testinput, this::getLayerOutputs, NLPDBNInput::getCategory, categories, progressor);
    }

    /*
        Train one (on n) rbm layers using the given input, the previous layer's value and the layer input size.
     */
    private void trainLayer(int hiddenLayer, NLPDBNInput input, double layerInput, int size) {
        NLPRBMLayer layer=layers.get(hiddenLayer);
        layer.train(input.getInput(hiddenLayer, layer, layerInput), size, learningRate, gibbsSamplingSteps);
    }

    /*
        Outputs of all layers for the given input, one value per layer
     */
    private double[] getLayerOutputs(NLPDBNInput input) {
        double[] result=new double[layers.size()];
        for(int l=0;l<layers.size();l++) {
            result[l]=sampleHiddenLayerInput(l+1, input);
        }
        return result;
    }

    /*
        Sample the hidden values of the previous hidden layer (or if no hiddenlayer only the plain input) so
        that the current layer can be trained
     */
    public double sampleHiddenLayerInput(int hiddenLayer, NLPDBNInput input) {
        double lastValue=-1;
        for (int l = 0; l < hiddenLayer; l++) {
            NLPRBMLayer layer=layers.get(l);
            double[] layerInput=input.getInput(l,layer, lastValue);
            lastValue=layer.sample(layerInput);
        }
        return lastValue;
    }

    /*
        Calculate the stop of time if timeout is given
     */
    private long stopAt() {
        long stopat=System.currentTimeMillis();
        if(stopafterminutes <=0) {
            stopat=Long.MAX_VALUE;
        } else {
            stopat=stopat+(1000*60*stopafterminutes);
        }
        return stopat;
    }

    public String predict(NLPDBNInput input) {
        double[] res=svmLayer.predict(getLayerOutputs(input));
        for(int i=0;i<res.length;i++) {
            if(res[i] > 0) {
                return categories.get(i);
            }
        }
        return null;
    }

    /**
     * Sets the quality of the network.
     *
     * @param quality quality
     */

    public void setQuality(double quality) {
        this.quality=quality;
    }

    /**
     * Returns the quality of the network.
     *
     * @return quality
     */
    public double getQuality() {
        return quality;
    }

    /**
     * Initializes the layers (must be done before all other calls)
     */
    public void build() {
        boolean first=true;
        for(NLPRBMLayer layer : layers) {
            layer.initialize(first);
            first=false;
        }
    }
}
