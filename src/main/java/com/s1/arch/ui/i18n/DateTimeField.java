/*
 * Holds the separately entered date and time texts of a combined date-time input and joins them
 * into one string.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.utilities.Strings;

public class DateTimeField
{
    protected String date;
    protected String time;
    
    public DateTimeField(String dt, String tm) {
        date = dt;
        time = tm;
    }
    
    public DateTimeField() {
        this(null,null);
    }
    
    public String getDate() {
        return date;
    }
    
    public void setDate(String date) {
        this.date = date;
    }
    
    public String getTime() {
        return time;
    }
    
    public void setTime(String time) {
        this.time = time;
    }
    
    public String getDateTime() {
        // Either part may be missing: a null date returns the time alone, a null time returns the
        // date alone, both null returns null, and when both are present the result is the date, a
        // space, then the time.
        if (date == null)
            return time;
        if (time == null) 
            return date;
        return Strings.concat(date, " ", time);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<DateTimeField ");
        // Null parts are left out of the text entirely.
        if (date != null)
            sb.append(" date=" + date);
        if (time != null) {
            sb.append(" time=" + time);
        }
        sb.append(" />");
        return sb.toString();
    }
}
