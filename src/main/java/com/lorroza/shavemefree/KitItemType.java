/*
 * Nine kit item kinds, held in a package-private enum.
 */
package com.lorroza.shavemefree;

enum KitItemType {
    KIT_RAZOR,
    KIT_ELECTRIC,
    KIT_TWEEZER,
    KIT_STRAIGHT,
    KIT_PAPER,
    KIT_CREAM,
    KIT_TONIC,
    KIT_WAX,
    KIT_STRIP
};
