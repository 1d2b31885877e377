/*
 * Holds a date-time typed as text and converts it to and from Date with the dateTimeInput
 * formatter inherited from DateTimeOutputWidget. Date and time styles are kept separately, and
 * either may be STYLE_NOT_DEFINED so that the format type's own default applies.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.CustomDateFormat;
import com.s1.arch.i18n.formatting.FormatException;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class DateTimeInputWidget
    extends DateTimeOutputWidget
{
    
    protected int dateStyle;
    protected int timeStyle;
    protected String value;
    
    public DateTimeInputWidget(String dtime, int dateStyle, int timeStyle) {
        value = dtime;
        this.dateStyle = dateStyle;
        this.timeStyle = timeStyle;
    }
    
    public DateTimeInputWidget(String datetime) {
        // Both styles are left undefined, so getFormatter takes them from the dateTimeInput format
        // properties.
        this(datetime, STYLE_NOT_DEFINED, STYLE_NOT_DEFINED);
    }
    
    public int getDateStyle() {
        return dateStyle;
    }
    
    public void setDateStyle(int style) {
        dateStyle = style;
    }
    
    public int getTimeStyle() {
        return timeStyle;
    }
    
    public void setTimeStyle(int style) {
        timeStyle = style;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
	//TODO Go to date time field
    public Date getDateTime(Locale lcl)
        throws ParseException, FormatException
    {
        // Null or blank text means no value and yields null without parsing.
        if (value == null || value.trim().length() == 0)
            return null;
        DateFormat df = getFormatter(lcl, dateStyle, timeStyle, "dateTimeInput"); 
        // The parsed instant is returned as it is, with no time of day added, unlike the date-only
        // input.
        return CustomDateFormat.parse(df, value);
    }
    
    public void setDateTime(Date dt, Locale lcl)
        throws FormatException
    {
        // A null date stores a null value.
        value = DateTimeInputWidget.format(dt, lcl, dateStyle, timeStyle);
    }
    
    /**
     * Hides the inherited four-argument format so that input-side callers use the dateTimeInput
     * format type.
     */
    public static String format(Date dt, Locale lcl, int dateStyle, int timeStyle)
		throws FormatException
    {
        return format(dt, lcl, dateStyle, timeStyle, "dateTimeInput");
    }
}
