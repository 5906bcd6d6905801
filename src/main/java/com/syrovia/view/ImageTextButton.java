/*
 * Compound button that inflates an image-and-text layout into itself and sizes its parts from XML
 * attributes. The two- and three-argument constructors inflate the layout, look up the image, the
 * text and three other child views, and then apply each styled attribute that was set. The setters
 * afterwards change the image or the text directly. Sizes given in XML are scaled against a layout
 * height kept in the static scale field.
 */
package com.syrovia.view;

import app.resources.ViewIds;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageTextButton
    extends LinearLayout
{

    public ImageTextButton(Context paramContext)
    {
        super(paramContext, null);
    }

    private void bindViews()
    {
        // Finds the children inside the inflated layout. It must run after inflation, since every
        // setter and every attribute step uses these fields.
        this.imgView = (ImageView)findViewById(ViewIds.imgView);
        this.textView = (TextView)findViewById(ViewIds.textView);
        this.imageTop = findViewById(ViewIds.image_top);
        this.imageBottom = findViewById(ViewIds.image_bottom);
        this.textBottom = findViewById(ViewIds.text_bottom);
    }

    public void setImgResource(Object paramObject)
    {
        ViewHelper.setImageIfChanged(this.imgView, paramObject);
    }

    public void setImgTintColor(int paramInt)
    {
        this.imgView.setColorFilter(paramInt);
    }

    public void setText(String paramString)
    {
        this.textView.setText(paramString);
    }

    public void setTextColor(int paramInt)
    {
        this.textView.setTextColor(paramInt);
    }

    public void setTextSize(float paramFloat)
    {
        this.textView.setTextSize(paramFloat);
    }

    public ImageTextButton(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public ImageTextButton(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        // Inflating with attachToRoot true adds the layout as a child of this button and returns
        // this button, so contentView refers to the button itself.
        this.contentView = LayoutInflater.from(paramContext).inflate(LayoutRes.image_text_button, this, true);
        bindViews();
        TypedArray localTypedArray;
        int i;
        LinearLayout.LayoutParams localLayoutParams;

        // scale is static, so each new button overwrites the value shared by every instance. The
        // attribute loop below reads it right after, so this button's sizes use its own height.
        ImageTextButton.scale = com.syrovia.common.AttrUtils.getLayoutHeight(paramContext, paramAttributeSet);
        localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleableAttrs.ImageTextButton, paramInt, 0);
        // getIndexCount counts only the attributes actually set, so sizes that are not given keep
        // the values from the inflated layout.
        i = localTypedArray.getIndexCount();
        // size attributes are percentages of the button's height
        for (int j = 0; j < i; j++)
        {
            int k = localTypedArray.getIndex(j);
            if (k == StyleableAttrs.ImageTextButton_imageDrawable)
            {
                this.imgView.setImageResource(localTypedArray.getResourceId(k, 0));
            }
            else if (k == StyleableAttrs.ImageTextButton_text)
            {
                this.textView.setText(localTypedArray.getString(k));
            }
            else if (k == StyleableAttrs.ImageTextButton_textColor)
            {
                textView.setTextColor(localTypedArray.getColor(k, 0xFF000000));
            }
            else if (k == StyleableAttrs.ImageTextButton_imageTintColor)
            {
                this.imgView.setColorFilter(localTypedArray.getColor(k, 0xFF000000));
            }
            else if (k == StyleableAttrs.ImageTextButton_imageTop)
            {
                int i1 = localTypedArray.getInt(k, 0);
                localLayoutParams = (LinearLayout.LayoutParams)this.imageTop.getLayoutParams();
                // The cast truncates toward zero: with scale 150 and imageTop 33 the height is
                // 49.5, stored as 49.
                localLayoutParams.height = (int)((double)scale * (i1 / 100.0D));
                this.imageTop.setLayoutParams(localLayoutParams);
            }
            else if (k == StyleableAttrs.ImageTextButton_imageBottom)
            {
                int m = localTypedArray.getInt(k, 0);
                localLayoutParams = (LinearLayout.LayoutParams)this.imageBottom.getLayoutParams();
                localLayoutParams.height = (int)((double)scale * (m / 100.0D));
                this.imageBottom.setLayoutParams(localLayoutParams);
            }
            else if (k == StyleableAttrs.ImageTextButton_textBottom)
            {
                int n = localTypedArray.getInt(k, 0);
                localLayoutParams = (LinearLayout.LayoutParams)this.textBottom.getLayoutParams();
                localLayoutParams.height = (int)((double)scale * (n / 100.0D));
                this.textBottom.setLayoutParams(localLayoutParams);
            }
            else if (k == StyleableAttrs.ImageTextButton_imageHeight)
            {
                int i2 = localTypedArray.getInt(k, 0);
                localLayoutParams = (LinearLayout.LayoutParams)this.imgView.getLayoutParams();
                localLayoutParams.height = (int)((double)scale * (i2 / 100.0D));
                // One percentage sets both height and width, so the image is square: scale 200 and
                // imageHeight 40 give 80 by 80.
                localLayoutParams.width = (int)((double)scale * (i2 / 100.0D));
                this.imgView.setLayoutParams(localLayoutParams);
            }
            else if (k == StyleableAttrs.ImageTextButton_textHeight)
            {
                int i3 = localTypedArray.getInt(k, 0);
                localLayoutParams = (LinearLayout.LayoutParams)this.textView.getLayoutParams();
                localLayoutParams.height = (int)((double)scale * (i3 / 100.0D));
                this.textView.setLayoutParams(localLayoutParams);
            }
        }
        // Returns the TypedArray to the framework's pool; it must not be read after this.
        localTypedArray.recycle();
    }

    View contentView;
    private ImageView imgView;
    private TextView textView;
    private View imageTop;
    private View imageBottom;
    private View textBottom;
    /**
     * Layout height read from the attribute set of the most recently constructed button, shared by
     * all instances.
     */
    static int scale;
}
