package app.lib.resources;

import app.R;

/**
 * Layouts read through app.lib.resources, each equal to the generated R's value.
 */
public final class LayoutIds {
    public static final int activity_privacy = R.layout.activity_privacy;

    private LayoutIds() {
    }
}
