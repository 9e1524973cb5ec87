/*
 * Each test drives one rule directly rather than through play: the static undo history, the kit's
 * day difference between timestamp strings, time formatting, and how out-of-range saved choices
 * load.
 */
package com.lorroza.shavemefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

/** The rules the jobs rest on: undo history, the free strip's day count, stat times, stale settings. */
public class RulesTest extends GameTestBase {
	@Test
	public void undoHistoryDropsRedoOnInsertAndEvictsTheOldestWhenFull() {
		// Four inserts at capacity 3 evict states[0], leaving states[1..3] with the position on
		// the newest entry, index 2.
		ShaveState.initForCapacity(3);
		ShaveState[] states = new ShaveState[4];
		for (int i = 0; i < 4; i++) {
			states[i] = ShaveState.stateWithJSON(new JSONArray());
			ShaveState.insert(states[i]);
		}
		assertEquals(2, ShaveState.getPosition());
		// Each getUndo steps back one place and returns the entry it lands on: index 1 gives
		// states[2], then index 0 gives states[1], where nothing older remains.
		assertSame(states[2], ShaveState.getUndo());
		assertSame(states[1], ShaveState.getUndo());
		assertFalse(ShaveState.canUndo());
		assertSame(states[2], ShaveState.getRedo());
		// Inserting at index 1 drops states[3], which sat beyond the position, so the history
		// holds states[1], states[2] and the new entry: three in all and no redo.
		ShaveState.insert(ShaveState.stateWithJSON(new JSONArray()));
		assertFalse(ShaveState.canRedo());
		assertEquals(3, ShaveState.save().length());
	}

	@Test
	public void daysSinceRunningOutCountByTheFirstLargerField() {
		start();
		ShaveKitLayer kit = ShaveKitLayer.sharedKit();
		// Only the first field that differs counts: same day gives 0 though the later time is
		// earlier, the days 5 and 9 give 4, a month step gives 30 for five real days, and a year
		// step gives 365 for two hours.
		assertEquals(0, kit.howManyDaysHavePast("2024-05-09 23:59:59", "2024-05-09 00:00:01"));
		assertEquals(4, kit.howManyDaysHavePast("2024-05-05 10:00:00", "2024-05-09 09:00:00"));
		assertEquals(30, kit.howManyDaysHavePast("2024-03-28 10:00:00", "2024-04-02 10:00:00"));
		assertEquals(365, kit.howManyDaysHavePast("2023-12-31 23:00:00", "2024-01-01 01:00:00"));
	}

	@Test
	public void statTimesAndUnknownSavedChoices() {
		// 3725 s is 1 h, 2 min and 5 s, with each part padded to two digits.
		assertEquals("01:02:05", Utils.makeTimeString(3725));
		// 36,000,000 s is 10000 hours; the hour field is not capped and takes a thousands
		// separator.
		assertEquals("10,000:00:00", Utils.makeTimeString(10000 * 3600));
		prefs().edit().putInt("configHairType", 99).putInt("configSkinType", -1).putInt("configBloodType", 42).commit();
		start();
		assertEquals(HairType.HAIR_BLACK, GameConfig.hairType);
		assertEquals(SkinType.SKIN_MID, GameConfig.skinType);
		assertEquals(BloodType.BLOOD_RED, GameConfig.bloodType);
		assertTrue(GameConfig.getToolType(17) == ToolType.TOOL_RAZOR);
	}
}
