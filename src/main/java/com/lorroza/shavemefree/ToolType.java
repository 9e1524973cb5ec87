/*
 * Lists the kinds of tool the player can use.
 */
package com.lorroza.shavemefree;

enum ToolType {
	TOOL_RAZOR,
	TOOL_ELECTRIC,
	TOOL_STRAIGHT,
	TOOL_TWEEZER,
	TOOL_CREAM,
	TOOL_PAPER,
	TOOL_TONIC,
	TOOL_WAX,
	TOOL_STRIP
}
