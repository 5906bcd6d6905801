package app.code.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Codes made for the check: printer code A3612 (family A, 300 dpi, check value 6 = the weighted sum
 * of the printer name LH-8000A12, which ends in 12), extra 5 and check character 9; ribbon code
 * RAB13 (index 3) with extra CD and check character 2.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCodeTest {

    @Test
    public void printerCodeFromAScannedUrlMatchesItsPrinter() {
        ProductCode code = ProductCode.parse(" https://codes.example/p/A361259?M2 ");
        assertTrue(code instanceof PrinterCode);
        PrinterCode printer = (PrinterCode) code;
        assertEquals("A3612", printer.productCode);
        assertEquals("5", printer.variant);
        assertEquals("M2", printer.suffix);
        assertEquals(10, printer.familyCode);
        assertEquals(300, printer.modelCode);
        assertEquals(6, printer.checkValue);

        assertTrue(printer.matches("LH-8000A12"));
        assertFalse(printer.matches("LH-8000B12"));
        assertFalse(printer.matches("LH-8000A13"));
        assertFalse(printer.matches("LH-800A12"));
        // Without a category the code is a printer code.
        assertTrue(ProductCode.parse("https://codes.example/A361259") instanceof PrinterCode);
    }

    @Test
    public void badCheckCharacterOrOtherHostIsRefused() {
        assertNull(ProductCode.parse("https://codes.example/p/A361258"));
        assertNull(ProductCode.parse("https://codes.example/r/RAB13CD3"));
        assertNull(ProductCode.parse("https://other.example/p/A361259"));
        assertNull(ProductCode.parse("https://codes.example/x/A361259"));
        assertNull(ProductCode.parse("not a url"));
    }

    @Test
    public void otherCategoriesAreUpperCasedAndIndexed() {
        ProductCode code = ProductCode.parse("https://CODES.example/R/rab13cd2/");
        assertTrue(code instanceof RibbonCode);
        assertEquals("RAB1", code.productCode);
        assertEquals("CD", code.variant);
        assertEquals(3, ((RibbonCode) code).index);
    }
}
