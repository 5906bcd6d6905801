/*
 * Reads a control from XML and writes it back. To load, a UTF-8 pull parser turns the file into a
 * DzTagObject tree. PropertyRegistry then builds a control from the root tag name, and the control
 * is marked as coming from XML, given the tag's children to parse, and marked attached. To save,
 * the control's tag name comes from PropertyRegistry's descriptor for its class, and writeObject
 * drives the control's writeStartTag, writeChildren and writeEndTag in that order. The static tag
 * helpers share one layout rule: a non-null prefix is written before the tag and CRLF after it,
 * while a null prefix gives compact output.
 */
package com.syrovia.editor;

import android.text.TextUtils;
import android.util.Xml;

import com.syrovia.common.StringUtils;
import com.syrovia.common.TagLogger;
import com.syrovia.data.DzTagObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * XML格式属性的读写器
 */
public abstract class XmlPropertyWriter {

    /**
     * Shares PropertyRegistry's logger, so the missing-descriptor errors logged while saving go to
     * the same log as the registry's own messages.
     */
    public static final TagLogger LOG = PropertyRegistry.LOG;

    /**
     * 可以进行XML属性读写的接口。
     */
    public interface XmlSerializable {
        /**
         * 将属性通过 XML 序列化，一般包含一个标签和属性
         *
         * @param attributes 可迭代的属性容器，根据不同子类实现不同
         */
        void writeStartTag(XmlSerializer xs, String tagName, Iterable<Property2> attributes) throws IOException;

        /**
         * 结束序列化：写入结束标签
         */
        void writeEndTag(XmlSerializer xs, String tagName, Iterable<Property2> attributes) throws IOException;

        /**
         * 写入子标签
         *
         * @param prefix     子标签的缩进前缀，为 null 时不写缩进和换行
         * @param attributes 可迭代的属性容器，根据不同子类实现不同
         */
        void writeChildren(XmlSerializer xs, String prefix, Iterable<Property2> attributes) throws IOException;

        /**
         * 是否包含有序列化属性
         */
        boolean hasAttributes();

        /**
         * 获取可迭代的属性容器
         */
        Iterable<Property2> getAttributes();

        /**
         * 解析属性
         */
        void parseAttributes(Iterable<DzTagObject> items) throws XmlPullParserException;

        /**
         * createObject sets this to true before calling parseAttributes, so an implementation can
         * tell during parsing that its values come from a file.
         */
        void setFromXml(boolean fromXml);

        /**
         * createObject sets this to true only after parseAttributes returns, so a control whose
         * parsing throws is never marked attached.
         */
        void setAttached(boolean attached);
    }

    /**
     * 写入起始标签及其属性
     */
    public static void writeStartTagWithAttributes(XmlSerializer xs, String tagName, Iterable<?> attributes, String prefix) throws IOException {
        // A null prefix means compact output: no indent before the tag and no line break after it.
        if (prefix != null) {
            xs.text(prefix);
        }
        xs.startTag(null, tagName);
        if (attributes != null) {
            // Only the leading run of attribute items is written: the loop stops at the first item
            // that is not a DzTagObject or is not an attribute. For example, [attr a, attr b,
            // child c, attr d] writes a and b only, so attribute items must come before child
            // items in the iterable.
            for (Object txt : attributes) {
                if (!(txt instanceof DzTagObject)) {
                    break;
                }
                DzTagObject tag = (DzTagObject)txt;
                if (!tag.isAttribute()) {
                    break;
                }
                // A null value is written as an empty attribute value rather than being passed to
                // the serializer as null.
                xs.attribute(null, tag.name, StringUtils.nullToEmpty(tag.value));
            }
        }
        // The start tag is left open for the caller to close with writeEndTag. Writing this text
        // ends the start tag in XmlSerializer, so with a non-null prefix no more attributes can be
        // added after this call.
        if (prefix != null) {
            xs.text("\r\n");
        }
    }

    /**
     * 写文字内容进 Xml
     */
    public static void writeTextElement(XmlSerializer xs, String tagName, String text, String prefix) throws IOException {
        if (prefix != null) {
            xs.text(prefix);
        }
        // Serializer failures on the element itself are printed and swallowed, so the caller
        // carries on. Only the prefix and line-break writes outside the try can throw IOException
        // to the caller.
        try {
            xs.startTag(null, tagName);
            xs.text(StringUtils.nullToEmpty(text));
            xs.endTag(null, tagName);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
        if (prefix != null) {
            xs.text("\r\n");
        }
    }

    /**
     * 写入结束标签
     */
    public static void writeEndTag(XmlSerializer xs, String tagName, String prefix) throws IOException {
        // Unlike writeTextElement, the prefix and line-break writes are inside the try here, so
        // any failure while closing the tag is printed and swallowed.
        try {
            if (prefix != null) {
                xs.text(prefix);
            }
            xs.endTag(null, tagName);
            if (prefix != null) {
                xs.text("\r\n");
            }
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件上下文的标记接口
     */
    public interface ControlContext {
    }

    /**
     * 控件工厂接口
     */
    public interface ControlFactory {

        /**
         * 获取工厂生产对象的标签名
         */
        String getTagName();

        /**
         * 获取实例
         */
        Object createInstance(ControlContext context);
    }

    /**
     * 根据父控件的 reader，读取 Control 对应的属性
     *
     * @param reader  XML 解析器, 例如：{@code XmlPullParser parser = Xml.newPullParser()}
     * @param context 操作预期 Control 的具体上下文
     * @return 可控制属性控件
     */
    public static XmlSerializable readObject(XmlPullParser reader, ControlContext context) throws XmlPullParserException, IOException {
        // Builds the tag tree from the parser and hands it to createObject, so this returns null
        // in the same cases createObject does.
        return createObject(DzTagObject.parse(reader), context);
    }

    /**
     * Returns null when obj is null, or when the registry returns anything that is not an
     * XmlSerializable, including null. The order is fixed: setFromXml(true), then parseAttributes
     * on the tag's children, then setAttached(true). A parse exception propagates before the
     * control is attached.
     */
    public static XmlSerializable createObject(DzTagObject obj, ControlContext context) throws XmlPullParserException {
        if (obj == null) {
            return null;
        }

        Object object = PropertyRegistry.createControl(context, obj.name);

        if (!(object instanceof XmlSerializable)) {
            return null;
        }

        XmlSerializable control = (XmlSerializable)object;

        control.setFromXml(true);
        control.parseAttributes(obj.children);
        control.setAttached(true);

        return control;
    }

    /**
     * Returns null for a null or empty name, and prints and returns null when the file is missing.
     * Parser errors and other I/O errors propagate to the caller. The stream is closed by
     * try-with-resources on every path.
     */
    public static XmlSerializable loadObjectFromFile(String filename, ControlContext context) throws XmlPullParserException, IOException {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }

        try (FileInputStream in = new FileInputStream(filename)) {
            XmlPullParser reader = Xml.newPullParser();

            // The input encoding is fixed to UTF-8, the same encoding saveObjectToFileWithTag
            // declares and writes.
            reader.setInput(in, "UTF-8");

            return readObject(reader, context);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns false only for a null control. A control with no attributes returns true but writes
     * nothing, so a saved file then holds just the XML declaration.
     */
    public static boolean writeObject(XmlSerializable control, XmlSerializer writer, String tagName, String prop) throws IOException {
        if (control == null) {
            return false;
        }

        if (!control.hasAttributes()) {
            return true;
        }

        // The attributes are fetched once, and the same iterable is passed to the start, children
        // and end calls.
        Iterable<Property2> properties = control.getAttributes();

        if (prop != null) {
            writer.text(prop);
        }

        control.writeStartTag(writer, tagName, properties);

        if (prop != null) {
            writer.text("\r\n");
        }

        // Children get the current prefix plus four spaces: a root written with "" gives its
        // children "    ", and a child passing its prefix on gives its own children eight spaces.
        // A null prefix stays null, so compact output stays compact all the way down.
        control.writeChildren(writer, prop == null ? null : prop + "    ", properties);

        if (prop != null) {
            writer.text(prop);
        }

        control.writeEndTag(writer, tagName, properties);

        if (prop != null) {
            writer.text("\r\n");
        }

        return true;
    }

    /**
     * The tag name is not supplied by the caller but looked up from the control's runtime class. A
     * class with no descriptor is logged and yields false without writing anything.
     */
    public static boolean writeObjectWithClassTag(XmlSerializable control, XmlSerializer writer, String prop) throws IOException {
        if (control == null) {
            return false;
        }

        PropertyRegistry.ControlDescriptor descriptor = PropertyRegistry.getDescriptor(control.getClass());

        if (descriptor == null) {
            LOG.error("Serialize object without class creator info: " + control.toString());
            return false;
        }

        return writeObject(control, writer, descriptor.tagName, prop);
    }

    /**
     * Fails with false, before any file is opened, for a null control or a class with no
     * registered descriptor. Otherwise it saves under the descriptor's tag name.
     */
    public static boolean saveObjectToFile(XmlSerializable control, String filename) throws IOException {
        if (control == null) {
            return false;
        }

        PropertyRegistry.ControlDescriptor descriptor = PropertyRegistry.getDescriptor(control.getClass());

        if (descriptor == null) {
            LOG.error("Serialize object without class creator info: " + control.toString());
            return false;
        }

        return saveObjectToFileWithTag(control, filename, descriptor.tagName);
    }

    /**
     * Returns false for a null or empty file name. The file is opened, which creates or truncates
     * it, before the control is checked, so a null control still leaves behind a file that holds
     * only the declaration.
     */
    public static boolean saveObjectToFileWithTag(XmlSerializable control, String filename, String tagName) throws IOException {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        try (FileOutputStream out = new FileOutputStream(filename)) {
            XmlSerializer writer = Xml.newSerializer();
            writer.setOutput(out, "UTF-8");
            // Declares UTF-8 with standalone set to true, then writes CRLF so the root tag starts
            // on its own line.
            writer.startDocument("UTF-8", true);
            writer.text("\r\n");

            // The prefix "" instead of null turns on indented, line-broken output with the root
            // tag at column zero.
            if (!writeObject(control, writer, tagName, "")) {
                // Returning here skips endDocument, so the stream is closed without the serializer
                // being finished.
                return false;
            }

            // endDocument closes any tags still open and flushes the serializer to the stream
            // before try-with-resources closes it.
            writer.endDocument();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }
}
