// Stand-in for Google Play Games (com.google.android.gms.games): keeps the scores submitted by a
// signed-in player per leaderboard id, and gives the intents of the leaderboards and achievements
// screens.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    public static final class LeaderboardsApi {
        public final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (client.isConnected()) {
                if (!scores.containsKey(leaderboardId))
                    scores.put(leaderboardId, new ArrayList<Long>());
                // Every score is kept in order here, while a real leaderboard keeps only each
                // player's best.
                scores.get(leaderboardId).add(score);
            }
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }

    public static final class AchievementsApi {
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
