package com.gamelt.yqjjy2.mi;

import com.app.support.StringFogImpl;

import java.nio.charset.StandardCharsets;

/**
 * Convenience class for java string decryption
 */
public final class StringFog {

    private static final StringFogImpl IMPL = new StringFogImpl();

    /**
     * Decrypt the data with a repeating XOR key
     *
     * @param data Encrypted byte array data source
     * @param key  Key used for decryption
     * @return String object after decryption
     */
    public static String decrypt(byte[] data, byte[] key) {
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
