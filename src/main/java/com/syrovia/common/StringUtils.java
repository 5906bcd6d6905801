/*
 * Gathers string helpers for the package: null-tolerant comparison and matching, splitting and
 * joining, trimming and padding, version comparison, zero-terminated byte decoding, MAC address
 * formatting and resource formatting. Many static methods hand back their input, null or an empty
 * string for null or empty input instead of throwing. An instance also holds one mutable string
 * whose equals and hashCode treat null and empty as the same, and BoolValue reads that field when
 * converting or comparing. The comparator fields build on compareIgnoreCaseNullSafe, and
 * splitItems, containsWord, splitUniqueItems and compareVersions all split through splitByChars.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * 封装了String的惯用算法
 */
@SuppressLint("DefaultLocale")
public class StringUtils {
    // 使用自定义的TagLogger输出日志
    public static final TagLogger LOG = TagLogger.getInstance("DzCommon");

    protected static int[] charIndexTable = null;

    /**
     * 判断两个字符串是否相同，有以下规则
     * <p>1. 两个字符串都为null算相同
     * <p>2. 有一个为null则不同
     * <p>3. 当两个字符串的内容相同或者是同一个字符串时为相同
     */
    public static boolean isEqualNullSafe(CharSequence s1, CharSequence s2) {
        // 此处只判断equals(s2)，而不用equalsIgnoreCase(s2)，即不处理大小写
        return (s1 == null) ? (s2 == null) : (s1 == s2 || s1.equals(s2));
    }

    /**
     * 判断两个字符串是否相同，忽略大小写；两者都为null算相同
     */
    public static boolean isEqualIgnoreCase(String s1, String s2) {
        // The first branch handles null, so two nulls are equal and null never equals a string;
        // ObjectHelper.equalsNullSafe is tried before the case-insensitive comparison.
        return (s1 == null) ? (s2 == null) : (ObjectHelper.equalsNullSafe(s1, s2) || s1.equalsIgnoreCase(s2));
    }

    /**
     * 判断字符串是否为null或空字符串
     */
    public static boolean isNullOrEmpty(CharSequence s) {
        return TextUtils.isEmpty(s) || s.length() < 0;
    }

    /**
     * 判断字符串是否为合法地址
     * <p>不是非空且不是00:00:00:00:00:00时，返回true
     * <p>否则返回false
     */
    public static boolean isValidMac(String address) {
        return !isNullOrEmpty(address) && !address.equalsIgnoreCase("00:00:00:00:00:00");
    }

    /**
     * 判断字符串是否为null、空字符串或只含空白字符
     */
    public static boolean isBlank(String s) {
        // isNullOrEmpty runs first, so trim is never called on null.
        return isNullOrEmpty(s) || s.trim().length() <= 0;
    }

    /**
     * 判断s是否包含substr；区分大小写
     * <p>任一为null时返回false
     */
    public static boolean contains2(String s, String substr) {
        return (s == null || substr == null) ? false : (s.contains(substr));
    }

    /**
     * 判断s是否包含substr；不区分大小写
     * <p>任一为null时返回false
     */
    public static boolean containsIgnoreCase(String s, String substr) {
        // Both sides are lowered with the default locale, so the result can depend on the device
        // language.
        return (s == null || substr == null) ? false : toLowerNullSafe(s).contains(toLowerNullSafe(substr));
    }

    /**
     * 判断 source 是否以 prefix 字符串开头，忽略大小写；如果其中一个为null，则返回false；
     */
    public static boolean startsWithIgnoreCase(String source, String prefix) {
        if ((source == null || prefix == null)) {
            return false;
        }

        int l = prefix.length();
        // The length check keeps regionMatches inside source; an empty prefix matches any non-null
        // source.
        return source.length() < l ? false : source.regionMatches(true, 0, prefix, 0, l);
    }

    /**
     * 判断 source 是否以 suffix 字符串结尾；如果其中一个为null，则返回false；
     */
    public static boolean endsWith(String source, String suffix) {
        return (source == null || suffix == null) ? false : source.endsWith(suffix);
    }

    /**
     * 从后面删除字符串suffix；忽略大小写；如果源字符串的长度小于后缀的长度，或者没有指定后缀，就返回源字符串
     */
    public static String removeSuffixIgnoreCase(String s, String suffix) {
        return removeSuffix(s, suffix, true);
    }

    /**
     * 字符串升序比较器
     */
    public static Comparator<String> naturalComparator = new AscendingStringComparator();

    /**
     * 字符串降序比较器
     */
    public static Comparator<String> reverseNaturalComparator = new DescendingStringComparator();

    /**
     * 比较字符串，忽略大小写，支持null
     */
    public static Comparator<String> ignoreCaseAscComparator = new IgnoreCaseAscComparator();

    /**
     * 比较字符串，忽略大小写的逆序，支持null
     */
    public static Comparator<String> ignoreCaseDescComparator = new IgnoreCaseDescComparator();

    /**
     * 判断字符串解析为Uri后是否包含主机名
     */
    public static boolean hasHost(String p) {
        try {
            // Any Throwable raised while parsing or reading the host is caught and reported as
            // false.
            return !isNullOrEmpty(Uri.parse(p).getHost());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 移除字符串中的空白部分
     */
    public static String removeWhitespace(String s) {
        // Only plain spaces, tabs, CR, LF and the ideographic space U+3000 are removed; other
        // Unicode whitespace such as U+00A0 stays.
        return isNullOrEmpty(s) ? s : s.replace(" ", "").replace("\t", "").replace("\r", "").replace("\n", "").replace("\u3000", "");
    }

    /**
     * URL编码，空格编码为%20而不是+
     */
    public static String urlEncode(String str) {
        boolean isEmpty = StringUtils.isNullOrEmpty(str);
        if (isEmpty) {
            return str;
        }
        try {
            String result = URLEncoder.encode(str, "utf-8");
            // URLEncoder writes spaces as +, and a literal + in the input has already become %2B,
            // so only spaces change: "a b+c" gives "a%20b%2Bc".
            return result.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after the encoding failure, which returns the input unencoded.
        return str;
    }

    /**
     * 对字符串使用base64表进行映射
     */
    public static String remapCharacters(String str) {
        if (StringUtils.isNullOrEmpty(str)) {
            return str;
        }
        final String base64 = "BgZvPNjyXiH0fJGoEAuDkxR5U4bMrhOsa8_2WQznmC1T96KqedFwlSV$I3pL7cYt";
        StringBuilder result = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Each character that charToBase64Value maps (digits, letters, '_' or '$') is replaced
            // by the table character at that value; all others pass through, so the output has the
            // input's length.
            int index = charToBase64Value(ch);
            if (index >= 0) {
                ch = base64.charAt(index);
            }
            result.append(ch);
        }
        return result.toString();
    }

    /**
     * 从后面删除字符串suffix；ignoreCase为true时忽略后缀的大小写；如果源字符串的长度小于后缀的长度，或者没有指定后缀，就返回源字符串
     */
    public static String removeSuffix(String s, String suffix, boolean ignoreCase) {
        // 没有找到匹配的后缀直接返回，不抛出异常
        if (isNullOrEmpty(s)) {
            return s;
        }

        if (isNullOrEmpty(suffix)) {
            return s;
        }

        // A suffix longer than s cannot match, and returning here keeps the later substring index
        // from going negative.
        if (s.length() < suffix.length()) {
            return s;
        }

        if (ignoreCase) {
            // Example: removeSuffix("Photo.JPG", ".jpg", true) compares ".JPG" with ".jpg", finds
            // them equal ignoring case and returns "Photo".
            if (s.substring(s.length() - suffix.length()).compareToIgnoreCase(suffix) != 0) {
                return s;
            }
        } else {
            if (!s.endsWith(suffix)) {
                return s;
            }
        }

        // Only one copy is cut: "a.txt.txt" without ".txt" gives "a.txt".
        return s.substring(0, s.length() - suffix.length());
    }

    /**
     * 将source转换为空字符串的空转换；如果source为null，则返回空字符串""
     */
    public static String nullToEmpty(String source) {
        return (source == null) ? "" : source;
    }

    /**
     * 原始值
     */
    public String value;

    /**
     * String对象的哈希值；如果为null，则使用空字符串
     */
    @Override
    public int hashCode() {
        // Null hashes like the empty string, in line with equals treating both as empty.
        String value = this.value;
        return (value == null ? "" : value).hashCode();
    }

    @Override
    public String toString() {
        return nullToEmpty(value);
    }

    /**
     * 比较两个字符串的自然序列；支持null值
     */
    public static int compareNullSafe(String lhs, String rhs) {
        // Null sorts before any non-null string, and two nulls compare equal.
        if (lhs == null) {
            return (rhs == null) ? 0 : -1;
        } else if (rhs == null) {
            return 1;
        }
        return lhs.compareTo(rhs);
    }

    /**
     * 比较两个字符串的自然序列，忽略大小写排序；支持null值
     */
    public static int compareIgnoreCaseNullSafe(String lhs, String rhs) {
        if (lhs == null) {
            return (rhs == null) ? 0 : -1;
        } else if (rhs == null) {
            return 1;
        }
        return lhs.compareToIgnoreCase(rhs);
    }

    /**
     * 版本号字符串比较
     */
    public static int compareVersions(String ver1, String ver2) {
        // Null or empty versions sort before any non-empty one, and two empty ones are equal.
        if (StringUtils.isNullOrEmpty(ver1)) {
            return StringUtils.isNullOrEmpty(ver2) ? 0 : -1;
        } else if (StringUtils.isNullOrEmpty(ver2)) {
            return 1;
        }

        // Strings equal ignoring case return 0 before any splitting.
        if (ver1.compareToIgnoreCase(ver2) == 0) {
            return 0;
        }
        try {
            // Parts are split on any of . , - # * ; an empty middle part, as in "1..2", stays as
            // an empty string while trailing empty parts are dropped by String.split.
            String[] v1 = StringUtils.splitByChars(ver1, ".,-#*");
            for (int i = v1.length - 1; i >= 0; i--) {
                // Trimming each part makes "1. 2" compare equal to "1.2" even though the
                // whole-string check above failed.
                v1[i] = StringUtils.nullToEmpty(v1[i]).trim();
            }

            String[] v2 = StringUtils.splitByChars(ver2, ".,-#*");
            for (int i = v2.length - 1; i >= 0; i--) {
                v2[i] = StringUtils.nullToEmpty(v2[i]).trim();
            }

            // With four parts whose third is four characters long, the fourth is left-padded with
            // zeros to four characters, appended to the third and cleared; "1.2.00AB.5" becomes 1,
            // 2, 00AB0005 and an empty part.
            switch (v1.length) {
                case 4:
                    if (v1[2].length() == 4) {
                        /* 移位对齐版本号(版本号已经4位16进制数表示的情况下) */
                        if (v1[3].length() < 4) {
                            v1[3] = StringUtils.padLeft(v1[3], 4, '0');
                        }
                        v1[2] += v1[3];
                        v1[3] = "";
                    }
                    break;

                // Two parts with a four-character first part are merged the same way, then fall
                // through to case 1, which drops the first two parts of the other version when it
                // has more than two.
                case 2:
                    if (v1[0].length() == 4) {
                        /* 移位对齐版本号(版本号已经4位16进制数表示的情况下) */
                        if (v1[1].length() < 4) {
                            v1[1] = StringUtils.padLeft(v1[1], 4, '0');
                        }
                        v1[0] += v1[1];
                        v1[1] = "";
                    }
                    // fall through

                case 1:
                    if (v2.length > 2) {
                        v2 = Arrays.copyOfRange(v2, 2, v2.length);
                    }
                    break;
            }

            // The second version is normalised the same way, after any parts the first switch
            // removed from it, and may in turn drop the first two parts of the first version.
            switch (v2.length) {
                case 4:
                    if (v2[2].length() == 4) {
                        /* 移位对齐版本号(版本号已经4位16进制数表示的情况下) */
                        if (v2[3].length() < 4) {
                            v2[3] = StringUtils.padLeft(v2[3], 4, '0');
                        }
                        v2[2] += v2[3];
                        v2[3] = "";
                    }
                    break;

                case 2:
                    if (v2[0].length() == 4) {
                        /* 移位对齐版本号(版本号已经4位16进制数表示的情况下) */
                        if (v2[1].length() < 4) {
                            v2[1] = StringUtils.padLeft(v2[1], 4, '0');
                        }
                        v2[0] += v2[1];
                        v2[1] = "";
                    }
                    // fall through

                case 1:
                    if (v1.length > 2) {
                        v1 = Arrays.copyOfRange(v1, 2, v1.length);
                    }
                    break;
            }

            int len = Math.min(v1.length, v2.length);
            int r = 0;
            int i = 0;
            for (; i < len; i++) {
                // A pair is compared as numbers only when both parts are all digits, so "1.10"
                // beats "1.9"; otherwise it is compared as text ignoring case.
                if (!TextUtils.isDigitsOnly(v1[i]) || !TextUtils.isDigitsOnly(v2[i])) {
                    r = v1[i].compareToIgnoreCase(v2[i]);
                } else {
                    // The result is a raw difference, e.g. "1.2" against "1.7" returns -5, so only
                    // its sign is meaningful.
                    r = Integer.parseInt(v1[i]) - Integer.parseInt(v2[i]);
                }
                if (r != 0) {
                    return r;
                }
            }
            return v1.length - v2.length;
        } catch (Exception e) {
            // Any exception, such as a part too large for an int, falls back to a case-insensitive
            // comparison of the whole strings.
            return ver1.compareToIgnoreCase(ver2);
        }
    }

    /**
     * 将值转换成大写，如果值为null或空字符串，则返回空字符串
     */
    public static String toUpperOrEmpty(String source) {
        // Unlike toUpperNullSafe, null becomes an empty string here; upper-casing uses the default
        // locale.
        return isNullOrEmpty(source) ? "" : StringUtils.toUpperNullSafe(source);
    }

    /**
     * 将值转换成小写，如果值为null或空字符串，则原样返回null或空字符串
     */
    public static String toLowerNullSafe(String source) {
        // Lower-casing depends on the default locale; under a Turkish locale "I" becomes a dotless
        // i.
        return isNullOrEmpty(source) ? source : source.toLowerCase(Locale.getDefault());
    }

    /**
     * 将值转换为大写，如果值为null或空字符串，则原样返回null或空字符串
     */
    public static String toUpperNullSafe(String source) {
        return isNullOrEmpty(source) ? source : source.toUpperCase(Locale.getDefault());
    }

    /**
     * 修剪值，如果值为null或空字符串，则返回空字符串
     */
    public static String trimOrEmpty(String source) {
        return isNullOrEmpty(source) ? "" : source.trim();
    }

    /**
     * 按 | ; , 分割字符串；s为null时返回null
     */
    public static String[] splitItems(String s) {
        if (s == null) {
            return null;
        }
        // The separators are placed in a regex character class, so the split happens at |, ; or ,
        // and "a|b;;c" gives a, b, an empty item and c.
        return splitByChars(s, "\\|;,");
    }

    /**
     * True when one of the | ; , separated items of s, trimmed, equals word ignoring case.
     */
    public static boolean containsWord(String s, String word) {
        String[] items = splitItems(s);
        // A null s or word gives false; items are trimmed but word is compared as given, so " a"
        // matches nothing.
        if (items == null || word == null) return false;
        for (String item : items) {
            if (item.trim().equalsIgnoreCase(word)) return true;
        }
        return false;
    }

    /**
     * True when name is fileName or one of its companion files (fileName + "." + anything),
     * ignoring case.
     */
    public static boolean nameMatches(String name, String fileName) {
        if (name == null || isNullOrEmpty(fileName)) return false;
        // Example: fileName "song" matches "SONG" and "song.lrc" but not "songs".
        return name.equalsIgnoreCase(fileName) || startsWithIgnoreCase(name, fileName + ".");
    }

    /**
     * 按 | ; , 分割字符串，去除空白项，并按忽略大小写去重
     */
    public static ArrayList<String> splitUniqueItems(String s) {
        ArrayList<String> list = new ArrayList<>();
        if (s == null) {
            return list;
        }
        String[] items = splitItems(s);
        if (items != null && items.length > 0) {
            // Keys are upper-cased items, so the first spelling seen wins: "a, A ,b" yields a and
            // b in that order.
            HashMap<String, String> map = new HashMap<>();
            for (String item : items) {
                String trimmed = item.trim();
                if (!isNullOrEmpty(trimmed)) {
                    String key = toUpperOrEmpty(trimmed);
                    if (!map.containsKey(key)) {
                        map.put(key, trimmed);
                        list.add(trimmed);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 截取子字符串；start超出长度时返回空字符串，end无效时截取到末尾
     */
    public static String safeSubstring(String s, int start, int end) {
        if (isNullOrEmpty(s)) {
            return s;
        }
        // Callers must pass a start of at least 0, and no larger than end when end is used; e.g.
        // for "abcdef", (2, 4) gives "cd" and (2, -1) or (2, 10) gives "cdef".
        if (start >= s.length()) {
            return "";
        }
        if (end >= 0 && end < s.length()) {
            return s.substring(start, end);
        }
        return s.substring(start);
    }

    /**
     * 从start开始截取子字符串；start超出长度时返回空字符串
     */
    public static String safeSubstring(String s, int start) {
        // Same rule as the three-argument form: start must not be negative.
        if (isNullOrEmpty(s)) {
            return s;
        }
        if (start >= s.length()) {
            return "";
        }
        return s.substring(start);
    }

    /**
     * 获得字符串末尾的count个字符；s为null或count小于0时返回null
     */
    public static String rightString(String s, int count) {
        // count 0 gives "", a count past the length returns s itself, and rightString("abcdef", 2)
        // is "ef".
        if (s != null && count >= 0) {
            if (count <= 0) {
                return "";
            }
            if (count >= s.length()) {
                return s;
            }
            return s.substring(s.length() - count);
        }
        return null;
    }

    /**
     * 检查值是否相同
     */
    public boolean matchesValue(String values) {
        // Null and empty match each other on both sides; otherwise the comparison is
        // case-sensitive.
        return isNullOrEmpty(values) ? isEmpty() : (isEmpty() ? false : value.equals(values));
    }

    /**
     * 检查值是否相同
     */
    public boolean isSameValue(StringUtils values) {
        return (values == null) ? isEmpty() : (isEmpty() ? values.isEmpty() : (values.isEmpty() ? false : value.equals(values.value)));
    }

    /**
     * 判断值是否为null或空字符串
     */
    public boolean isEmpty() {
        return isNullOrEmpty(value);
    }

    /**
     * 值是否相等
     */
    @Override
    public boolean equals(Object o) {
        // equals(null) returns true when the held value is null or empty, and a String argument is
        // checked through matchesValue.
        return (o == null) ? isEmpty() : ((o instanceof StringUtils) ? isSameValue((StringUtils) o) : ((o instanceof String) ? matchesValue((String) o) : super.equals(o)));
    }

    /**
     * 格式化资源字符串
     *
     * @param id   资源Id
     * @param args 格式化参数
     */
    public static String formatResource(int id, Object... args) {
        return formatResource(DzApplication.getContext(), id, args);
    }

    /**
     * 格式化资源字符串
     *
     * @param c    提供资源的Context
     * @param id   资源Id
     * @param args 格式化参数
     */
    public static String formatResource(Context c, int id, Object... args) {
        try {
            // Any failure, such as a missing resource id, a null context or a format mismatch, is
            // logged and turned into an empty string.
            return String.format(c.getResources().getString(id), args);
        } catch (Throwable e) {
            LOG.error("", "DzString.format(.., %d, ..) failed for %s", id, e.toString());
            return "";
        }
    }

    /**
     * 将整个字节数组解码为字符串，遇到0字节时结束
     */
    public static String bytesToString(byte[] bytes) {
        // bytes must not be null here, since bytes.length is read before decodeBytes can check it.
        return decodeBytes(bytes, new PackedInt(0), bytes.length, null);
    }

    /**
     * 将字节数组从start到end的部分解码为字符串，遇到0字节时结束
     */
    public static String bytesToString(byte[] bytes, int start, int end) {
        // start goes in through a fresh PackedInt, so the caller never sees the updated read
        // position.
        return decodeBytes(bytes, new PackedInt(start), end, null);
    }

    /**
     * 将字节数组解码为字符串，遇到0字节时结束；charsetName为空时使用应用默认的字符集
     * <p>index返回下一次解码的起始位置
     */
    public static String decodeBytes(byte[] bytes, PackedInt index, int endIndex, String charsetName) {
        if (bytes == null) {
            return null;
        }
        // Example: bytes a, b, 0, c with index 0 and endIndex 4 return "ab" and leave index at 3;
        // a second call returns "c" and leaves index at 4.
        int start = index.value;
        // An out-of-range window returns null with index unchanged, because index is only written
        // inside the try.
        if (start < 0 || start > endIndex || endIndex > bytes.length) {
            return null;
        }
        try {
            index.value = endIndex;
            for (int i = start; i < endIndex; ++i) {
                if (bytes[i] == 0) {
                    index.value = i + 1;
                    endIndex = i;
                    break;
                }
            }
            if (isNullOrEmpty(charsetName)) {
                charsetName = DzApplication.getCharsetName();
            }
            // The zero byte itself is excluded from the text; an unknown charset name is caught
            // and yields null.
            return new String(bytes, start, endIndex - start, charsetName);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 获得字节数组前6个字节的MAC地址
     *
     * @param buffer 字节数组
     * @return 返回格式化后的MAC地址字符串；数组为null或长度不足时返回null
     */
    public static String formatMac(byte[] buffer) {
        if (buffer != null && buffer.length >= 6) {
            return StringUtils.formatMacBytes(buffer[0], buffer[1], buffer[2], buffer[3], buffer[4], buffer[5]);
        }
        return null;
    }

    /**
     * 获得字节数组指定下标的MAC地址
     *
     * @param buffer   字节数组
     * @param startIdx MAC地址在字节数组中的起始下标
     * @return 返回格式化后的MAC地址字符串
     */
    public static String formatMacAt(byte[] buffer, int startIdx) {
        // All six bytes from startIdx must lie inside the buffer, else null.
        if (buffer != null && startIdx >= 0 && (startIdx + 6) <= buffer.length) {
            return StringUtils.formatMacBytes(buffer[startIdx], buffer[startIdx + 1], buffer[startIdx + 2], buffer[startIdx + 3], buffer[startIdx + 4], buffer[startIdx + 5]);
        }
        return null;
    }

    /**
     * character至base64Value的映射
     */
    protected static int charToBase64Value(char character) {
        // Values run 0 to 9 for digits, 10 to 35 for A-Z, 36 to 61 for a-z, then 62 and 63; e.g.
        // 'c' gives 36 + 2 = 38.
        if (character >= '0' && character <= '9') {
            return character - '0';
        }
        if (character >= 'A' && character <= 'Z') {
            return 10 + character - 'A';
        }
        if (character >= 'a' && character <= 'z') {
            return 10 + 26 + character - 'a';
        }
        if (character == '_') {
            return 62;
        }
        if (character == '$') {
            return 63;
        }
        return -1;
    }

    /**
     * 格式化mac地址字节到mac地址字符串
     *
     * @param mac0 mac地址字节[0]
     * @param mac1 mac地址字节[1]
     * @param mac2 mac地址字节[2]
     * @param mac3 mac地址字节[3]
     * @param mac4 mac地址字节[4]
     * @param mac5 mac地址字节[5]
     * @return 返回格式化后的MAC地址字符串
     */
    public static String formatMacBytes(byte mac0, byte mac1, byte mac2, byte mac3, byte mac4, byte mac5) {
        return StringUtils.formatMacAddress(PackedInt.toUnsignedInt(mac0), PackedInt.toUnsignedInt(mac1), PackedInt.toUnsignedInt(mac2), PackedInt.toUnsignedInt(mac3), PackedInt.toUnsignedInt(mac4), PackedInt.toUnsignedInt(mac5));
    }

    /**
     * 格式化mac地址字节到mac地址字符串
     *
     * @param mac0 mac地址字节[0]
     * @param mac1 mac地址字节[1]
     * @param mac2 mac地址字节[2]
     * @param mac3 mac地址字节[3]
     * @param mac4 mac地址字节[4]
     * @param mac5 mac地址字节[5]
     * @return 返回格式化后的MAC地址字符串
     */
    public static String formatMacAddress(int mac0, int mac1, int mac2, int mac3, int mac4, int mac5) {
        // Each value prints as at least two upper-case hex digits: 0, 26, 171, 1, 2, 255 gives
        // 00:1A:AB:01:02:FF.
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac0, mac1, mac2, mac3, mac4, mac5);
    }

    /**
     * 获取some的字符串，避免some为null时，出现空指针
     */
    public static String toStringOrNull(Object some) {
        // Null becomes the literal text "(null)", so the result is never a null reference.
        return (some == null) ? "(null)" : some.toString();
    }

    /**
     * 查找str中第一个属于separators的字符的位置
     *
     * @param str        源字符串
     * @param separators 要查找的字符集合
     * @param start      查找的偏移
     * @return 找到的位置；找不到时返回-1
     */
    public static int indexOfAnyFrom(String str, String separators, int start) {
        // Null or empty input returns -1, and a negative start is clamped to 0.
        if (isNullOrEmpty(str) || isNullOrEmpty(separators)) {
            return -1;
        }
        if (start < 0) {
            start = 0;
        }
        int r = -1;
        // Each separator is searched on its own and the smallest hit kept: "a,b;c" with ";," from
        // 0 gives 1.
        for (int i = 0, len = separators.length(); i < len; i++) {
            int t = str.indexOf(separators.charAt(i), start);
            if (t >= 0 && (r < 0 || r > t)) {
                r = t;
            }
        }
        return r;
    }

    /**
     * @see #indexOfAnyFrom(String, String, int)
     */
    public static int indexOfAny(String str, String separators) {
        return indexOfAnyFrom(str, separators, 0);
    }

    /**
     * 获得某个位置的Unicode字符;位置无效时返回0
     */
    public static int codePointAt(CharSequence str, int pos) {
        // 0 is also the result for an invalid position, so a real U+0000 there looks the same; str
        // must not be null.
        return (pos < 0 || pos >= str.length()) ? 0 : Character.codePointAt(str, pos);
    }

    /**
     * 获得字符串中的Unicode字符数
     */
    public static int codePointCount(CharSequence str) {
        return isNullOrEmpty(str) ? 0 : Character.codePointCount(str, 0, str.length());
    }

    /**
     * 按字符分割字符串
     *
     * @param s         原始字符串
     * @param separator 要求分割的字符
     * @return 分割后的字符串数组
     */
    public static String[] splitByChar(String s, char separator) {
        // The char is placed inside a regex character class, so '.' and '|' split literally.
        return s == null ? null : s.split("[" + separator + "]");
    }

    /**
     * 按separators中的任一字符分割源字符串
     *
     * @param s          原始字符串
     * @param separators 分割字符的集合
     * @return 分割后的字符串数组
     */
    public static String[] splitByChars(String s, CharSequence separators) {
        if (s == null) {
            return null;
        }

        // Without separators the whole string comes back as the only element.
        if (isNullOrEmpty(separators)) {
            return new String[]{
                    s.toString()
            };
        }

        // Only '-' is escaped, since inside [] it would otherwise form a range; ".,-#*" becomes
        // the class [.,\-#*].
        String m = "";
        for (int i = 0; i < separators.length(); i++) {
            char c = separators.charAt(i);
            m += (c == '-') ? "\\-" : String.valueOf(c);
        }

        // String.split drops trailing empty parts, so "1.2." gives two parts while "1..2" keeps an
        // empty middle one.
        return s.split("[" + m + "]");
    }

    /**
     * 用分隔符连接数组中的非空字符串
     *
     * @see #join(String, Iterable)
     */
    public static String joinArray(String separator, String[] strings) {
        if (strings == null) {
            return null;
        }
        if (separator == null)
            separator = "";
        // Null and empty items are skipped, so joinArray(",", {"a", null, "b"}) gives "a,b" with
        // no doubled separator.
        String joinWith = "";
        for (String m : strings) {
            if (!isNullOrEmpty(m)) {
                joinWith += (separator + m);
            }
        }
        // Every kept item was prefixed with the separator, so the leading copy is cut off.
        return isNullOrEmpty(joinWith) ? "" : joinWith.substring(separator.length());
    }

    /**
     * 把数组按分号转换为字符串
     *
     * @see #joinIntsWith(String, int[])
     */
    public static String joinInts(int[] ints) {
        return joinIntsWith(";", ints);
    }

    /**
     * 把数组用字符串连接
     *
     * @see #join(String, Iterable)
     */
    public static String joinIntsWith(String joinWith, int[] ints) {
        if (ints == null) {
            return null;
        }

        String joinString = "";
        // joinInts({1, 2, 3}) builds ";1;2;3" and then drops the leading separator to give
        // "1;2;3".
        for (Integer m : ints) {
            joinString += (joinWith + ((m == null) ? "" : m.toString()));
        }
        // An empty array yields "" rather than null.
        return isNullOrEmpty(joinString) ? "" : joinString.substring(joinWith.length());
    }

    /**
     * 用分隔符连接集合中的元素
     * <p>连接后的字符串
     */
    public static String join(String joinWith, Iterable<?> array) {
        if (array == null) {
            return null;
        }

        // Unlike joinArray, null elements stay as empty entries, so a, null, b joined with ","
        // gives "a,,b"; joinWith must not be null.
        String joinString = "";
        for (Object m : array) {
            joinString += (joinWith + ((m == null) ? "" : m.toString()));
        }
        return isNullOrEmpty(joinString) ? "" : joinString.substring(joinWith.length());
    }

    /**
     * 重复输出字符
     *
     * @param chr   重复的字符
     * @param count 重复次数
     * @return 生成的字符串
     */
    public static String repeatChar(char chr, int count) {
        // A zero or negative count returns "" before the StringBuilder is sized, so no negative
        // capacity is passed.
        if (count <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(chr);
        }
        return sb.toString();
    }

    /**
     * 在数字前面补0
     *
     * @param number 要补0的数字
     * @param width  生成的字符串的总长度
     * @return 返回补0后的数字字符串
     */
    public static String padLeftZero(int number, int width) {
        String sNumber = Integer.toString(number);

        // Example: padLeftZero(7, 3) gives "007", and a number already at least width digits long
        // is returned as is.
        return sNumber.length() < width ? repeatChar('0', width - sNumber.length()) + sNumber : sNumber;
    }

    /**
     * 补齐字符串
     * <br>例如：padLeft("1234ss", 10, '0')
     * <br>结果：00001234ss
     *
     * @param source 源字符串，其前面将被补齐
     * @param width  生成的字符串的总长度
     * @param filler 填充源字符串前面的字符
     * @return 返回补齐后的字符串
     */
    public static String padLeft(String source, int width, char filler) {
        // A width of 0 or less returns source untouched, even null; otherwise null is treated as
        // empty and a longer source is never cut.
        if (width > 0) {
            source = StringUtils.nullToEmpty(source);
            if (source.length() < width) {
                source = repeatChar(filler, width - source.length()) + source;
            }
        }
        return source;
    }

    public static String hashWithAt(String key) {
        // '@' is appended to the key before hashing, with null taken as empty, so a null and an
        // empty key give the same result.
        return Md5Helper.md5(StringUtils.nullToEmpty(key) + "@");
    }

    public interface StringFilter {
        boolean isNeeded(String item);
    }

}
