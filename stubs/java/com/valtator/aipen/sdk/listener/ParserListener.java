// Stand-in for the NQ pen SDK's ParserListener (vendor SDK part, not available here). The native
// parser of libvaltator_nqpensdk calls these back through JNI by name and descriptor, so names
// and signatures must stay exactly as they are.
package com.valtator.aipen.sdk.listener;

public interface ParserListener {
    /**
     * @param dotType 0 落笔, 1 移动, 2 抬笔
     */
    void onDot(int dotType, int x, int y, int page);

    void error(int errType);

    /**
     * info[0..6) 为 MCU 版本, info[8..18) 为固件版本 (ASCII)
     */
    void onInfoVer(byte[] info);

    void onBatInfo(float v);

    void onDispatchActiveCode(int activeCode);

    void onImageData(byte[] buf);

    void onOffLineData(int type, int x, int y, int page);
}
