/*
 * An ArrayList prefilled with the string forms of the idle, connecting and established state
 * constants.
 */
package com.galvero.pen;

import java.util.ArrayList;

final class PenNoticeNameList extends ArrayList<String> {

  PenNoticeNameList() {
    this.add(PenConstants.STATE_IDLE.toString());
    this.add(PenConstants.STATE_CONNECTING.toString());
    this.add(PenConstants.STATE_ESTABLISHED.toString());
  }
}
