/*
 * Turns strings and files into MD5 digests written as hex or Base64, plus one SHA-256 hex helper.
 * encode, string2MD5 and encrypt share the single MD5 MessageDigest built in the static block,
 * while bin2hex, getFileMD5 and md5 each create their own. encrypt4login chains two of them:
 * Base64 of the MD5 of the text, then the suffix appended, then string2MD5 of the result. The
 * methods differ in letter case, in how characters become bytes and in what they return on bad
 * input, so a caller must use the same method as whatever value it is compared with.
 */
package com.draterex.dragon.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.draterex.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class MD5 {
    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, giving lowercase hex digits.
     */
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Shared digest; each digest() call completes and resets it, so it is ready for the next call.
     * It stays null if getInstance failed.
     */
    private static MessageDigest sDigest;

    static {
        try {
            sDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.e("获取MD5信息摘要失败" + e);
        }
    }

    public static String encode(String text) {
        try {
            // Uses the platform default charset, unlike encrypt, which uses UTF-8.
            byte[] bytes = text.getBytes();
            sDigest.update(bytes);
            byte[] bytess = sDigest.digest();
            char[] chars = new char[bytess.length * 2];

            int k = 0;
            for (byte b : bytess) {
                // The byte widens to a sign-extended int, so the mask is needed: for 0xA5, b >>> 4
                // is 0x0FFFFFFA, & 0xf gives 0xA ('a'), then the low nibble gives '5', so the pair
                // is "a5".
                chars[k++] = hexDigits[b >>> 4 & 0xf];
                chars[k++] = hexDigits[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字符串通过MD5加密
     *
     * @param strSource
     *            : 待加密字符串
     * @return String : 加密字符串
     */
    public static String string2MD5(String strSource) {
        if (sDigest == null) {
            Logger.e("MD5信息摘要初始化失败");
            return null;
        }
        if (TextUtils.isEmpty(strSource)) {
            Logger.e("参数strSource不能为空");
            return null;
        }
        // Each char is cast to a byte, so only its low 8 bits remain. ASCII input hashes the same
        // as in UTF-8, but a char such as U+4E2D becomes 0x2D.
        char[] chars = strSource.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        byte[] md5Bytes = sDigest.digest(bytes);
        StringBuilder hexValue = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            int val = md5Byte & 0xff;
            // Pads single-digit values, e.g. 0x0b becomes "0b", so the result is always 32
            // lowercase characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * MD5摘要后BASE64编码
     *
     * @param strSource
     *            : 待加密字符串
     * @return String : 加密字符串
     */
    public static String encrypt(String strSource) {
        if (sDigest == null) {
            Logger.e("MD5信息摘要初始化失败");
            return null;
        }

        if (TextUtils.isEmpty(strSource)) {
            Logger.e("参数strSource不能为空");
            return null;
        }

        try {
            // 计算MD5摘要
            byte[] buffer = sDigest.digest(strSource.getBytes("utf-8"));
            // BASE64编码后转字符串
            byte[] strEnc = Base64.encode(buffer, Base64.DEFAULT);
            String strResult = new String(strEnc, "utf-8");
            // Base64.DEFAULT ends its output with a newline. The 16-byte digest encodes to 24
            // characters plus '\n', and the substring drops that last character.
            return strResult.substring(0, strResult.length() - 1);
        } catch (UnsupportedEncodingException e) {
            Logger.e("加密模块暂不支持此字符集合" + e);
            return null;
        }
    }

    /**
     * 登录密码加密
     */
    public static String encrypt4login(String text, String typePwdSuffix) {
        // If encrypt returns null, string concatenation turns it into the text "null" before the
        // suffix, and that text is still hashed.
        String encrypt = encrypt(text) + typePwdSuffix;
        return string2MD5(encrypt);
    }

    public static String bin2hex(String data) {
        byte[] hash = getHash(data);
        // BigInteger(1, hash) reads the bytes as a positive number, and "%064X" (32 bytes × 2)
        // zero-pads it, so leading zero bytes survive in the 64-character result.
        return String.format("%0" + (hash.length * 2) + "X", new BigInteger(1, hash)).toLowerCase();
    }

    private static byte[] getHash(String data) {
        MessageDigest digest = null;
        try {
            // SHA-256 => 64个字符
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        digest.reset();
        return digest.digest(data.getBytes());
    }

    /**
     * 通过文件生成MD5
     *
     * @param file 文件
     * @return 文件MD5
     */
    public static String getFileMD5(File file) {
        // Directories and paths that do not exist return null before anything is read.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Feeds only the len bytes actually read in each chunk of up to 1 KB.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Hex.encodeHex gives 32 lowercase hex characters.
        return new String(Hex.encodeHex(digest.digest()));
    }


    public static String md5(String s) {
        // Null or empty input returns "" here rather than null.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String a = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(s.getBytes());
            StringBuilder buf = new StringBuilder();
            for (byte item : b) {
                int i = item & 0xff;
                String tmp = Integer.toHexString(i);
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                buf.append(tmp);
            }
            // Uppercase, unlike the other hex methods; if no MD5 provider exists, "" is returned.
            a = buf.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return a;
    }
}
