package com.draterex.base.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.app.framework.log.NLog;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String helpers: prices and counts for display, url parameters, the claims of the login token.
 */
public class StringUtil {
    private static final String TAG = "StringUtil";
    private static final Pattern NUM = Pattern.compile("^[0-9]+$");
    private static final Pattern NUMERIC = Pattern.compile("^-?[0-9]+(\\.[0-9]+)?$");
    private static final Pattern IP = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final String WAN = "万";

    /** A price without trailing zeros: 12.50 gives "12.5", 12.00 gives "12". */
    public static String getPriceName(double price) {
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            return String.valueOf(price);
        }
        return new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String getPriceName(String price) {
        if (!isNumeric(price)) {
            return price == null ? "" : price;
        }
        return getPriceName(Double.parseDouble(price));
    }

    /**
     * Each part of a range split by separator (e.g. "9800~12000" by "~") shown in units of ten
     * thousand once it reaches 10000: "9800~1.2万". Parts that are no number stay as they are.
     */
    public static String splitGetW(String value, String separator) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String[] parts = value.split(Pattern.quote(separator), -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(toW(parts[i].trim()));
        }
        return sb.toString();
    }

    private static String toW(String part) {
        if (!isNumeric(part)) {
            return part;
        }
        BigDecimal number = new BigDecimal(part);
        if (number.abs().compareTo(BigDecimal.valueOf(10000)) < 0) {
            return number.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }
        return number.divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + WAN;
    }

    /** Each part of a range split by separator, with two decimals: "9.5~12" gives "9.50~12.00". */
    public static String splitSetScale(String value, String separator) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String[] parts = value.split(Pattern.quote(separator), -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            String part = parts[i].trim();
            sb.append(isNumeric(part) ? new BigDecimal(part).setScale(2, RoundingMode.HALF_UP).toPlainString() : part);
        }
        return sb.toString();
    }

    /**
     * The text with the decimals of each part and the "万" unit drawn smaller (0.8), so the whole
     * number stands out: "12.5~1.2万".
     */
    public static SpannableString splitGetRelativeSizeSpan(String value, String separator) {
        String text = value == null ? "" : value;
        SpannableString span = new SpannableString(text);
        int start = 0;
        while (start <= text.length()) {
            int end = TextUtils.isEmpty(separator) ? -1 : text.indexOf(separator, start);
            if (end < 0) {
                end = text.length();
            }
            int dot = text.indexOf('.', start);
            if (dot >= 0 && dot < end) {
                span.setSpan(new RelativeSizeSpan(0.8f), dot, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (end > start && text.startsWith(WAN, end - 1)) {
                span.setSpan(new RelativeSizeSpan(0.8f), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (end >= text.length()) {
                break;
            }
            start = end + separator.length();
        }
        return span;
    }

    /** Equal texts; null counts as "". */
    public static boolean isSame(String a, String b) {
        return TextUtils.equals(a == null ? "" : a, b == null ? "" : b);
    }

    /** Digits only. */
    public static boolean isNum(String value) {
        return value != null && NUM.matcher(value).matches();
    }

    /** A number, optionally negative and with decimals. */
    public static boolean isNumeric(String value) {
        return value != null && NUMERIC.matcher(value).matches();
    }

    public static boolean isIpString(String value) {
        return value != null && IP.matcher(value.trim()).matches();
    }

    /** True when the new reply differs from the cached one, so it is worth delivering. */
    public static boolean compareRequestCache(String cache, String response) {
        if (TextUtils.isEmpty(cache) || TextUtils.isEmpty(response)) {
            return true;
        }
        return !cache.equals(response);
    }

    /** The query parameters of a url, decoded. */
    public static HashMap<String, String> getParamsByUrl(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int index = url.indexOf('?');
        if (index < 0) {
            return params;
        }
        String query = url.substring(index + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception ignored) {
            }
            params.put(key, value);
        }
        return params;
    }

    public static String getMimeTypeFromUrl(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    /** Runs of blanks (spaces, tabs, line breaks) made one space. */
    public static String getStringOneBlank(String value) {
        return value == null ? "" : value.replaceAll("\\s+", " ");
    }

    /** The text without any blanks, tabs or line breaks. */
    public static String replaceBlank(String value) {
        return value == null ? "" : value.replaceAll("\\s*|\t|\r|\n", "");
    }

    /** The first size characters of the text (whole text when shorter). */
    public static String getStringBySize(String value, int size) {
        if (value == null || size <= 0) {
            return "";
        }
        if (value.length() <= size) {
            return value;
        }
        // do not cut a surrogate pair in two
        if (Character.isHighSurrogate(value.charAt(size - 1))) {
            size--;
        }
        return value.substring(0, size);
    }

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String toUtf8(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** HTML entities of a crawled title turned back into characters. */
    public static String transfer(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** The staffId claim of a JWT, or "" when the token has none. */
    public static String jwtTokenHasStaffId(String token) {
        return jwtClaim(token, "staffId");
    }

    /** The staffToken claim of a JWT, or "" when the token has none. */
    public static String jwtTokenStaffToken(String token) {
        return jwtClaim(token, "staffToken");
    }

    private static String jwtClaim(String token, String name) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return "";
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            Object value = claims.opt(name);
            return value == null || JSONObject.NULL.equals(value) ? "" : String.valueOf(value);
        } catch (Exception e) {
            NLog.e(TAG, "jwt parse failed: " + e.getMessage());
            return "";
        }
    }
}
