package com.cyvilin.xiuxiu.util;

import com.vellator.jh.wall.util.Md5Util;

public class HashUtils {

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits: the embedded wall library's. */
    public static String hash(String text) {
        return Md5Util.md5(text);
    }
}
