/*
 * Gives cloud data objects JSON parsing and output through fastjson, a shallow clone, and a
 * comparison that reports content and version changes separately. CBase subclasses implement
 * compareTo, and the union helpers build or merge results from those two flags.
 */
package com.syrovia.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * 云端数据对象的基类：以JSON格式解析和输出。
 */
public class Base implements Cloneable {

    /**
     * 解析JSON文本。
     *
     * @return 解析得到的对象；文本为空或格式错误时返回null。
     */
    public static <T> T parse(String text, Class<T> clazz) {
        // Null or whitespace-only text, or a null class, returns null without calling the parser;
        // parse exceptions also become null, so callers treat null as a bad reply.
        if (text == null || text.trim().isEmpty() || clazz == null)
            return null;
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 输出格式化的JSON文本。
     */
    @Override
    public String toString() {
        return toString(true);
    }

    /**
     * 输出JSON文本。
     *
     * @param format 是否格式化（分行缩进）；false 时输出紧凑的文本。
     */
    public String toString(boolean format) {
        return format ? JSON.toJSONString(this, SerializerFeature.PrettyFormat) : JSON.toJSONString(this);
    }

    /**
     * 浅复制对象；失败时返回null。
     */
    @Override
    public Base clone() {
        try {
            // Fields are copied by reference, so lists and nested objects are shared with the
            // original.
            return (Base) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * 对象的比较结果。
     */
    public enum CResult {
        Equal, ContentChanged, VersionChanged, BothChanged
    }

    /**
     * 可以比较内容与版本的云端对象。
     */
    public static abstract class CBase extends Base {
        public abstract CResult compareTo(CBase obj);

        /**
         * 由内容和版本是否改变得到比较结果。
         */
        public static CResult union(boolean contentChanged, boolean versionChanged) {
            // Example: content true and version false gives ContentChanged; both false gives
            // Equal.
            if (contentChanged)
                return versionChanged ? CResult.BothChanged : CResult.ContentChanged;
            return versionChanged ? CResult.VersionChanged : CResult.Equal;
        }

        /**
         * 合并两个比较结果：任一方的内容或版本改变，结果中就有该项改变。
         */
        public static CResult union(CResult v1, CResult v2) {
            // Example: ContentChanged merged with VersionChanged gives BothChanged; Equal merged
            // with any value returns that other value.
            return union(isContentChanged(v1) || isContentChanged(v2), isVersionChanged(v1) || isVersionChanged(v2));
        }

        static boolean isContentChanged(CResult v) {
            return v == CResult.ContentChanged || v == CResult.BothChanged;
        }

        static boolean isVersionChanged(CResult v) {
            return v == CResult.VersionChanged || v == CResult.BothChanged;
        }
    }
}
