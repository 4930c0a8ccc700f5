/*
 * Puts a small dot under each calendar day whose date is in a given set of strings. The calendar
 * calls shouldDecorate for each day, and decorate adds the dot to the days that match.
 */
package ren.qiutu.app.statistics;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.HashSet;

import org.joda.time.LocalDate;

public class DateHighlightDecorator implements DayViewDecorator {

    private final HashSet<String> dates;
    public static final int HIGHLIGHT_COLOR = 0xFFFF5722;

    public DateHighlightDecorator(HashSet<String> dates) {
        // The set is copied, so later changes to the caller's set do not change which days get a
        // dot.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        LocalDate date = new LocalDate(day.getDate());
       // Dates are matched as text: a four-digit year, a two-digit month and a two-digit day
       // joined by dots. The stored strings must use this exact form to match.
       return dates.contains(date.toString("yyyy.MM.dd"));
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(6.0F, HIGHLIGHT_COLOR));
    }
}
