/*
 * Copies generated styleable arrays and their attribute indexes into constants: one array per
 * widget, followed by the indexes into it.
 */
package com.syrovia.view;

import app.R;

/**
 * Styleable attribute sets (and their indexes) read by the view kit's widgets.
 */
public final class StyleableAttrs {
    /**
     * The array is what obtainStyledAttributes takes; each index constant under it selects that
     * attribute's slot in the returned TypedArray, so an index only has meaning together with its
     * own array.
     */
    public static final int[] IOSImageView = R.styleable.IOSImageView;
    public static final int IOSImageView_lightingColorDisabled = R.styleable.IOSImageView_lightingColorDisabled;
    public static final int IOSImageView_lightingColorFocused = R.styleable.IOSImageView_lightingColorFocused;
    public static final int IOSImageView_lightingColorNormal = R.styleable.IOSImageView_lightingColorNormal;
    public static final int IOSImageView_lightingColorPressed = R.styleable.IOSImageView_lightingColorPressed;
    public static final int IOSImageView_lightingColorSelected = R.styleable.IOSImageView_lightingColorSelected;
    public static final int[] IOSStepperView = R.styleable.IOSStepperView;
    public static final int IOSStepperView_stepperMaxValue = R.styleable.IOSStepperView_stepperMaxValue;
    public static final int IOSStepperView_stepperMinValue = R.styleable.IOSStepperView_stepperMinValue;
    public static final int IOSStepperView_stepperValue = R.styleable.IOSStepperView_stepperValue;
    /**
     * The indexes are read from R rather than written as numbers, because adding an attribute to
     * an array can shift the generated positions of the others.
     */
    public static final int[] ImageTextButton = R.styleable.ImageTextButton;
    public static final int ImageTextButton_imageBottom = R.styleable.ImageTextButton_imageBottom;
    public static final int ImageTextButton_imageDrawable = R.styleable.ImageTextButton_imageDrawable;
    public static final int ImageTextButton_imageHeight = R.styleable.ImageTextButton_imageHeight;
    public static final int ImageTextButton_imageTintColor = R.styleable.ImageTextButton_imageTintColor;
    public static final int ImageTextButton_imageTop = R.styleable.ImageTextButton_imageTop;
    public static final int ImageTextButton_text = R.styleable.ImageTextButton_text;
    public static final int ImageTextButton_textBottom = R.styleable.ImageTextButton_textBottom;
    public static final int ImageTextButton_textColor = R.styleable.ImageTextButton_textColor;
    /**
     * The names match those in R, so renaming an attribute in resources without renaming it here
     * stops this class compiling.
     */
    public static final int ImageTextButton_textHeight = R.styleable.ImageTextButton_textHeight;
}
