/*
 * Lists eight blood colour variants, running from red to rainbow.
 */
package com.lorroza.shavemefree;

enum BloodType
{
	BLOOD_RED,
	BLOOD_GREEN,
	BLOOD_BLUE,
	BLOOD_CYAN,
	BLOOD_BLACK,
	BLOOD_YELLOW,
	BLOOD_WHITE,
	BLOOD_RAINBOW
}
