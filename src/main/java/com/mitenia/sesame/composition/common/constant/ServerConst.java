/*
 * Holds the compile-time addresses and ports the app connects to: a TCP gateway and port, resource
 * prefixes for images (vertical and horizontal), audio and video, web pages for tasks, classes,
 * exercises and grading, an update check, speech recognition, log posting and sharing. Prefixes
 * end in a slash or "#/" so callers append a path or route directly. Because every field is a
 * static final constant, Java inlines these values into the classes that read them, so changing
 * one means rebuilding those classes.
 */
package com.mitenia.sesame.composition.common.constant;

public class ServerConst {
    public static final String TCP_IP = "gate.app-service.example";

    /**
     * Kept as a short; 5002 fits well under the short maximum of 32767, and ASR_PORT below is
     * stored the same way.
     */
    public static final short TCP_PORT = 5002;        // TCP端口

    public static final String IMV_URL_V_PREFIX = "http://res.vendor.example/pic/zuowen_pic/";  // 图片地址前缀(竖版)
    public static final String IMV_URL_H_PREFIX = "http://res.vendor.example/pic/zuowen_picwidth/";  // 图片地址前缀(横版)
    public static final String OGG_URL_PREFIX = "http://tts.vendor.example/ogg/boy/";  // 音频地址前缀
    public static final String VIDEO_URL_PREFIX = "http://res.vendor.example/";   // 视频地址前缀
    public static final String SMART_PEN_DETAIL_URL = "http://www.app-service.example/mob/zhinengbi.html";
    public final static String SESAME_HWR_URL = "http://app.app-service.example/xiezi";
    public final static String CHECK_APP_UPDATE = "http://robot.vendor.example:8030/ver/listyqapp";
    public final static String ASR_DOMAIN = "asr.vendor.example";  // 语音识别地址
    public final static short ASR_PORT = 8003;
    public final static String NEWCOMER_TASK_URL = "http://app.app-service.example/zuowen/newbietask"; //新用户任务地址
    public final static String CLASS_COMPOSITION_URL = "http://app.app-service.example/zuowen/classzuowen";
    public final static String ORG_CLASS_URL = "http://app.app-service.example/zuowen/orgclass";
    public final static String PEN_COURSE_URL = "http://app.app-service.example/zuowen/ncourse";
    public final static String COMPOSITION_GROUP_URL = "http://app.app-service.example/zuowen/zuowengroup";
    public final static String CLASSROOM_URL = "http://app.app-service.example/zuowen/classroom";
    public final static String EXERCISE_URL = "http://app.app-service.example/zuowen/roomexercise";
    public final static String SYNC_EXERCISE_URL = "http://app.app-service.example/zuowen/tongbulianxi";
    public final static String EXERCISE_COMMENT_URL = "http://app.app-service.example/zuowen/comment";
    public final static String COMPOSITION_CORRECT_URL = "http://app.app-service.example/zuowen/pg"; //作文智能判改地址
    public final static String HOMEWORK_TEACHER_CORRECT_URL = "http://www.grading-partner.example/zwpg/zw_cbz.html";  //作业老师批改地址
    public final static String STUDENT_CORRECT_URL = "http://www.grading-partner.example/zwpg/zw_cbz_stu.html";  //作业学生批改地址
    public final static String VIEW_HOMEWORK_CORRECT_URL = "http://www.grading-partner.example/zwpg/zw_cbz_show.html";  //查看作业批改地址
    public final static String VIEW_COMPOSITION_CORRECT_URL = "http://www.grading-partner.example/zwpg/zwpg.html"; //查看作文批改地址
    /**
     * Ends in "?" so the caller appends only the query parameters, for example "a=1&b=2".
     */
    public final static String POST_LOG_URL = "http://tickmq.vendor.example:9800/zuowen?"; //提交日志地址
    public final static String SHARE_URL_PREFIX = "http://share.vendor.example/share/#/";  //分享文链接地址
    public final static String SHARE_URL_PREFIX_TEST = "http://share.vendor.example/share1/#/";  //分享文链接地址(测试)
    public final static String SHARE_URL_PREFIX_LOCAL = "http://192.168.0.150:3000/#/";
    /**
     * Built from SHARE_URL_PREFIX, not the test or local prefix, so a uid of 42 gives the
     * production prefix followed by "exercise?uid=42".
     */
    public final static String SHARE_COMPOSITION_URL = SHARE_URL_PREFIX + "exercise?uid=";


    /**
     * A compile-time boolean; code that branches on it has the branch fixed at build time.
     */
    public static final boolean USING_TEST_IP = true;
    public static final String TCP_TEST_IP = "203.0.113.10";

}
