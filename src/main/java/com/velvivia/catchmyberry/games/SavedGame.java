/*
 * Holds a player's progress as a SaveData object and moves it between three forms: the
 * SharedPreferences behind GamePreferences, Gson JSON bytes, and another SavedGame. readFromPrefs
 * and unionWith only add: lists gain entries, and per-level stars and play time take the larger
 * value. writeToPrefs is also additive, setting only missing flags and higher star counts, and it
 * raises the world totals by the number of entries it newly writes.
 */
package com.velvivia.catchmyberry.games;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.util.ArrayListExt;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SavedGame {
	/**
	 * fromJson replaces this object outright; every other method changes it in place.
	 */
	private SaveData data = new SaveData();

	public SavedGame() {
	}
	
	public SavedGame(GamePreferences prefs) {
		this.readFromPrefs(prefs);
	}
	
	public final boolean fromJson(String json) {
		// Blank or whitespace-only input is rejected before Gson runs and leaves the current data
		// as it was; a null string would throw at trim.
		if (json.trim().equals("")) return false;
		try {
			// This replaces the data rather than merging it, so a caller that wants both must keep
			// the old data and call unionWith, as SnapshotSaveManager.applySnapshot does.
			data = new Gson().fromJson(json, SaveData.class);
		}
		catch (JsonSyntaxException ex) {
			ex.printStackTrace();
			Log.e("Game Error", "Save data has a syntax error: " + json, ex);
			return false;
		}
		return true;
	}

	public final byte[] toBytes() {
		return new Gson().toJson(data).getBytes();
	}

	/**
	 * Adds into whatever data already holds without clearing it first, so callers wanting only the
	 * prefs call reset beforehand. Each value passes through String.valueOf, which lets booleans
	 * and numbers stored in either typed or string form parse the same way.
	 */
	public final void readFromPrefs(GamePreferences prefs) {
		SaveData _tmp = this.data;
		Map<String, ?> prefStore = prefs.getPreferences().getAll();

		for (Map.Entry<String, ?> entry : prefStore.entrySet()) {
			String key = entry.getKey();
			String value = String.valueOf(entry.getValue());

			if (key.startsWith("account.articleinpossession.")) {
				if (Boolean.parseBoolean(value)) {
					_tmp.articles.add(StringExt.parseTrailingInt(key));
				}
			}
			else if (key.startsWith("level.stars.")) {
				// -1 is also the parse-failure marker, so a stored value of -1 is skipped in the
				// same way as text that does not parse.
				int articleStars = parseIntSafe(value);
				if (articleStars != -1) {
					_tmp.levelStars.put(StringExt.parseTrailingInt(key), articleStars);
				}
			}
			else if (key.startsWith("level.trophyearned.")) {
				if (Boolean.parseBoolean(value)) {
					_tmp.trophies.add(StringExt.parseTrailingInt(key));
				}
			}
			else if (key.startsWith("level.rocketexploded.")) {
				if (Boolean.parseBoolean(value)) {
					_tmp.rockets.add(StringExt.parseTrailingInt(key));
				}
			}
			else if (key.startsWith("map.door.open.")) {
				if (Boolean.parseBoolean(value)) {
					_tmp.openDoors.add(StringExt.parseTrailingInt(key));
				}
			}
			else if (key.startsWith("map.present.open.")) {
				if (Boolean.parseBoolean(value)) {
					_tmp.openPresents.add(StringExt.parseTrailingInt(key));
				}
			}
			else if (key.equals("stats.totalplaytime")) {
				long playTime = parseLongSafe(value);
				if (playTime != -1)
					_tmp.playTime = playTime;
			}
		}
	}

	/**
	 * Returns -1 on failure, which callers cannot tell apart from a real -1.
	 */
	private static int parseIntSafe(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static long parseLongSafe(String str) {
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Returns true only if the commit succeeded and at least one key changed. The play time is
	 * written separately through setTotalPlayTime and never counts as a change.
	 */
	public final boolean writeToPrefs(GamePreferences prefs) {
		SharedPreferences.Editor editor = prefs.getPreferences().edit();
		ArrayList<Integer> list;
		Integer value;
		int stars;
		boolean changed = false;
		int addedStars = 0;
		int addedTrophies = 0;
		int addedRockets = 0;
		int openedPresents = 0;
		int maxCheckpoint = -1;
		list = data.articles;
		for (int index = list.size() - 1; index >= 0; index--) {
			value = list.get(index);
			if (!prefs.isArticleInPossession(value)) {
				editor.putBoolean("account.articleinpossession." + String.valueOf(value), true);
				changed = true;
			}
		}
		for (Map.Entry<Integer, Integer> entry : data.levelStars.entrySet()) {
			int levelNumber = entry.getKey();
			int savedStars = entry.getValue();
			int currentStars = prefs.getLevelStars(levelNumber);
			if (currentStars < savedStars) {
				editor.putInt("level.stars." + String.valueOf(levelNumber), savedStars);
				// A negative current count is treated as 0. For example, current -1 and saved 3
				// add 3, while current 1 and saved 3 add 2.
				addedStars += savedStars - Math.max(0, currentStars);
				changed = true;
			}
			// Tracks the highest level number that has any star entry, even when its stars were
			// not raised.
			maxCheckpoint = Math.max(maxCheckpoint, levelNumber);	
		}
		list = data.trophies;
		for (int index = list.size() - 1; index >= 0; index--) {
			value = list.get(index);
			if (!prefs.isTrophyEarned(value)) {
				editor.putBoolean("level.trophyearned." + String.valueOf(value), true);
				addedTrophies++;
				changed = true;
			}
		}
		list = data.rockets;
		for (int index = list.size() - 1; index >= 0; index--) {
			value = list.get(index);
			if (!prefs.isRocketExploded(value)) {
				editor.putBoolean("level.rocketexploded." + String.valueOf(value), true);
				addedRockets++;
				changed = true;
			}
		}
		list = data.openDoors;
		for (int index = list.size() - 1; index >= 0; index--) {
			int door = list.get(index);
			if (!prefs.isDoorOpen(door)) {
				editor.putBoolean("map.door.open." + String.valueOf(door), true);
				changed = true;
			}
		}
		list = data.openPresents;
		for (int index = list.size() - 1; index >= 0; index--) {
			value = list.get(index);
			if (!prefs.isPresentOpen(value)) {
				editor.putBoolean("map.present.open." + String.valueOf(value), true);
				openedPresents++;
				changed = true;
			}
		}
		if (addedStars > 0) {
			// Totals are raised by the number of newly written entries, not recounted; a negative
			// stored total counts as 0, so -1 plus 2 new stars stores 2.
			stars = Math.max(0, prefs.getWorldStars()) + addedStars;
			editor.putInt("world.stars", stars);
			changed = true;
		}
		if (addedTrophies > 0) {
			stars = Math.max(0, prefs.getWorldTrophies()) + addedTrophies;
			editor.putInt("world.trophies", stars);
			changed = true;
		}
		if (addedRockets > 0) {
			stars = Math.max(0, prefs.getWorldRockets()) + addedRockets;
			editor.putInt("world.rockets", stars);
			changed = true;
		}
		// Only the single flag is set, however many presents were opened.
		if (openedPresents > 0 && !prefs.hasUnpackedPresent()) {
			editor.putBoolean("map.player.unpackedapresent", true);
			changed = true;
		}
		
		// Example: with stars for levels 3 and 7 and stored progress 5, world.progress becomes 7.
		if (maxCheckpoint != -1 && prefs.getWorldProgress() < maxCheckpoint)
		{
			editor.putInt("world.progress", maxCheckpoint);
			changed = true;
		}
		
		prefs.setTotalPlayTime(Math.max(data.playTime, prefs.getTotalPlayTime()));

		// commit is evaluated first, so the editor is always committed even when nothing changed.
		return editor.commit() && changed;
	}

	/**
	 * Returns true when any list or star count in this data grew. A larger play time is taken as
	 * well but does not make the result true.
	 */
	public final boolean unionWith(final SavedGame other) {
		boolean result = false;
		if (other != null && other.data != null) {
        	final SaveData src = data; final SaveData oth = other.data;
        	result |= ArrayListExt.mergeArrayListsNoDuplicates(src.articles, oth.articles);
        	result |= ArrayListExt.mergeArrayListsNoDuplicates(src.trophies, oth.trophies);
        	result |= ArrayListExt.mergeArrayListsNoDuplicates(src.rockets, oth.rockets);
        	result |= ArrayListExt.mergeArrayListsNoDuplicates(src.openDoors, oth.openDoors);
        	result |= ArrayListExt.mergeArrayListsNoDuplicates(src.openPresents, oth.openPresents);
        	
        	HashMap<Integer, Integer> src_stars = src.levelStars;
        	HashMap<Integer, Integer> oth_stars = oth.levelStars;
        	if (src_stars != null) {
        		if (oth_stars != null) {
        			for (Map.Entry<Integer, Integer> entry : oth_stars.entrySet()) {
        				int key = entry.getKey();
        				int value = entry.getValue();
        				// A missing level or a lower count is replaced: this 2 and other 3 becomes
        				// 3 with result true; this 3 and other 2 stays 3.
        				if (!src_stars.containsKey(key) || src_stars.get(key) < value) {
        					src_stars.put(key, value);
        					result = true;
        				}
        			}
        		}
        	}
        	else {
        		Log.e("Game Error", "Error in SavedGame.unionWith(): this.level_stars cannot be null!");
        	}
        	
        	src.playTime = Math.max(src.playTime, oth.playTime);
        }
		return result;
    }

	/**
	 * Lists are checked for null because data may come from Gson rather than the constructor.
	 * playTime goes to 0, not to the constructor's -1.
	 */
	public final void reset() {
		SaveData _tmp = this.data;
		if (_tmp.articles != null)
			_tmp.articles.clear();
		if (_tmp.levelStars != null)
			_tmp.levelStars.clear();
		if (_tmp.trophies != null)
			_tmp.trophies.clear();
		if (_tmp.rockets != null)
			_tmp.rockets.clear();
		if (_tmp.openDoors != null)
			_tmp.openDoors.clear();
		if (_tmp.openPresents != null)
			_tmp.openPresents.clear();
		_tmp.playTime = 0L;
	}

	/**
	 * The shape Gson writes and reads; with default Gson naming the field names become the JSON
	 * keys, so renaming one changes the stored format.
	 */
	class SaveData {
		/**
		 * Starts at -1, so any real play time wins the Math.max in unionWith and writeToPrefs.
		 */
		public long playTime = -1L;
		public final String version;
		public final ArrayList<Integer> articles;
		public final HashMap<Integer, Integer> levelStars;
		public final ArrayList<Integer> trophies;
		public final ArrayList<Integer> rockets;
		public final ArrayList<Integer> openDoors;
		public final ArrayList<Integer> openPresents;

		public SaveData() {
			// New saves carry "1.1"; nothing in SavedGame reads version back.
			this("1.1");
		}

		@SuppressWarnings("hiding")
		private SaveData(final String version) {
			this.version = version;
			this.articles = new ArrayList<Integer>();
			this.levelStars = new HashMap<Integer, Integer>();
			this.trophies = new ArrayList<Integer>();
			this.rockets = new ArrayList<Integer>();
			this.openDoors = new ArrayList<Integer>();
			this.openPresents = new ArrayList<Integer>();
		}
	}
}
