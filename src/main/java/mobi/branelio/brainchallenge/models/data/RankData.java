package mobi.branelio.brainchallenge.models.data;

import java.io.Serializable;

/**
 * One row of the rango table: the rank id and its score range.
 */
public class RankData implements Serializable {

    private int idRank;
    private int minScore;
    private int maxScore;

    public RankData(int idRank, int minScore, int maxScore) {
        this.idRank = idRank;
        this.minScore = minScore;
        this.maxScore = maxScore;
    }

    public int getIdRank() {
        return idRank;
    }

    public int getMinScore() {
        return minScore;
    }

    public int getMaxScore() {
        return maxScore;
    }
}
