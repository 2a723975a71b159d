package com.galvero.pen;

import java.util.ArrayList;

/**
 * Holds the string form of the pen down, move and up constants, in that order.
 */
final class DotTypeNames extends ArrayList<String> {
    DotTypeNames() {
        add(PenConstants.PEN_DOWN.toString());
        add(PenConstants.PEN_MOVE.toString());
        add(PenConstants.PEN_UP.toString());
    }
}
