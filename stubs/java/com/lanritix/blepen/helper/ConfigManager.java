// Stand-in for the HC pen SDK's ConfigManager (vendor SDK part, not available here): the app
// configuration and the per-protocol packet lengths (pen-down, move record, pen-up).
package com.lanritix.blepen.helper;

import com.lanritix.blepen.bean.ProtocolVersionInfo;
import com.lanritix.blepen.bean.config.AppConfig;

public class ConfigManager {
    private static volatile ConfigManager instance;

    public AppConfig appConfig = new AppConfig();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 每次返回新对象（调用方会修改版本号）。未知版本按 2 处理。
     * v1：落笔包 13 字节（无笔角）；v2：17 字节（含笔角）；v3：22 字节（第 17 字节为版本号 3）；
     * 移动点记录 v1/v2 为 8 字节，v3 为 10 字节（压力 4 字节）；抬笔包 v1 13 字节，其余 21 字节。
     */
    public ProtocolVersionInfo getProtocolVersionInfo(int version) {
        switch (version) {
            case 1:
                return new ProtocolVersionInfo(1, 13, 8, 13);
            case 3:
                return new ProtocolVersionInfo(3, 22, 10, 21);
            default:
                return new ProtocolVersionInfo(2, 17, 8, 21);
        }
    }
}
