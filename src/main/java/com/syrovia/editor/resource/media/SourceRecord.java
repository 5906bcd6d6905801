package com.syrovia.editor.resource.media;

/**
 * A source file (image) taken into a label: the name it is stored under beside the label (after
 * the label's base name), its extension with the dot, and its path.
 */
public class SourceRecord {
    public final String name;
    public final String extension;
    public final String path;

    protected SourceRecord(String name, String extension, String path) {
        this.name = name;
        this.extension = extension;
        this.path = path;
    }

    public static SourceRecord create(String name, String extension, String path) {
        return new SourceRecord(name, extension, path);
    }
}
