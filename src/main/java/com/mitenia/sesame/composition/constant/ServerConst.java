/*
 * Holds the production host names, ports and URL prefixes the client connects to. The URL prefixes
 * end with a slash or an open query parameter, so callers append a path or a value directly.
 */
package com.mitenia.sesame.composition.constant;

public class ServerConst {

    //正式发布地址
    public static final String ASR_DOMAIN = "asr.vendor.example";
    public static final String TCP_IP = "gate.essayapp.example";

    public static final short TCP_PORT = 5002;
    public static final short ASR_PORT = 8003;
    public static final String IMV_URL_H_PREFIX="http://res.vendor.example/pic/zuowen_picwidth/";
    public static final String IMV_URL_V_PREFIX="http://res.vendor.example/pic/zuowen_pic/";
    public static final String OGG_URL_PREFIX="http://tts.vendor.example/ogg/boy/";
    public static final String VIDEO_URL_PREFIX = "http://res.vendor.example/";

    public static final String CHECK_APP_UPDATE = "http://robot.vendor.example:8030/ver/listyqapp";

    public static final String SHARE_URL_PREFIX = "http://share.vendor.example/appshare/#/";
    /**
     * The compiler joins these two strings into one constant; a caller appends the user id after
     * uid=.
     */
    public static final String SHARE_COMPOSITION_URL = SHARE_URL_PREFIX + "exercise?uid=";
}
