package com.syrovia.editor.resource.property.position;

import android.graphics.Bitmap;
import android.view.View;

import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.ButtonsItem;

/**
 * A button that gives each selected logo the size of its picture, as a new logo gets it: the
 * pixel size divided by 20 (400 x 200 pixels give 20 x 10).
 */
public class AutoSizeProperty extends ControlAction {
    public AutoSizeProperty(ActionContext context) {
        super(context);
        menuItem = new AutoSizeItem(this);
    }

    static final class AutoSizeItem extends ButtonsItem {
        final AutoSizeProperty property;

        AutoSizeItem(AutoSizeProperty property) {
            super(StringIds.DzLabelEditor_autoHeight_prop_name);
            this.property = property;
        }

        @Override
        protected void onFirstClick(View view) {
            for (ImageControl control : property.findControls(ImageControl.class)) {
                Bitmap logo = control.loadSourceBitmap();
                if (logo == null) continue;
                control.setWidth(logo.getWidth() / 20f);
                control.setHeight(logo.getHeight() / 20f);
            }
        }
    }
}
