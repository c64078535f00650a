/*
 * Two string codecs: a one-way MD5 hex digest, and a reversible Base64 encoding.
 */
package com.sydazo.android.sdk.lib.util;

import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class KeyUtils {

    public static final class Md5Hasher {

        public static String hash(String s) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
                // %032x restores the leading zeros that BigInteger drops, so the digest is always
                // 32 hex digits.
                return String.format("%032x", new BigInteger(1, digest));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 本地保存密码用的可逆编码 (Base64)
     */
    public static final class Cipher {

        public static String encrypt(String s) {
            return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        }

        public static String decrypt(String s) {
            // Base64.decode throws IllegalArgumentException on input that is not valid Base64.
            return new String(Base64.decode(s, Base64.NO_WRAP));
        }
    }
}
