// Stand-in for Google Play Games' Leaderboards API: implemented in memory by the stand-in's Games.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Leaderboards {

    interface LeaderboardMetadataResult extends Result {
        LeaderboardBuffer getLeaderboards();
    }

    /** Kept (as the player's best on that board) only while the client is connected. */
    void submitScore(GoogleApiClient apiClient, String leaderboardId, long score);

    PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient apiClient,
            String leaderboardId, boolean forceReload);
}
