package com.syrovia.weida_label.main;

import android.view.LayoutInflater;

import app.R;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.editor.resource.media.PageInfo;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.view.CollateCopiesMenuItem;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.DzPopupViews;
import com.syrovia.view.menu.MenuItem2;
import com.syrovia.view.menu.MenuItems;
import com.syrovia.view.menu.StepperItem;
import com.syrovia.view.menu.SwitcherItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The print panel that the editor's print button slides in: the label's print parameters, the
 * number of pages (for a label bound to data), the copies and their collation, a back button and
 * a print button (PrintClickListener).
 */
public class PrintAction extends DzPopupViews.PopupCallback {
    final DzActivity activity;
    final LabelView labelView;
    /**
     * A copy of the label's properties. The panel's print parameter rows change it; printing
     * writes its values into the label.
     */
    final LabelControl printParams;
    StepperItem pageItem;
    PrintCopiesMenuItem copiesItem;
    SwitcherItem collateItem;

    public PrintAction(DzActivity activity, LabelView labelView) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_view_print, null));
        this.activity = activity;
        this.labelView = labelView;
        LabelControl label = labelView.getLabelControl();
        printParams = LabelControl.create(label, new LabelManager(false));

        // The rows of the label's own "print parameters" group, working on the copy.
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        for (ActionContext group : new PropertyPanelHost(printParams).getGroups()) {
            if (Integer.valueOf(StringIds.DzLabelEditor_propHeaderHint_printParam).equals(group.title)) {
                items.addAll(group.getItems());
            }
        }
        PageInfo pageInfo = label.getPageInfo();
        if (pageInfo != null) {
            pageItem = new StepperItem(StringIds.print_printNumber, 1, 1, pageInfo.endPage - pageInfo.pageNo + 1);
            items.add(pageItem);
        }
        copiesItem = new PrintCopiesMenuItem(this, StringIds.print_printCopies, 1, 1, 9999);
        items.add(copiesItem);
        collateItem = new CollateCopiesMenuItem(false);
        items.add(collateItem);

        ((DzListView) mRoot.findViewById(ViewIds.popup_view_view)).setAdapter(MenuItems.createAdapter(items));
        mRoot.findViewById(ViewIds.popup_view_back).setOnClickListener(new BackClickListener(this));
        mRoot.findViewById(ViewIds.title_print).setOnClickListener(new PrintClickListener(this));
    }

    public DzActivity getActivity() {
        return activity;
    }
}
