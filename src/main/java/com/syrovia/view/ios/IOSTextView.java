/*
 * Text view that tints itself by view state. It picks one lighting color per state, read from
 * styled attributes with color resources as defaults, and applies it to a single text color and to
 * stateless compound drawables. drawableStateChanged chooses the color and, only when it differs
 * from appliedColor, rebuilds the text color from currentTextColor and sets a color filter on each
 * drawable. Every setter for text color or drawables resets appliedColor to 0 through
 * refreshDrawableState, so the next state pass reapplies the tint. currentTextColor keeps the
 * untinted color, so each tint starts from the original rather than from an already tinted value.
 */
package com.syrovia.view.ios;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.TextView;

import com.syrovia.view.ColorIds;
import com.syrovia.view.DzMarqueeView;
import com.syrovia.view.StyleableAttrs;

/**
 * Iphone 风格的文字按钮
 *
 */
public class IOSTextView extends DzMarqueeView implements IOSStyleView {

    /**
     * Per-state lighting colors. Pressed, focused and selected are skipped when 0, which falls
     * through to the next state; disabled and normal are used even when 0.
     */
    protected int lightingColorNormal;
    protected int lightingColorPressed;
    protected int lightingColorFocused;
    protected int lightingColorSelected;
    protected int lightingColorDisabled;

    /**
     * When false, drawableStateChanged returns right after the superclass call and leaves text and
     * drawables untouched.
     */
    protected boolean drawableStateChangeable = true;
    /**
     * Last single text color passed to setTextColor, kept untinted as the base for every tint.
     */
    protected int currentTextColor;
    /**
     * Lighting color last applied. 0 marks "nothing applied" and forces the next pass to apply;
     * because of this, a chosen lighting color of 0 is never applied when appliedColor is already
     * 0.
     */
    protected int appliedColor = 0;


    public IOSTextView(Context context) {
        this(context, null);
    }

    public IOSTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads the IOSImageView attribute set, so this view and the image view share the same
        // lighting color attribute names.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.IOSImageView);
        Resources rs = context.getResources();

        int lightingColor = rs.getColor(ColorIds.iOS_lightingColorNormal);
        lightingColorNormal = a.getColor(StyleableAttrs.IOSImageView_lightingColorNormal, lightingColor);

        lightingColor = rs.getColor(ColorIds.iOS_lightingColorPressed);
        lightingColorPressed = a.getColor(StyleableAttrs.IOSImageView_lightingColorPressed, lightingColor);

        lightingColor = rs.getColor(ColorIds.iOS_lightingColorFocused);
        lightingColorFocused = a.getColor(StyleableAttrs.IOSImageView_lightingColorFocused, lightingColor);

        lightingColor = rs.getColor(ColorIds.iOS_lightingColorSelected);
        lightingColorSelected = a.getColor(StyleableAttrs.IOSImageView_lightingColorSelected, lightingColor);

        lightingColor = rs.getColor(ColorIds.iOS_lightingColorDisabled);
        lightingColorDisabled = a.getColor(StyleableAttrs.IOSImageView_lightingColorDisabled, lightingColor);

        a.recycle();

        // Routes the XML text colors through the overridden setTextColor, so a non-stateful color
        // is captured as currentTextColor and the first tint is applied.
        setTextColor(this.getTextColors());
    }

    public int getLightingColorDisabled() {
        return lightingColorDisabled;
    }

    public int getLightingColorFocused() {
        return lightingColorFocused;
    }

    public int getLightingColorNormal() {
        return lightingColorNormal;
    }

    public int getLightingColorPressed() {
        return lightingColorPressed;
    }

    public int getLightingColorSelected() {
        return lightingColorSelected;
    }

    public boolean isDrawableStateChangeable() {
        return drawableStateChangeable;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (!isDrawableStateChangeable())
            return;

        int lightingColor;

        int[] state = getDrawableState();

        // The order sets priority: disabled beats pressed, pressed beats focused, and focused
        // beats selected. For example, an enabled, focused and selected view with a nonzero
        // focused color gets lightingColorFocused.
        if (!StateSet.stateSetMatches(TextView.ENABLED_STATE_SET, state))
            lightingColor = lightingColorDisabled;
        else if (0 != lightingColorPressed && StateSet.stateSetMatches(TextView.PRESSED_STATE_SET, state))
            lightingColor = lightingColorPressed;
        else if (0 != lightingColorFocused && StateSet.stateSetMatches(TextView.FOCUSED_STATE_SET, state))
            lightingColor = lightingColorFocused;
        else if (0 != lightingColorSelected && StateSet.stateSetMatches(TextView.SELECTED_STATE_SET, state))
            lightingColor = lightingColorSelected;
        else
            lightingColor = lightingColorNormal;

        // Skips the work when the state change does not change the color, for example a press and
        // release when the pressed and normal colors are equal.
        if (lightingColor != appliedColor) {
            appliedColor = lightingColor;

            ColorFilter c = IOSImageView.getLightingColorFilter(lightingColor);

            ColorStateList textColors = getTextColors();
            // A stateful ColorStateList is left alone and only a single color is tinted. super is
            // called here so currentTextColor keeps the untinted value and no refresh loop starts.
            if (null == textColors || !textColors.isStateful())
                super.setTextColor(IOSImageView.applyLightingColor(currentTextColor, lightingColor));

            Drawable[] ds = getCompoundDrawables();
            if (null != ds && ds.length > 0) {
                for (Drawable d : ds) {
                    // Stateful drawables are left as they are; each stateless drawable gets the
                    // same filter.
                    if (null != d && !d.isStateful())
                        d.setColorFilter(c);
                }
            }
        }
    }

    @Override
    public void refreshDrawableState() {
        // Clearing appliedColor before the superclass refresh makes the drawableStateChanged it
        // triggers reapply the tint, even when the chosen color is unchanged.
        appliedColor = 0;
        super.refreshDrawableState();
    }

    public void setDrawableStateChangeable(boolean drawableStateChangeable) {
        this.drawableStateChangeable = drawableStateChangeable;
    }

    /**
     * Each lighting color setter recomputes only on a real change. appliedColor is not reset, so
     * the new color shows only if the current state selects it.
     */
    public void setLightingColorDisabled(int lightingColorDisabled) {
        if (this.lightingColorDisabled != lightingColorDisabled) {
            this.lightingColorDisabled = lightingColorDisabled;
            drawableStateChanged();
        }
    }

    public void setLightingColorFocused(int lightingColorFocused) {
        if (this.lightingColorFocused != lightingColorFocused) {
            this.lightingColorFocused = lightingColorFocused;
            drawableStateChanged();
        }
    }

    public void setLightingColorNormal(int lightingColorNormal) {
        if (this.lightingColorNormal != lightingColorNormal) {
            this.lightingColorNormal = lightingColorNormal;
            drawableStateChanged();
        }
    }

    public void setLightingColorPressed(int lightingColorPressed) {
        if (this.lightingColorPressed != lightingColorPressed) {
            this.lightingColorPressed = lightingColorPressed;
            drawableStateChanged();
        }
    }

    public void setLightingColorSelected(int lightingColorSelected) {
        if (this.lightingColorSelected != lightingColorSelected) {
            this.lightingColorSelected = lightingColorSelected;
            drawableStateChanged();
        }
    }


    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Each drawable is mutated first, so the color filter set later changes only this view's
        // copy and not others that share its constant state.
        if (left != null)
            left = left.mutate();
        if (top != null)
            top = top.mutate();
        if (right != null)
            right = right.mutate();
        if (bottom != null)
            bottom = bottom.mutate();

        super.setCompoundDrawables(left, top, right, bottom);

        // Gives the new drawables the current tint at once.
        refreshDrawableState();
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        if (start != null)
            start = start.mutate();
        if (top != null)
            top = top.mutate();
        if (end != null)
            end = end.mutate();
        if (bottom != null)
            bottom = bottom.mutate();
        super.setCompoundDrawablesRelative(start, top, end, bottom);

        refreshDrawableState();
    }

    @Override
    public void setTextColor(int color) {
        // The color is applied untinted first; recording it and then refreshing lets
        // drawableStateChanged tint it for the current state.
        super.setTextColor(color);

        currentTextColor = color;
        refreshDrawableState();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);

        // A stateful list leaves currentTextColor unchanged, since drawableStateChanged does not
        // tint stateful text colors.
        if (null != colors && !colors.isStateful())
            currentTextColor = colors.getDefaultColor();
        refreshDrawableState();
    }
}
