package com.galvero.pen;

import java.util.ArrayList;

/**
 * Holds the three PenConstants entries as strings, in the order first, second, third.
 */
final class DotTypeNames extends ArrayList<String> {
    DotTypeNames() {
        add(PenConstants.firstEntry.toString());
        add(PenConstants.secondEntry.toString());
        add(PenConstants.thirdEntry.toString());
    }
}
