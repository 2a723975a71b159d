/*
 * An ArrayList prefilled with the string forms of the idle, connecting and established state
 * constants.
 */
package com.galvero.pen;

import java.util.ArrayList;

final class PenStateNameList extends ArrayList<String> {

  PenStateNameList() {
    this.add(PenConstants.STATE_IDLE.toString());
    this.add(PenConstants.STATE_CONNECTING.toString());
    this.add(PenConstants.STATE_ESTABLISHED.toString());
  }
}
