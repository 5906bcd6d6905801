package com.syrovia.editor;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.syrovia.data.DzTagObject;

import java.io.IOException;

/**
 * Change events of the label model: a property of a provider changed (ChangedEvent), or the
 * provider as a whole changed (ProviderChangedEvent), and the listener list that delivers them.
 */
public final class DzProvider {
    private DzProvider() {
    }

    public enum ChangedType {
        Set, Clear, Undo, Redo
    }

    /**
     * Property flag 0x20: a change alters the layout (for example which panel rows are shown).
     */
    public static final int FLAG_LAYOUT = 0x20;

    /**
     * One property of one provider changed from oldValue to newValue.
     */
    public static class ChangedEvent {
        public final PropertySource source;
        public final Property2 property;
        public final Object oldValue;
        public final Object newValue;
        public final ChangedType type;

        public ChangedEvent(PropertySource source, Property2 property, Object oldValue, Object newValue, ChangedType type) {
            this.source = source;
            this.property = property;
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.type = type;
        }

        public boolean hasFlag(int flag) {
            return property != null && property.hasFlag(flag);
        }

        /**
         * A change that the undo engine can replay: it names its provider and property.
         */
        public boolean isValid() {
            return source != null && property != null;
        }

        /**
         * A change of a saved property makes the document dirty.
         */
        public boolean isChanged() {
            return property == null || property.isWritable();
        }

        public boolean isLayoutChanged() {
            return hasFlag(FLAG_LAYOUT);
        }

        public boolean isDisplayChanged() {
            return property == null || property.isEditable();
        }
    }

    /**
     * The provider itself changed (selection, children, load state).
     */
    public static class ProviderChangedEvent {
        public static final int CHANGED = 1;
        public static final int LAYOUT = 2;
        public static final int DISPLAY = 4;

        public final Object source;
        public final int flags;

        public ProviderChangedEvent(Object source, int flags) {
            this.source = source;
            this.flags = flags;
        }

        public boolean isChanged() {
            return (flags & CHANGED) != 0;
        }

        public boolean isLayoutChanged() {
            return (flags & LAYOUT) != 0;
        }

        public boolean isDisplayChanged() {
            return (flags & DISPLAY) != 0;
        }
    }

    /**
     * Hears the ApiChanges of a label (its undo engine).
     */
    public interface ApiListener extends ChangeListener {
        void onApiChanged(ApiChange change);
    }

    /**
     * Takes back (forUndo) or applies again an ApiChange.
     */
    public interface ApiUndoHandler {
        void undoRedo(ApiChange change, boolean forUndo);
    }

    /**
     * A change made by a call (adding or removing a control) rather than by a property value;
     * the handler replays it.
     */
    public static class ApiChange {
        public final ApiUndoHandler handler;
        public final ChangedType changedType;

        public ApiChange(ApiUndoHandler handler, ChangedType changedType) {
            this.handler = handler;
            this.changedType = changedType;
        }

        public boolean isValid() {
            return handler != null;
        }
    }

    /**
     * Listeners of both kinds; a null listener is ignored.
     */
    public static class ListenerList {
        private final ArrayList<ChangeListener> listeners = new ArrayList<>();

        public boolean hasListeners() {
            return !listeners.isEmpty();
        }

        public void addListener(ChangeListener listener) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }

        public void removeListener(ChangeListener listener) {
            listeners.remove(listener);
        }

        public void fireChanged(ChangedEvent args) {
            for (ChangeListener l : new ArrayList<>(listeners)) {
                if (l instanceof ChangeListener.ChangedListener) ((ChangeListener.ChangedListener) l).onChanged(args);
            }
        }

        public void fireApiChanged(ApiChange change) {
            for (ChangeListener l : new ArrayList<>(listeners)) {
                if (l instanceof ApiListener) ((ApiListener) l).onApiChanged(change);
            }
        }

        public void fireProviderChanged(ProviderChangedEvent args) {
            for (ChangeListener l : new ArrayList<>(listeners)) {
                if (l instanceof ChangeListener.ProviderListener) ((ChangeListener.ProviderListener) l).onProviderChanged(args);
            }
        }
    }

    /**
     * What a property holder offers to editors, the writer and the undo engine.
     */
    public interface PropertySource {
        Iterable<Property2> getProperties();

        void loadDefaults(boolean expand);

        void setSilent(boolean isSilent);

        boolean isAllowed();

        void loadTagObjects(Iterable<DzTagObject> tagObjects) throws XmlPullParserException;

        void writeProperties(XmlSerializer w, String elementName, Iterable<Property2> properties) throws IOException;

        void writeEntries(XmlSerializer w, String prefix, Iterable<Property2> properties) throws IOException;

        void writeEndTag(XmlSerializer w, String elementName, Iterable<Property2> properties) throws IOException;

        void addChangedListener(ChangeListener.ChangedListener listener);

        void removeChangedListener(ChangeListener.ChangedListener listener);

        /**
         * Applies a recorded change again (forUndo false) or takes it back (forUndo true).
         */
        void onChanged(ChangedEvent args, boolean forUndo);
    }
}
