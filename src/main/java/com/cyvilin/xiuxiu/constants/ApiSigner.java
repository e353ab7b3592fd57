/*
 * Builds request signatures and API URLs. Each sign method except signWithKeysFour joins signSalt
 * and its arguments with "##", hashes the string with HashUtils.hash and upper-cases the result,
 * so the order of the arguments changes the signature.
 */
package com.cyvilin.xiuxiu.constants;

import com.cyvilin.xiuxiu.util.HashUtils;

public class ApiSigner {
    /**
     * This field is public and mutable, so reassigning it changes every signature except the one
     * from signWithKeysFour.
     */
    public static String signSalt = "YOUR_SIGN_SALT";

    private static String key_1 = "YOUR_KEY_PART_1";
    private static String key_2 = "YOUR_KEY_PART_2";

    public static String signThreeStrings(String str1, String str2, String str3) {
        return HashUtils.hash(signSalt + "##" + str1 + "##" + str2
                + "##" + str3).toUpperCase();
    }


    public static String signString(String str1) {
        return HashUtils.hash(signSalt + "##" + str1).toUpperCase();
    }


    public static String signIntAndString(int int1, String str1) {
        // The int is concatenated in decimal; for example, (7, "a") hashes signSalt + "##7##a".
        return HashUtils.hash(signSalt + "##" + int1 + "##" + str1).toUpperCase();
    }

    public static String signFourStrings(String str1, String str2, String str3, String str4) {
        return HashUtils.hash(signSalt + "##" + str1 + "##" + str2
                + "##" + str3 + "##" + str4).toUpperCase();
    }

    public static String signWithKeys(String key1, String key2, String key3){
        return HashUtils.hash(signSalt + "##" + key1 + "##" + key2 + "##" + key3).toUpperCase();
    }

    public static String signTwoIntsAndStrings(int int1, int int2, String str1, String str2) {
        return HashUtils.hash(signSalt + "##" + int1 + "##" + int2 +
                "##" + str1 + "##" + str2).toUpperCase();
    }

    public static String buildApiUrl(String path) {
        // The xiuxiu.api system property overrides the built-in base. The path is appended with no
        // separator, so any override must end in a slash.
        return System.getProperty("xiuxiu.api", "https://client.app.example/android/") + path;
    }


    public static String signWithKeysFour(String key1, String key2, String key3, String key4) {
        // This method uses key_1 and key_2 joined directly, not signSalt, and puts a "~" before
        // each argument: key_1 + key_2 + "~a~b~c~d".
        return HashUtils.hash(key_1 + key_2 + "~" + key1 + "~" + key2 + "~" + key3 + "~" + key4).toUpperCase();
    }

    public static String buildHuitaoUrl(String path) {
        return "https://wx.app.example/taobao-core/api/huitao/" + path;
    }

}
