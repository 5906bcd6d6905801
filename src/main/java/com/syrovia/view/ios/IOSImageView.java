/*
 * Reads five lighting colours from the view's attributes, each falling back to a colour resource.
 * On every drawable-state change it picks the colour for the current state and installs a
 * LightingColorFilter for it, but only when that colour differs from the one last applied. The
 * static helpers build that filter and compute, for a single colour, the result the filter gives
 * without needing a view.
 */
package com.syrovia.view.ios;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.syrovia.view.ColorIds;
import com.syrovia.view.StyleableAttrs;

/**
 * Image button in iOS style: its image is lit (multiplied) by a colour that follows the view's
 * state (disabled, pressed, focused, selected, normal).
 */
public class IOSImageView extends AppCompatImageView implements IOSStyleView {

    protected int lightingColorNormal;
    protected int lightingColorPressed;
    protected int lightingColorFocused;
    protected int lightingColorSelected;
    protected int lightingColorDisabled;
    /**
     * Holds the colour last installed as a filter. It starts at 0, so a first state whose colour
     * is also 0 installs no filter.
     */
    protected int appliedColor = 0;

    public IOSImageView(Context context) {
        this(context, null);
    }

    public IOSImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only attrs is passed here, so defStyle reaches the superclass but not these colours.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.IOSImageView);
        Resources rs = context.getResources();
        lightingColorNormal = a.getColor(StyleableAttrs.IOSImageView_lightingColorNormal, rs.getColor(ColorIds.iOS_lightingColorNormal));
        lightingColorPressed = a.getColor(StyleableAttrs.IOSImageView_lightingColorPressed, rs.getColor(ColorIds.iOS_lightingColorPressed));
        lightingColorFocused = a.getColor(StyleableAttrs.IOSImageView_lightingColorFocused, rs.getColor(ColorIds.iOS_lightingColorFocused));
        lightingColorSelected = a.getColor(StyleableAttrs.IOSImageView_lightingColorSelected, rs.getColor(ColorIds.iOS_lightingColorSelected));
        lightingColorDisabled = a.getColor(StyleableAttrs.IOSImageView_lightingColorDisabled, rs.getColor(ColorIds.iOS_lightingColorDisabled));
        a.recycle();
        // refreshDrawableState runs drawableStateChanged, so the filter for the initial state is
        // set during construction.
        refreshDrawableState();
    }

    /**
     * A filter that multiplies each colour channel by the lighting colour's channel.
     */
    public static ColorFilter getLightingColorFilter(int lightingColor) {
        // The multiplier's alpha bits are cleared and nothing is added. For example, 0x80FF8000
        // multiplies red by 255/255, green by 128/255 and blue by 0.
        return new LightingColorFilter(lightingColor & 0x00ffffff, 0);
    }

    /**
     * The colour as the lighting filter shows it: each channel multiplied, alpha kept.
     */
    public static int applyLightingColor(int color, int lightingColor) {
        // Integer division truncates. For example, colour 0xFF804020 with lighting 0xFF808080
        // gives red 128*128/255=64, green 64*128/255=32 and blue 32*128/255=16, which is
        // 0xFF402010.
        return Color.argb(Color.alpha(color),
                Color.red(color) * Color.red(lightingColor) / 255,
                Color.green(color) * Color.green(lightingColor) / 255,
                Color.blue(color) * Color.blue(lightingColor) / 255);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int[] state = getDrawableState();
        int lightingColor;
        // The disabled colour applies even when it is 0. Pressed, focused and selected are each
        // skipped when their colour is 0, so the state falls through to the next one in the order.
        if (!StateSet.stateSetMatches(ENABLED_STATE_SET, state))
            lightingColor = lightingColorDisabled;
        else if (0 != lightingColorPressed && StateSet.stateSetMatches(PRESSED_STATE_SET, state))
            lightingColor = lightingColorPressed;
        else if (0 != lightingColorFocused && StateSet.stateSetMatches(FOCUSED_STATE_SET, state))
            lightingColor = lightingColorFocused;
        else if (0 != lightingColorSelected && StateSet.stateSetMatches(SELECTED_STATE_SET, state))
            lightingColor = lightingColorSelected;
        else
            lightingColor = lightingColorNormal;

        // Setting the filter only on a change avoids building a new filter object on every state
        // event.
        if (lightingColor != appliedColor) {
            appliedColor = lightingColor;
            setColorFilter(getLightingColorFilter(lightingColor));
        }
    }
}
