// Stand-in for Google Play Games' Leaderboard: just its variants.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public interface Leaderboard {
    ArrayList<LeaderboardVariant> getVariants();
}
