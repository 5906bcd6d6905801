/*
 * Hosts the label editor screen: it loads a label into a LabelView, wires that view's change and
 * selection events to the title bar, the tool pager and the property list, and routes each toolbar
 * and pager click to the label or its selection manager. Callers hand over the label through
 * static fields set by startEditor or startEditorWithLabelName, which onCreate reads and clears.
 * Text entry runs as a session: editContent opens it for one control, and onInputFinishClick,
 * onInputCancelClick and endInput close it. UI refreshes are batched through bit flags that are
 * merged and applied later. Actions that would discard edits go through runAfterSaveCheck first.
 */
package com.syrovia.weida_label.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.R;
import app.scan.ScanLauncher;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.common.BoolValue;
import com.syrovia.common.DzConfig;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.PermissionUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.ItemList;
import com.syrovia.editor.PropertyProvider;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.SerialControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ControlActionHost;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.manager.select.ContentSelector;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.editor.resource.media.PageInfo;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.view.DialogUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzEditText;
import com.syrovia.view.DzFrameLayout;
import com.syrovia.view.DzListView;
import com.syrovia.view.DzPagerAdapter;
import com.syrovia.view.InputDialog;
import com.syrovia.view.KeyboardUtils;
import com.syrovia.view.PrinterListActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ViewBinder;
import com.syrovia.view.ViewHelper;
import com.syrovia.view.menu.GroupedItemsAdapter;
import com.syrovia.weida_label.manager.GlobalManager;

import sdk.cloud.ocr.OcrImageFile;
import sdk.cloud.ocr.OcrRecognizer;
import sdk.cloud.service.RecognitionService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ControlActionHost for the label view, so the editor asks it to pick images, logos,
 * data files and list items and to start text input, and it receives the view's control and
 * selection events as a LabelView.EventListener.
 */
@SuppressLint("HandlerLeak")
public class EditorActivity extends DzActivity implements ControlActionHost, LabelView.EventListener {
    /**
     * Label handed over by startEditor before the activity is created; onCreate loads it and sets
     * it back to null, so a later start without a label reopens the most recent file instead.
     */
    protected static PropertyProvider pendingLabel;
    /**
     * Control path set by startEditorWithLabelName; onCreate selects the control at that path in
     * the recent label and then clears the field.
     */
    protected static String pendingLabelName;

    /**
     * Indexed by the Page constants, so the four slots are Label, Insert, Property and Content.
     */
    RadioButton[] pagerRadios = new RadioButton[4];

    /**
     * Indicator under the pager radios; switchPage slides it to the checked radio's left edge.
     */
    View pagerBar;
    LabelView labelView;

    // 主工具区页面切换
    private ViewPager toolZonePager;
    private DzPagerAdapter pagerAdapter;
    private DzListView propertyList;
    private GroupedItemsAdapter propertyAdapter;

    DzEditText inputEditText;
    View undoView, redoView;

    private View pageContainer;
    private TextView pageInfoText;
    private View pageLeftView, pageRightView;
    private View mainTitleView, inputTitleView, deleteView;
    private View zoomInView, zoomOutView;
    private ImageView selectionModeIcon;
    private ImageView selectionModeActionIcon;
    private TextView selectionModeActionText;

    /**
     * While false, refreshPropertyList only stores its flags unless the Property page is showing;
     * setActive(true) flushes them.
     */
    protected boolean active;   // 用于控制是否主动更新界面属性

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resolves the label first, because hideUnsupportedTools and the later listener and page
        // setup all read the loaded label.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        labelView = findViewById(R.id.main_container_label_editor);
        labelView.setGlobalManager(GlobalManager.sGlobalManager);
        labelView.setEditorManager(this);
        // When a label was handed over it is loaded directly; otherwise the most recently opened
        // label file is loaded by name.
        boolean newLabel = pendingLabel != null;
        if (newLabel) {
            labelView.loadLabelFile(pendingLabel);
            // Cleared right away so the static field does not keep the label alive or load it
            // again on the next start.
            pendingLabel = null;
        } else {
            String name = OpenedLabels.getRecentOpened();
            labelView.loadLabel(name);
            // The path only has meaning inside the reloaded label, so the control is looked up
            // after loadLabel returns.
            if (!TextUtils.isEmpty(pendingLabelName)) {
                BaseControl control = getLabelControl().getControlByPath(pendingLabelName);
                labelView.getSelectionManager().select(control);
            }
            pendingLabelName = null;
        }

        hideUnsupportedTools();

        pagerBar = findViewById(R.id.pager_bar);
        pagerRadios[Page.Content] = findViewById(R.id.pager_radio_content);
        pagerRadios[Page.Insert] = findViewById(R.id.pager_radio_insert);
        pagerRadios[Page.Property] = findViewById(R.id.pager_radio_property);
        pagerRadios[Page.Label] = findViewById(R.id.pager_radio_label);

        toolZonePager = findViewById(R.id.tool_zone_pager);

        inputEditText = findViewById(R.id.input_content_editor);
        inputEditText.addTextChangedListener(new InputTextWatcher(this));

        mainTitleView = findViewById(R.id.title_main);
        inputTitleView = findViewById(R.id.title_input);
        ViewBinder.bind(inputTitleView, this);

        deleteView = findViewById(R.id.title_delete);
        zoomInView = findViewById(R.id.title_zoom_in);
        zoomOutView = findViewById(R.id.title_zoom_out);
        undoView = findViewById(R.id.title_undo);
        redoView = findViewById(R.id.title_redo);
        selectionModeIcon = findViewById(R.id.title_multiple);
        selectionModeActionIcon = findViewById(R.id.tool_action_image_multiple);
        selectionModeActionText = findViewById(R.id.tool_action_text_multiple);
        pageContainer = findViewById(R.id.main_container_page);
        pageInfoText = findViewById(R.id.tv_pageinfo);
        pageLeftView = findViewById(R.id.iv_pageleft);
        pageRightView = findViewById(R.id.iv_pageright);

        // Pager pages are added in the order Label, Insert, Property, matching Page values 0, 1
        // and 2; Content has a radio but no pager page.
        pagerAdapter = new DzPagerAdapter();
        pagerAdapter.addView(findViewById(R.id.tool_zone_label));
        pagerAdapter.addView(findViewById(R.id.tool_zone_insert));
        pagerAdapter.addView(propertyList = findViewById(R.id.tool_zone_property));
        propertyList.setAdapter(propertyAdapter = new GroupedItemsAdapter());
        toolZonePager.setAdapter(pagerAdapter);
        toolZonePager.setOnPageChangeListener(new EditorPageChangeListener(this));

        ((DzFrameLayout) findViewById(R.id.pbar_container)).setOnSizeChangedListener(new EditorLayoutListener(this));
        labelView.setEventListener(this);
        labelView.setChangeListener(labelChangeListener);
        // Undo and redo start with the label's initial history state; later changes update them
        // through updateToolStates.
        undoView.setEnabled(labelView.canUndo());
        redoView.setEnabled(labelView.canRedo());
        labelView.setChangeListener(new UndoRedoStateListener(this));

        initRecognitionService();

        // A reopened label whose control asks for properties opens on the Property page; a newly
        // handed-over label always opens on Insert.
        if (!newLabel && getLabelControl().shouldShowProperties()) {
            switchPage(Page.Property, false);
        } else {
            switchPage(Page.Insert, false);
        }
    }

    /**
     * Reads a configured string of button ids and, for each of the words Scan, ASR and OCR found
     * in it, removes that insert button with GONE and makes its placeholder view INVISIBLE, which
     * still takes layout space; an empty or missing setting leaves every button shown.
     */
    private void hideUnsupportedTools() {
        String buttons = DzConfig.getString(R.string.not_shown_button_ids);
        if (StringUtils.isNullOrEmpty(buttons)) {
            return;
        }
        if (StringUtils.containsWord(buttons, "Scan")) {
            findViewById(R.id.tool_action_scan).setVisibility(View.GONE);
            findViewById(R.id.temporary1).setVisibility(View.INVISIBLE);
        }
        if (StringUtils.containsWord(buttons, "ASR")) {
            findViewById(R.id.tool_action_speech).setVisibility(View.GONE);
            findViewById(R.id.temporary2).setVisibility(View.INVISIBLE);
        }
        if (StringUtils.containsWord(buttons, "OCR")) {
            findViewById(R.id.tool_action_ocr).setVisibility(View.GONE);
            findViewById(R.id.temporary3).setVisibility(View.INVISIBLE);
        }
    }

    final boolean isEditing() {
        return editing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch that goes down inside the tool zone commits any pending text input before the
        // event is dispatched, so the typed text is applied before a tool acts on it.
        if (event != null) {
            LinearLayout toolContainer = findViewById(R.id.editor_tool_zone_container);
            if (toolContainer != null) {
                int[] pos = new int[2];
                toolContainer.getLocationOnScreen(pos);
                // Screen coordinates are used on both sides: the container's position comes from
                // getLocationOnScreen and the touch from getRawX and getRawY.
                RectF rect = new RectF(pos[0], pos[1], pos[0] + toolContainer.getWidth(), pos[1] + toolContainer.getHeight());
                // The rectangle tested is a zero-size one at the touch point, so this works as a
                // point-in-rectangle check.
                if (rect.contains(event.getRawX(), event.getRawY(), event.getRawX(), event.getRawY())) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        onInputFinishClick(inputEditText);
                    }
                }
            }
        }
        // The event is always passed on, so the tool zone still receives the touch after the input
        // is committed.
        return super.dispatchTouchEvent(event);
    }

    /**
     * currentPage holds a Page value and starts at 0, which is Page.Label.
     */
    boolean editing = false;
    int currentPage = 0, pageScale = 100;
    /**
     * Snapshot of the selection taken at the last editContent call; the next call compares against
     * it to decide between recordChange and removeChange.
     */
    protected final ItemList tempSelection = new ItemList();

    protected void updatePageInfo() {
        // A label without page data hides the whole page navigator; otherwise the previous and
        // next arrows are enabled only where PageInfo reports a page in that direction.
        PageInfo info = getLabelControl().getPageInfo();
        if (info == null) {
            pageContainer.setVisibility(View.GONE);
        } else {
            ViewHelper.setTextIfChanged(pageInfoText, info.toString());
            pageLeftView.setEnabled(info.hasPrevious());
            pageRightView.setEnabled(info.hasNext());
            pageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icons and text show the mode the toggle would switch to: in any mode other than Single
     * they show the single icon, and in Single they show the multiple icon.
     */
    protected void updateSelectionModeIcons() {
        if (labelView.getSelectionManager().getSelectionMode() != SelectionManager.SelectionMode.Single) {
            ViewHelper.setImageIfChanged(selectionModeIcon, R.drawable.toolbtn_single);
            ViewHelper.setImageIfChanged(selectionModeActionIcon, R.drawable.toolact_single);
            ViewHelper.setTextIfChanged(selectionModeActionText, R.string.tool_action_single);
        } else {
            ViewHelper.setImageIfChanged(selectionModeIcon, R.drawable.toolbtn_multiple);
            ViewHelper.setImageIfChanged(selectionModeActionIcon, R.drawable.toolact_multiple);
            ViewHelper.setTextIfChanged(selectionModeActionText, R.string.tool_action_multiple);
        }
    }

    public void onEditorLeftClick(View view) {
        // The static keep-selection flag is cleared before every page change made with the arrows.
        ContentControl.sKeepSelection = false;
        getLabelControl().changePage(-1);
    }

    public void onEditorPageClick(View view) {
        showPageNoDialog(this, getLabelControl());
    }

    public void onEditorRightClick(View view) {
        ContentControl.sKeepSelection = false;
        getLabelControl().changePage(1);
    }

    /**
     * Only acts while an input session is open; the callback first restores the text it had, then
     * the session ends as cancelled, and the keyboard is hidden only when a view was passed in.
     */
    public void onInputCancelClick(View view) {
        if (hasInputControl()) {
            inputCallback.restoreTexts(view);
            endInput(view != null, true);
        }
    }

    /**
     * Commits the edit box text through the session callback, then ends the session as not
     * cancelled; with no session open it does nothing, so onStop and dispatchTouchEvent can call
     * it freely.
     */
    public void onInputFinishClick(View view) {
        if (hasInputControl()) {
            inputCallback.onSelected(view, inputEditText.getText().toString());
            endInput(view != null, false);
        }
    }

    public void onInsertDegreeClick(View view) {
        // The degree control is a SerialControl with the Degree content type, default text from
        // resources and centred alignment, placed like any other inserted control.
        SerialControl control = new SerialControl(getLabelControl().getManager());
        control.setContent(ResourceUtils.getStringById(R.string.default_degree_content));
        control.setContentType(ContentControl.ContentType.Degree);
        control.setHorizontalAlignment(BaseControl.HorizontalAlignment.Center);
        addControl(control);
    }

    public void onInsertImageClick(View view) {
        pickImage(getLabelControl(), new ImagePickCallback(this));
    }

    public void onInsertLogoClick(View view) {
        pickLogo(getLabelControl(), new LogoSelectListener(this));
    }

    public void onInsertOcrClick(View view) {
        // OCR starts only through the camera permission request; OcrRecognizeHandler decides what
        // happens once permission is granted or refused.
        PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, new OcrRecognizeHandler(this));
    }

    public void onInsertScanClick(View view) {
        ScanLauncher launcher = new ScanLauncher();
        launcher.start(view.getContext(), new PrinterModelListener(this));
    }

    public void onInsertSpeechClick(View view) {
        DzSpeechActivity.start(this, new TextInputHandler(this));
    }

    public void onInsertToolClick(View view) {
        // The button's tag string names the control type; if createControl returns null,
        // addControl ignores it.
        String value = (String) view.getTag();
        addControl(getLabelControl().createControl(value));
    }

    public void onPagerContentClick(View view) {
        // The guard skips a switch to the page already shown, so the indicator does not replay its
        // animation.
        if (currentPage != Page.Content) {
            switchPage(Page.Content, true);
        }
    }

    public void onPagerInsertClick(View view) {
        if (currentPage != Page.Insert) {
            switchPage(Page.Insert, true);
        }
    }

    public void onPagerLabelClick(View view) {
        if (currentPage != Page.Label) {
            switchPage(Page.Label, true);
        }
    }

    public void onPagerPropertyClick(View view) {
        if (currentPage != Page.Property) {
            switchPage(Page.Property, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the label on every return to the foreground, since other screens may have
        // changed shared resources.
        labelView.refresh(false);
    }

    @Override
    protected void onStop() {
        // Pending text input is committed before the activity stops, so typed text is not lost
        // when the user leaves the screen.
        onInputFinishClick(inputEditText);
        super.onStop();
    }

    public void onToolActCopyClick(View view) {
        SelectionManager selections = labelView.getSelectionManager();
        ItemList list = selections.getSelectedItems();
        List<BaseControl> dups = new ArrayList<>();
        // Goes over the selection from last to first. Each duplicate is placed 2 units right of
        // and below its source, for example (10, 5) becomes (12, 7), and is added to the source's
        // own parent.
        for (int i = list.size() - 1; i >= 0; --i) {
            Object item = list.get(i);
            if (item instanceof BaseControl) {
                BaseControl dup = ((BaseControl) item).duplicate();
                if (dup != null) {
                    dup.setX(((BaseControl) item).getX() + 2);
                    dup.setY(((BaseControl) item).getY() + 2);
                    // Only duplicates that the parent accepts are selected and collected; a failed
                    // add or a null duplicate is skipped.
                    if (((BaseControl) item).getParent().addChild(dup)) {
                        dup.setSelected(true);
                        dups.add(dup);
                    }
                }
            }
        }
        // The selection is replaced by the copies only when at least one was made, and label
        // movement is unlocked so the copies can be dragged at once, with a toast when the unlock
        // reports a change.
        if (!dups.isEmpty()) {
            selections.clearSelection();
            for (BaseControl dup : dups) {
                selections.select(dup);
            }
            if (getLabelControl().setLockMovement(false)) {
                LooperHelper.showToast(R.string.DzLabelEditor_lockMovement_is_unlocked);
            }
        }
    }

    public void onToolActLockClick(View view) {
        getLabelControl().setChildrenLocked(true);
        LooperHelper.showToast(R.string.DzLabelEditor_lockMovement_children_locked);
    }

    public void onToolActNewClick(View view) {
        // New and Open both go through the save check, so unsaved edits can be saved or dropped
        // before the label is replaced.
        runAfterSaveCheck(new NewLabelCallback(this));
    }

    public void onToolActOpenClick(View view) {
        runAfterSaveCheck(new OpenLabelCallback(this));
    }

    public void onToolActSaveAsClick(View v) {
        // The suggested name is the next name not used by a local label, derived from the current
        // label name; SaveAsCallback receives the entered name.
        InputDialog.create(this, R.string.dzp_label_name, R.string.DzLabelEditor_label_name_cant_empty,
                new InputDialog.InputDialogConfig(R.string.dzp_label_name, LabelsManager.sLocalLabels.getNextUnusedName(labelView.getLabelName()),
                        ResourceUtils.formatInputPrompt(R.string.dzp_label_name)), new SaveAsCallback(this)
        );
    }

    public void onToolActSaveClick(View view) {
        // A null path saves the label to its current file.
        if (saveLabel(null)) {
            LooperHelper.showToast(R.string.msg_label_save_success);
        } else {
            LooperHelper.showToast(R.string.msg_label_save_failed);
        }
    }

    public void onToolActUnlockClick(View view) {
        getLabelControl().setChildrenLocked(false);
        LooperHelper.showToast(R.string.DzLabelEditor_lockMovement_children_unlocked);
    }

    public void onToolBtnDeleteClick(View view) {
        getLabelControl().deleteSelected();
    }

    public void onToolBtnMultipleClick(View view) {
        // Toggles between Single and Multiple; any other mode counts as not Single and switches to
        // Single.
        if (labelView.getSelectionManager().getSelectionMode() == SelectionManager.SelectionMode.Single) {
            labelView.getSelectionManager().setSelectionMode(SelectionManager.SelectionMode.Multiple);
            LooperHelper.showToast(R.string.DzLabelEditor_selectionMode_is_multiple);
        } else {
            labelView.getSelectionManager().setSelectionMode(SelectionManager.SelectionMode.Single);
            LooperHelper.showToast(R.string.DzLabelEditor_selectionMode_is_single);
        }
    }

    public void onToolBtnPrintClick(View view) {
        // Printing needs a connected printer, so a disconnected state opens the printer list with
        // a hint toast instead of printing.
        if (DzPrinterManager.isDisconnected()) {
            PrinterListActivity.open(this, null);
            LooperHelper.showToast(R.string.msg_connect_printer_first);
            return;
        }
        PrintAction printHelper = new PrintAction(this, labelView);
        runAction(printHelper);
    }

    public void onToolBtnRedoClick(View view) {
        labelView.redo();
    }

    public void onToolBtnUndoClick(View view) {
        labelView.undo();
    }

    public void onToolBtnZoomInClick(View view) {
        labelView.getSelectionManager().zoomIn();
    }

    public void onToolBtnZoomOutClick(View view) {
        labelView.getSelectionManager().zoomOut();
    }

    /**
     * Stores the flag in pendingSelectionFlags and posts an update with no update bits of its own.
     */
    protected void addUpdateFlags(int flag) {
        pendingSelectionFlags |= flag;
        postUpdate(0);
    }

    /**
     * The first call that finds pendingUpdateFlags at zero posts one DeferredUpdate to the label
     * view 10 ms later; while bits are pending, later calls only merge theirs, so a burst of
     * changes is applied in one pass.
     */
    protected void postUpdate(int flag) {
        if (pendingUpdateFlags == 0) {
            pendingUpdateFlags |= flag;
            labelView.postDelayed(new DeferredUpdate(this), 10);
        } else {
            pendingUpdateFlags |= flag;
        }
    }

    /**
     * Each bit selects one refresh: UPDATE_SELECTION redraws the mode icons and UPDATE_PAGE_INFO
     * the page navigator; -1 has every bit set and runs both.
     */
    public void applyPendingUpdates(int code) {
        if ((code & UPDATE_SELECTION) != 0) {
            updateSelectionModeIcons();
        }
        if ((code & UPDATE_PAGE_INFO) != 0) {
            updatePageInfo();
        }
    }

    /**
     * Runs only when the list is attached to a window and the editor is active or showing the
     * Property page; otherwise the bits pile up in pendingAdapterFlags and are merged into the
     * next call that does run.
     */
    protected void refreshPropertyList(int code) {
        if (propertyList.getWindowToken() == null) {
            pendingAdapterFlags |= code;
        } else if (!active && currentPage != Page.Property) {
            pendingAdapterFlags |= code;
        } else {
            code |= pendingAdapterFlags;
            pendingAdapterFlags = 0;
            // Without UPDATE_PROPERTY_ADAPTER the existing panel only updates its values; with it,
            // a new panel is built from the label's current selection.
            if ((code & UPDATE_PROPERTY_ADAPTER) == 0) {
                controlGroup.update(code);
            } else {
                controlGroup = new PropertyPanelHost(getLabelControl());
                // 以控件类型构建映射检测
                HashMap<Class<?>, Boolean> map = new HashMap<>();
                for (BaseControl control : controlGroup.controls) {
                    map.put(control.getClass(), true);
                }
                // 如果属性个数发生变化或属性控件类型列表中不含有新构建的类型，属性列表需要重构
                boolean rebuildAdapter = controlClassMap == null || controlClassMap.size() != map.size();
                if (!rebuildAdapter) {
                    for (Class<?> classType : map.keySet()) {
                        if (!controlClassMap.containsKey(classType)) {
                            rebuildAdapter = true;
                            break;
                        }
                    }
                }
                // The new class map is kept even when no rebuild happens, so the next comparison
                // uses the current classes.
                controlClassMap = map;
                propertyAdapter.setItems(controlGroup.getItems());
                if (rebuildAdapter) {
                    // 重新设置 Adapter 以刷新全部
                    propertyList.setAdapter(propertyAdapter);
                } else {
                    // 只刷新控件内容
                    propertyList.refresh();
                }
            }
        }
    }

    /**
     * Bits waiting for the DeferredUpdate posted by postUpdate.
     */
    protected int pendingUpdateFlags;
    /**
     * Property-list bits stored while refreshPropertyList could not run; they are cleared once
     * they are applied.
     */
    protected int pendingAdapterFlags;
    protected int pendingSelectionFlags;

    /**
     * Property panel built for the current selection; its items feed propertyAdapter.
     */
    private PropertyPanelHost controlGroup;
    // 属性列表中各控件类型的缓存
    private HashMap<Class<?>, Boolean> controlClassMap;

    protected void runAfterSaveCheck(Runnable run) {
        // Only a dirty label asks first; the dialog's three buttons are relabelled save, don't
        // save and think again, and a clean label runs the action at once.
        if (labelView.getDirty()) {
            AlertDialog dialog = DialogUtils.createConfirmDialog(this,
                    R.string.str_enquirement, R.string.msg_label_save_confirm,
                    new ConfirmRunListener(this, run),
                    new RunnableClickListener(this, run),
                    new EmptyClickListener(this));
            DialogUtils.setButton(dialog, DialogInterface.BUTTON_POSITIVE, R.string.str_save);
            DialogUtils.setButton(dialog, DialogInterface.BUTTON_NEUTRAL, R.string.str_notsave);
            DialogUtils.setButton(dialog, DialogInterface.BUTTON_NEGATIVE, R.string.str_thinking);
        } else {
            run.run();
        }
    }

    /**
     * Update bits are combined with OR; 0x1023 passed by onControlsChanged covers
     * UPDATE_SELECTION, UPDATE_PROPERTY_ADAPTER, UPDATE_PAGE_INFO and one more low bit.
     */
    protected static final int UPDATE_SELECTION = 0x00000001;
    protected static final int UPDATE_PAGE_INFO = 0x00001000;
    protected LabelControl getLabelControl() {
        return labelView.getLabelControl();
    }

    public void initRecognitionService() {
        // The recognition service is set up once per activity creation and reports to
        // RecognitionInitCallback.
        RecognitionService.getInstance(this).init(new RecognitionInitCallback(this), getApplicationContext());
    }

    /**
     * An input session is open exactly while inputControl is non-null; editContent sets it and
     * endInput clears it.
     */
    protected boolean hasInputControl() {
        return inputControl != null;
    }

    /**
     * Attached to the control under text input for the length of the session and removed in
     * endInput.
     */
    protected final ChangeListener.ChangedListener controlListener = new ControlListenerAdapter(this);

    /**
     * Number of controls inserted so far; addControl uses it to stagger new controls.
     */
    protected int insertCount = 0;
    /**
     * Moved from the old label to the new one in onControlsChanged, together with
     * labelChangeListener.
     */
    protected final ChangeListener.ChangedListener controlChangeListener = new ControlEventListener(this);
    protected final ChangeListener.CombinedListener labelChangeListener = new LabelEventListener(this);

    /**
     * 重新设置当前激活或未激活状态
     */
    protected void setActive(boolean active) {
        // Repeated calls with the same value do nothing; turning active back on flushes the stored
        // property flags with a zero code.
        if (active != this.active) {
            this.active = active;
            if (active) {
                // 重新激活时更新属性为选中属性列表
                updateSelectionModeIcons();
                refreshPropertyList(0);
            }
        }
    }

    protected static final int UPDATE_PROPERTY_ADAPTER = 0x00000020;
    public static void showPageNoDialog(Context context, final LabelControl label) {
        // Without page data there is nothing to edit, so no dialog appears; otherwise numeric
        // input is prefilled with the current page number and PageRangeInputHandler applies it to
        // the label.
        final PageInfo info = label.getPageInfo();
        if (info == null) {
            return;
        }
        InputDialog.create(context, R.string.DzLabelEditor_pageNo_prop_name, R.string.DzLabelEditor_pageNo_hint_info,
                new InputDialog.InputDialogConfig(R.string.DzLabelEditor_pageNo_prop_name, info.pageNo + "",
                        ResourceUtils.formatInputPrompt(R.string.DzLabelEditor_pageNo_prop_name), InputType.TYPE_CLASS_NUMBER),
                new PageRangeInputHandler(info, label)
        );
    }

    @Override
    public boolean pickImage(BaseControl control, FontSelector.FontSelectionHelper helper) {
        // The callback is stored before the picker starts because the result comes back later in
        // onActivityResult under request code 1; if the picker cannot start, the callback is
        // dropped and false is returned.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pickCallback = helper;
            startActivityForResult(intent, 1);
            return true;
        } catch (Exception e) {
            pickCallback = null;
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the image picker: the callback gets the picked Uri only on RESULT_OK and is
        // cleared either way, so a cancelled pick cannot reach a later result.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && pickCallback != null) {
                Uri uri = data.getData();
                pickCallback.onSelected(this, uri);
            }
            pickCallback = null;
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                final Dialog progressDlg = DialogUtils.showProgress(this, R.string.msg_watting_recognize);
                progressDlg.show();
                File imgFile = OcrImageFile.getFile(getApplicationContext());
                OcrRecognizer.recognize(this, imgFile.getAbsolutePath(), new OcrResultCallback(this, progressDlg));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void exitActivity() {
        // Closing the editor goes through the save check; the runnable it then runs is
        // EditorReloadRunnable.
        runAfterSaveCheck(new EditorReloadRunnable(this));
    }

    // 供回调类跳过保存检查、直接执行父类的退出逻辑
    static void exitWithoutSaveCheck(EditorActivity activity) {
        // Lets a callback object reach DzActivity.exitActivity past this class's override, which
        // would otherwise ask to save again.
        activity.superExitActivity();
    }

    private void superExitActivity() {
        super.exitActivity();
    }

    @Override
    public boolean editContent(BaseControl control, String text, ContentSelector.ContentCallback contentCallback) {
        LabelView view = this.labelView;
        ItemList list = view == null ? null : view.getSelectedItems();
        // Starting input on a different control first closes any open session by committing its
        // text through the old callback, or, if none was open, swaps the main title bar for the
        // input one.
        if (control != inputControl) {
            // tempSelection is the selection snapshot from the previous call. A changed selection
            // that still contains the control is recorded through recordChange.
            if (!ItemList.isSame(list, tempSelection) && list.contains(control)) {
                labelView.recordChange(inputCallback, contentCallback);
            } else {
                labelView.removeChange(inputCallback);
            }
            if (hasInputControl()) {
                inputCallback.onSelected(inputEditText, inputEditText.getText().toString());
                inputControl = null;
                inputCallback = null;
            } else {
                // 切换到输入状态的标题栏
                mainTitleView.setVisibility(View.GONE);
                inputTitleView.setVisibility(View.VISIBLE);
            }
            inputEditText.setText(text);
            KeyboardUtils.showKeyboard(inputEditText);
        } else {
            // Input started again on the same control only records the change against the new
            // callback.
            labelView.recordChange(inputCallback, contentCallback);
        }

        tempSelection.clear();
        // The new snapshot is the whole selection when it contains the control, otherwise the
        // control alone.
        if (list != null && list.contains(control)) {
            tempSelection.addAll(list);
        } else {
            tempSelection.add(control);
        }

        if (control != null) {
            control.addChangedListener(controlListener);
        }
        inputControl = control;
        inputCallback = contentCallback;
        // Always returns true; the callback becomes the session's callback and is registered with
        // the label view as a change.
        labelView.addChange(inputCallback);
        return true;
    }

    protected void endInput(boolean hide, boolean cancel) {
        // A cancel passes the session callback to recordAction; a commit passes it to
        // removeChange. Both then detach the control listener, clear the session and restore the
        // main title bar.
        if (cancel) {
            labelView.recordAction(inputCallback);
        } else {
            labelView.removeChange(inputCallback);
        }
        if (inputControl != null) {
            inputControl.removeChangedListener(controlListener);
        }
        inputControl = null;
        inputCallback = null;

        if (hide) {
            KeyboardUtils.hideKeyboard(inputEditText);
        }
        inputTitleView.setVisibility(View.GONE);
        mainTitleView.setVisibility(View.VISIBLE);
    }

    protected void switchPage(int page, boolean animate) {
        // Content has no pager page: it re-checks the current page's radio so the Content radio is
        // not left checked, runs content selection on the selected items and returns without
        // changing currentPage.
        if (page == Page.Content) {
            pagerRadios[currentPage].setChecked(true);
            ContentSelector.ContentSelectionHelper.selectFromIterable(labelView.getSelectedItems());
            return;
        }
        int lastPage = currentPage;
        if (lastPage != page) {
            currentPage = page;
        } else {
            animate = false;
        }
        pagerRadios[page].setChecked(true);
        if (toolZonePager.getCurrentItem() != page) {
            toolZonePager.setCurrentItem(page, animate);
        }
        int left = pagerRadios[page].getLeft();
        int lastLeft = pagerRadios[lastPage].getLeft();
        // The indicator slides from the previous radio's left edge to the new one's; fillAfter
        // keeps it there, and a zero duration makes it jump.
        Animation animation = new TranslateAnimation(lastLeft, left, 0.0F, 0.0F);
        animation.setFillAfter(true);
        animation.setDuration(animate ? 200L : 0L);
        pagerBar.startAnimation(animation);
        // Only the page being shown is refreshed: Label updates the mode icons, Property the
        // property list.
        if (page == Page.Label) {
            updateSelectionModeIcons();
        } else if (page == Page.Property) {
            refreshPropertyList(0);
        }
    }

    protected void addControl(BaseControl control) {
        addControl(control, true);
    }

    protected void addControl(BaseControl control, boolean append) {
        if (control == null) {
            return;
        }
        LabelControl label = getLabelControl();
        int count = insertCount;
        // 每次插入的控件略微错开位置，避免完全重叠
        float offset = count % 10 * 1.0F + (count >= 10 ? 2.5F : 2.0F);
        insertCount++;
        control.setX(offset);
        control.setY(offset);
        // Appending puts the control at the end of the child list; otherwise it goes in at index
        // 0.
        if (append) {
            label.addChild(control);
        } else {
            label.insertChild(0, control);
        }
        // Clears the selection first so the new control ends up as the only selected one.
        label.setSelectedControl((BaseControl) null);
        label.setSelectedControl(control);
        if (label.setLockMovement(false)) {
            LooperHelper.showToast(R.string.DzLabelEditor_lockMovement_is_unlocked);
        }
    }

    @Override
    public boolean pickLogo(BaseControl control, FontSelector.FontSelectionHelper callback) {
        LogoListActivity.start(this, new LogoCallback(this, callback));
        return true;
    }

    @Override
    public boolean pickDataFile(BaseControl control, String fontName, FontSelector.FontSelectionHelper helper) {
        DataFileCallback callback = new DataFileCallback(this, helper);
        // The list activity is used only when the local-only setting is not true and the device
        // runs an Android version before R; otherwise DataFileListPage opens.
        if (!BoolValue.parseBooleanOrFalse(DzConfig.getString(R.string.datafile_shown_only_local)) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            DataFileListActivity.start(this, callback);
        } else {
            DataFileListPage.start(this, callback);
        }
        return true;
    }

    @Override
    public boolean chooseItem(BaseControl control, Object object, Iterable<?> iterable, int flags, FontSelector.FontSelectionHelper helper) {
        // The chooser dialog is pushed onto this activity and reports back through the helper; the
        // method always returns true.
        ControlChooserDialog dialog = new ControlChooserDialog(this, this, object, iterable, flags, helper);
        dialog.push(this);
        return true;
    }

    protected boolean saveLabel(String savePath) {
        // An empty or null path saves in place, any other path saves a copy there; either failure
        // returns false and leaves the dirty flag set.
        if (TextUtils.isEmpty(savePath)) {
            if (!labelView.save()) {
                // 保存失败直接返回
                return false;
            }
        } else if (!labelView.saveAs(savePath)) {
            // 保存失败直接返回
            return false;
        }
        // After a successful save the label is marked clean, the local label list is told about
        // the change, and the file is recorded with OpenedLabels, the registry onCreate reads
        // through getRecentOpened.
        labelView.setDirty(false);
        LabelsManager.sLocalLabels.onLabelChanged(getLabelControl());
        OpenedLabels.onLabelOpened(labelView.getFileName());
        return true;
    }

    @Override
    public void onControlsChanged(LabelView view, LabelControl fromLabel, LabelControl toLabel) {
        // Listeners are taken off the old label before being added to the new one, so events from
        // a replaced label no longer reach this activity.
        if (fromLabel != null) {
            fromLabel.removeChangedListener(controlChangeListener);
            fromLabel.getChildren().removeChangedListener(controlChangeListener);
            fromLabel.getChildren().removeItemsListener(labelChangeListener);
            fromLabel.getSelectionManager().removeProviderListener(labelChangeListener);
        }
        if (toLabel != null) {
            toLabel.addChangedListener(controlChangeListener);
            toLabel.getChildren().addChangedListener(controlChangeListener);
            toLabel.getChildren().addItemsListener(labelChangeListener);
            toLabel.getSelectionManager().addProviderListener(labelChangeListener);
        }
        // A new label needs every tool state, the property adapter and all pending displays
        // refreshed at once.
        updateToolStates(0x1023);
        applyPendingUpdates(-1);
    }

    public void updateToolStates(int code) {
        // Delete follows a non-empty selection, zoom follows the selection's limits, and undo and
        // redo follow the view's history.
        SelectionManager selections = labelView.getSelectionManager();
        deleteView.setEnabled(!selections.isEmpty());
        zoomInView.setEnabled(selections.canZoomIn());
        zoomOutView.setEnabled(selections.canZoomOut());
        undoView.setEnabled(labelView.canUndo());
        redoView.setEnabled(labelView.canRedo());
        // 工具状态变更时一般属性需要更新
        refreshPropertyList(code);
        // 当用户选择发生变更时如果编辑框中还有上一次编辑未完成的内容，编辑结束
        if (hasInputControl() && inputControl.getSelectedType() != SelectionManager.SelectedType.First
                && !ContentSelector.ContentSelectionHelper.selectFromIterable(labelView.getSelectedItems())) {
            onInputFinishClick(inputEditText);
        }
    }

    /**
     * Control under text input and the callback that receives its text; both are set in
     * editContent and cleared in endInput.
     */
    protected BaseControl inputControl;
    protected ContentSelector.ContentCallback inputCallback;
    /**
     * Callback waiting for the image picker result; it is non-null only between pickImage and the
     * matching onActivityResult.
     */
    protected FontSelector.FontSelectionHelper pickCallback;

    public static void startEditor(Context context, PropertyProvider label) {
        // The label passes through a static field because the activity is started by class, and
        // onCreate reads it there.
        pendingLabel = label;
        DzActivity.startActivityWithCallback(EditorActivity.class, context, null);
    }

    public static void startEditorWithLabelName(Context context, String labelName) {
        pendingLabelName = labelName;
        DzActivity.startActivityWithCallback(EditorActivity.class, context, null);
    }

    /**
     * 插入扫描得到的内容
     */
    public void insertScannedContent(String contents, int type) {
        // The scanned text is shown in the title, and the insert-as options come from the
        // ScanInsertAs string array; ContentControlAction handles the chosen option with the given
        // type.
        String tips = ResourceUtils.formatString(R.string.title_scan_content, contents);
        List<String> resource = ResourceUtils.getStringArrayFrom(R.array.ScanInsertAs, 0);
        new ContentControlAction(this, this, tips, resource, type, contents).push(this);
    }

    @Override
    public void onItemSelected(LabelView view, BaseControl.HitTestResult itemTouched) {
    }

    /**
     * Page indices shared by pagerRadios, currentPage and the pager: Label, Insert and Property
     * are pager positions 0 to 2, while Content, at 3, exists only as a radio.
     */
    private static class Page {
        static final int Label = 0;
        static final int Insert = 1;
        static final int Property = 2;
        static final int Content = 3;

    }
}
