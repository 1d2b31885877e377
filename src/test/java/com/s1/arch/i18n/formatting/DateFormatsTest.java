/*
 * Checks the input and output formatters for dates, date-times and times in US, French and German
 * locales. Input formats parse text into S1Date, Date or S1Time and render editable text, while
 * output formats render display text and hints. A style of -1 picks each format's default, and a
 * DateFormat constant chooses a specific style. Parsing must reject malformed text.
 */
package com.s1.arch.i18n.formatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.s1.arch.utilities.S1Date;
import com.s1.arch.utilities.S1Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class DateFormatsTest {

    /**
     * month is zero-based as in GregorianCalendar, hence the Calendar constants; seconds are zero
     * and the JVM's default time zone applies.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month, day, hour, minute).getTime();
    }

    @Test
    public void datesParseAndFormatInTheLocaleDefaultOrAGivenStyle() throws Exception {
        S1Date newYearsEve = new S1Date(at(2005, Calendar.DECEMBER, 31, 0, 0));
        assertEquals(newYearsEve, new DateInputFormat("12/31/05", Locale.US).getDate());
        // The French default reads the day first with a four-digit year, and surrounding spaces
        // are accepted.
        assertEquals(newYearsEve, new DateInputFormat(" 31/12/2005 ", Locale.FRANCE).getDate());

        // With -1 the US input format gives the short style, while the output format gives the
        // medium one.
        assertEquals("12/31/05", DateInputFormat.format(newYearsEve, Locale.US, -1));
        assertEquals("Dec 31, 2005", DateOutputFormat.format(newYearsEve, Locale.US, -1));
        assertEquals("samedi 31 décembre 2005", DateOutputFormat.format(newYearsEve, Locale.FRANCE, DateFormat.FULL));

        DateInputFormat frmt = new DateInputFormat("December 31, 2005", Locale.US);
        // Set before getDate so that this long-style text is parsed with the long style.
        frmt.setDateStyle(DateFormat.LONG);
        assertEquals(newYearsEve, frmt.getDate());
    }

    @Test
    public void datesAreParsedStrictly() throws Exception {
        // Month 13, trailing text and a dash separator must each raise ParseException; reaching
        // fail means the text was accepted.
        for (String text : new String[] { "13/31/05", "12/31/05 x", "12-31-05" }) {
            try {
                new DateInputFormat(text, Locale.US).getDate();
                fail(text);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void dateTimesAndTimesParseAndFormatInTheLocale() throws Exception {
        Date dt = at(2005, Calendar.DECEMBER, 31, 15, 45);
        assertEquals(dt, new DateTimeInputFormat("12/31/05 3:45 PM", Locale.US).getDateTime());
        assertEquals("31/12/2005 15:45", DateTimeInputFormat.format(dt, Locale.FRANCE, -1, -1));
        assertEquals("Dec 31, 2005 3:45 PM", DateTimeOutputFormat.format(dt, Locale.US, -1, -1));

        S1Time time = new TimeInputFormat("15:45", Locale.FRANCE).getTime();
        assertEquals(new S1Time(dt), time);
        assertEquals("3:45 PM", TimeOutputFormat.format(time, Locale.US, -1));
        assertEquals("3:45:00 PM", TimeOutputFormat.format(dt, Locale.US, DateFormat.MEDIUM, "timeOutput"));
        assertEquals("15:45", TimeInputFormat.format(dt, Locale.FRANCE, -1));
    }

    @Test
    public void hintsShowASampleAndThePatternOfTheStyle() throws Exception {
        assertEquals("12/31/05", DateOutputFormat.getSampleFormat(Locale.US, -1, "dateInput"));
        assertEquals("MM/DD/YY", DateOutputFormat.getSymbolFormat(Locale.US, -1, "dateTimeInput"));
        // Symbol hints use the locale's letters: the French pattern writes day and year as J and
        // A.
        assertEquals("JJ/MM/AAAA", DateOutputFormat.getSymbolFormat(Locale.FRANCE, DateFormat.SHORT, "dateInput"));
        assertEquals("3:45 PM", TimeOutputFormat.getSampleFormat(Locale.US, -1, "timeInput"));
        assertEquals("HH:mm", TimeOutputFormat.getSymbolFormat(Locale.GERMANY, -1, "timeInput"));
    }
}
