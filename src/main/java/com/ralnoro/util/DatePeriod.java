package com.ralnoro.util;

import com.ralnoro.codepolicy.SASScope;

import java.util.Date;

/**
 * A span of time from a start date to an end date, ordered by its start, then its end.
 */
@SASScope("ALL")
public class DatePeriod implements Comparable {
    private Date start;
    private Date end;

    public DatePeriod(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public Comparable getStartOfPeriod() {
        return start;
    }

    public Comparable getEndOfPeriod() {
        return end;
    }

    public int compareTo(Object o) {
        DatePeriod other = (DatePeriod)o;
        int c = start.compareTo(other.start);
        return c != 0 ? c : end.compareTo(other.end);
    }
}
