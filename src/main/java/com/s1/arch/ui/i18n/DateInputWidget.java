/*
 * Holds a date typed by a user as text and converts between that text and S1Date with the
 * dateInput formatter inherited from DateOutputWidget. The date style may be fixed per widget, or
 * left as STYLE_NOT_DEFINED so that the format type's dateStyle property decides.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.CustomDateFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.utilities.S1Date;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateInputWidget
    extends DateOutputWidget
{
    protected int dateStyle;
    protected String value;
    
    public DateInputWidget(String dt, int dateStyle) {
        value = dt;
        this.dateStyle = dateStyle;
    }
    
    public DateInputWidget(String dt) {
        this(dt, STYLE_NOT_DEFINED);
    }
    
    public int getDateStyle() {
        return dateStyle;
    }
    
    public void setDateStyle(int style) {
        dateStyle = style;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public S1Date getDate(Locale lcl)
        throws ParseException, FormatException
    {
        // Null or blank text means no date and returns null without parsing.
        if (value == null || value.trim().length() == 0)
	        return null;
        DateFormat df = getFormatter(lcl, dateStyle, "dateInput");
        Date dt = CustomDateFormat.parse(df, value);
                
        // A calendar built from a time zone starts at the current instant, so this holds the
        // present time of day in the formatter's zone.
        Calendar creationTimeInUserTZ = new GregorianCalendar(df.getTimeZone());

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(dt);
        // The current hour, minute and second in the user's zone are added to the parsed date; a
        // value parsed to a day's midnight with a current user time of 14:30:05 becomes that
        // midnight plus 14 hours 30 minutes 5 seconds.
        cal.add(Calendar.HOUR_OF_DAY, creationTimeInUserTZ.get(Calendar.HOUR_OF_DAY));
        cal.add(Calendar.MINUTE, creationTimeInUserTZ.get(Calendar.MINUTE));
        cal.add(Calendar.SECOND, creationTimeInUserTZ.get(Calendar.SECOND));
        
        return new S1Date(cal);
    }
    
    public void setDate(S1Date dt, Locale lcl)
        throws FormatException
    {
        // A null date stores a null value, because the output formatter returns null for it.
        value = DateInputWidget.format(dt, lcl, dateStyle);
    }
    /**
     * Hides the inherited three-argument format so that input-side callers use the dateInput
     * format type.
     */
    public static String format(S1Date dt, Locale lcl, int dateStyle)
	throws FormatException
    {
        return format(dt, lcl, dateStyle, "dateInput");
    }
}
