package mobi.branelio.brainchallenge.models.data;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class structure.
 * Adding, removing or retyping a field changes it, and earlier serialized instances then fail to
 * read back.
 */
public class RankDetailData implements Serializable {

    /**
     * Every counter and position starts at 0 and has no bounds. A stored 0 cannot be told apart
     * from a value that was never set.
     */
    private int currentRank = 0;
    private int maxRank = 0;
    private int maxScoreToday = 0;
    private int maxScoreWeek = 0;
    private int maxScoreGlobal = 0;
    private int generalPosition = 0;
    private int ageRangePosition = 0;

    /**
     * @return the currentRank
     */
    public int getCurrentRank() {
        return currentRank;
    }

    /**
     * @param currentRank the currentRank to set
     */
    public void setCurrentRank(int currentRank) {
        this.currentRank = currentRank;
    }

    /**
     * @return the maxRank
     */
    public int getMaxRank() {
        return maxRank;
    }

    /**
     * @param maxRank the maxRank to set
     */
    public void setMaxRank(int maxRank) {
        this.maxRank = maxRank;
    }

    /**
     * @return the maxScoreToday
     */
    public int getMaxScoreToday() {
        return maxScoreToday;
    }

    /**
     * @param maxScoreToday the maxScoreToday to set
     */
    public void setMaxScoreToday(int maxScoreToday) {
        this.maxScoreToday = maxScoreToday;
    }

    /**
     * @return the maxScoreWeek
     */
    public int getMaxScoreWeek() {
        return maxScoreWeek;
    }

    /**
     * @param maxScoreWeek the maxScoreWeek to set
     */
    public void setMaxScoreWeek(int maxScoreWeek) {
        this.maxScoreWeek = maxScoreWeek;
    }

    /**
     * @return the maxScoreGlobal
     */
    public int getMaxScoreGlobal() {
        return maxScoreGlobal;
    }

    /**
     * @param maxScoreGlobal the maxScoreGlobal to set
     */
    public void setMaxScoreGlobal(int maxScoreGlobal) {
        this.maxScoreGlobal = maxScoreGlobal;
    }

    /**
     * @return the generalPosition
     */
    public int getGeneralPosition() {
        return generalPosition;
    }

    /**
     * @param generalPosition the generalPosition to set
     */
    public void setGeneralPosition(int generalPosition) {
        this.generalPosition = generalPosition;
    }

    /**
     * @return the ageRangePosition
     */
    public int getAgeRangePosition() {
        return ageRangePosition;
    }

    /**
     * @param ageRangePosition the ageRangePosition to set
     */
    public void setAgeRangePosition(int ageRangePosition) {
        this.ageRangePosition = ageRangePosition;
    }

}
