// Stand-in for Google Play Games' LeaderboardBuffer: a plain list of leaderboards.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LeaderboardBuffer implements Iterable<Leaderboard> {
    private final List<Leaderboard> leaderboards;

    /** Built by the stand-in's Games; the real buffer is built by the library. */
    public LeaderboardBuffer(List<Leaderboard> leaderboards) {
        this.leaderboards = new ArrayList<>(leaderboards);
    }

    public int getCount() {
        return leaderboards.size();
    }

    public Leaderboard get(int position) {
        return leaderboards.get(position);
    }

    /** Empties the buffer. */
    public void release() {
        leaderboards.clear();
    }

    @Override
    public Iterator<Leaderboard> iterator() {
        return leaderboards.iterator();
    }
}
