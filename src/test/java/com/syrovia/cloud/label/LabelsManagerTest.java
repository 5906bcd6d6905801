/*
 * Checks that getValidFileName keeps the folder and extension but cuts the name down to the
 * template ID inside it, dropping the leading text and the "(2)" suffix.
 */
package com.syrovia.cloud.label;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelsManagerTest {

    @Test
    public void theTemplateIdInAFileNameNamesTheTemplateFile() {
        assertEquals("/labels/0A1B2C3D-0000-4E5F-A6B7-0123456789AB.wdfx",
                LabelsManager.getValidFileName("/labels/Shelf 0A1B2C3D-0000-4E5F-A6B7-0123456789AB(2).wdfx"));
    }
}
