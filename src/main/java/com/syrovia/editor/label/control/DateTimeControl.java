/*
 * Produces a text control whose shown content is worked out from the clock each time it is asked
 * for. Six properties hold a date format, a time format and offsets in days, hours, minutes and
 * seconds. formatTime moves the moment by the offsets in that order on a Calendar, formats the
 * date part and then the time part, and joins the non-empty parts with a space. The property panel
 * shows the date group, except when the manager's clicked button is Move, and always shows the
 * size group.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.resource.action.datetime.DateFormatEditor;
import com.syrovia.editor.resource.action.datetime.DateOffsetEditor;
import com.syrovia.editor.resource.action.datetime.HourOffsetEditor;
import com.syrovia.editor.resource.action.datetime.MinuteOffsetEditor;
import com.syrovia.editor.resource.action.datetime.SecondOffsetEditor;
import com.syrovia.editor.resource.action.datetime.TimeFormatEditor;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A text that shows the date and time when it is drawn, moved on by the day, hour, minute and
 * second offsets, in the date format then the time format (an empty format leaves that part out).
 */
public class DateTimeControl extends TextControl {

    /**
     * The formats that the format rows offer; entry 0 stands for "none".
     */
    public static final String[] dateFormats = {"", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd", "yyyy年MM月dd日",
            "MM-dd", "MM/dd/yyyy", "dd/MM/yyyy", "yyyyMMdd"};
    /**
     * Entry 0 is empty here as well, which drops the time part from the text.
     */
    public static final String[] timeFormats = {"", "HH:mm:ss", "HH:mm", "hh:mm:ss a", "hh:mm a", "HH时mm分ss秒", "HH时mm分"};

    /**
     * With these defaults, a new control shows a date with dashes followed by a 24-hour time with
     * seconds.
     */
    public static final Property2 dateFormatProperty = new Property2(DateTimeControl.class, "dateFormat", "yyyy-MM-dd", 4098);
    public static final Property2 timeFormatProperty = new Property2(DateTimeControl.class, "timeFormat", "HH:mm:ss", 4098);
    /**
     * The offsets are whole numbers; a negative value moves the shown moment back in time.
     */
    public static final Property2 dateOffsetProperty = new Property2(DateTimeControl.class, "dateOffset", 0, 4098);
    public static final Property2 hourOffsetProperty = new Property2(DateTimeControl.class, "hourOffset", 0, 4098);
    public static final Property2 minuteOffsetProperty = new Property2(DateTimeControl.class, "minuteOffset", 0, 4098);
    public static final Property2 secondOffsetProperty = new Property2(DateTimeControl.class, "secondOffset", 0, 4098);

    /**
     * Ties this class to the factory that makes it for the "DateTime" tag.
     */
    protected static final ControlDescriptor CONTROL_TYPE = new ControlDescriptor(DateTimeControl.class, new DateTimeControlFactory());

    public DateTimeControl(LabelManager manager) {
        super(manager);
    }

    @Override
    public ControlDescriptor getDescriptor() {
        return CONTROL_TYPE;
    }

    public String getDateFormat() {
        return getText(dateFormatProperty);
    }

    public boolean setDateFormat(String format) {
        return setStringValue(dateFormatProperty, format);
    }

    public String getTimeFormat() {
        return getText(timeFormatProperty);
    }

    public boolean setTimeFormat(String format) {
        return setStringValue(timeFormatProperty, format);
    }

    public int getDateOffset() {
        return getInt(dateOffsetProperty);
    }

    public boolean setDateOffset(int offset) {
        return setInt(dateOffsetProperty, offset);
    }

    public int getHourOffset() {
        return getInt(hourOffsetProperty);
    }

    public boolean setHourOffset(int offset) {
        return setInt(hourOffsetProperty, offset);
    }

    public int getMinuteOffset() {
        return getInt(minuteOffsetProperty);
    }

    public boolean setMinuteOffset(int offset) {
        return setInt(minuteOffsetProperty, offset);
    }

    public int getSecondOffset() {
        return getInt(secondOffsetProperty);
    }

    public boolean setSecondOffset(int offset) {
        return setInt(secondOffsetProperty, offset);
    }

    /**
     * The text of the given moment after the offsets.
     */
    public String formatTime(long millis) {
        // Calendar.getInstance uses the default time zone, so the text is local time.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar.add carries into the larger fields. For example, a minute offset of 30 applied
        // to 10:45 gives 11:15, on the next day if the time passes midnight.
        c.add(Calendar.DAY_OF_MONTH, getDateOffset());
        c.add(Calendar.HOUR_OF_DAY, getHourOffset());
        c.add(Calendar.MINUTE, getMinuteOffset());
        c.add(Calendar.SECOND, getSecondOffset());
        ArrayList<String> parts = new ArrayList<>();
        // The date part comes before the time part. If both formats are empty, the join of an
        // empty list gives "".
        for (String format : new String[]{getDateFormat(), getTimeFormat()}) {
            // The default locale controls localized text such as the AM/PM marker.
            // SimpleDateFormat throws IllegalArgumentException for a pattern it cannot parse.
            if (!format.isEmpty()) parts.add(new SimpleDateFormat(format, Locale.getDefault()).format(c.getTime()));
        }
        return String.join(" ", parts);
    }

    @Override
    public String getShownContent() {
        // The system clock is read on every call, so the text changes from one draw to the next.
        return formatTime(System.currentTimeMillis());
    }

    /**
     * The date group (date and time format, the four offsets), then the size group.
     */
    @Override
    protected void buildPropertyPanels(PropertyPanelHost host) {
        // The date group is left out in Move mode; the size group below is always added.
        if (getManager().clickedButton != ClickedButtom.Move) {
            ActionContext group = host.createGroup(StringIds.DzLabelEditor_propHeaderHint_date);
            new DateFormatEditor(group);
            new TimeFormatEditor(group);
            new DateOffsetEditor(group);
            new HourOffsetEditor(group);
            new MinuteOffsetEditor(group);
            new SecondOffsetEditor(group);
            host.addGroup(group);
        }
        buildSizeGroup(host);
    }
}
