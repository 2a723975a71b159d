/*
 * Holds the result of the version check, with the main program's details nested in MainBean.
 */
package com.mitenia.sesame.composition.homeBusiness.data;

/**
 * 版本检查结果（/ver/listyqapp），main 为主程序的最新版本
 */
public class NetUpdateApp {
    private MainBean main;

    /**
     * Returns null when the reply has no main object, so callers must check before reading version
     * fields.
     */
    public MainBean getMain() {
        return main;
    }

    /**
     * vercode 版本号，verstr 版本名，url 下载地址（不带 http://），pksize 安装包字节数，
     * desc 更新说明，runmode 为 0 时可选更新，否则强制更新
     */
    public static class MainBean {
        private int vercode;
        private String verstr;
        private String url;
        private int pksize;
        private String desc;
        /**
         * A missing runmode reads as 0, which the existing comment treats as an optional update.
         */
        private int runmode;

        public int getVercode() {
            return vercode;
        }

        public String getVerstr() {
            return verstr;
        }

        public String getUrl() {
            return url;
        }

        public int getPksize() {
            return pksize;
        }

        public String getDesc() {
            return desc;
        }

        public int getRunmode() {
            return runmode;
        }
    }
}
