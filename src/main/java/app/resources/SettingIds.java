package app.resources;

import app.R;

/**
 * The settings screen's row icons (drawables), each equal to the generated R's value.
 */
public final class SettingIds {
    public static final int setting_printer = R.drawable.setting_printer;
    public static final int setting_font = R.drawable.setting_font;
    public static final int setting_logo = R.drawable.setting_logo;
    public static final int setting_language = R.drawable.setting_language;
    public static final int setting_version = R.drawable.setting_version;
    public static final int setting_checknew = R.drawable.setting_checknew;
    public static final int setting_privacy = R.drawable.setting_privacy;

    private SettingIds() {
    }
}
