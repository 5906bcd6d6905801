/*
 * Stores property values for an editable object in a map keyed by upper-cased property key. Reads
 * and writes are resolved against the properties PropertyRegistry holds for the runtime class,
 * falling back to their defaults when nothing is stored. Writes go through setValue, which
 * converts the value, skips unchanged values and fires ChangedEvents to registered listeners;
 * onChanged replays or reverts such events for undo and redo. Entries with no matching property
 * are kept as DzTagObjects. Serialization calls writeProperties, writeEntries and writeEndTag in
 * that order to emit attributes, child elements and the closing tag.
 */
package com.syrovia.editor;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.syrovia.common.BoolValue;
import com.syrovia.common.FloatValue;
import com.syrovia.common.ObjectHelper;
import com.syrovia.common.PackedInt;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DzTagObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 通过该类实现属性支持
 */
@SuppressLint("DefaultLocale")
public class PropertyProvider implements DzProvider.PropertySource {

    /**
     * Shared empty list returned by getTagObjects so callers can iterate without a null check;
     * addTagObject only adds to a list it creates itself, never to this one.
     */
    protected static final Iterable<DzTagObject> EMPTY_TAGS = new ArrayList<>();

    /**
     * Descriptor returned by getClassInfo, pairing this class with a ProviderFactory.
     */
    protected static final PropertyRegistry.ControlDescriptor CLASS_INFO = new PropertyRegistry.ControlDescriptor(PropertyProvider.class,
            new ProviderFactory());

    /**
     * 属性存取
     */
    protected final HashMap<String, Object> values = new HashMap<>(15);
    /**
     * Null whenever there are no tag objects: it is created on the first add and reset to null
     * when emptied or cleared, which isEmpty relies on.
     */
    protected ArrayList<DzTagObject> tagObjects = null;

    public PropertyRegistry.ControlDescriptor getClassInfo() {
        return CLASS_INFO;
    }

    public boolean containsProperty(String name) {
        // True for a stored value under this name, including unregistered raw keys, or for a
        // property registered for this class.
        return hasValue(name) || findProperty(name) != null;
    }

    public boolean hasValue(String name) {
        return values.containsKey(StringUtils.toUpperOrEmpty(name));
    }

    public Property2 findProperty(String name) {
        // Looks up by the runtime class, not by PropertyProvider itself.
        return PropertyRegistry.find(getClass(), name);
    }

    /**
     * 按属性的键在当前类中查找对应的属性。
     *
     * @param p 任意属性
     * @return 当前类中的属性
     */
    public Property2 findPropertyOf(Property2 p) {
        return p == null ? null : findProperty(p.key);
    }

    @Override
    public Iterable<Property2> getProperties() {
        return PropertyRegistry.findAll(getClass(), values.keySet());
    }

    public Object getValue(String key) {
        // A stored value wins; otherwise the registered default is returned, or null for an
        // unknown key.
        key = StringUtils.toUpperOrEmpty(key);
        if (values.containsKey(key)) return values.get(key);
        Property2 p = findProperty(key);
        return p == null ? null : p.defaultValue;
    }

    public Object getValueOf(Property2 p) {
        if (p == null) return null;
        // Only when nothing is stored is p swapped for this class's property with the same key,
        // whose default may differ from p's.
        if (values.containsKey(p.key)) return values.get(p.key);
        p = resolveProperty(p);
        return p.defaultValue;
    }

    public String getText(Property2 p) {
        // Resolving first lets a caller pass a property declared for another class and still get
        // this class's converter and default.
        p = resolveProperty(p);
        return p == null ? null : p.asString(getValueOf(p));
    }

    public int getInt(Property2 p) {
        p = resolveProperty(p);
        return p == null ? 0 : p.asInt(getValueOf(p));
    }

    public float getFloat(Property2 p) {
        p = resolveProperty(p);
        return p == null ? 0f : p.asFloat(getValueOf(p));
    }

    public <T extends Enum<T>> T getEnum(Class<T> cls, Property2 p) {
        p = resolveProperty(p);
        return p == null ? null : p.asEnum(cls, getValueOf(p));
    }

    public <T extends Enum<T>> T getEnumFromArray(T[] cls, Property2 p) {
        p = resolveProperty(p);
        return p == null ? null : p.asEnumFromArray(cls, getValueOf(p));
    }

    public boolean getBoolean(Property2 p) {
        p = resolveProperty(p);
        return p == null ? false : p.asBoolean(getValueOf(p));
    }

    public boolean hasProperty(Property2 p) {
        if (p == null) return false;

        // True only for a stored value; a property left at its default reports false.
        return hasValue(p.key);
    }

    /**
     * 优先返回当前类中同键的属性，找不到时返回原属性。
     *
     * @param p 任意属性
     * @return 当前类中的属性或原属性
     */
    protected Property2 resolveProperty(Property2 p) {
        if (p == null) return null;

        // This class's property with the same key wins, otherwise p itself; unlike findPropertyOf,
        // a non-null property is never turned into null.
        return findProperty(p.key) != null ? findProperty(p.key) : p;
    }

    protected boolean isSettable(Property2 p) {
        // Only writable properties are serialized by writeProperties and writeEntries.
        return (p != null) && p.isWritable();
    }

    public boolean isPresent(Property2 p) {
        return hasProperty(p) || findPropertyOf(p) != null;
    }

    public boolean isEmpty() {
        // Both parts are needed, because tag objects alone keep the provider non-empty.
        return values.isEmpty() && tagObjects == null;
    }

    public boolean clearAll() {
        if (!isEmpty()) {
            // Listeners hear about each registered value before the map is emptied, so they can
            // still read the old state; raw unregistered keys and tag objects are dropped without
            // events.
            if (listeners.hasListeners()) {
                for (String key : values.keySet()) {
                    Property2 p = findProperty(key);
                    if (p != null) notifyChanged(p, values.get(key), null, DzProvider.ChangedType.Clear);
                }
            }

            values.clear();
            tagObjects = null;
            return true;
        }
        return false;
    }

    public void reset() {
        // Copies the registered defaults over the current values without clearing first, so keys
        // absent from the defaults keep their values; setSilent does nothing in this class.
        loadDefaults(false);
        setSilent(false);
    }

    @Override
    public void loadDefaults(boolean expand) {
        // Only the non-expanding call copies defaults; with expand true nothing happens in this
        // class.
        if (!expand) {
            PropertyProvider defaultProperties = PropertyRegistry.getDefaults(getClass());
            if (defaultProperties != null) {
                copyFrom(defaultProperties);
            }
        }
    }

    @Override
    public void setSilent(boolean isSilent) {}

    @Override
    public boolean isAllowed() {
        return true;
    }

    public boolean setValue(Property2 p, Object value) {
        if (p == null) return false;
        p = resolveProperty(p);
        if (value != null) {
            // The converted form is stored when the converter accepts the value; if it returns
            // null, the raw value is kept.
            Object t = p.converter.fromObject(value);
            if (t != null) value = t;
        }
        // Compares against the stored value or, failing that, the default, so setting a value
        // equal to the default when none is stored returns false and stores nothing; no event
        // fires when nothing changes.
        Object oldValue = values.containsKey(p.key) ? values.get(p.key) : p.defaultValue;
        if (oldValue == null) {
            if (value == null) {
                return false;
            }
        } else if (oldValue.equals(value)) {
            return false;
        }

        // The event fires after the map is updated and carries the prior effective value, which
        // may be the default.
        values.put(p.key, value);
        notifyChanged(p, oldValue, value, DzProvider.ChangedType.Set);
        return true;
    }

    /**
     * 直接在数值表添加属性的值
     *
     * @param key   属性名,无论是原属性名还是别名，都允许
     * @param value 属性的值
     * @return {@code true}表示添加了新值或者值有变化。
     */
    public boolean setRawValue(String key, Object value) {
        // Registered names and aliases go through setValue, with conversion and events; unknown
        // keys are stored raw under the upper-cased key.
        Property2 p = findProperty(key);
        if (p != null) {
            return setValue(p, value);
        }

        if (TextUtils.isEmpty(key)) return false;
        key = StringUtils.toUpperOrEmpty(key);
        Object oldValue = null;
        if (values.containsKey(key)) {
            oldValue = values.get(key);
        }

        if (oldValue == null) {
            if (value == null) {
                return false;
            }
        } else if (oldValue.equals(value)) {
            return false;
        }
        values.put(key, value);
        // NOTE here don't notify listeners.
        return true;
    }

    public void setText(Property2 p, String value) throws XmlPullParserException {
        // Used by loadTagObjects for text read from XML; the result of setValue is discarded.
        setValue(p, value);
    }

    public boolean setStringValue(Property2 p, String value) {
        return setValue(p, value);
    }

    public boolean setInt(Property2 p, int value) {
        return setValue(p, new PackedInt(value));
    }

    public boolean setFloat(Property2 p, float value) {
        return setValue(p, new FloatValue(value));
    }

    public boolean setDouble(Property2 p, double value) {
        return setValue(p, new FloatValue(value));
    }

    public boolean setBoolean(Property2 p, boolean value) {
        return setValue(p, new BoolValue(value));
    }

    public boolean removeValue(String key) {
        if (TextUtils.isEmpty(key)) return false;
        key = StringUtils.toUpperOrEmpty(key);
        if (!values.containsKey(key)) return false;

        // After removal, reads fall back to the default; listeners hear of it only when the key
        // maps to a registered property.
        Property2 p = findProperty(key);
        Object oldValue = values.get(key);
        values.remove(key);
        if (p != null) notifyChanged(p, oldValue, null, DzProvider.ChangedType.Clear);
        return true;
    }

    public boolean removeProperty(Property2 p) {
        if (p == null) return false;
        return removeValue(p.key);
    }

    public Iterable<DzTagObject> getTagObjects() {
        return tagObjects == null ? EMPTY_TAGS : tagObjects;
    }

    public boolean addTagObject(DzTagObject tagObject) {
        // Tags need a non-empty name; the list is created lazily on the first add.
        if (tagObject == null || TextUtils.isEmpty(tagObject.name)) return false;
        if (tagObjects == null) tagObjects = new ArrayList<>();
        tagObjects.add(tagObject);
        return true;
    }

    public void loadTagObject(DzTagObject tagObject) throws XmlPullParserException {
        addTagObject(tagObject);
    }

    @Override
    public void loadTagObjects(Iterable<DzTagObject> tagObjects) throws XmlPullParserException {
        if (tagObjects == null) return;
        Class<?> thisType = getClass();
        // Container tags are always kept as tags; other tags become property values when their
        // name resolves to a property of this class, and are kept as tags otherwise.
        for (DzTagObject o : tagObjects) {
            if (o.type == DzTagObject.Type.Container) {
                loadTagObject(o);
                continue;
            }
            Property2 p = PropertyRegistry.find(thisType, o.name);
            if (p == null) {
                loadTagObject(o);
            } else {
                setText(p, o.value);
            }
        }
    }

    public String getTagValue(String key) {
        // Reading a tag value consumes it: the tag is removed from the list.
        DzTagObject tagObject = removeTagObject(key);
        return tagObject == null ? null : tagObject.value;
    }

    public DzTagObject removeTagObject(String key) {
        if (tagObjects == null) return null;
        // Searches from the end, so with duplicate names the tag added last is removed first; an
        // emptied list is reset to null so isEmpty stays correct.
        for (int i = tagObjects.size() - 1; i >= 0; --i) {
            DzTagObject tagObject = tagObjects.get(i);
            if (StringUtils.isEqualIgnoreCase(tagObject.name, key)) {
                tagObjects.remove(i);
                if (tagObjects.isEmpty()) tagObjects = null;
                return tagObject;
            }
        }
        return null;
    }

    public void copyFrom(PropertyProvider other) {
        // Each stored key goes through setRawValue, so registered properties are converted and
        // notified while unknown keys are copied raw; tag objects are appended as the same
        // instances, so copying twice duplicates them.
        for (String name : other.values.keySet()) {
            setRawValue(name, other.getValue(name));
        }
        if (other.tagObjects != null) {
            for (DzTagObject t : other.tagObjects) {
                addTagObject(t);
            }
        }
    }

    public void writeTagAttribute(XmlSerializer w, DzTagObject tagObject) throws IOException {
        w.attribute(null, tagObject.name, StringUtils.nullToEmpty(tagObject.value));
    }

    public void writeAttribute(XmlSerializer w, Property2 p) throws IOException {
        w.attribute(null, p.name, StringUtils.nullToEmpty(getText(p)));
    }

    public void writeProperty(XmlSerializer w, Property2 p, String elementName) throws IOException {
        XmlPropertyWriter.writeTextElement(w, p.name, getText(p), elementName);
    }

    @Override
    public void writeProperties(XmlSerializer w, String elementName, Iterable<Property2> properties) throws IOException {
        // Opens the element and writes attributes only; the closing tag is left to writeEndTag so
        // writeEntries can add children in between, since an XmlSerializer accepts attributes only
        // before content.
        w.startTag(null, elementName);
        for (Property2 p : properties) {
            // Hidden writable properties go out as attributes; writeEntries writes the non-hidden
            // ones as child elements.
            if (p.isHidden() && isSettable(p)) {
                writeAttribute(w, p);
            }
        }

        for (DzTagObject t : getTagObjects()) {
            // Attribute tags whose name matches a property or a stored value are skipped, so the
            // same name is not written twice.
            if (t.isAttribute() && !containsProperty(t.name)) {
                writeTagAttribute(w, t);
            }
        }
    }

    @Override
    public void writeEntries(XmlSerializer w, String elementName, Iterable<Property2> properties) throws IOException {
        for (Property2 p : properties) {
            if (!p.isHidden() && isSettable(p)) {
                writeProperty(w, p, elementName);
            }
        }

        writeTagObjects(w, elementName);
    }

    @Override
    public void writeEndTag(XmlSerializer w, String elementName, Iterable<Property2> properties) throws IOException {
        w.endTag(null, elementName);
    }

    protected void writeTagObjects(XmlSerializer w, String elementName) throws IOException {
        for (DzTagObject t : getTagObjects()) {
            if (!t.isAttribute() && !containsProperty(t.name)) {
                t.write(w, elementName);
            }
        }
    }

    /**
     * 用于处理属性数值改变的事件通知
     */
    protected void notifyChanged(Property2 property, Object oldValue, Object newValue, DzProvider.ChangedType ct) {
        // The event object is built only when someone is listening.
        if (listeners.hasListeners()) {
            DzProvider.ChangedEvent args = new DzProvider.ChangedEvent(this,
                    property, oldValue, newValue, ct);
            listeners.fireChanged(args);
        }
    }


    /**
     * 关联事件
     */
    protected final DzProvider.ListenerList listeners = new DzProvider.ListenerList();

    @Override
    public void addChangedListener(ChangeListener.ChangedListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void removeChangedListener(ChangeListener.ChangedListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public void onChanged(DzProvider.ChangedEvent args, boolean forUndo) {
        // Events from other providers are ignored; the source is compared with equals.
        if (args == null || !this.equals(args.source)) return;

        // Undo restores oldValue only while the current value still equals the event's new value,
        // where a null new value stands for the default; a later change is left alone.
        if (forUndo) {
            Object newValue = args.newValue != null ? args.newValue : (args.property != null ? args.property.defaultValue : null);
            if (ObjectHelper.equalsNullSafe(getValueOf(args.property), newValue)) {
                setValue(args.property, args.oldValue);
            }
        } else {
            Object oldValue = args.oldValue != null ? args.oldValue : (args.property != null ? args.property.defaultValue : null);
            // Redo re-applies a Set, or repeats a Clear by removing the stored value, only while
            // the current value still equals the event's old value or default; the resulting
            // setValue or removal fires events again.
            switch (args.type) {
                case Set:
                    if (ObjectHelper.equalsNullSafe(getValueOf(args.property), oldValue)) {
                        setValue(args.property, args.newValue);
                    }
                    break;
                case Clear:
                    if (ObjectHelper.equalsNullSafe(getValueOf(args.property), oldValue)) {
                        removeProperty(args.property);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
