/*
 * Holds year, month, week and day counts. toString writes all four, including zeros; for example,
 * new Period(0, 1, 0, 0) gives "P0Y1M0W0D".
 */
package com.lorlevex.news.billing;

public class Period {
    public int years;
    public int months;
    public int weeks;
    public int days;

    public Period (int years, int months, int weeks, int days) {
        this.years = years;
        this.months = months;
        this.weeks = weeks;
        this.days = days;
    }

    @Override
    public String toString() {
        return String.format("P%dY%dM%dW%dD", years, months, weeks, days);
    }
}
