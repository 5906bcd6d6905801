package com.syrovia.editor;

import com.syrovia.common.StringUtils;
import com.syrovia.common.TagLogger;
import com.syrovia.data.DzTagObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The registry of the label model: each class's properties by name and alias, and each control
 * class's descriptor by class and by XML tag.
 */
public final class PropertyRegistry {
    public static final TagLogger LOG = TagLogger.getInstance("DzLabelEditor.Registry");

    private static final HashMap<Class<?>, HashMap<String, Property2>> properties = new HashMap<>();
    private static final HashMap<Class<?>, ControlDescriptor> descriptorsByClass = new HashMap<>();
    private static final LinkedHashMap<String, ControlDescriptor> descriptorsByTag = new LinkedHashMap<>();

    private PropertyRegistry() {
    }

    private static String toKey(String name) {
        return name == null ? "" : name.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * Registers p for its container type under the alias; a later registration of the same alias
     * in the same class replaces the earlier one.
     */
    public static synchronized void register(String alias, Property2 p) {
        if (p == null || p.type == null || StringUtils.isNullOrEmpty(alias)) return;
        HashMap<String, Property2> map = properties.get(p.type);
        if (map == null) {
            map = new HashMap<>();
            properties.put(p.type, map);
        }
        map.put(toKey(alias), p);
    }

    /**
     * Finds the property of the class, or of its nearest superclass, registered under the name.
     */
    public static synchronized Property2 find(Class<?> type, String name) {
        String key = toKey(name);
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            HashMap<String, Property2> map = properties.get(c);
            if (map != null) {
                Property2 p = map.get(key);
                if (p != null) return p;
            }
        }
        return null;
    }

    /**
     * The properties of the class under the given keys, in their order; unknown keys are left out.
     */
    public static ArrayList<Property2> findAll(Class<?> type, Iterable<String> keys) {
        ArrayList<Property2> list = new ArrayList<>();
        if (keys == null) return list;
        for (String key : keys) {
            Property2 p = find(type, key);
            if (p != null && !list.contains(p)) list.add(p);
        }
        return list;
    }

    /**
     * No class keeps a set of default values apart from its properties' own defaults.
     */
    public static PropertyProvider getDefaults(Class<?> type) {
        return null;
    }

    public static synchronized ControlDescriptor getDescriptor(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            ControlDescriptor d = descriptorsByClass.get(c);
            if (d != null) return d;
        }
        return null;
    }

    public static synchronized ControlDescriptor findDescriptor(String tagName) {
        return descriptorsByTag.get(toKey(tagName));
    }

    /**
     * Creates the control that the tag names, or null for an unknown tag.
     */
    public static Object createControl(XmlPropertyWriter.ControlContext context, String tagName) {
        ControlDescriptor d = findDescriptor(tagName);
        if (d == null) {
            LOG.warn("Unknown control tag: " + tagName);
            return null;
        }
        return d.factory.createInstance(context);
    }

    /**
     * Creates a control from its XML text, e.g. "&lt;Line&gt;&lt;x1&gt;1&lt;/x1&gt;...&lt;/Line&gt;".
     */
    public static Object createFromText(XmlPropertyWriter.ControlContext context, String text) throws Exception {
        if (StringUtils.isNullOrEmpty(text)) return null;
        DzTagObject obj = DzTagObject.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        return XmlPropertyWriter.createObject(obj, context);
    }

    /**
     * Called once the control classes have registered; logs the tags that can be read.
     */
    public static synchronized void init() {
        LOG.info("Control tags: " + descriptorsByTag.keySet());
    }

    /**
     * Binds a class to the factory that creates it, and registers both by class and by each of the
     * factory's ';'-separated tag names. The first tag name is the one written.
     */
    public static class ControlDescriptor {
        public final Class<?> type;
        public final XmlPropertyWriter.ControlFactory factory;
        public final XmlPropertyWriter.ControlFactory tagInfo;
        public final String tagName;

        public ControlDescriptor(Class<?> type, XmlPropertyWriter.ControlFactory factory) {
            this.type = type;
            this.factory = factory;
            this.tagInfo = factory;
            String first = "";
            synchronized (PropertyRegistry.class) {
                for (String tag : StringUtils.nullToEmpty(factory.getTagName()).split(";")) {
                    tag = tag.trim();
                    if (tag.isEmpty()) continue;
                    if (first.isEmpty()) first = tag;
                    descriptorsByTag.put(toKey(tag), this);
                }
                descriptorsByClass.put(type, this);
            }
            this.tagName = first;
        }
    }
}
