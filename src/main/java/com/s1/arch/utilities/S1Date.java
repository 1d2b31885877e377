/*
 * Keeps a date cut back to midnight in the default time zone, so instances built from different
 * times of the same day are equal. For example, 14:30 on 5 March becomes 00:00:00.000 on 5 March.
 * getTime hands out a copy, so the held Date never changes.
 */
package com.s1.arch.utilities;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A calendar date without time of day: it holds midnight of its day.
 */
public class S1Date implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date time;

    public S1Date(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        this.time = midnight(cal);
    }

    public S1Date(Calendar cal) {
        // The calendar is cloned because midnight sets fields on the calendar it is given; without
        // the clone the caller's calendar would lose its time of day.
        this.time = midnight((Calendar) cal.clone());
    }

    private static Date midnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public Date getTime() {
        return new Date(time.getTime());
    }

    public boolean equals(Object other) {
        return other instanceof S1Date && time.equals(((S1Date) other).time);
    }

    public int hashCode() {
        return time.hashCode();
    }

    public String toString() {
        return time.toString();
    }
}
