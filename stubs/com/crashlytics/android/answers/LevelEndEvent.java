// Stand-in for Crashlytics Answers' LevelEndEvent: holds the level name and score for the log.
package com.crashlytics.android.answers;

public class LevelEndEvent {
    private String levelName;
    private Number score;

    public LevelEndEvent putLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }

    public LevelEndEvent putScore(Number score) {
        this.score = score;
        return this;
    }

    @Override
    public String toString() {
        return "LevelEndEvent{levelName=" + levelName + ", score=" + score + "}";
    }
}
