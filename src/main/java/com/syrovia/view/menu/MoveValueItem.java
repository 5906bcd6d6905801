/*
 * Shows a position with four arrow buttons. The top-left text gives the stored position and the
 * bottom-right text gives the position plus an offset, both divided by 1000 and shown to two
 * decimals. Each arrow is wrapped in a repeat-click helper whose listener calls onMove with a
 * target one step away, and all four share one press listener that reports when pressing starts
 * and ends. The row itself is neither enabled nor clickable, so input comes only through the
 * buttons.
 */
package com.syrovia.view.menu;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.common.NumberFormatter;
import com.syrovia.view.LayoutRes;
import com.syrovia.view.RepeatClickHelper;
import app.resources.ViewIds;
import com.syrovia.view.ViewResourceIds;
import com.syrovia.view.ios.IOSStyleView;

/**
 * 带上下左右移动按钮的位置显示项。<br>
 *
 */
@SuppressLint("InflateParams")
public class MoveValueItem extends MenuItem2 implements View.OnClickListener {
    /** 当前的位置 */
    public int posX;

    /**
     * Package-private so the arrow listeners in this package can read it.
     */
    int posY;

    /** 最大的边长 */
    public int limitX, limitY;

    /**
     * 构造函数
     */
    public MoveValueItem(Object name, int posX, int posY, int limitX, int limitY) {
        this(null, name, posX, posY, limitX, limitY);
    }

    protected void onMove(View view, int oldx, int oldy, int newx, int newy, IOSStyleView.OnChangeType changeType) {
        throw null;
    }

    private MoveValueItem(Object id, Object name, int posx, int posy, int limitX, int limitY) {
        super(id, name);

        posX = posx;
        posY = posy;
        this.limitX = limitX;
        this.limitY = limitY;
    }

    /**
     * The offset is added only to the bottom-right text; the stored position stays unchanged.
     */
    public int offsetX;
    public int offsetY;

    /**
     * Stores the offset and redraws, so the bottom-right text shows the new sum.
     */
    protected void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        refreshView();
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_movevalue, null);
        }
        final int xRoleValue = posX;
        final int yRoleValue = posY;

        // Example: posX 1500 with offsetX 250 gives 1.75 here, while the top-left text shows 1.50.
        float curx = (xRoleValue + offsetX) / 1000f;
        float cury = (yRoleValue + offsetY) / 1000f;
        TextView ltXTView = convertView.findViewById(ViewIds.tv_top_left);
        final String ltStr = String.format(
                convertView.getResources().getString(ViewResourceIds.label_location),
                NumberFormatter.wrap((Object) (xRoleValue / 1000f)).toFixed(2),
                NumberFormatter.wrap((Object) (yRoleValue / 1000f)).toFixed(2));
        final String brStr = String.format(
                convertView.getResources().getString(ViewResourceIds.label_location),
                NumberFormatter.wrap((Object) curx).toFixed(2),
                NumberFormatter.wrap((Object) cury).toFixed(2));
        ltXTView.setText(ltStr);
        TextView brXTView = convertView.findViewById(ViewIds.tv_bottom_right);
        brXTView.setText(brStr);

        ImageView upImageView = convertView.findViewById(ViewIds.move_up);
        // A new listener is built on each bind, recycled views included, and the four buttons
        // share it.
        ProgressPressListener rl = new ProgressPressListener(this);

        new RepeatClickHelper(new MoveUpClickListener(this, upImageView), upImageView, rl);

        ImageView bottomImageView = convertView.findViewById(ViewIds.move_bottom);
        new RepeatClickHelper(new MoveDownClickListener(this, bottomImageView), bottomImageView, rl);

        ImageView leftImageView = convertView.findViewById(ViewIds.move_left);
        new RepeatClickHelper(new MoveLeftClickListener(this, leftImageView), leftImageView, rl);

        ImageView rightImageView = convertView.findViewById(ViewIds.move_right);
        new RepeatClickHelper(new MoveRightClickListener(this, rightImageView), rightImageView, rl);

        return convertView;
    }

    /**
     * Each coordinate triggers a refresh only when it changes, so an unchanged position calls no
     * refresh.
     */
    public void setPosition(int posx, int posy) {
        if (posX != posx) {
            posX = posx;
            refreshView();
        }
        if (posY != posy) {
            posY = posy;
            refreshView();
        }
    }

    /**
     * With both of these false the row takes no selection or click; only the arrow buttons react.
     */
    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

}
