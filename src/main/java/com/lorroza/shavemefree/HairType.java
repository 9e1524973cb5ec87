/*
 * Hair choices; GameConfig saves their ordinals, so their order matters.
 */
package com.lorroza.shavemefree;

enum HairType {
    HAIR_BLACK,
    HAIR_BROWN,
    HAIR_BLOND,
    HAIR_ROUGE,
    HAIR_RED,
    HAIR_WHITE,
    HAIR_PINK,
    HAIR_GREEN,
    HAIR_BLUE,
    HAIR_PURPLE,
    HAIR_ZEBRA,
    HAIR_RAINBOW
};
