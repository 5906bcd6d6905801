/*
 * Image control for logos that redefines two inherited image properties with its own defaults and
 * registers itself through a LogoControlFactory descriptor. It chooses its property panels by the
 * manager's clicked button. Setting content first defers to ImageControl, then reads the named
 * file from the document directory and, for a control not yet in a parent, sizes itself from the
 * bitmap.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;

import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.editor.image.property.ImageContentProperty;
import com.syrovia.editor.image.property.ColorModeProperty;
import com.syrovia.editor.image.property.ThresholdProperty;
import com.syrovia.editor.image.property.TileProperty;
import com.syrovia.editor.resource.property.position.AutoSizeProperty;
import com.syrovia.editor.ui.property.position.HeightProperty;
import com.syrovia.editor.a.c.position.PositionProperty;
import com.syrovia.editor.a.c.position.PrintDirectionProperty;
import com.syrovia.editor.resource.property.position.ScaleProperty;
import com.syrovia.editor.ui.property.position.WidthProperty;

public class LogoControl extends ImageControl {

	/*
	 * LOGO默认彩色模式
	 */
	public static final Property2 colorModeProperty2 = new Property2(
			LogoControl.class,
			colorModeProperty.name,
			ColorMode.values(),
			ColorMode.Original,
			2
	);

	/**
	 * 以 false 为默认值重新定义父类的属性
	 */
	public final static Property2 keepRatioProperty
			= new Property2(LogoControl.class, tileProperty, false);

	/**
	 * getDescriptor returns this shared descriptor, so every LogoControl reports the same type
	 * info and factory.
	 */
	protected static final ControlDescriptor typeInfo = new ControlDescriptor(
			LogoControl.class, new LogoControlFactory());

	public LogoControl(LabelManager m) {
		super(m);
	}

	@Override
	protected void buildPropertyPanels(PropertyPanelHost host) {
		// In Move mode only the position group appears; otherwise the logo content, size and
		// common groups are built, and each is added to the host after its items.
		if (getManager().clickedButton == BaseControl.ClickedButtom.Move) {
			ActionContext position = host.newGroup(StringIds.DzLabelEditor_propHeaderHint_position);
			new PositionProperty(position);
			BaseControl.addCommonItems(host, position);
			host.addGroup(position);
		} else {
			ActionContext item = host.newGroup(StringIds.DzLabelEditor_propHeaderHint_logo);
			new ImageContentProperty(item);
			new ColorModeProperty(item);
			new ThresholdProperty(item);
			new TileProperty(item);
			host.addGroup(item);

			ActionContext sizeContext = host.newGroup(StringIds.DzLabelEditor_propHeaderHint_size);
			new PrintDirectionProperty(sizeContext);
			new WidthProperty(sizeContext);
			new HeightProperty(sizeContext);
			new ScaleProperty(sizeContext);
			new AutoSizeProperty(sizeContext);
			BaseControl.addCommonItems(host, sizeContext);
			host.addGroup(sizeContext);

			BaseControl.addCommonGroups(host);
		}
	}

	@Override
	public boolean setContent(String preFileName) {
		// When the parent rejects the name, nothing is decoded and the size stays unchanged.
		if (!super.setContent(preFileName))
			return false;

		String path = getDocument().getDirectory() + preFileName;
		Bitmap logo = null;
		// A missing file leaves logo null, which skips resizing but still returns true.
		if (FileUtils.fileExists(path))
			logo = DzBitmap.decodeFile(path);
		// 未加入父控件时，按图片像素大小设置控件尺寸
		if (logo != null && getParent() == null) {
			// Example: a 400 by 200 pixel bitmap gives width 20 and height 10.
			setWidth(logo.getWidth() / 20f);
			setHeight(logo.getHeight() / 20f);
		}
		return true;
	}

	@Override
	public ControlDescriptor getDescriptor() {
		return typeInfo;
	}
}
