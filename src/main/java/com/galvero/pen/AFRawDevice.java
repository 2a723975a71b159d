/*
 * Loads the AFBLE native library once, when the class initializes, and declares static native
 * entry points implemented there. An UnsatisfiedLinkError is passed to a separate handler instead
 * of propagating, so class loading still succeeds.
 */
package com.galvero.pen;

class AFRawDevice {

  static {
    try { System.loadLibrary("AFBLE"); } catch (UnsatisfiedLinkError e) { AFRawDeviceStandIn.libraryMissing(e); }
  }

  public static native int[] offlineDecode();

  public static native byte[] readPenSomeRecord(long offset, int length);

  public static native byte[] askBle(int cmd);

  public static native void settmp1();

  public static native void setPaperSize(int page, int NoteCount);

  public static native void cleanOffline(int start, int end);

  public static native String getPencode(byte[] opcode);

  public static native byte[] readWriteIdByte(byte[] opcode, int pencode_length);
}
