/*
 * Marker listener type with one sub-interface for provider-changed events, one for value-changed
 * events, and one combining both.
 */
package com.syrovia.editor;

public interface ChangeListener {

    interface ProviderListener extends ChangeListener {
        void onProviderChanged(DzProvider.ProviderChangedEvent args);
    }

    interface ChangedListener extends ChangeListener {
        void onChanged(DzProvider.ChangedEvent args);
    }

    interface CombinedListener extends ChangedListener, ProviderListener {

    }
}
