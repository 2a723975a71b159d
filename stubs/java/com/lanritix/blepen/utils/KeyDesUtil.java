// Stand-in for the HC pen SDK's KeyDesUtil (vendor SDK part, not available here): DES/CBC
// decryption of Base64 text with the key and IV given by the caller. No key is built in.
package com.lanritix.blepen.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class KeyDesUtil {
    private final Cipher cipher;

    /**
     * @throws Exception key 不足 8 字节或 iv 不是 8 字节时
     */
    public KeyDesUtil(String key, String iv) throws Exception {
        cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
    }

    public synchronized byte[] decrypt(String data) throws Exception {
        return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
    }
}
