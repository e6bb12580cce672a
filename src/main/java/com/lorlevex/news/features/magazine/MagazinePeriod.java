package com.lorlevex.news.features.magazine;

/**
 * A month in the magazine period spinner: key is passed to the filter, label is shown.
 */
public class MagazinePeriod {
    public final String key;
    public final String label;

    public MagazinePeriod(String key, String label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
