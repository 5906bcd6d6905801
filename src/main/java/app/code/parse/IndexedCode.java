/*
 * Product-code base adding an integer index, which ribbon, serial and UUID codes take from the
 * body's trailing digit.
 */
package app.code.parse;

public abstract class IndexedCode extends ProductCode {
    public final int index;

    protected IndexedCode(String category, String brand, String productCode, String variant, String suffix, int index) {
        super(category, brand, productCode, variant, suffix);
        this.index = index;
    }
}
