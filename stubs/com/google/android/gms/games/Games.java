// Stand-in for Google Play Games' Games entry point: no game server here, so scores and achievements are kept in memory for the process, for one local player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards.LeaderboardMetadataResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {

    private static final int STATUS_OK = 0;
    private static final int STATUS_SIGN_IN_REQUIRED = 4;
    private static final long NO_PLAYER_RANK = -1;

    /** Leaderboard id to the local player's best score (higher is better). */
    private static final Map<String, Long> BEST_SCORES = new HashMap<>();
    private static final Set<String> UNLOCKED = new HashSet<>();

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards =
            new com.google.android.gms.games.leaderboard.Leaderboards() {
        @Override
        public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            if (!apiClient.isConnected()) {
                return;
            }
            synchronized (BEST_SCORES) {
                Long best = BEST_SCORES.get(leaderboardId);
                if (best == null || score > best) {
                    BEST_SCORES.put(leaderboardId, score);
                }
            }
        }

        @Override
        public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient apiClient,
                String leaderboardId, boolean forceReload) {
            final Status status;
            final List<Leaderboard> boards;
            if (apiClient.isConnected()) {
                status = new Status(STATUS_OK);
                boards = Collections.singletonList(board(leaderboardId));
            } else {
                status = new Status(STATUS_SIGN_IN_REQUIRED);
                boards = Collections.emptyList();
            }
            final LeaderboardMetadataResult result = new LeaderboardMetadataResult() {
                private final LeaderboardBuffer buffer = new LeaderboardBuffer(boards);

                @Override
                public LeaderboardBuffer getLeaderboards() {
                    return buffer;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            };
            // The callback runs at once on the caller's thread, inside setResultCallback, whereas
            // the real PendingResult delivers it through the main thread's looper; forceReload is
            // ignored here, while the real call uses it to skip cached data.
            return new PendingResult<LeaderboardMetadataResult>() {
                @Override
                public void setResultCallback(ResultCallback<? super LeaderboardMetadataResult> callback) {
                    callback.onResult(result);
                }
            };
        }
    };

    public static final Achievements Achievements = new Achievements() {
        @Override
        public void unlock(GoogleApiClient apiClient, String id) {
            if (apiClient.isConnected()) {
                synchronized (UNLOCKED) {
                    UNLOCKED.add(id);
                }
            }
        }
    };

    private Games() {
    }

    /** A board with one all-time public variant, computed now from the stored scores. */
    private static Leaderboard board(String leaderboardId) {
        final boolean hasScore;
        synchronized (BEST_SCORES) {
            hasScore = BEST_SCORES.containsKey(leaderboardId);
        }
        // One local player: nobody can beat their score, and they are the only one who can have one.
        final long numScores = hasScore ? 1 : 0;
        final long rank = hasScore ? 1 : NO_PLAYER_RANK;
        final LeaderboardVariant variant = new LeaderboardVariant() {
            @Override
            public int getTimeSpan() {
                return TIME_SPAN_ALL_TIME;
            }

            @Override
            public int getCollection() {
                return COLLECTION_PUBLIC;
            }

            @Override
            public long getPlayerRank() {
                return rank;
            }

            @Override
            public long getNumScores() {
                return numScores;
            }
        };
        return new Leaderboard() {
            @Override
            public ArrayList<LeaderboardVariant> getVariants() {
                return new ArrayList<>(Collections.singletonList(variant));
            }
        };
    }
}
