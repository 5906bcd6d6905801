/*
 * State machine that drives a print job of several pages and copies, one page image at a time, and
 * shows its progress in a dialog. print expands pages and copies into mPrintPages and enters
 * ps___checking. The machine then connects to the current printer and retries on disconnect. It
 * sends page bitmaps in order as the printer reports each copy's start, data end and completion,
 * and ends in ps___success or ps___failed. Printer state and print progress events arrive through
 * two main-looper handlers registered while ps_printing is active. Subclasses supply bitmaps
 * through getBitmap and can follow progress and completion through onProgress and onFinished.
 */
package com.syrovia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.FiniteStateMachine;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterManager;
import com.syrovia.printer.attrs.StringResourceIds;

public abstract class PrintStateMonitor extends FiniteStateMachine {

    /**
     * A printer-state event code is pe_curr_state_start plus the PrinterState ordinal, as
     * stateEvent compares it. The progress codes handled in ps___printing lie above
     * pe_print_progress_start. ps_idle and ps_printing reuse these two values as state ids.
     */
    protected static final int pe_curr_state_start = 16777216;
    protected static final int pe_print_progress_start = 33554432;

    protected static final int ps_idle = pe_curr_state_start;
    protected static final int ps___checking = 33619968;
    protected static final int ps___retrying = 33685504;
    protected static final int ps___printing = 34078720;

    protected static final int ps_printing = pe_print_progress_start;
    protected static final int ps___success = 67174400;
    protected static final int ps___failed = 67239936;
    protected static final int ps_finished = 67108864;

    /**
     * ps___success and ps___failed raise this event to leave a finished job. ps___printing handles
     * it as a cancel, and ps_finished handles it by returning to ps_idle.
     */
    protected static final int pe_cancel = 1;

    protected final Context mContext;

    /**
     * Page count, copy count and collate flag from the last print call. Both counts are 0 when an
     * explicit page list was printed.
     */
    protected int printPages;
    protected int printCopies;
    protected boolean collateCopies;
    /**
     * Page numbers in send order, one entry per printed copy; its size becomes mTotalPages.
     */
    protected DzArrayList<Integer> mPrintPages;

    protected int mTotalPages;
    /**
     * Number of copies the printer has reported as started, 0 before the first. It is therefore
     * the 1-based number of the current copy and the 0-based index of the next one.
     */
    protected int mCurrPageNo;

    protected Bundle printParams;
    /**
     * Bitmap of the most recently submitted job. It is replaced and recycled as later pages are
     * sent, and recycled in ps_finished when the entry carries a msgObj.
     */
    protected Bitmap printBitmap;

    protected AlertDialog mDialog;

    /**
     * Passed to every dialog this class shows.
     */
    DialogInterface.OnClickListener cancelListener = new CancelPrintListener(this);

    /**
     * Both handlers are built with this and bound to the main looper, so their messages are
     * handled on the main thread.
     */
    Handler currStateHandler = new CurrentStateHandler(this, Looper.getMainLooper());

    Handler printProgressHandler = new PrintProgressHandler(this, Looper.getMainLooper());

    public PrintStateMonitor(Context context) {
        super("PrintStateMonitor");
        mContext = context;
    }

    /**
     * Maps a failure reason to a message string id. Any reason without its own case, such as
     * Other, gets the general message. The only caller checks the reason with instanceof first, so
     * the switch never receives null.
     */
    static int getFailReasonResId(IDzPrinter.PrintFailReason failReason) {
        switch (failReason) {
            case IsPrinting:
                return StringResourceIds.message_print_failed_isprinting;
            case IsRotating:
                return StringResourceIds.message_print_failed_isrotating;
            case Cancelled:
                return StringResourceIds.message_print_failed_cancelled;
            case VolTooLow:
                return StringResourceIds.message_print_failed_voltoolow;
            case VolTooHigh:
                return StringResourceIds.message_print_failed_voltoohigh;
            case TphNotFound:
                return StringResourceIds.message_print_failed_tphnotfound;
            case TphTooHot:
                return StringResourceIds.message_print_failed_tphtoohot;
            case TphTooCold:
                return StringResourceIds.message_print_failed_tphtoocold;
            case TphOpened:
                return StringResourceIds.message_print_failed_ribbon_can_opened;
            case LabelCanOpend:
                return StringResourceIds.message_print_failed_label_can_opend;
            case CoverOpened:
                return StringResourceIds.message_print_failed_cover_opened;
            case No_Paper:
                return StringResourceIds.message_print_failed_no_paper;
            case No_Ribbon:
                return StringResourceIds.message_print_failed_no_ribbon;
            case Unmatched_Ribbon:
                return StringResourceIds.message_print_failed_unmatched_ribbon;
            case Usedup_Ribbon:
                return StringResourceIds.message_print_failed_usedup_ribbon;
            case Usedup_Ribbon2:
                return StringResourceIds.message_print_failed_usedup_ribbon2;
            case Disconnected:
                return StringResourceIds.message_printer_connect_failed;
            case Timeout:
                return StringResourceIds.message_printer_connect_timeout;
            default:
                return StringResourceIds.message_print_failed_general;
        }
    }

    /**
     * Lists pages 0..totalPages-1 and repeats them printCopies times.
     */
    public static DzArrayList<Integer> getPrintPageList(int totalPages, int printCopies, boolean printCollate) {
        return getPrintPageList(null, 0, totalPages, printCopies, printCollate);
    }

    /**
     * Builds the send order. Without allPages it first lists allCount numbers counting up from
     * allBaseNo. Collated output repeats the whole list once per copy; otherwise each page is
     * repeated in place. For example, pages [0,1] with 3 copies give [0,1,0,1,0,1] collated and
     * [0,0,0,1,1,1] uncollated. Zero copies gives an empty list. A non-empty allPages makes
     * allBaseNo and allCount unused.
     */
    public static DzArrayList<Integer> getPrintPageList(DzArrayList<Integer> allPages, int allBaseNo,
                                                        int allCount, int printCopies, boolean printCollate) {
        DzArrayList<Integer> list = new DzArrayList<Integer>();
        if (DzArrayList.isNullOrEmpty(allPages)) {
            allPages = new DzArrayList<Integer>();
            for (int i = 0; i < allCount; ++i) {
                allPages.add(allBaseNo);
                allBaseNo++;
            }
        }
        int countA = printCollate ? printCopies : allPages.size();
        int countB = printCollate ? allPages.size() : printCopies;
        for (int a = 0; a < countA; ++a) {
            for (int b = 0; b < countB; ++b) {
                int indexA = printCollate ? b : a;
                list.add(allPages.get(indexA));
            }
        }
        return list;
    }

    /**
     * Becomes true once the last entry's copy has started, because mCurrPageNo counts started
     * copies.
     */
    protected boolean isLastPage() {
        return mCurrPageNo >= mTotalPages;
    }

    /**
     * Returns the bitmap for the entry at index mCurrPageNo. For the full pages×copies grid, the
     * page comes from the counter: with 2 pages, 3 copies and counter 3, collated gives 3%2=1 and
     * uncollated gives 3/3=1, both matching the list. For an explicit list, the entry itself is
     * passed to getBitmap. stateEvent calls this only while isLastPage is false, so the index is
     * below the list size.
     */
    Bitmap nextBitmap() {
        if (!DzArrayList.isNullOrEmpty(mPrintPages)) {
            if (mPrintPages.size() == printPages * printCopies) {
                int pageIndex = mCurrPageNo <= 0 ? 0 :
                        collateCopies ? (mCurrPageNo % printPages) : (mCurrPageNo / printCopies);
                if (pageIndex < printPages)
                    return getBitmap(pageIndex);
            } else if (mCurrPageNo <= mPrintPages.size()) {
                return getBitmap(mPrintPages.get(mCurrPageNo));
            }
        }
        return null;
    }

    /**
     * Supplies the image for a page number. A null result fails the job with Other, either at the
     * start or when the previous copy completes.
     */
    protected abstract Bitmap getBitmap(int index);

    protected boolean enableShowFailedMessageDialog() {
        return true;
    }

    /**
     * Hook that receives a 0-based page index and copy number; it does nothing by default.
     */
    protected void onProgress(IDzPrinter.PrintProgress currProgress, int currIndex, int currCopy) {

    }

    /**
     * Converts the 1-based counter into a page and a copy: with 2 pages, 3 copies and counter 4,
     * collated gives copy 1 page 1 and uncollated gives copy 0 page 1. For an explicit list, the
     * page is the list entry and the copy is always 0. A counter past the end of the list reports
     * nothing.
     */
    void onProgress(IDzPrinter.PrintProgress currProgress) {
        if (!DzArrayList.isNullOrEmpty(mPrintPages)) {
            int currIndex = 0;
            int currCopy = 0;
            if (mPrintPages.size() == printPages * printCopies) {
                if (mCurrPageNo <= 0) {
                    currIndex = 0;
                    currCopy = 0;
                } else if (collateCopies) {
                    currCopy = (mCurrPageNo - 1) / printPages;
                    currIndex = (mCurrPageNo - 1) % printPages;
                } else {
                    currCopy = (mCurrPageNo - 1) % printCopies;
                    currIndex = (mCurrPageNo - 1) / printCopies;
                }
                onProgress(currProgress, currIndex, currCopy);
            } else {
                if (mCurrPageNo <= 0) {
                    onProgress(currProgress, 0, 0);
                } else if (mCurrPageNo < mPrintPages.size() + 1) {
                    onProgress(currProgress, mPrintPages.get(mCurrPageNo - 1), 0);
                }
            }
        }
    }

    /**
     * Called on each entry into ps___success with null, into ps___failed with the reason, or with
     * Cancelled on a cancel. Returning false skips the result dialog and raises pe_cancel at once.
     */
    protected boolean onFinished(IDzPrinter.PrintFailReason failReason) {
        return true;
    }

    public boolean print(int printPages, int printCopies, boolean printCollate, Bundle params) {
        return print(null, printPages, printCopies, printCollate, params);
    }

    public boolean print(DzArrayList<Integer> allPages, Bundle params) {
        return print(allPages, 0, 0, false, params);
    }

    /**
     * Returns false without changing state when no printer is current. The caller's Bundle is
     * changed: PRINT_COPIES is set to 1, while copies are expanded into mPrintPages and each copy
     * is sent as its own print call.
     */
    private boolean print(DzArrayList<Integer> allPages, int printPages, int printCopies, boolean printCollate, Bundle params) {
        if (DzPrinterManager.getCurrentPrinter() == null) {
            return false;
        }

        if (params == null)
            params = new Bundle();
        params.putInt("PRINT_COPIES", 1);

        // A non-empty explicit page list is used as given; otherwise the pages×copies grid is
        // built.
        mPrintPages = DzArrayList.isNullOrEmpty(allPages) ? getPrintPageList(printPages, printCopies, printCollate) : allPages;

        this.printPages = printPages;
        this.printCopies = printCopies;
        this.collateCopies = printCollate;
        this.printParams = params;

        changeState(ps___checking);
        return true;
    }

    @Override
    public int stateEvent(int s0, int type, int msg, Object msgObj) {
        switch (s0) {
            case ps_printing:
                switch (type) {
                    case EVENT_ENTRY:
                        // mDialog is created only here and is used by the entries of
                        // ps___checking, ps___retrying and ps___printing.
                        this.mDialog = DialogUtils.showDialog(mContext, StringResourceIds.title_print_state_monitor, StringResourceIds.message_printer_connecting, cancelListener);
                        this.mDialog.setCanceledOnTouchOutside(false);
                        DialogUtils.setButtonText(mDialog, DialogInterface.BUTTON_NEGATIVE, StringResourceIds.button_cancel_print);

                        // The handlers are added on entry and removed on exit, so they stay
                        // registered only while ps_printing is active.
                        DzPrinterManager.stateEvents.addHandler(this.currStateHandler);
                        DzPrinterManager.printEvents.addHandler(this.printProgressHandler);

                        // The counters are reset on each entry, so a second job starts again from
                        // 0.
                        this.mTotalPages = mPrintPages.size();
                        this.mCurrPageNo = 0;
                        break;
                    case EVENT_EXIT:
                        DzPrinterManager.printEvents.removeHandler(this.printProgressHandler);
                        DzPrinterManager.stateEvents.removeHandler(this.currStateHandler);

                        if (this.mDialog != null) {
                            this.mDialog.dismiss();
                            this.mDialog = null;
                        }
                        break;
                    default:
                        break;
                }
                break;

            case ps___checking:
                switch (type) {
                    case EVENT_ENTRY:
                        this.mDialog.setMessage(ResourceUtils.getStringById(StringResourceIds.message_printer_connecting));
                        DzPrinterManager.connect(DzPrinterManager.getCurrentPrinter(), DzPrinterManager.DzConnectCause.Refresh);
                        // Allows 10 s to connect; on timeout the job fails with Timeout.
                        startTick0(10000);
                        break;
                    case EVENT_EXIT:
                        stopTick0();
                        break;
                    case EVENT_TICK0:
                        changeState(ps___failed, 0, IDzPrinter.PrintFailReason.Timeout);
                        return RESULT_TREATED;
                    default:
                        if (type == pe_curr_state_start + IDzPrinter.PrinterState.Connected.ordinal()) {
                            changeState(ps___printing);
                            return RESULT_TREATED;
                        }
                        // A Connecting or Disconnected report moves the machine to ps___retrying
                        // instead of failing.
                        if (type == pe_curr_state_start + IDzPrinter.PrinterState.Disconnected.ordinal() ||
                                type == pe_curr_state_start + IDzPrinter.PrinterState.Connecting.ordinal()) {
                            changeState(ps___retrying);
                            return RESULT_TREATED;
                        }
                        break;
                }
                break;

            case ps___retrying:
                switch (type) {
                    case EVENT_ENTRY:
                        this.mDialog.setMessage(ResourceUtils.getStringById(StringResourceIds.message_printer_reconnecting));
                        // Allows 35 s to reconnect. Connecting reports are left untreated here;
                        // only Connected or Disconnected end the wait early.
                        startTick0(35000);
                        break;
                    case EVENT_EXIT:
                        stopTick0();
                        break;
                    case EVENT_TICK0:
                        changeState(ps___failed, 0, IDzPrinter.PrintFailReason.Timeout);
                        return RESULT_TREATED;
                    default:
                        if (type == pe_curr_state_start + IDzPrinter.PrinterState.Connected.ordinal()) {
                            changeState(ps___printing);
                            return RESULT_TREATED;
                        }
                        if (type == pe_curr_state_start + IDzPrinter.PrinterState.Disconnected.ordinal()) {
                            changeState(ps___failed, 0, IDzPrinter.PrintFailReason.Disconnected);
                            return RESULT_TREATED;
                        }
                        break;
                }
                break;

            case ps___printing:
                // The cancel event is checked before entry handling. It fails the job without a
                // reason object, which ps___failed handles as a cancel with onFinished(Cancelled).
                if (type == pe_cancel) {
                    changeState(ps___failed);
                    return RESULT_TREATED;
                }
                if (type == EVENT_ENTRY) {
                    this.mDialog.setMessage(ResourceUtils.getStringById(StringResourceIds.message_printer_connect_success));
                    // Only the first entry is sent here. Each later entry is sent from the
                    // data-sent event of the copy before it.
                    printBitmap = getBitmap(mPrintPages.get(0));
                    if (printBitmap == null) {
                        changeState(ps___failed, 0, IDzPrinter.PrintFailReason.Other);
                    } else {
                        PrinterManager.getInstance().print(printBitmap, printParams);
                    }
                    break;
                }
                switch (type) {
                    // a copy started
                    case 33554454:
                        ++mCurrPageNo;
                        onProgress(IDzPrinter.PrintProgress.StartCopy);
                        this.mDialog.setMessage(ResourceUtils.formatString(StringResourceIds.message_print_startcopy,
                                new Object[]{mCurrPageNo, mTotalPages}));
                        return RESULT_TREATED;

                    // data of the current copy sent
                    case 33554455:
                        if (isLastPage()) {
                            onProgress(IDzPrinter.PrintProgress.DataEnded);
                        } else {
                            // Sends the next page, then recycles the previous bitmap unless
                            // getBitmap returned the same object. A null bitmap leaves printBitmap
                            // null, which fails the job with Other when the current copy
                            // completes.
                            Bitmap bitmap = nextBitmap();
                            if (bitmap != null) {
                                PrinterManager.getInstance().print(bitmap, printParams);
                            }
                            onProgress(IDzPrinter.PrintProgress.DataEnded);
                            if (bitmap != printBitmap) {
                                if (printBitmap != null)
                                    printBitmap.recycle();
                                printBitmap = bitmap;
                            }
                        }
                        return RESULT_TREATED;

                    // a copy printed
                    case 33554456:
                        onProgress(IDzPrinter.PrintProgress.Success);
                        if (isLastPage()) {
                            changeState(ps___success, 0, ResourceUtils.formatString(StringResourceIds.message_print_success,
                                    new Object[]{mTotalPages}));
                        } else if (printBitmap == null) {
                            changeState(ps___failed, 0, IDzPrinter.PrintFailReason.Other);
                        } else {
                            this.mDialog.setMessage(ResourceUtils.formatString(StringResourceIds.message_print_copysuccess,
                                    new Object[]{mCurrPageNo, mTotalPages}));
                        }
                        return RESULT_TREATED;

                    // printing failed
                    case 33554457:
                        onProgress(IDzPrinter.PrintProgress.Failed);
                        // A failure event without a PrintFailReason object only reports progress,
                        // and the machine stays in this state.
                        if (msgObj instanceof IDzPrinter.PrintFailReason) {
                            changeState(ps___failed, 0, msgObj);
                        }
                        return RESULT_TREATED;

                    default:
                        // A disconnect during printing fails with Other, not Disconnected.
                        if (type == pe_curr_state_start + IDzPrinter.PrinterState.Disconnected.ordinal()) {
                            onProgress(IDzPrinter.PrintProgress.Failed);
                            changeState(ps___failed, 0, IDzPrinter.PrintFailReason.Other);
                            return RESULT_TREATED;
                        }
                        break;
                }
                break;

            case ps___success:
                if (type == EVENT_ENTRY) {
                    // msgObj here is the formatted success text that ps___printing passed to
                    // changeState.
                    if (onFinished(null)) {
                        this.mDialog = DialogUtils.showMessageDialog(mContext, StringResourceIds.title_print_state_success, msgObj, 3, cancelListener);
                    } else {
                        treatEvent(pe_cancel);
                    }
                }
                break;

            case ps___failed:
                if (type == EVENT_ENTRY) {
                    if (msgObj instanceof IDzPrinter.PrintFailReason) {
                        IDzPrinter.PrintFailReason failReason = (IDzPrinter.PrintFailReason) msgObj;
                        // onFinished always runs; enableShowFailedMessageDialog is consulted only
                        // if onFinished returns true. When no dialog is shown, pe_cancel moves the
                        // machine on immediately.
                        if (onFinished(failReason) && enableShowFailedMessageDialog()) {
                            this.mDialog = DialogUtils.showMessageDialog(mContext, StringResourceIds.title_print_state_failed,
                                    getFailReasonResId(failReason), 10, cancelListener);
                        } else {
                            treatEvent(pe_cancel);
                        }
                    } else {
                        // This is the path a pe_cancel in ps___printing takes: progress is
                        // reported as Failed and onFinished receives Cancelled.
                        onProgress(IDzPrinter.PrintProgress.Failed);
                        onFinished(IDzPrinter.PrintFailReason.Cancelled);
                        treatEvent(pe_cancel);
                    }
                }
                break;

            case ps_finished:
                // pe_cancel returns the machine to ps_idle, which runs the exit below that
                // dismisses mDialog.
                if (type == pe_cancel) {
                    changeState(ps_idle);
                    return RESULT_TREATED;
                }
                switch (type) {
                    case EVENT_ENTRY:
                        // Cancels outstanding printer work on every entry. printParams and the
                        // last bitmap are released only when msgObj is non-null.
                        PrinterManager.getInstance().cancel(256);
                        if (msgObj != null) {
                            printParams = null;
                            if (printBitmap != null) {
                                printBitmap.recycle();
                                printBitmap = null;
                            }
                        }
                        break;
                    case EVENT_EXIT:
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        break;
                    default:
                        break;
                }
                break;

        }

        // Entry and exit handling, and any event not returned from above, report
        // RESULT_NOTTREATED.
        return RESULT_NOTTREATED;
    }

}
