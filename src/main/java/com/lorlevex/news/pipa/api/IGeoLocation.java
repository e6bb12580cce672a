/*
 * Declares accessors for a location given as country, subdivision and city strings.
 */
package com.lorlevex.news.pipa.api;

public interface IGeoLocation {

    String getCountry();

    String getSubdivision();

    String getCity();
}
