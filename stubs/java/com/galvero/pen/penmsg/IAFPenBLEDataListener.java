// Stand-in for the AF pen SDK's IAFPenBLEDataListener (vendor SDK part, not available here):
// receives the bytes meant for the pen while no GATT link exists.
package com.galvero.pen.penmsg;

public interface IAFPenBLEDataListener {
    void DataToPen(byte[] data);
}
