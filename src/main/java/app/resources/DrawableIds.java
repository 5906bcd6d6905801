package app.resources;

import app.R;

/**
 * Drawables of the speech screen's record button: idle and recording.
 */
public final class DrawableIds {
    public static final int toolbtn_speech = R.drawable.toolbtn_speech;
    public static final int toolbtn_speeching = R.drawable.toolbtn_speeching;
}
