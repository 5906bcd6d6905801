/*
 * Holds EditorLength values parsed from text and writes them back as comma-separated text; the
 * static converter lets ValueConverter users reach parse through fromObject.
 */
package com.syrovia.editor.label.parser;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.FloatValue;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.ValueConverter;
import com.syrovia.editor.label.utils.EditorLength;

import java.util.Collection;

public class FloatList extends DzArrayList<EditorLength> {
    private static final long serialVersionUID = 1L;

    public static final FloatListConverter converter = new FloatListConverter();

    public static class FloatListConverter extends ValueConverter {
        @Override
        public Object fromObject(Object object) {
            return FloatList.parse(object);
        }
    }

    public static FloatList parse(Object object) {
        // An existing FloatList is returned as the same instance, not copied.
        if (object instanceof FloatList)
            return (FloatList) object;

        if (object == null)
            return null;

        FloatList list = new FloatList();
        // All whitespace is stripped first, then the text splits at any of ',', ';' or '|', so
        // "1.5, 2;3" gives the tokens 1.5, 2 and 3.
        String str = StringUtils.removeWhitespace(object.toString());
        String[] results = StringUtils.splitByChars(str, (CharSequence) ",;|");
        if (results == null)
            return list;

        for (String s : results) {
            FloatValue value = FloatValue.fromObject((Object) s.trim());
            // Tokens for which FloatValue.fromObject returns null are dropped instead of failing
            // the whole parse.
            if (value != null)
                list.add(new EditorLength(value));
        }
        return list;
    }

    @Override
    public Object clone() {
        return new FloatList(this);
    }

    @Override
    public String toString() {
        // Joins with commas whatever separators the input used.
        return StringUtils.join(",", this);
    }

    public FloatList() {
        super();
    }

    public FloatList(Collection<? extends EditorLength> c) {
        super(c);
    }
}
