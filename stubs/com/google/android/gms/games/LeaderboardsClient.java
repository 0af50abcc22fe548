// Stand-in for Google Play Games leaderboards: the best score of each leaderboard is kept in memory for the run.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient
{
	public static final Map<String, Long> scores = new HashMap<String, Long>();

	public void submitScore(String leaderboardId, long score) {
		Long best = scores.get(leaderboardId);
		// Always keeps the higher score, though real leaderboards can rank lower scores best.
		scores.put(leaderboardId, best == null ? score : Math.max(best, score));
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
	}
}
