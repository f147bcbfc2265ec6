package de.zalronix.deeplearningaccess.nlp;

import de.zalronix.commons.datatypes.maps.BidirectionalMap;
import de.zalronix.commons.progress.Progressor;
import de.zalronix.lingua.categorizer.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class combines a set of RBMBoosterLayers to a Deeplearning network. The outputs of the
 * layers are classified by an SVM layer on top.
 */

public class NLPRBMBoosterNetwork implements Serializable {
    private static final long serialVersionUID = 7465602304168593663L;
    private List<NLPRBMBoosterLayer> layers=new ArrayList<>();
    private BidirectionalMap<Integer, String> categories=new BidirectionalMap<>();
    private NLPSVMLayer svmLayer;
    private double quality;
    private int stopafterminutes=-1;
    private int epochs;
    private double learningRate=0.1f;
    private int gibbsSamplingSteps=1;
    private int outputsize;

    /**
     * Create network and set basic parameters
     *
     * @param stopafterminutes after how much minutes the training should be stopped
     * @param preparationEpochs how many iterations should be done
     * @param outputsize size of RBM layer
     */
    public NLPRBMBoosterNetwork(int stopafterminutes, int preparationEpochs, int outputsize) {
        this.stopafterminutes=stopafterminutes;
        this.epochs=preparationEpochs;
        this.outputsize=outputsize;
    }

    /**
     * Add a RBM layer to network
     *
     * @param wordCounts counts of words in {@link NLPDBNBoosterInput} matching this layer
     */
    public synchronized void addLayer(Map<String, Integer> wordCounts) {
        BidirectionalMap<Integer,String> layerWords=new BidirectionalMap<>();
        int offset=0;
        for(String word : wordCounts.keySet()) {
            Integer count=wordCounts.get(word);
            if(count != null && count>1) {
                layerWords.put(offset++, word);
            }
        }
        System.out.println("Creating Layer "+layers.size()+" with size "+layerWords.size());
        layers.add(new NLPRBMBoosterLayer(layers.size(), layerWords, this.outputsize));
    }

    /**
     * Train the network with the given training data. After the unsupervised training process,
     * an SVM classifies this input by comparing the output of the layers with the target category.
     *
     * @param traininput training data set
     * @param testinput testing data set (to measure accuracy)
     * @param progressor status of calculation
     * @throws Exception in case of an error
     */
    public void train(List<NLPDBNBoosterInput> traininput, List<NLPDBNBoosterInput> testinput, Progressor progressor) throws Exception {
        NLPSVMLayer.prepareCategories(traininput, NLPDBNBoosterInput::getCategory, categories);
        trainUnsupervisedPart(traininput, testinput, progressor);
        trainBooster(traininput, testinput, progressor);
    }

    /*
       The unsupervised part of the training.
     */
    private void trainUnsupervisedPart(List<NLPDBNBoosterInput> traininput, List<NLPDBNBoosterInput> testinput, Progressor progressor) throws Exception {
        UnsupervisedParameterPack pack = new UnsupervisedParameterPack();
        pack.setInput(traininput);
        pack.setProgressor(progressor);
        pack.setTestInput(testinput);
        pack.setLayer(layers);
        pack.setEpochs(epochs);
        pack.setStopafterminutes(stopafterminutes);
        pack.setLearningRate(learningRate);
        pack.setGibbsSamplingSteps(gibbsSamplingSteps);
        pack.setStopafterroundwithoutimprovment(200);
        NLPRBMUnsupervisedTrainer.train(pack);
    }

    /*
        Then find a set of weights for the output layer, that classifies the input according to the target
        categorie (supervised part)
     */
    private void trainBooster(List<NLPDBNBoosterInput> traininput, List<NLPDBNBoosterInput> testinput, Progressor progressor) throws Exception {
        svmLayer=new NLPSVMLayer(layers.size(), categories.size());
        svmLayer.train(traininput, testinput, this::getBoosterInput, NLPDBNBoosterInput::getCategory, categories, progressor);
    }

    /*
        Traverse the network and calculate input for svm.
     */
    private double[] getBoosterInput(NLPDBNBoosterInput in) {
        double[] result=new double[layers.size()*outputsize];
        Arrays.fill(result, 0.0d);
        for(int i=0;i<layers.size();i++) {
            NLPRBMBoosterLayer layer=layers.get(i);
            double[] d=layer.activate(in);
            for(int j=0;j<d.length;j++) {
                result[i*outputsize+j]=d[j];
            }
        }
        return result;
    }

    /**
     * Classify the input according to the prepared model ({@link #train(List, List, Progressor)})
     *
     * @param input Input to classify
     * @return categories identified including probability
     */
    public List<Category> predict(NLPDBNBoosterInput input) {
        double[] boost=getBoosterInput(input);
        double[] res=svmLayer.predict(boost);
        for(double b : boost) {
            System.out.print(b+" ");
        }
        System.out.println();
        for(double value : res) {
            System.out.print(value+" ");
        }
        System.out.println();
        List<Category> result=new ArrayList<>();
        for(int i=0;i<res.length;i++) {
            if(res[i] >0) {
                Category cat=new Category();
                cat.setName(categories.get(i));
                cat.setProbability(res[i]);
                result.add(cat);
            }
        }
        Collections.sort(result);
        return result;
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
}
