// Stand-in for Google Play Games achievements: the unlocked ones are kept in memory for the run.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient
{
	/**
	 * Unlocks are only recorded in this set, which all instances share.
	 */
	public static final Set<String> unlocked = new HashSet<String>();

	public void unlock(String achievementId) {
		unlocked.add(achievementId);
	}

	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
	}
}
