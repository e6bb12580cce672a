package com.lorlevex.news.features.magazine;

/**
 * A category in the magazine filter spinner, which shows its name.
 */
public class MagazineCategory {
    public final int id;
    public final String name;

    public MagazineCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
