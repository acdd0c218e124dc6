package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' Games API. No games service is reached: unlocks go to the log.
 */
public final class Games {
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		/**
		 * Only logs; Play services sends the unlock to Play Games.
		 */
		public static void unlock(GoogleApiClient client, String id) {
			Log.i("Games", "unlock " + id + " for " + client.getAccountName());
		}
	}
}
