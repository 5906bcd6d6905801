package com.syrovia.weida_label.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.R;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.view.DzActivity;
import com.syrovia.view.HandlerFactory;
import com.syrovia.view.PrinterListActivity;
import com.syrovia.weida_label.manager.GlobalManager;

/**
 * The main screen: the last opened label, the printer state, and the buttons for the label list,
 * a new label, printing and (in the title bar) the settings.
 */
public class MainActivity extends DzActivity implements View.OnClickListener {
    // The id of the button whose action waits for PendingActionRunnable; 0 when none.
    int pendingAction;
    ImageView printerStateView;
    // Printer state events (11 to 13) refresh the state icon.
    final Handler printerStateHandler = new MainActivityRefreshHandler(this);
    // The preview of the most recently opened label; a change of that list (event 9) reloads it.
    LabelView labelView;
    final Handler openedLabelsHandler = new MainActivityHandler(this);
    final EditorStateListener labelStateListener = new EditorStateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setOptionTextOnly(StringIds.main_func_setting);
        findViewById(ViewIds.main_func_labels).setOnClickListener(this);
        findViewById(ViewIds.main_func_newlabel).setOnClickListener(this);
        findViewById(ViewIds.main_func_print).setOnClickListener(this);
        printerStateView = findViewById(ViewIds.iv_printer_state);
        printerStateView.setOnClickListener(new MainPrinterClickListener(this));
        findViewById(ViewIds.main_container_label_viewer).setOnClickListener(new MainActivityClickListener(this));
        labelView = findViewById(ViewIds.main_label_viewer);
        labelView.setGlobalManager(GlobalManager.sGlobalManager);
        updateState();
        OpenedLabels.piOpenedChange.addHandler(openedLabelsHandler);
        DzPrinterManager.init(this, getFilesDir().getAbsolutePath());
        DzPrinterManager.stateEvents.addHandler(printerStateHandler);
        refresh();
    }

    /** Back in front, the preview is drawn anew (its software layer keeps the old picture), with a font downloaded meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        labelView.invalidate();
    }

    @Override
    protected void onDestroy() {
        DzPrinterManager.stateEvents.removeHandler(printerStateHandler);
        OpenedLabels.piOpenedChange.removeHandler(openedLabelsHandler);
        if (isFinishing()) {
            DzPrinterManager.shutdown();
        }
        super.onDestroy();
    }

    /**
     * A click only records its button; PendingActionRunnable performs it after the click, once
     * for a burst of clicks.
     */
    @Override
    public void onClick(View v) {
        pendingAction = v.getId();
        v.post(new PendingActionRunnable(this));
    }

    /**
     * Opens what the button names: the label list, whose pick becomes the recent label; the editor
     * on a new label; for printing, the editor on the shown label (its print button prints), or
     * the printer list while no printer is connected.
     */
    void performAction(int action) {
        if (action == ViewIds.main_func_labels) {
            DzActivity.startActivityWithCallback(TemplateListActivity.class, this, new LabelOpenedCallback(this));
        } else if (action == ViewIds.main_func_newlabel) {
            LabelOpenHelper.newLabel(this, new EditorOpenListener(this));
        } else if (action == ViewIds.main_func_print) {
            if (DzPrinterManager.isDisconnected()) {
                PrinterListActivity.open(this, null);
                Toast.makeText(this, StringIds.msg_connect_printer_first, Toast.LENGTH_SHORT).show();
            } else {
                onActionButtonClick();
            }
        }
    }

    /**
     * A tap on the label opens it in the editor.
     */
    void onActionButtonClick() {
        EditorActivity.startEditorWithLabelName(this, null);
    }

    /**
     * The title bar's option opens the settings.
     */
    @Override
    protected void onTitleOptionClick(View view) {
        new MainStartupRunnable(this).run();
    }

    /**
     * Leaving the main screen ends the app.
     */
    @Override
    public void exitActivity() {
        finish();
        HandlerFactory.getHandler().post(new ExitRunnable(this));
    }

    /**
     * Shows the most recently opened label that still exists, or an empty one.
     */
    void updateState() {
        labelView.loadLabel(OpenedLabels.getRecentOpened());
        labelView.getLabelControl().addChangedListener(labelStateListener);
        labelView.getEnvironmentManager().addChangeListener(labelStateListener);
    }

    /**
     * The shown label changed: 4096 its pages (the preview fits it again), 1 anything else.
     */
    void notifyChanged(int flags) {
        labelView.refresh((flags & 4096) != 0);
    }

    /**
     * Shows the printer's state.
     */
    void refresh() {
        printerStateView.setImageResource(DzPrinterManager.isDisconnected()
                ? R.drawable.printer_state_disconnected : R.drawable.printer_state_connected);
    }
}
