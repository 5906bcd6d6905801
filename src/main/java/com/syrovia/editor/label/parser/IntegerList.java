/*
 * Parses text into a list of PackedInt values and writes it back comma-separated; the static
 * converter exposes parse through the ValueConverter interface.
 */
package com.syrovia.editor.label.parser;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.PackedInt;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.ValueConverter;

public class IntegerList extends DzArrayList<PackedInt> {
    private static final long serialVersionUID = 1L;

    public static final IntegerListConverter converter = new IntegerListConverter();

    public static class IntegerListConverter extends ValueConverter {
        @Override
        public Object fromObject(Object object) {
            return IntegerList.parse(object);
        }
    }

    public static IntegerList parse(Object object) {
        // An IntegerList is returned as is; null input yields null, while text with no usable
        // tokens yields an empty list.
        if (object instanceof IntegerList)
            return (IntegerList) object;

        if (object == null)
            return null;

        IntegerList list = new IntegerList();
        String str = StringUtils.removeWhitespace(object.toString());
        // After whitespace removal, splitting uses any of ',', ';' or '|', so "4; 5|6" gives 4, 5
        // and 6; tokens that PackedInt.parse returns null for are skipped.
        String[] results = StringUtils.splitByChars(str, (CharSequence) ",;|");
        if (results == null)
            return list;

        for (String s : results) {
            PackedInt value = PackedInt.parse((Object) s.trim());
            if (value != null)
                list.add(value);
        }
        return list;
    }

    @Override
    public String toString() {
        return StringUtils.join(",", this);
    }

    public IntegerList() {
        super();
    }
}
