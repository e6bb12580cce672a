package com.lorlevex.news.features.magazine;

/**
 * The magazine list's filter: category id (0 for all) and period key ("yyyyMM", "" for all), with
 * the spinner positions that picked them.
 */
public class FilterInfo {
    public int categoryId;
    public String period;
    public int selectedCategoryPosition;
    public int selectedPeriodPosition;

    public FilterInfo(int categoryId, String period) {
        this.categoryId = categoryId;
        this.period = period;
    }
}
