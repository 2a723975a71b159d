// Stand-in for the HC pen SDK's KeyUtil (vendor SDK part, not available here): decrypts paper
// resource keys with the key/IV the SDK is initialised with (DES/CBC, see KeyDesUtil). No key is
// built in; without a valid init every decrypt fails.
package com.lanritix.blepen.helper;

import com.lanritix.blepen.utils.KeyDesUtil;

public class KeyUtil {
    private static final KeyUtil INSTANCE = new KeyUtil();
    private KeyDesUtil desUtil;

    public static KeyUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String key, String iv) throws Exception {
        desUtil = null;
        desUtil = new KeyDesUtil(key, iv);
    }

    public synchronized byte[] decrypt(String data) throws Exception {
        if (desUtil == null) {
            throw new IllegalStateException("KeyUtil not initialised");
        }
        return desUtil.decrypt(data);
    }
}
