/*
 * Integer status codes 0 through 4: succeeded, is connected, power off, unknown, and location
 * permission needed.
 */
package com.galvero.pen.penmsg;

public class AFPenCommManStartStatus {
	public static final int AFPenCommManStartStatusSucceed = 0x00000000;
	public static final int AFPenCommManStartStatusIsConnected = 0x00000001;
	public static final int AFPenCommManStartStatusPowerOff = 0x00000002;
	public static final int AFPenCommManStartStatusUnknown = 0x00000003;
	public static final int AFPenCommManStartStatusNeedLocationPermission = 0x00000004;
}
