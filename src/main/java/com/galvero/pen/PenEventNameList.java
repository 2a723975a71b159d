/*
 * An ArrayList prefilled with the string forms of the connected, disconnected and error event
 * constants.
 */
package com.galvero.pen;

import java.util.ArrayList;

final class PenEventNameList extends ArrayList<String> {
  PenEventNameList() {
    this.add(PenConstants.EVENT_CONNECTED.toString());
    this.add(PenConstants.EVENT_DISCONNECTED.toString());
    this.add(PenConstants.EVENT_ERROR.toString());
  }
}
