// Stand-in for Google Play Games' LeaderboardVariant: one time span and collection of a leaderboard, with the local player's rank.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
    int COLLECTION_PUBLIC = 0;

    int getTimeSpan();

    int getCollection();

    /** 1 + players with a strictly better score, or -1 when the player has no score on the board. */
    long getPlayerRank();

    /** Number of players with a score on the board. */
    long getNumScores();
}
