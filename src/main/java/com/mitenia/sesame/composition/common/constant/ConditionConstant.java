/*
 * Gathers the shared string keys and integer codes that separate parts of the app must agree on:
 * cache file names, intent extra keys, broadcast actions, task states, display labels and TCP
 * result message codes. Sender and receiver compare these values exactly. Changing one string or
 * number changes it for every user of the constant at once, and a value already written to a file
 * no longer matches.
 */
package com.mitenia.sesame.composition.common.constant;

/**
 * Constant of some condition such as binder action or errors.
 * 
 */
public class ConditionConstant {

    //缓存文件名称
    public static final String FILE_NAME_WRITE_CONTENT = "write_content.json";
    /**
     * A cached file is only found again while its name stays the same; renaming one leaves the
     * earlier file unread.
     */
    public static final String FILE_NAME_COMMENT_IFNO = "comment_info_list.json";
    public static final String FILE_NAME_LEVEL_DEFAULT_CONTENT = "level_default_content.json";
    public static final String FILE_NAME_LEVEL_DEFAULT_OUTLINE = "level_default_outline.json";
    public static final String FILE_NAME_PLAN_DATA = "write_plan.json";
    public static final String FILE_NAME_QUIT_COMPOSITION = "quit_composition.json";
    public static final String FILE_NAME_CURRENT_TASK_INFO = "current_task_info.json";

    //第4个tab我的作文--我收藏的 状态

    public static final String LEVEL1 = "好";
    /**
     * LEVEL1 to LEVEL6 are six distinct text labels for a composition state, and any comparison
     * against them must match the text exactly.
     */
    public static final String LEVEL2 = "中";
    public static final String LEVEL3 = "部分满足";
    public static final String LEVEL4 = "无";
    public static final String LEVEL5 = "不确定";
    public static final String LEVEL6 = "不显示";
    public static final String CLEARN_BLACK = "";
    public static final String TWO_WORD_BLACK = "        ";

    /**
     * The STATE values are short lowercase words for three modes; an equals check fails on any
     * difference in case or spelling.
     */
    public static final String STATE_WRITE = "write";
    public static final String STATE_GUIDE = "guide";
    public static final String STATE_COMMENT = "comment";

    /**
     * These are extra keys for passing a web page's type, address and title. The sending screen
     * and the receiving screen must use the same key for each.
     */
    public static final String WEB_PARAM_TYPE = "web_type";
    public static final String WEB_PARAM_URL = "web_url";
    public static final String WEB_PARAM_TITLE = "web_title";

    //view的背景状态
    public static final int FRAGMENT_CLOSE_BG = 1;
    public static final int FRAGMENT_OPEN_BG = 2;
    public static final int SHOW_GIFT_PACKAGE = 2;
    /**
     * Two adjacent codes, one for the keyboard being shown and one for it being hidden. They only
     * need to differ from each other and from other codes handled in the same place.
     */
    public static final int KEYBOARD_SHOW = 4096;
    public static final int KEYBOARD_HIDE = 4097;
    public static final String STR_CONSTANT_JSON_FAIL = "gson解析失败";
    public static final String TRY_COMPOSITION = "try_composition";
    public static final String INTENT_VIDEO_URL = "intent_video_url";
    public static final String INTENT_PART_NAME = "part_name";
    public static final String INTENT_PART_NAME_ARRAY = "part_name_array";
    public static final String INTENT_PART_ID_ARRAY = "part_id_array";
    public static final String INTENT_FROM = "intent_from";
    public static final String INTENT_EXTRA_SENDVALUE = "intent_extra_sendvalue";
    /**
     * EXAMPLE_LEVEL_NONE is an ASCII word, unlike the three Chinese grade labels, so it cannot
     * equal any of them.
     */
    public static final String EXAMPLE_LEVEL_GOOD = "良好";
    public static final String EXAMPLE_LEVEL_EXCELLENT = "优秀";
    public static final String EXAMPLE_LEVEL_BAD = "不及格";
    public static final String EXAMPLE_LEVEL_NONE = "none";

    public static final String INTENT_EXTRA_DISPLAY_TITLE = "intent_extra_display_title";
    public static final String INTENT_EXTRA_COMPOSITION_TITLE = "extra_composition_title";
    public static final String INTENT_EXTRA_TASK_ID = "intent_extra_task_id";
    public static final String INTENT_EXTRA_LEVEL_ID = "extra_level_id";
    public static final String INTENT_PART_POSITON = "part_position";
    public static final String INTENT_EXTRA_BUNDLE = "intent_extra_bundle";
    public static final String INTENT_WEB_TYPE = "intent_web_type";
    /**
     * Action string for the TCP service interruption broadcast; a receiver only gets it if
     * registered with exactly this action.
     */
    public static final String TCP_SERVICE_INTERUPT_BROADCAST_ACTION = "compostion_tcp_service_interupt";
    //是否显示登录手机号 或者是微信昵称
    public static final String INTENT_LOGIN_PHONE = "intent_login_phone";
    //是否打开权限管理
    public static final int PERMISSION_REQUEST_CODE_READ_PHONE_STATE = 18;

    //登录方式
    public static final String LOGIN_MODE_NORMAL = "normal";
    /**
     * The two login mode names, normal and weixin, are compared as exact strings.
     */
    public static final String LOGIN_MODE_WEIXIN = "weixin";

    //intent请求
    public static final String INTENT_SHOW_MODIFY_TIP = "show_modify_tip";
    /**
     * Sets a limit of 3 part modifications; whether a count equal to 3 is allowed depends on the
     * comparison where it is used.
     */
    public static final int MAX_PART_MODIFY_NUM = 3;

    //已完成的作文广播intent
    public static final String INTENT_COMPLETE_COMPOSITION = "complete_composition";
    public static final String INTENT_POSITION = "position";

    //任务状态
    public static final String TASK_STATUS_ONGOING = "writing";
    /**
     * The task status values are plain words compared as text, so their spelling must match the
     * status text being checked.
     */
    public static final String TASK_STATUS_END = "end";
    public static final String TASK_STATUS_CANCEL = "cancel";

    //安装完毕
    public static final String APK_INSTALL_BROAD = "com.mitenia.install.broadcast";
    //下载apl
    public static final int DOWNLOAD_APL = 1;

    //体验课
    public static final String INTENT_LESSON_FREE = "lesson_free";

    //結束任務广播
    public static final String ACTION_FINISH_TASK = "action_finish_task";

    /********************************************************
     * tcp回调消息
     **********************************************************/
    public static final int MSG_TCP_SUCCESS = 19;
    //200，注册
    public static final int MSG_TCP_REGISTER_SUCCESS = 20;
    /**
     * Most pairs in this block put the failure code one above the success code, as with 20 and 21
     * here.
     */
    public static final int MSG_TCP_REGISTER_FAIL = 21;
    //201，获取注册验证码
    public static final int MSG_TCP_REGISTER_CODE_SUCCESS = 22;
    public static final int MSG_TCP_REGISTER_CODE_FAIL = 23;
    //203，获取tab接口
    public static final int MSG_TCP_TAB1_SUCCESS = 24;
    public static final int MSG_TCP_TAB1_FAIL = 25;
    //204 年级科目
    public static final int MSG_TCP_TAB2_SUCCESS = 32;
    /**
     * Numbering jumps from 25 to 32 here; the gap has no effect, since only the values themselves
     * are compared.
     */
    public static final int MSG_TCP_TAB2_FAIL = 33;
    //205 作文均着
    public static final int MSG_TCP_LEVEL_SUCCESS = 34;
    public static final int MSG_TCP_LEVEL_FAIL = 35;
    //206 获取任务id
    public static final int MSG_TCP_TASK_ID_SUCCESS = 36;
    public static final int MSG_TCP_TASK_ID_FAIL = 37;
    //207教学录播
    public static final int MSG_TCP_TEACH_VIDEO_SUCCESS = 38;
    public static final int MSG_TCP_TEACH_VIDEO_FAIL = 39;
    //208 获取作文内容
    public static final int MSG_TCP_GET_COMPOSITION_CONTENT_SUCCESS = 40;
    public static final int MSG_TCP_GET_COMPOSITION_CONTENT_FILE = 41;
    //209 通用（参数：返回成功/失败信息）
    public static final int MSG_TCP_GENERAL_SUCCESS = 42;
    public static final int MSG_TCP_GENERAL_FAIL = 43;
    //210 删除任务
    public static final int MSG_TCP_DELETE_TASK_SUCCESS = 44;
    public static final int MSG_TCP_DELETE_TASK_FAIL = 45;
    //2011 修改作文标题
    public static final int MSG_TCP_UPDATE_COMPOSITION_TITLE_SUCCESS = 48;
    public static final int MSG_TCP_UPDATE_COMPOSITION_TITLE_FAIL = 49;
    //2010 更新引导语
    public static final int MSG_TCP_UPDATE_GUIDE_VOICE_SUCCESS = 50;
    public static final int MSG_TCP_UPDATE_GUIDE_VOICE_FAIL = 51;
    //2007 修改作文内容
    public static final int MSG_TCP_COMMIT_COMPOSITION_CONTENT_SUCCESS = 52;
    public static final int MSG_TCP_COMMIT_COMPOSITION_CONTENT_FAIL = 53;
    //2006 获取任务信息 -- sql使用
    public static final int MSG_TCP_TASK_INFO_SUCCESS = 54;
    public static final int MSG_TCP_TASK_INFO_FAIL = 55;
    //2004 获取单个标签评论信息
    public static final int MSG_TCP_PART_COMMENT_INFO_SUCCESS = 56;
    public static final int MSG_TCP_PART_COMMENT_INFO_FAIL = 57;
    //2003 完结任务
    public static final int MSG_TCP_UPDATE_COMPOSITION_COMPLETE_SUCCESS = 64;
    public static final int MSG_TCP_UPDATE_COMPOSITION_COMPLETE_FAIL = 65;
    //2000 获取服务器任务，如果无任务则获取课程任务
    public static final int MSG_TCP_GET_LESSON_TASK_SUCCESS = 66;
    public static final int MSG_TCP_GET_LESSON_TASK_FAIL = 67;
    //2008 产品列表
    public static final int MSG_TCP_GET_PRODUCT_LIST_SUCCESS = 68;
    public static final int MSG_TCP_GET_PRODUCT_LIST_FAIL = 69;
    //2012 生成产品订单
    public static final int MSG_TCP_CREATE_PRODUCT_ORDER_SUCCESS = 70;
    public static final int MSG_TCP_CREATE_PRODUCT_ORDER_FAIL = 71;
    //2014 调取支付接口
    public static final int MSG_TCP_PAY_ORDER_SUCCESS = 72;
    public static final int MSG_TCP_PAY_ORDER_FAIL = 73;
    //2017获取作文部件
    public static final int MSG_TCP_COMPOSITION_PARTS_SUCCESS =  72;
    public static final int MSG_TCP_COMPOSITION_PARTS_FAIL =  73;
    //2016生成方案
    public static final int MSG_TCP_COMPOSITION_PLAN_SUCCESS =  80;
    public static final int MSG_TCP_COMPOSITION_PLAN_FAIL=  81;
    //2015获取账户信息
    public static final int MSG_TCP_GET_ACCOUNT_INFO_SUCCESS =  82;
    public static final int MSG_TCP_GET_ACCOUNT_INFO_FAIL =  83;
    //2018 获取作文滚动图片
    public static final int MSG_TCP_GET_BANNER_SUCCESS =  85;
    public static final int MSG_TCP_GET_BANNER_FAIL =  84;
    //新注册用户的图片信息
    public static final int MSG_TCP_GET_NEWCOMER_LESSON_SUCCESS =  80;
    public static final int MSG_TCP_GET_NEWCOMER_LESSON_FAIL =  81;
    //2013 获取系统信息
    public static final int MSG_TCP_GET_SYSTEM_INFO_SUCCESS =  88;
    public static final int MSG_TCP_GET_SYSTEM_INFO_FAIL =  89;
    //新版本tab页5颗星
    public static final int MSG_TCP_GET_NEW_LESSON_STAR_SUCCESS = 86;
    public static final int MSG_TCP_GET_NEW_LESSON_STAR_FAIL = 87;

}
