/*
 * Plain holder for a main-task screen result: the rank data, the text for a button, and two lists
 * of stimulus score states. The setters store the references they are given and the getters hand
 * back those same list objects, so changes made through a getter show up in this response.
 */
package mobi.branelio.brainchallenge.models.responses;

import java.util.ArrayList;

import mobi.branelio.brainchallenge.models.data.RankData;
import mobi.branelio.brainchallenge.models.data.StimulusScoreState;

public class MainTaskResponse {
    private RankData rankData;
    private String buttonText;
    private ArrayList<StimulusScoreState> stimulusScoreStates;
    /**
     * Kept separately from stimulusScoreStates and set on its own; either list stays null until
     * its setter is called.
     */
    private ArrayList<StimulusScoreState> stimulusScorePrev;

    public RankData getRankData() {
        return rankData;
    }

    public void setRankData(RankData rankData) {
        this.rankData = rankData;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public ArrayList<StimulusScoreState> getStimulusScoreStates() {
        return stimulusScoreStates;
    }

    public void setStimulusScoreStates(ArrayList<StimulusScoreState> stimulusScoreStates) {
        this.stimulusScoreStates = stimulusScoreStates;
    }

    public ArrayList<StimulusScoreState> getStimulusScorePrev() {
        return stimulusScorePrev;
    }

    public void setStimulusScorePrev(ArrayList<StimulusScoreState> stimulusScorePrev) {
        this.stimulusScorePrev = stimulusScorePrev;
    }
}
