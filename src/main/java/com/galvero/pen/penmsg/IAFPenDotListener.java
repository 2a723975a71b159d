/*
 * Callback interface with one method that receives a single AFDot.
 */
package com.galvero.pen.penmsg;

import com.galvero.structure.AFDot;

public interface IAFPenDotListener {
	void onReceiveDot(AFDot dot);
}
