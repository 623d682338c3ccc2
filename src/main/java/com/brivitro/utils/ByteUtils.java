/*
 * Converts a UUID to bytes and bytes to lowercase hex, so encodeHex(uuidToByteArray(u)) gives the
 * UUID's 32 hex digits without dashes.
 */
package com.brivitro.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

public class ByteUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * UUID 转 16 字节数组（高 64 位在前）
     */
    public static byte[] uuidToByteArray(UUID uuid) {
        // ByteBuffer is big-endian by default, so each long is written most significant byte
        // first.
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        return buffer.array();
    }

    /**
     * 字节数组转小写十六进制字符串，16 字节得到 32 个字符
     */
    public static String encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask undoes sign extension of negative bytes. For example, (byte) 0xA5 >> 4 is
            // -6, masked to 10, which gives 'a'.
            out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }
}
