package com.lorroza.shavemefree;

/**
 * Singleton for play stats, persisted under keys "gameStat<i>" and "toolUsage<i>".
 */
public class PlayerData {

	// Global Stats
	public static final int STAT_HAIRS_SHAVED = 0;
	public static final int STAT_HAIRS_PLUCKED = 1;
	public static final int STAT_HAIRS_GROWN = 2;
	public static final int STAT_BLOOD_SPILLED = 3;
	public static final int STAT_TP_USED = 4;
	public static final int STAT_FAVORITE_TOOL = 5;
	public static final int STAT_TIME_PLAYED = 6;
	/**
	 * Sizes the stat array and the load and save loops; stat indices form the saved keys, so
	 * renumbering remaps stored values.
	 */
	public static final int GLOBAL_STAT_TYPE_NUM = 7;

	// Patch counts
	public static final int COUNT_HAIR_CUT_PATCH = 2;
	public static final int COUNT_HAIR_PLUCK_PATCH = 1;
	public static final int COUNT_HAIR_GROW_PATCH = 2;
	public static final int COUNT_BLOOD_PATCH = 5;
	public static final int COUNT_TP_PATCH = 5;

	// Global Player Data
	private int globalStat[] = new int[GLOBAL_STAT_TYPE_NUM]; // array to store
																// current
																// stats
	private int toolUsage[] = new int[ToolType.values().length]; // array to
																	// store
																	// current
																	// stats

	private boolean clockActive;
	private double playStartTime;
	private boolean statsActive;

	private static PlayerData data;

	// Member Functions
	public static PlayerData data() {
		// Created on first call and kept for the process lifetime.
		if (data == null)
			data = new PlayerData();

		return data;
	}

	protected PlayerData() {
		statsActive = true;
	}

	// load and save Global Stat helper functions
	private static String getStatId(int type) {
		// Type 3 gives "gameStat3"; changing this format leaves saved values unread.
		return "gameStat" + type;
	}

	private void loadStat(int type) {
		globalStat[type] = SaveDataHandler.loadIntegerForKey(getStatId(type),
				0);
	}

	private void saveStat(int type) {
		SaveDataHandler.saveIntegerForKey(getStatId(type), globalStat[type]);
	}

	// resetGlobalStats
	private void resetGlobalStats() {
		// Only clears memory; nothing is saved here.
		resetToolStats();

		for (int i = 0; i < GLOBAL_STAT_TYPE_NUM; i++) {
			globalStat[i] = 0;
		}
	}

	// stat increment helper
	public void incrementGlobalStat(int type, int amount) {
		// For STAT_FAVORITE_TOOL, amount is ignored and the value is recomputed from tool usage. An
		// out-of-range type throws.
		if (type == STAT_FAVORITE_TOOL) {
			globalStat[type] = getMostUsedTool();
		}

		else
			globalStat[type] = globalStat[type] + amount;
	}

	public void incrementGlobalStat(int type) {
		incrementGlobalStat(type, 1);
	}

	// stat reporter
	public int getGlobalStat(int type) {
		if (type == STAT_FAVORITE_TOOL) {
			globalStat[type] = getMostUsedTool();
		}

		return globalStat[type];
	}

	// load and save Tool Stat helper functions
	private static String getToolStatId(int type) {
		// Keyed by ordinal, so reordering ToolType remaps saved counts.
		return "toolUsage" + type;
	}

	private void loadToolStat(int type) {
		toolUsage[type] = SaveDataHandler.loadIntegerForKey(
				getToolStatId(type), 0);
	}

	private void saveToolStat(int type) {
		SaveDataHandler.saveIntegerForKey(getToolStatId(type),
				toolUsage[type]);
	}

	// resetToolStats
	private void resetToolStats() {
		for (ToolType tool : ToolType.values()) {
			toolUsage[tool.ordinal()] = 0;
		}
	}

	// Tool usage increment helper
	private void incrementToolUsage(ToolType type, int amount) {
		toolUsage[type.ordinal()] = toolUsage[type.ordinal()] + amount;
	}

	void incrementToolUsage(ToolType type) {
		incrementToolUsage(type, 1);
	}

	// Current used tool reporter
	private int getToolUsage(ToolType type) {
		return toolUsage[type.ordinal()];
	}

	// find most used tool
	public int getMostUsedTool() {

		// The strict greater-than keeps the earlier tool on ties; with all counts zero the result
		// is the TOOL_RAZOR ordinal.
		int mostUsage = 0;
		ToolType toolUsed = ToolType.TOOL_RAZOR;

		for (ToolType tool : ToolType.values()) {
			if (getToolUsage(tool) > mostUsage) {
				mostUsage = getToolUsage(tool);
				toolUsed = tool;
			}
		}

		return toolUsed.ordinal();
	}

	public static String getToolName(ToolType type) {

		String name;

		switch (type) {
		case TOOL_RAZOR: {
			name = "Razor";
			break;
		}

		case TOOL_ELECTRIC: {
			name = "Electric Razor";
			break;
		}

		case TOOL_STRAIGHT: {
			name = "Straight Razor";
			break;
		}

		case TOOL_TWEEZER: {
			name = "Tweezer";
			break;
		}

		case TOOL_CREAM: {
			name = "Shaving Cream";
			break;
		}

		case TOOL_PAPER: {
			name = "Toilet Paper";
			break;
		}

		case TOOL_TONIC: {
			name = "Tonic";
			break;
		}

		default:
			name = "none";
		}

		return name;
	}

	// Play timer functions
	public void startClock() {
		// A running clock is banked before restarting, so no time is lost.
		if (clockActive) {
			stopClock();
		}

		playStartTime = System.currentTimeMillis();
		clockActive = true;
	}

	public void stopClock() {
		if (clockActive && playStartTime != 0.0) {
			double now = System.currentTimeMillis();
			// Truncated to whole seconds per stop: 2999 ms adds 2, and the remainder is dropped.
			double timeElapsed = now - playStartTime;
			clockActive = false;

			incrementGlobalStat(STAT_TIME_PLAYED, (int) (timeElapsed / 1000));
		}
	}

	/**
	 * Missing keys load as 0; the loaded favorite tool is replaced on the next
	 * getGlobalStat(STAT_FAVORITE_TOOL).
	 */
	public void loadFromUserDefaults() {

		// load globals
		for (int i = 0; i < GLOBAL_STAT_TYPE_NUM; i++)
			loadStat(i);

		// load tool usage stats
		for (int i = 0; i < ToolType.values().length; i++)
			loadToolStat(i);

	}

	public void saveToUserDefaults() {

		// save globals
		for (int i = 0; i < GLOBAL_STAT_TYPE_NUM; i++)
			saveStat(i);

		// save tool usage stats
		for (int i = 0; i < ToolType.values().length; i++)
			saveToolStat(i);

	}
}
