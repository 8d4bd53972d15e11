/*
 * Computes an MD5 hex digest of a string's UTF-8 bytes.
 */
package com.velnobex.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，用于请求签名
 */
public class MD5 {

    /**
     * 字符串按 UTF-8 取 MD5，返回 32 位小写十六进制，如 "abc" 得到 900150983cd24fb0d6963f7d28e17f72
     */
    public static String stringToMD5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java 平台都必须提供 MD5
            throw new IllegalStateException(e);
        }
        // Two hex characters per byte, so the 16 digest bytes give 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // 补足两位，保留前导 0
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            // Masking maps a negative byte into 0 to 255, so -1 becomes ff.
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
