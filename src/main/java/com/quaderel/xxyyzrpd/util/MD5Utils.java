package com.quaderel.xxyyzrpd.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.common.base.util.DeviceHelper;

/**
 * MD5 digest of a text, as lowercase hex.
 */
public class MD5Utils {

    /**
     * Encodes as UTF-8, so the same text gives the same hex whatever the device charset is. A null
     * text throws. A missing algorithm returns an empty string.
     */
    public static String encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return DeviceHelper.bytesToHex(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
