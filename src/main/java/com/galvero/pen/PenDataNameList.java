/*
 * An ArrayList prefilled with the string forms of the dot, offline and battery data constants.
 */
package com.galvero.pen;

import java.util.ArrayList;

final class PenDataNameList extends ArrayList<String> {

  PenDataNameList() {
    this.add(PenConstants.DATA_DOT.toString());
    this.add(PenConstants.DATA_OFFLINE.toString());
    this.add(PenConstants.DATA_BATTERY.toString());
  }
}
