/*
 * Batch-delete callback created by TemplateItemClickListener; its onSuccess takes no action.
 */
package com.syrovia.weida_label.main;

import com.syrovia.cloud.label.LabelsManager;

class DeleteLabelsCallback
    implements LabelsManager.BatchDeleteLabelsCallback
{

    DeleteLabelsCallback(TemplateItemClickListener templateitemclicklistener)
    {
        owner = templateitemclicklistener;
    }

    @Override
    public void onSuccess()
    {
    }

    final TemplateItemClickListener owner;
}
