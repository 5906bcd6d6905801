package com.syrovia.weida_label.main;

import com.syrovia.common.LooperHelper;

/**
 * Runnable that shows the stored message as a toast; DataFileItem2 posts it 100 ms after closing
 * its page.
 */
class ToastRunnable2
    implements Runnable
{

    ToastRunnable2(DataFileItem2 datafileitem, String s)
    {
        owner = datafileitem;
        this.s = s;
    }

    @Override
    public void run()
    {
        LooperHelper.showToast(s);
    }

    final DataFileItem2 owner;
    final String s;
}
