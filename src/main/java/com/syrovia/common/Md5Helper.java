/*
 * Computes MD5 digests of UTF-8 strings, as bytes or as an uppercase hex string without
 * separators, and returns null on any failure. One MessageDigest is created lazily and shared.
 * Every use runs under a lock on the class, because the digest keeps state between update and
 * digest.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5帮助类
 */
@SuppressLint("DefaultLocale")
public abstract class Md5Helper {
	public static final TagLogger logger = TagLogger.getInstance("DzCommon");
	private static MessageDigest digest = null;

	public static String md5(String src) {
		return md5Hex(src);
	}

    /**
     * 16进制返回MD5（大写）
     */
    public static String md5Hex(String src) {
        byte[] bytes = md5Bytes(src);
        if (bytes == null) {
            return null;
        }
        return DzArrays.toHexString(bytes, DzArrays.HexSeperator.None).toUpperCase();
    }

    /**
	 * 返回MD5，失败时返回null
	 */
	public static byte[] md5Bytes(String src) {
		synchronized (Md5Helper.class) {
			if (digest == null) {
				try {
					digest = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					logger.error("Create MD5 helper failed for " + e.toString());
					return null;
				}
				if (digest == null) {
					logger.error("Create MD5 helper failed!");
					return null;
				}
			}

			try {
				// A null src throws here and is caught below, giving null.
				digest.update(src.getBytes("UTF-8"));
				// digest() also resets the instance, so the next caller starts from an empty
				// state.
				return digest.digest();
			} catch (Throwable e) {
				logger.error("MD5 encoding failed for " + e.toString());
				return null;
			}
		}
	}
}
