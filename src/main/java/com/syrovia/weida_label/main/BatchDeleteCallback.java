/*
 * Callback handed to LabelsManager.batchDeleteLabels when a search result's delete view is
 * clicked; it keeps the listener that started the delete.
 */
package com.syrovia.weida_label.main;

import com.syrovia.cloud.label.LabelsManager;

class BatchDeleteCallback implements LabelsManager.BatchDeleteLabelsCallback {
    final SearchResultClickListener listener;

    BatchDeleteCallback(SearchResultClickListener searchResultClickListener) {
        this.listener = searchResultClickListener;
    }

    @Override
    public void onSuccess() {

    }
}
