// Stand-in for Google Play Games' Achievements API: implemented in memory by the stand-in's Games.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Achievements {
    /** Kept only while the client is connected. */
    void unlock(GoogleApiClient apiClient, String id);
}
