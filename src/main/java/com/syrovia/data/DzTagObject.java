/*
 * Holds an XML element as a small tree. Attributes become leading children of type Attribute, an
 * element with only text is a Property carrying that text, and an element with child elements
 * becomes a Container. parse builds the tree recursively from an XmlPullParser, write and toString
 * turn it back into XML, and lookups match child names without regard to case.
 */
package com.syrovia.data;

import android.text.TextUtils;
import android.util.Xml;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DzTagObject {
	public static enum Type {
		Attribute,
		Property,
		Container;
	}

	public final String name;

	public String value = null;

	public Type type = Type.Property;

	/**
	 * Null until parse adds an attribute or a child; parse adds all attributes before any element
	 * child.
	 */
	public DzArrayList<DzTagObject> children = null;

	public DzTagObject(String name) {
		this.name = name;
	}

	public DzTagObject(String name, String value, Type type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public boolean isAttribute() {
		return //
		type == Type.Attribute;
	}

	/**
	 * A non-empty child named Content, whether attribute or element, takes priority over this
	 * element's own value.
	 */
	public String getContent() {
		String ret = getValue("Content");
		return !TextUtils.isEmpty(ret) ? ret : value;
	}

	public String getValue(String childName) {
		return findValue(childName, true);
	}

	public DzTagObject getChild(String childName) {
		if (children == null) return null;
		if (TextUtils.isEmpty(childName)) return null;
		for (DzTagObject child : children) {
			if (childName.equalsIgnoreCase(child.name)) return child;
		}
		return null;
	}

	public DzArrayList<DzTagObject> getChildren() {
		// Returns one shared empty list when there are no children, so callers must not add to it.
		return children != null ? children : EMPTY_CHILDREN;
	}

	public DzArrayList<DzTagObject> getChildrenNamed(String childName) {
		DzArrayList<DzTagObject> ret = new DzArrayList<DzTagObject>();
		if (children == null) return ret;
		if (TextUtils.isEmpty(childName)) return ret;
		for (DzTagObject child : children) {
			if (childName.equalsIgnoreCase(child.name)) ret.add(child);
		}
		return ret;
	}

	@Override
	public String toString() {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			XmlSerializer serializer = Xml.newSerializer();

			serializer.setOutput(os, "UTF-8");
			serializer.startDocument("UTF-8", true);

			if (!write(serializer, null)) return null;
			serializer.endDocument();
			return os.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public boolean write(XmlSerializer serializer, String prefix) throws IOException {
		// A non-null prefix turns on indentation: it is written before each tag, grows by four
		// spaces per level, and a CRLF follows each element.
		if (prefix != null) serializer.text(prefix);
		serializer.startTag(null, name);
		if (children != null) {
			// Attribute children are written as attributes only while they lead the list, because
			// attributes must come before any element content.
			for (DzTagObject child : children) {
				if (child.isAttribute()) {
					serializer.attribute(null, child.name, StringUtils.nullToEmpty(child.value));
				} else {
					break;
				}
			}
		}
		if (type == Type.Container) {
			if (prefix != null) serializer.text("\r\n");
			String childPrefix = prefix != null ? prefix + "    " : null;
			// A Container needs non-null children; parse sets this type only after it adds a
			// child.
			for (DzTagObject child : children) {
				if (!child.isAttribute()) {
					if (!child.write(serializer, childPrefix)) return false;
				}
			}
			if (prefix != null) serializer.text(prefix);
		} else {
			serializer.text(StringUtils.nullToEmpty(value));
		}
		serializer.endTag(null, name);
		if (prefix != null) serializer.text("\r\n");
		return true;
	}

	public String findValue(String childName, boolean isAttribute) {
		if (children == null) return null;
		if (TextUtils.isEmpty(childName)) return null;
		for (DzTagObject child : children) {
			switch (child.type) {
			case Property:
			case Attribute:
				// With isAttribute false, attribute children are skipped; Container children never
				// match, and the first match ignoring case wins.
				if (!isAttribute && child.isAttribute()) continue;
				if (childName.equalsIgnoreCase(child.name)) return child.value;
				break;
			default:
				break;
			}
		}

		return null;
	}

	public static DzTagObject parse(InputStream is) throws XmlPullParserException, IOException {
		if (is == null) return null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			return parse(parser);
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
			return null;
		}
	}
	
	public static DzTagObject parse(String fileName) throws XmlPullParserException, IOException { return parseFile(fileName); }

	public static DzTagObject parseFile(String fileName) throws XmlPullParserException, IOException {
		if (TextUtils.isEmpty(fileName)) return null;
		// try-with-resources closes the file; a missing file prints a stack trace and returns
		// null, while parse errors propagate.
		try (FileInputStream fis = new FileInputStream(fileName)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(fis, "UTF-8");
			return parse(parser);
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns true at once if the parser is already on the event, and false if the document ends
	 * first.
	 */
	public static boolean advanceTo(XmlPullParser parser, int event) throws XmlPullParserException, IOException {
		int eventType = parser.getEventType();

		while (eventType != event) {
			if (eventType == XmlPullParser.END_DOCUMENT) return false;
			eventType = parser.next();
		}

		return true;
	}

	public static DzTagObject parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (!advanceTo(parser, XmlPullParser.START_TAG)) return null;

		DzTagObject ret = new DzTagObject(parser.getName());
		int attrCount = parser.getAttributeCount();
		if (attrCount > 0) {
			ret.children = new DzArrayList<DzTagObject>();
			for (int i = 0; i < attrCount; ++i) {
				String name = parser.getAttributeName(i);
				String value = parser.getAttributeValue(i);
				ret.children.add(new DzTagObject(name, value, Type.Attribute));
			}
		}

		int event;

		/*
		 * Skip all possible comments.
		 */
		event = parser.next();
		while (event == XmlPullParser.COMMENT) {
			event = parser.next();
		}

		switch (event) {
		// An empty element such as <a/> gets an empty value rather than null.
		case XmlPullParser.END_TAG: {
			ret.value = "";
			return ret;
		}
		// Text followed directly by the end tag makes a Property, so <a>x</a> gives the value x.
		// Text followed by a child element, such as indentation, is dropped, and the child loop
		// continues with the value null.
		case XmlPullParser.TEXT: {
			ret.value = parser.getText();
			event = parser.next();
			if (event == XmlPullParser.END_TAG) return ret;
			ret.value = null;
			break;
		}
		}

		/*
		 * Parse the children or get the content.
		 */
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG: {
				// The recursive call returns on the child's end tag, and the next() below moves
				// past it; if any child fails, the whole parse returns null.
				DzTagObject child = parse(parser);
				if (child == null) return null;

				if (ret.children == null) {
					ret.children = new DzArrayList<DzTagObject>();
				}
				ret.children.add(child);
				ret.type = Type.Container;
				break;
			}
			case XmlPullParser.END_TAG:
				return ret;
			case XmlPullParser.COMMENT:
			case XmlPullParser.TEXT:
				break;
			default:
				return null;
			}
			event = parser.next();
		}

		// If the document ends before this element's end tag, the partial node is returned.
		return ret;
	}

	@Override
	public int hashCode() {
		// Hashes by name only, so elements with equal names hash alike whatever their content.
		return name.hashCode();
	}

	protected static final DzArrayList<DzTagObject> EMPTY_CHILDREN = new DzArrayList<DzTagObject>();
}
