/*
 * Keeps only the time of day by moving the date to 1 January 1970 in the default time zone, so
 * equal times on different days compare equal.
 */
package com.s1.arch.utilities;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A time of day: it holds that time on 1 January 1970.
 */
public class S1Time implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date time;

    public S1Time(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // This set call changes only year, month and day; hours through milliseconds stay, so
        // 14:30 on 5 March 2024 becomes 14:30 on 1 January 1970.
        cal.set(1970, Calendar.JANUARY, 1);
        this.time = cal.getTime();
    }

    public Date getTime() {
        return new Date(time.getTime());
    }

    public boolean equals(Object other) {
        return other instanceof S1Time && time.equals(((S1Time) other).time);
    }

    public int hashCode() {
        return time.hashCode();
    }

    public String toString() {
        return time.toString();
    }
}
