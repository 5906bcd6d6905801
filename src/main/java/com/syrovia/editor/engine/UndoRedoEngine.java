/*
 * Records edits as undo steps and replays them for undo and redo, while tracking whether the
 * document differs from its last save. Outside any open group, changes from onChanged and
 * onApiChanged collect in currentGroup, and a delayed flush pushes them as one step. Inside groups
 * opened by onGroupAdded, changes collect per key and become one step when onGroupRemoved closes
 * that key. undoStack holds the steps, undoIndex counts how many of them are applied, and
 * savedIndex holds that count at the last save. UndoType and the dirty flag are recomputed from
 * these after every push, undo or redo.
 */
package com.syrovia.editor.engine;

import com.syrovia.common.CollectionUtils;
import com.syrovia.common.DelayedRunner;
import com.syrovia.common.ObjectHelper;
import com.syrovia.editor.DzProvider;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述：Undo/Redo相关管理
 */
public class UndoRedoEngine extends DzChangeEngine implements DzProvider.ApiListener {

    /**
     * 最大可撤销次数
     */
    protected static final int MAX_UNDO_COUNT = 300;
    /**
     * 待执行任务
     */
    protected final List<Runnable> pendingTasks = new LinkedList<>();
    /**
     * 定时任务
     */
    protected final Runnable flushTask = new FlushRunnable(this);
    /**
     * Built around flushTask; scheduleFlush hands it delayMillis, and cancelPendingFlush and
     * cancelPendingTasks call its cancel.
     */
    protected final DelayedRunner delayedRunner = new DelayedRunner(flushTask);
    /**
     * Delay passed to runDelayed each time a new, unmerged ungrouped change is recorded.
     */
    protected final long delayMillis = 60L;
    /**
     * 组合分组数据
     */
    protected final Map<Object, List<Object>> groupsByKey = new HashMap<>();
    /**
     * Keys of open groups in the order they were added; recordChange files changes under the last
     * key only, so with nested groups the most recently added one receives them.
     */
    protected final List<Object> groupOrder = new LinkedList<>();
    /**
     * Ungrouped changes not yet pushed; null when nothing is buffered, which setDirty and isDirty
     * test to see whether unsaved edits are still pending.
     */
    protected List<Object> currentGroup = null;
    /**
     * 可撤销数据栈
     */
    protected final List<List<Object>> undoStack = new LinkedList<>();
    /**
     * 当前撤销索引
     */
    protected int undoIndex = 0;
    /**
     * 嵌套级别
     */
    protected int nestDepth = 0;
    /**
     * 上次保存索引
     */
    protected int savedIndex = 0;

    public UndoRedoEngine() {

    }

    /**
     * 重置嵌套级别
     */
    private void resetNesting() {
        nestDepth = 0;
    }

    /**
     * 约束保存索引
     */
    private void clampSavedIndex() {
        // A saved index outside 0..size means the saved state is no longer on the stack, and -1
        // marks that; since undoIndex is kept at 0 or above, isModified then stays true until the
        // next save.
        int maxIndex = undoStack.size();
        if (savedIndex < 0 || savedIndex > maxIndex) {
            setSavedIndex(-1);
        }
    }

    /**
     * 约束撤销恢复索引
     */
    private void clampUndoIndex() {
        // Keeps undoIndex inside 0..undoStack.size(), the range in which it counts applied steps;
        // with 3 steps, 0 to 3 are valid.
        if (undoIndex < 0) {
            setUndoIndex(0);
        }

        int max = undoStack.size();
        if (undoIndex > max) {
            setUndoIndex(max);
        }
    }

    /**
     * 确保当前组
     */
    private void ensureCurrentGroup() {
        if (currentGroup == null) {
            currentGroup = new LinkedList<>();
        }
    }

    /**
     * 判断当前索引和上次保存索引是否不一致
     */
    final boolean isModified() {
        // With a save at index 2 followed by one undo, undoIndex is 1 and savedIndex is 2, so the
        // document counts as modified; a redo back to 2 makes it clean again.
        return undoIndex != savedIndex;
    }

    /**
     * 计算当前撤销恢复状态
     */
    private UndoType computeUndoType() {
        // With 3 steps: index 0 gives CanRedo, 1 or 2 give UndoRedo, and 3 gives CanUndo. An empty
        // stack at index 0 gives None, which makes setUndoType run clear() if the type was
        // different.
        if (undoIndex <= 0) {
            return undoStack.size() > 0 ? UndoType.CanRedo : UndoType.None;
        }

        if (undoIndex < undoStack.size()) {
            return UndoType.UndoRedo;
        }

        return UndoType.CanUndo;
    }

    /**
     * 执行待执行任务
     */
    final void runPendingTasks() {
        // Runs each queued task once, skipping nulls, then empties the queue; it is called after
        // flushes and group closes, so queued save marks see the undoIndex left by the push.
        if (!CollectionUtils.isEmpty(pendingTasks)) {
            for (Runnable runnable : pendingTasks) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
        pendingTasks.clear();
    }

    /**
     * 清理缓存数据
     */
    private void clear() {
        // Cancels the pending flush and queued tasks, then discards buffered changes, every group,
        // all history and the nesting depth, leaving the engine clean at index 0.
        cancelPendingTasks();

        currentGroup = null;
        groupsByKey.clear();
        groupOrder.clear();
        resetAll();
        undoStack.clear();
        resetNesting();
    }

    /**
     * 约束当前索引重做栈
     *
     * @param anchorIdx 锚点索引
     */
    private void truncateRedo(int anchorIdx) {
        // Drops every step at or after anchorIdx, that is the redo part, so a step recorded after
        // undoing replaces the undone ones.
        while (undoStack.size() > anchorIdx) {
            undoStack.remove(undoStack.size() - 1);
        }
    }

    /**
     * 设置当前索引
     *
     * @param anchorIdx 锚点索引
     */
    private void setUndoIndexIfValid(int anchorIdx) {
        if (anchorIdx < 0 || anchorIdx > undoStack.size()) {
            return;
        }

        setUndoIndex(anchorIdx);
    }

    /**
     * 记录变更的数据
     *
     * @param obj 变更的数据
     */
    private void recordChange(Object obj) {
        // nestDepth is above 0 while undoOrRedo replays a step, so any change reported during a
        // replay is ignored rather than recorded as a new edit.
        if (nestDepth > 0 || obj == null) {
            return;
        }

        boolean shouldSchedule = false;
        if (CollectionUtils.isEmpty(groupOrder)) {
            // With no group open, the change goes into currentGroup; only a newly appended entry
            // returns true and arms the flush, while a merged or rejected change schedules
            // nothing.
            shouldSchedule |= recordProvided(obj);
        } else {
            // 分组中的变更在分组移除时统一入栈，无需定时
            Object key = groupOrder.get(groupOrder.size() - 1);
            recordChangeInGroup(key, obj);
        }
        if (shouldSchedule) {
            scheduleFlush();
        }
    }

    /**
     * 结束记录
     */
    final void flushCurrentGroup() {
        // pushGroup accepts null, so a flush with nothing buffered only refreshes UndoType and
        // dirty. currentGroup is set to null only after the push, so setDirty called from
        // pushGroup still counts it as buffered.
        pushGroup(currentGroup);
        currentGroup = null;
    }

    /**
     * 设置定时器
     */
    private void scheduleFlush() {
        delayedRunner.runDelayed(delayMillis);
    }

    /**
     * 取消记录任务
     */
    private void cancelPendingFlush() {
        delayedRunner.cancel();
    }

    /**
     * 裁剪超出撤销存储上限的记录
     */
    private void trimHistory() {
        // Removes the oldest step while more than MAX_UNDO_COUNT remain and shifts both indices
        // down. Example: 301 steps with undoIndex 301 and savedIndex 0 become 300 steps with
        // undoIndex 300 and savedIndex -1, meaning the saved state is gone.
        while (undoStack.size() > MAX_UNDO_COUNT) {
            undoStack.remove(0);
            advanceIndex(-1);
        }
    }

    /**
     * 重置索引
     */
    private void resetAll() {
        setUndoIndex(0);
        setSavedIndex(0);
        // Calls the base setter so that the buffered-change handling of the override is skipped.
        super.setDirty(false);
    }

    /**
     * 取消执行任务
     */
    private void cancelPendingTasks() {
        delayedRunner.cancel();
        pendingTasks.clear();
    }

    @Override
    public boolean setDirty(boolean dirty) {
        // Buffered means recorded but not yet pushed, either in currentGroup or in an open group.
        boolean hasBufferedChanges = !CollectionUtils.isEmpty(groupOrder) || currentGroup != null;
        // Nothing happens when already dirty, or when already clean with nothing buffered; a clean
        // request with buffered changes still proceeds so those changes are marked saved as well.
        if (this.dirty && dirty || !this.dirty && !dirty && !hasBufferedChanges) {
            return false;
        }

        if (!dirty) {
            if (hasBufferedChanges) {
                // Marks the current index as saved now and queues the same task to run again after
                // the buffered changes are pushed. Example: at undoIndex 2, savedIndex becomes 2;
                // the flush then moves undoIndex to 3, and the queued run sets savedIndex to 3, so
                // the document ends clean.
                Runnable runnable = new ApplyChangesRunnable(this);
                runAndRecord(runnable);
            } else {
                setSavedIndex(undoIndex);
            }
        }
        super.setDirty(dirty);
        return true;
    }

    @Override
    public boolean canRedoGroup() {
        // Performs the redo of the step at undoIndex, applying it forward and moving undoIndex up
        // by one; it returns false only when UndoType allows no redo.
        if (!canRedo()) {
            return false;
        }

        clampUndoIndex();
        undoOrRedo(undoIndex, false);
        return true;
    }

    @Override
    public boolean canUndoGroup() {
        // Buffered ungrouped edits are pushed at once, with the timer cancelled, so the undo
        // reverts them rather than the step before them.
        if (currentGroup != null) {
            cancelPendingFlush();
            flushCurrentGroup();
            runPendingTasks();
        }
        if (!canUndo()) {
            return false;
        }

        clampUndoIndex();
        // Undoes the step just below undoIndex; from undoIndex 3, step 2 is replayed in reverse
        // and undoIndex becomes 2.
        undoOrRedo(undoIndex - 1, true);
        return true;
    }

    @Override
    public boolean isDirty() {
        // Reports dirty while changes are still buffered, even if the stored flag is false.
        return super.isDirty() || !CollectionUtils.isEmpty(groupOrder) || currentGroup != null;
    }

    @Override
    public void beginNesting() {
        super.beginNesting();
        // A negative depth is reset to 0 before incrementing, so the depth counts open nestings.
        if (nestDepth < 0) {
            nestDepth = 0;
        }
        nestDepth++;
    }

    @Override
    public void endNesting() {
        super.endNesting();
        // Never goes below 0, so an unmatched end is ignored.
        if (nestDepth > 0) {
            nestDepth--;
        } else {
            nestDepth = 0;
        }
    }

    @Override
    public void onGroupRemoved(Object obj) {
        super.onGroupRemoved(obj);
        // Only keys opened by onGroupAdded are handled. The group's changes become one undo step,
        // the key is forgotten, and queued tasks such as a pending save mark run after the push.
        if (obj != null && groupsByKey.containsKey(obj)) {
            cancelPendingFlush();
            pushGroupOf(obj);

            groupsByKey.remove(obj);
            groupOrder.remove(obj);

            runPendingTasks();
        }
    }

    @Override
    public void onGroupAdded(Object obj) {
        super.onGroupAdded(obj);
        // Ungrouped edits buffered so far are pushed as their own step first, so they are not
        // mixed with the group's changes; a key that is already open is left untouched.
        if (obj != null && !groupsByKey.containsKey(obj)) {
            cancelPendingFlush();
            if (currentGroup != null) {
                flushCurrentGroup();
                runPendingTasks();
            }
            ensureGroup(obj);
            // Moves the key to the end of groupOrder, which makes it the group that receives new
            // changes.
            if (groupOrder.contains(obj)) {
                groupOrder.remove(obj);
            }
            if (!groupOrder.contains(obj)) {
                groupOrder.add(obj);
            }
        }
    }

    /**
     * 确保组合容器
     *
     * @param obj 对象
     */
    private void ensureGroup(Object obj) {
        // Creates an empty list when the key is missing or mapped to null; an existing list is
        // kept.
        if (obj != null && !groupsByKey.containsKey(obj)) {
            groupsByKey.put(obj, new LinkedList<Object>());
        } else if (obj != null) {
            List<Object> list = groupsByKey.get(obj);
            if (list == null) {
                groupsByKey.put(obj, new LinkedList<Object>());
            }
        }
    }

    /**
     * 添加分组数据
     *
     * @param obj 对象
     */
    private void pushGroupOf(Object obj) {
        if (obj == null) {
            return;
        }

        if (groupsByKey.containsKey(obj)) {
            List<Object> group = groupsByKey.get(obj);
            pushGroup(group);
        }
    }

    @Override
    public boolean setUndoType(UndoType undoType) {
        if (undoType == null) {
            return false;
        }
        if (this.undoType == undoType) {
            return false;
        }

        // Switching to None wipes buffered changes, history, indices and queued tasks through
        // clear() before the new type is stored. The method returns true whenever the type
        // changed, whatever the base setter returns.
        if (undoType == UndoType.None) {
            clear();
        }
        super.setUndoType(undoType);
        return true;
    }

    /**
     * 记录变更
     *
     * @param next 本次变更数据
     * @return 新增记录返回true；合并到已有记录或不可记录时返回false
     */
    private boolean recordProvided(Object next) {
        if (next == null) {
            return false;
        }

        boolean isPropChange = false;
        boolean isApiCall = false;
        if (next instanceof DzProvider.ChangedEvent) {
            DzProvider.ChangedEvent changeEvent = (DzProvider.ChangedEvent) next;
            if (changeEvent.isValid() && isUndoRedoChange(changeEvent.type)) {
                isPropChange = true;
                // A property change that continues a buffered one is folded into it: same source
                // and property, with its old value equal to the earlier new value. Example: width
                // 10 to 20, then 20 to 30, leaves a single 10-to-30 entry, and false is returned.
                if (currentGroup != null) {
                    for (int i = 0; i < currentGroup.size(); i++) {
                        Object item = currentGroup.get(i);
                        if (item instanceof DzProvider.ChangedEvent) {
                            DzProvider.ChangedEvent existingEvent = (DzProvider.ChangedEvent) item;
                            if (ObjectHelper.equalsNullSafe(existingEvent.source, changeEvent.source) && ObjectHelper.equalsNullSafe(existingEvent.property, changeEvent.property) && ObjectHelper.equalsNullSafe(existingEvent.newValue, changeEvent.oldValue)) {
                                currentGroup.set(i, new DzProvider.ChangedEvent(existingEvent.source, existingEvent.property, existingEvent.oldValue, changeEvent.newValue, changeEvent.type));
                                isPropChange = false;
                                break;
                            }
                        }
                    }
                }
            }
        } else if (next instanceof DzProvider.ApiChange) {
            DzProvider.ApiChange apiChange = (DzProvider.ApiChange) next;
            // API calls are always appended and never merged.
            if (apiChange.isValid() && isUndoRedoChange(apiChange.changedType)) {
                isApiCall = true;
            }
        }

        // Invalid changes, and changes typed Undo or Redo, are not recorded.
        if (!isPropChange && !isApiCall) {
            return false;
        }

        ensureCurrentGroup();
        currentGroup.add(next);

        return true;
    }

    @Override
    public void onChanged(DzProvider.ChangedEvent changeEvent) {
        // Only saved properties are edits; caches and states (page info, selection) are not.
        if (changeEvent.isChanged()) {
            recordChange(changeEvent);
        }
    }

    /**
     * Selection and other provider changes are not undone.
     */
    @Override
    public void onProviderChanged(DzProvider.ProviderChangedEvent args) {
    }

    /**
     * 执行并记录操作
     *
     * @param action 待执行操作
     */
    private void runAndRecord(Runnable action) {
        // The action runs now and is also queued for the next runPendingTasks, so it executes
        // twice: once against the current state and once after the next push.
        if (action == null) {
            return;
        }

        action.run();
        addPendingTask(action);
    }

    public void onApiChanged(DzProvider.ApiChange apiCall) {
        // Goes through the same filtering as property changes, including being ignored while
        // nested.
        recordChange(apiCall);
    }

    /**
     * 设置当前索引
     */
    private void setUndoIndex(int idx) {
        if (undoIndex == idx) {
            return;
        }

        undoIndex = idx;
    }

    @Override
    public void onRemoved(Object obj) {
        super.onRemoved(obj);
        // Unlike onGroupRemoved, this drops the group's collected changes without pushing them, so
        // they never become an undo step.
        if (obj != null && groupsByKey.containsKey(obj)) {
            cancelPendingFlush();
            groupsByKey.remove(obj);
            groupOrder.remove(obj);
            runPendingTasks();
        }
    }

    /**
     * 设置保存的索引
     */
    private void setSavedIndex(int idx) {
        if (savedIndex == idx) {
            return;
        }

        savedIndex = idx;
    }

    /**
     * 记录组中的操作
     *
     * @param key 分组
     * @param next 本次执行动作
     * @return 新增记录返回true；合并到已有记录或不可记录时返回false
     */
    private boolean recordChangeInGroup(Object key, Object next) {
        if (key == null || next == null) {
            return false;
        }

        boolean isPropChange = false;
        boolean isApiCall = false;
        if (next instanceof DzProvider.ChangedEvent) {
            DzProvider.ChangedEvent changeEvent = (DzProvider.ChangedEvent) next;
            // Same filtering and merging as recordProvided, but against the given key's list and
            // without touching the flush timer.
            if (changeEvent.isValid() && isUndoRedoChange(changeEvent.type)) {
                isPropChange = true;
                if (groupsByKey.containsKey(key)) {
                    List<Object> list = groupsByKey.get(key);
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            Object item = list.get(i);
                            if (item instanceof DzProvider.ChangedEvent) {
                                DzProvider.ChangedEvent existingEvent = (DzProvider.ChangedEvent) item;
                                if (ObjectHelper.equalsNullSafe(existingEvent.source, changeEvent.source) && ObjectHelper.equalsNullSafe(existingEvent.property, changeEvent.property) && ObjectHelper.equalsNullSafe(existingEvent.newValue, changeEvent.oldValue)) {
                                    list.set(i, new DzProvider.ChangedEvent(existingEvent.source, existingEvent.property, existingEvent.oldValue, changeEvent.newValue, changeEvent.type));
                                    isPropChange = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if (next instanceof DzProvider.ApiChange) {
            DzProvider.ApiChange apiChange = (DzProvider.ApiChange) next;
            if (apiChange.isValid() && isUndoRedoChange(apiChange.changedType)) {
                isApiCall = true;
            }
        }

        if (!isPropChange && !isApiCall) {
            return false;
        }

        // The key can be missing or mapped to null here, so the list is created if needed.
        ensureGroup(key);
        List<Object> items = groupsByKey.get(key);
        items.add(next);
        return true;
    }

    @Override
    public void onReplaced(Object oldObj, Object newObj) {
        super.onReplaced(oldObj, newObj);
        // Moves an open group's list to the new key, keeping its place in groupOrder or appending
        // it if the old key was not listed; unknown keys and a null replacement change nothing.
        if (oldObj == null || !groupsByKey.containsKey(oldObj) || newObj == null) {
            return;
        }

        List<Object> items = groupsByKey.get(oldObj);
        groupsByKey.remove(oldObj);
        groupsByKey.put(newObj, items);

        int index = groupOrder.indexOf(oldObj);
        if (index >= 0) {
            groupOrder.set(index, newObj);
        } else {
            groupOrder.add(newObj);
        }
    }

    /**
     * 设置保存索引是否有效
     *
     * @param anchorIdx 索引
     */
    private void invalidateSavedIndex(int anchorIdx) {
        // A saved index above anchorIdx lies in the redo part that is about to be truncated, so it
        // is marked unreachable. Example: saved at 3, undo to 1, then a new edit sets savedIndex
        // to -1, and the document stays modified.
        if (savedIndex > anchorIdx) {
            setSavedIndex(-1);
        }
    }

    /**
     * 添加待执行任务
     *
     * @param task 任务
     */
    private void addPendingTask(Runnable task) {
        if (task != null) {
            pendingTasks.add(task);
        }
    }

    /**
     * 是否为可撤销/恢复操作（非撤销、恢复本身引起的变化）
     *
     * @param type 变化的类型
     */
    public static boolean isUndoRedoChange(DzProvider.ChangedType type) {
        // Also true for a null type.
        return !DzProvider.ChangedType.Undo.equals(type) && !DzProvider.ChangedType.Redo.equals(type);
    }

    /**
     * 更新索引
     *
     * @param undoDelta 差值
     */
    private void advanceIndex(int undoDelta) {
        // Shifts both indices by the same delta and clamps them; trimHistory is the only caller
        // and passes -1.
        setUndoIndex(undoIndex + undoDelta);
        clampUndoIndex();

        setSavedIndex(savedIndex + undoDelta);
        clampSavedIndex();
    }

    /**
     * 添加分组
     *
     * @param group 组
     */
    private void pushGroup(List<Object> group) {
        if (group != null && group.size() > 0) {
            // Order matters: savedIndex is invalidated before the redo part is cut, the group is
            // inserted at undoIndex (now the end), and undoIndex moves past it. Only then is the
            // oldest step trimmed, which pulls undoIndex back when there are more than 300 steps.
            clampUndoIndex();
            invalidateSavedIndex(undoIndex);
            truncateRedo(undoIndex);
            undoStack.add(undoIndex, group);
            setUndoIndexIfValid(undoIndex + 1);
            trimHistory();
        }
        // Runs even for a null or empty group, so a flush with nothing buffered still refreshes
        // UndoType and dirty.
        setUndoType(computeUndoType());
        setDirty(isModified());
    }

    /**
     * 执行撤销或恢复操作
     *
     * @param targetIndex 要操作的索引
     * @param redo  true-撤销（逆序应用）；false-恢复（顺序应用）；
     */
    private void undoOrRedo(int targetIndex, final boolean redo) {
        // Nesting brackets both the replay and the state updates, so changes reported meanwhile
        // are not recorded; an index outside the stack only refreshes UndoType and dirty.
        beginNesting();
        if (targetIndex >= 0 && targetIndex < undoStack.size()) {
            List<Object> group = undoStack.get(targetIndex);
            if (group != null) {
                if (redo) {
                    for (int i = group.size() - 1; i >= 0; i--) {
                        applyChange(group.get(i), true);
                    }
                } else {
                    for (int i = 0; i < group.size(); i++) {
                        applyChange(group.get(i), false);
                    }
                }
            }
            // When redo is true, undoIndex is left at the replayed step; otherwise it moves past
            // it. From undoIndex 2, replaying step 1 with true gives 1, and replaying step 2 with
            // false gives 3.
            setUndoIndexIfValid(redo ? targetIndex : targetIndex + 1);
        }

        setUndoType(computeUndoType());
        setDirty(isModified());
        endNesting();
    }

    /**
     * 应用变更记录
     */
    private void applyChange(Object item, boolean redo) {
        // Each entry replays itself: a property change through its source and an API call through
        // its handler, both told the direction; entries without a source or handler, and entries
        // of any other type, are skipped.
        if (item instanceof DzProvider.ChangedEvent) {
            DzProvider.ChangedEvent changeEvent = (DzProvider.ChangedEvent) item;
            DzProvider.PropertySource listener = changeEvent.source;
            if (listener != null) {
                listener.onChanged(changeEvent, redo);
            }
        } else if (item instanceof DzProvider.ApiChange) {
            DzProvider.ApiChange apiChange = (DzProvider.ApiChange) item;
            DzProvider.ApiUndoHandler tracker = apiChange.handler;
            if (tracker != null) {
                tracker.undoRedo(apiChange, redo);
            }
        }
    }

    /**
     * 供同包任务更新保存索引
     */
    final void updateSavedIndex(int idx) {
        // Package hook used by ApplyChangesRunnable.
        setSavedIndex(idx);
    }

    /**
     * 跳过缓冲判断，直接设置脏状态
     */
    final boolean setDirtyIgnoringBuffer(boolean dirty) {
        // Calls the base setter directly, so buffered changes cannot start another
        // ApplyChangesRunnable from here.
        return super.setDirty(dirty);
    }
}
