/*
 * Stores Android Rect values and converts them to and from text, with rectangles separated by ';'
 * and each written as left,top,right,bottom. RectHelper handles one rectangle while parse and
 * toString handle the list, so toString output can be read back by parse.
 */
package com.syrovia.editor.label.parser;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.PackedInt;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.ValueConverter;

import java.util.ArrayList;
import java.util.Collection;

public class RectList extends DzArrayList<Rect> {
    private static final long serialVersionUID = 1L;

    public static final RectListConverter converter = new RectListConverter();

    public static class RectHelper {

        public static Rect parseRect(Object object) {
            ArrayList list = IntegerList.parse(object);
            // IntegerList.parse splits the segment; anything but exactly four integers gives null,
            // which parse then skips.
            if (list == null || list.size() != 4)
                return  null;
            return new Rect(((PackedInt)list.get(0)).value, ((PackedInt)list.get(1)).value,
                    ((PackedInt)list.get(2)).value, ((PackedInt)list.get(3)).value);
        }

        @SuppressLint("DefaultLocale")
        public static String formatRect(Rect rect) {
            // Produces the comma form parseRect accepts, so Rect(0,0,10,20) becomes "0,0,10,20".
            return String.format("%d,%d,%d,%d", rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    public static class RectListConverter extends ValueConverter {
        @Override
        public Object fromObject(Object object) {
            return RectList.parse(object);
        }
    }

    public static RectList parse(Object object) {
        if (object instanceof RectList)
            return (RectList) object;

        if (object == null)
            return null;

        RectList list = new RectList();
        String str = StringUtils.removeWhitespace(object.toString());
        // Only ';' separates rectangles, leaving the commas inside a segment to parseRect, so
        // "0,0,10,20;5,5,15,25" yields two Rects.
        String[] results = StringUtils.splitByChars(str, (CharSequence) ";");
        if (results == null)
            return list;

        for (String s : results) {
            Rect value = RectHelper.parseRect(s);
            if (value != null)
                list.add(value);
        }
        return list;
    }

    @Override
    public Object clone() {
        return new RectList(this);
    }

    @Override
    public String toString() {
        // Each rectangle is prefixed with ';' and the first character is cut off afterwards; the
        // empty check is needed because substring(1) on an empty string throws.
        if (this.isEmpty())
            return "";
        String str = "";
        for (Rect rect : this) {
            str += ";" + RectHelper.formatRect(rect);
        }
        return str.substring(1);
    }

    public RectList() {
        super();
    }

    public RectList(int initialCapacity) {
        super(initialCapacity);
    }

    public RectList(Collection<Rect> c) {
        super(c);
    }
}
