package com.lorlevex.news.datastore;

/**
 * Implemented by both Region and Region.Builder, so read-only code can accept either one.
 */
public interface RegionOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * Never null: an unset or cleared country reads as the empty string, and the setters reject
   * null.
   */
  java.lang.String getCountry();
  /**
   * UTF-8 form of getCountry; Region builds a new ByteString on each call.
   */
  com.google.protobuf.ByteString
      getCountryBytes();

  /**
   * <pre>
   *State/Province（東京都）
   * </pre>
   *
   * @return The subdivision.
   */
  java.lang.String getSubdivision();
  /**
   * <pre>
   *State/Province（東京都）
   * </pre>
   *
   * @return The bytes for subdivision.
   */
  com.google.protobuf.ByteString
      getSubdivisionBytes();

  /**
   * @return The city.
   */
  java.lang.String getCity();
  /**
   * @return The bytes for city.
   */
  com.google.protobuf.ByteString
      getCityBytes();

  /**
   * @return The timezone.
   */
  java.lang.String getTimezone();
  /**
   * @return The bytes for timezone.
   */
  com.google.protobuf.ByteString
      getTimezoneBytes();

  /**
   * <pre>
   * 緯度
   * </pre>
   *
   * @return The latitude.
   */
  float getLatitude();

  /**
   * <pre>
   * 経度
   * </pre>
   *
   * @return The longitude.
   */
  float getLongitude();

  /**
   * <pre>
   * Region ID
   * </pre>
   *
   * @return The regionId.
   */
  java.lang.String getRegionId();
  /**
   * <pre>
   * Region ID
   * </pre>
   *
   * @return The bytes for regionId.
   */
  com.google.protobuf.ByteString
      getRegionIdBytes();
}
