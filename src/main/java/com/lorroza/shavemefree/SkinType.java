/*
 * Enumerates twelve skin types, in a fixed declaration order.
 */
package com.lorroza.shavemefree;

enum SkinType {

    SKIN_LIGHT,
    SKIN_MID,
    SKIN_STONE,
    SKIN_DARK,
    SKIN_DARKER,
    SKIN_SCALE,
    SKIN_SAND,
    SKIN_DIRT,
    SKIN_FISH,
    SKIN_DEAD,
    SKIN_RAT,
    SKIN_LIZARD,

}
