/*
 * Pins down small shared helpers: sorted insertion and search in DzArrayList, version comparison,
 * enum lookups by number and by name, locale-independent fixed-point formatting, the 64-character
 * code alphabet and UUID normalization. Each test is independent of the others. The locale test
 * restores the default locale it changes in a finally block.
 */
package com.syrovia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syrovia.editor.ValueConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {

    @Test
    public void sortedInsertKeepsOrderAndPutsEqualsAfter() {
        DzArrayList<String> list = new DzArrayList<>();
        Comparator<String> byLength = Comparator.comparingInt(String::length);
        // insertSorted puts each new string after those of equal length, so lengths 3,1,2,2,1 end
        // up as "a","e","bb","dd","ccc".
        for (String s : new String[]{"ccc", "a", "bb", "dd", "e"}) list.insertSorted(s, byLength);
        assertEquals(Arrays.asList("a", "e", "bb", "dd", "ccc"), list);
        // binarySearch compares only through the comparator, so "xx" finds some element of length
        // 2. "" has length 0, shorter than all of them, and gives -1.
        assertEquals(2, list.get(list.binarySearch("xx", byLength)).length());
        assertEquals(-1, list.binarySearch("", byLength));
        // truncate(2) keeps only the first two elements.
        list.truncate(2);
        assertEquals(Arrays.asList("a", "e"), list);
    }

    @Test
    public void versionsAreComparedPartByPartAtHyphensToo() {
        // Parts on either side of a hyphen compare as numbers, so 3-4 is less than 3-10 and 1-10
        // is greater than 1-2, unlike a plain text comparison.
        assertTrue(StringUtils.compareVersions("1.2.3-4", "1.2.3-10") < 0);
        assertTrue(StringUtils.compareVersions("1-10", "1-2") > 0);
    }

    @Test
    public void fromArrayGivesAModifiableCopy() {
        String[] array = {"x", "y"};
        // The result is independent of the array and can grow, and a null array gives an empty
        // list.
        List<String> copy = DzArrayList.fromArray(array);
        copy.set(0, "z");
        copy.add("w");
        assertEquals("x", array[0]);
        assertEquals(Arrays.asList("z", "y", "w"), copy);
        assertEquals(0, DzArrayList.fromArray((String[]) null).size());
    }

    @Test
    public void enumLookupsThroughTheEditorConverter() {
        // Direction is a ValueProvider (degrees), so its number is value(), not its index.
        ValueConverter.EnumIndexConverter<DzBitmap.Direction> directions = new ValueConverter.EnumIndexConverter<>(DzBitmap.Direction.values());
        assertEquals("90", directions.toText(DzBitmap.Direction.Right90));
        assertSame(DzBitmap.Direction.Left90, directions.fromObject("270"));
        assertSame(DzBitmap.Direction.Right90, directions.fromObject("right90"));
        // Direction is looked up by its value, and 1 matches no Direction, so the result is null.
        assertNull(EnumUtils.fromArray(DzBitmap.Direction.values(), 1));
        // A plain enum is numbered by index.
        assertSame(Thread.State.RUNNABLE, EnumUtils.fromObject(Thread.State.class, 1));
        // Names match regardless of case, and an unknown name falls back to the default that is
        // passed in.
        assertSame(Thread.State.BLOCKED, EnumUtils.valueOf(Thread.State.class, "blocked", null));
        assertSame(Thread.State.NEW, EnumUtils.valueOf(Thread.State.class, "none", Thread.State.NEW));
    }

    @Test
    public void toFixedRoundsHalfUpWithADotInEveryLocale() {
        Locale saved = Locale.getDefault();
        // The German locale writes decimals with a comma, so this shows that toFixed writes a dot
        // regardless of locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 1.005f must round to 1.01 and -0.5 keeps its sign; a string that is not a number
            // formats as zero.
            assertEquals("1.01", NumberFormatter.wrap(1.005f).toFixed(2));
            assertEquals("-0.50", NumberFormatter.wrap(-0.5).toFixed(2));
            assertEquals("3.00", NumberFormatter.wrap(3).toFixed(2));
            assertEquals("0.00", NumberFormatter.wrap("abc").toFixed(2));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void codeCharsFollowTheBase64ValueOrder() {
        // charOf and indexOf invert each other over 0..63 and agree with charToBase64Value;
        // outside that range indexOf gives -1 and charOf gives char 0.
        for (int i = 0; i < 64; i++) {
            char c = CodeChars.charOf(i);
            assertEquals(i, CodeChars.indexOf(c));
            assertEquals(i, StringUtils.charToBase64Value(c));
        }
        assertEquals(-1, CodeChars.indexOf('-'));
        assertEquals((char) 0, CodeChars.charOf(64));
    }

    @Test
    public void uuidsAreNormalizedToUpperCaseWithHyphens() {
        // 32 hex digits are accepted with or without hyphens at the 8-4-4-4-12 places; a misplaced
        // hyphen, a non-hex digit or only 31 digits give null.
        String canonical = "6A122477-2D8B-41C8-92F5-216C89260002";
        assertEquals(canonical, UuidUtils.normalize("6a1224772d8b41c892f5216c89260002"));
        assertEquals(canonical, UuidUtils.normalize("6a122477-2d8b-41c8-92f5-216c89260002"));
        assertNull(UuidUtils.normalize("6a12247-72d8b-41c8-92f5-216c89260002"));
        assertNull(UuidUtils.normalize("6a1224772d8b41c892f5216c8926000g"));
        assertNull(UuidUtils.normalize("6a1224772d8b41c892f5216c8926000"));
    }
}
