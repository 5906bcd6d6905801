/*
 * Round-trips a small ControlContainer subclass through XmlPropertyWriter. A root Box with a name
 * and a child Box with a size is saved and the text is checked. The file is then rewritten with
 * alias tags and an unknown element and loaded back. The loader finds the control type by tag
 * through the descriptor in Box.TYPE and builds the box with its factory. A root tag that no
 * registered type claims gives null.
 */
package com.syrovia.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrovia.editor.label.control.ControlContainer;
import com.syrovia.editor.label.manager.LabelManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The label file format under the model: properties as child elements, names and tags read under
 * each alias, nested controls; checked on a small container type until the label's own controls
 * are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlPropertyWriterTest {
    public static class Box extends ControlContainer {
        /**
         * Names split at ';' into aliases: the first alias is written, and the others are also
         * accepted on reading, as title is for name here.
         */
        static final Property2 NAME = new Property2(Box.class, "name;title", "", 4098);
        static final Property2 SIZE = new Property2(Box.class, "size", 1.0, 4098);
        /**
         * Ties Box to a factory whose tag name lists Box and Crate; createInstance gets the load
         * context, which for these loads is the LabelManager passed in, hence the cast.
         */
        static final PropertyRegistry.ControlDescriptor TYPE = new PropertyRegistry.ControlDescriptor(Box.class,
                new XmlPropertyWriter.ControlFactory() {
                    @Override
                    public String getTagName() {
                        return "Box;Crate";
                    }

                    @Override
                    public Object createInstance(XmlPropertyWriter.ControlContext context) {
                        return new Box((LabelManager) context);
                    }
                });

        public Box(LabelManager lm) {
            super(lm, "Box");
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savesPropertiesAsElementsAndReadsThemBackUnderTheirAliases() throws Exception {
        LabelManager lm = new LabelManager(false);
        Box root = new Box(lm);
        root.setStringValue(Box.NAME, "outer");
        Box child = new Box(lm);
        child.setFloat(Box.SIZE, 2.5f);
        root.addChild(child);
        File file = tmp.newFile("box.xml");
        assertTrue(XmlPropertyWriter.saveObjectToFile(root, file.getPath()));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Floats are written with three decimals, so 2.5 appears as 2.500; the text is the failure
        // message, so a mismatch shows the whole file.
        assertTrue(text, text.contains("<Box>") && text.contains("<name>outer</name>") && text.contains("<size>2.500</size>"));

        // Renames the element tags to the Crate alias and name to title, and puts an unknown extra
        // element into the child before it closes; this relies on the child's and root's closing
        // tags following each other, separated by CRLF.
        Files.write(file.toPath(), text.replace("Box>", "Crate>").replace("name>", "title>")
                .replace("</Crate>\r\n</Crate>", "<extra>kept</extra></Crate>\r\n</Crate>").getBytes(StandardCharsets.UTF_8));
        Box back = (Box) XmlPropertyWriter.loadObjectFromFile(file.getPath(), lm);
        assertEquals("outer", back.getText(Box.NAME));
        assertEquals(1, back.getChildren().size());
        // The instanceof guards the cast: if the child is not a Box, the null makes the next line
        // fail.
        Box backChild = back.getChildren().get(0) instanceof Box ? (Box) back.getChildren().get(0) : null;
        assertEquals(2.5f, backChild.getFloat(Box.SIZE), 0f);
        // Loading links the child back to its parent.
        assertEquals(back, backChild.getParent());
        // The unknown element is kept, and its text can be read through getTagValue.
        assertEquals("kept", backChild.getTagValue("extra"));
    }

    @Test
    public void anUnknownRootTagGivesNoObject() throws Exception {
        File file = tmp.newFile("other.xml");
        Files.write(file.toPath(), "<Unknown><name>x</name></Unknown>".getBytes(StandardCharsets.UTF_8));
        // No registered type claims the Unknown tag, so loading returns null instead of throwing.
        assertNull(XmlPropertyWriter.loadObjectFromFile(file.getPath(), new LabelManager(false)));
    }
}
