/*
 * Wraps Steamworks user stats. The constructor registers this object as the stats callback and
 * asks Steam for the current stats. unlockAchievement marks an achievement by its API name and
 * then stores the stats, so that Steam records it. None of the callbacks act on their results.
 */
package com.jalnetor.game;

import com.codedisaster.steamworks.SteamID;
import com.codedisaster.steamworks.SteamLeaderboardEntriesHandle;
import com.codedisaster.steamworks.SteamLeaderboardHandle;
import com.codedisaster.steamworks.SteamResult;
import com.codedisaster.steamworks.SteamUserStats;
import com.codedisaster.steamworks.SteamUserStatsCallback;

/**
 * Unlocks Steam achievements. Made only once SteamAPI.init() has succeeded. The game asks for no
 * stats results, so the callbacks are left empty.
 */
public class SteamHandler implements SteamUserStatsCallback {
    private final SteamUserStats stats;

    public SteamHandler(MainGame game) {
        stats = new SteamUserStats(this);
        stats.requestCurrentStats();
    }

    public void unlockAchievement(String name) {
        stats.setAchievement(name);
        // setAchievement changes only the local state, and storeStats sends it, so both calls are
        // needed for the unlock to persist.
        stats.storeStats();
    }

    @Override
    public void onUserStatsReceived(long gameId, SteamID steamIDUser, SteamResult result) {
    }

    @Override
    public void onUserStatsStored(long gameId, SteamResult result) {
    }

    @Override
    public void onUserStatsUnloaded(SteamID steamIDUser) {
    }

    @Override
    public void onUserAchievementStored(long gameId, boolean isGroupAchievement, String achievementName, int curProgress, int maxProgress) {
    }

    @Override
    public void onLeaderboardFindResult(SteamLeaderboardHandle leaderboard, boolean found) {
    }

    @Override
    public void onLeaderboardScoresDownloaded(SteamLeaderboardHandle leaderboard, SteamLeaderboardEntriesHandle entries, int numEntries) {
    }

    @Override
    public void onLeaderboardScoreUploaded(boolean success, SteamLeaderboardHandle leaderboard, int score, boolean scoreChanged, int globalRankNew, int globalRankPrevious) {
    }

    @Override
    public void onNumberOfCurrentPlayersReceived(boolean success, int players) {
    }

    @Override
    public void onGlobalStatsReceived(long gameId, SteamResult result) {
    }
}
