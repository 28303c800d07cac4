/*
 * Converts text to and from a hex string. Encryption encodes the text as GBK bytes, passes them to
 * Des.encrypt with the two fixed key and IV strings below, and turns the result into hex text with
 * Des.parseByte2HexStr. decrypt reverses these steps and returns the original text only when both
 * sides use the same key, IV and charset.
 */
package com.valbeno.yygh.des;

import java.nio.charset.Charset;

public class DesUtil {
    private static String AES_KEY = "YOUR_AES_KEY_16B";
    private static String AES_IV="YOUR_AES_IV_16B_";

    public static String encrypt(String text) {
        Charset charset = Charset.forName("GBK");
        byte []bb= text.getBytes(charset);
        return Des.parseByte2HexStr(Des.encrypt(bb, AES_KEY, AES_IV));
    }
    public static String decrypt(String hexText) throws Exception {
        Charset charset = Charset.forName("GBK");
        byte []cc = Des.decrypt(Des.parseHexStr2Byte(hexText), AES_KEY, AES_IV);
        String d = new String(cc,charset);
        return d;
    }
}
