package com.syrovia.editor.label.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The font sizes that the editor offers: points, each with its height in millimetres.
 */
public final class FontUtils {
    public static final float MM_PER_POINT = 25.4f / 72f;

    public static class FontEntry {
        private final String name;
        private final float size;

        public FontEntry(String name, float size) {
            this.name = name;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        /**
         * The height in millimetres, as text.
         */
        public String getValue() {
            return EditorLength.format(size);
        }

        public float getSize() {
            return size;
        }
    }

    public static final List<FontEntry> FONTS;

    static {
        int[] points = {5, 6, 7, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};
        ArrayList<FontEntry> list = new ArrayList<>();
        for (int p : points) list.add(new FontEntry(p + "pt", p * MM_PER_POINT));
        FONTS = Collections.unmodifiableList(list);
    }

    private FontUtils() {
    }

    /**
     * The index of the entry nearest to the size in millimetres.
     */
    public static int toFontSizeIndex(float size) {
        int best = 0;
        for (int i = 1; i < FONTS.size(); i++) {
            if (Math.abs(FONTS.get(i).size - size) < Math.abs(FONTS.get(best).size - size)) best = i;
        }
        return best;
    }
}
