package com.lorlevex.news.datastore;

import com.google.protobuf.GeneratedMessageLite;

/** Protobuf message describing a region */
public final class Region extends GeneratedMessageLite<Region, Region.Builder>
    implements RegionOrBuilder {
  private Region() {}
  public static final int COUNTRY_FIELD_NUMBER = 1;
  private java.lang.String country_ = "";
  public java.lang.String getCountry() {
    return country_;
  }
  public com.google.protobuf.ByteString
      getCountryBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(country_);
  }
  private void setCountry(
      java.lang.String value) {
    // throws NullPointerException for null
    value.getClass();
  
    country_ = value;
  }
  private void clearCountry() {
    
    country_ = getDefaultInstance().getCountry();
  }
  private void setCountryBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    country_ = value.toStringUtf8();
    
  }

  public static final int SUBDIVISION_FIELD_NUMBER = 2;
  private java.lang.String subdivision_ = "";
  /**
   * <pre>
   *State/Province（東京都）
   * </pre>
   */
  public java.lang.String getSubdivision() {
    return subdivision_;
  }
  /**
   * <pre>
   *State/Province（東京都）
   * </pre>
   */
  public com.google.protobuf.ByteString
      getSubdivisionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(subdivision_);
  }
  /**
   * <pre>
   *State/Province（東京都）
   * </pre>
   */
  private void setSubdivision(
      java.lang.String value) {
    // throws NullPointerException for null
    value.getClass();
  
    subdivision_ = value;
  }
  /**
   * <pre>
   *State/Province（東京都）
   * </pre>
   */
  private void clearSubdivision() {
    
    subdivision_ = getDefaultInstance().getSubdivision();
  }
  /**
   * <pre>
   *State/Province（東京都）
   * </pre>
   */
  private void setSubdivisionBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    subdivision_ = value.toStringUtf8();
    
  }

  public static final int CITY_FIELD_NUMBER = 3;
  private java.lang.String city_ = "";
  public java.lang.String getCity() {
    return city_;
  }
  public com.google.protobuf.ByteString
      getCityBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(city_);
  }
  private void setCity(
      java.lang.String value) {
    // throws NullPointerException for null
    value.getClass();
  
    city_ = value;
  }
  private void clearCity() {
    
    city_ = getDefaultInstance().getCity();
  }
  private void setCityBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    city_ = value.toStringUtf8();
    
  }

  public static final int TIMEZONE_FIELD_NUMBER = 4;
  private java.lang.String timezone_ = "";
  public java.lang.String getTimezone() {
    return timezone_;
  }
  public com.google.protobuf.ByteString
      getTimezoneBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(timezone_);
  }
  private void setTimezone(
      java.lang.String value) {
    // throws NullPointerException for null
    value.getClass();
  
    timezone_ = value;
  }
  private void clearTimezone() {
    
    timezone_ = getDefaultInstance().getTimezone();
  }
  private void setTimezoneBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    timezone_ = value.toStringUtf8();
    
  }

  public static final int LATITUDE_FIELD_NUMBER = 5;
  private float latitude_;
  /**
   * <pre>
   * 緯度
   * </pre>
   */
  public float getLatitude() {
    return latitude_;
  }
  /**
   * <pre>
   * 緯度
   * </pre>
   */
  private void setLatitude(float value) {
    
    latitude_ = value;
  }
  /**
   * <pre>
   * 緯度
   * </pre>
   */
  private void clearLatitude() {
    
    latitude_ = 0F;
  }

  public static final int LONGITUDE_FIELD_NUMBER = 6;
  private float longitude_;
  /**
   * <pre>
   * 経度
   * </pre>
   */
  public float getLongitude() {
    return longitude_;
  }
  /**
   * <pre>
   * 経度
   * </pre>
   */
  private void setLongitude(float value) {
    
    longitude_ = value;
  }
  /**
   * <pre>
   * 経度
   * </pre>
   */
  private void clearLongitude() {
    
    longitude_ = 0F;
  }

  public static final int REGIONID_FIELD_NUMBER = 7;
  private java.lang.String regionId_ = "";
  /**
   * <pre>
   * Region ID
   * </pre>
   */
  public java.lang.String getRegionId() {
    return regionId_;
  }
  /**
   * <pre>
   * Region ID
   * </pre>
   */
  public com.google.protobuf.ByteString
      getRegionIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(regionId_);
  }
  /**
   * <pre>
   * Region ID
   * </pre>
   */
  private void setRegionId(
      java.lang.String value) {
    // throws NullPointerException for null
    value.getClass();
  
    regionId_ = value;
  }
  /**
   * <pre>
   * Region ID
   * </pre>
   */
  private void clearRegionId() {
    
    regionId_ = getDefaultInstance().getRegionId();
  }
  /**
   * <pre>
   * Region ID
   * </pre>
   */
  private void setRegionIdBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    regionId_ = value.toStringUtf8();
    
  }

  public static Region parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Region parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Region parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Region parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Region parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Region parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Region parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Region parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Region parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Region parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Region parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Region parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Region prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /** Builder for {@link Region} */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Region, Builder> implements
      RegionOrBuilder {
    // Construct using com.lorlevex.news.datastore.Region.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    @java.lang.Override
    public java.lang.String getCountry() {
      return instance.getCountry();
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCountryBytes() {
      return instance.getCountryBytes();
    }
    public Builder setCountry(
        java.lang.String value) {
      copyOnWrite();
      instance.setCountry(value);
      return this;
    }
    public Builder clearCountry() {
      copyOnWrite();
      instance.clearCountry();
      return this;
    }
    public Builder setCountryBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setCountryBytes(value);
      return this;
    }

    /**
     * <pre>
     *State/Province（東京都）
     * </pre>
     */
    @java.lang.Override
    public java.lang.String getSubdivision() {
      return instance.getSubdivision();
    }
    /**
     * <pre>
     *State/Province（東京都）
     * </pre>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSubdivisionBytes() {
      return instance.getSubdivisionBytes();
    }
    /**
     * <pre>
     *State/Province（東京都）
     * </pre>
     */
    public Builder setSubdivision(
        java.lang.String value) {
      copyOnWrite();
      instance.setSubdivision(value);
      return this;
    }
    /**
     * <pre>
     *State/Province（東京都）
     * </pre>
     */
    public Builder clearSubdivision() {
      copyOnWrite();
      instance.clearSubdivision();
      return this;
    }
    /**
     * <pre>
     *State/Province（東京都）
     * </pre>
     */
    public Builder setSubdivisionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSubdivisionBytes(value);
      return this;
    }

    @java.lang.Override
    public java.lang.String getCity() {
      return instance.getCity();
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCityBytes() {
      return instance.getCityBytes();
    }
    public Builder setCity(
        java.lang.String value) {
      copyOnWrite();
      instance.setCity(value);
      return this;
    }
    public Builder clearCity() {
      copyOnWrite();
      instance.clearCity();
      return this;
    }
    public Builder setCityBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setCityBytes(value);
      return this;
    }

    @java.lang.Override
    public java.lang.String getTimezone() {
      return instance.getTimezone();
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTimezoneBytes() {
      return instance.getTimezoneBytes();
    }
    public Builder setTimezone(
        java.lang.String value) {
      copyOnWrite();
      instance.setTimezone(value);
      return this;
    }
    public Builder clearTimezone() {
      copyOnWrite();
      instance.clearTimezone();
      return this;
    }
    public Builder setTimezoneBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTimezoneBytes(value);
      return this;
    }

    /**
     * <pre>
     * 緯度
     * </pre>
     */
    @java.lang.Override
    public float getLatitude() {
      return instance.getLatitude();
    }
    /**
     * <pre>
     * 緯度
     * </pre>
     */
    public Builder setLatitude(float value) {
      copyOnWrite();
      instance.setLatitude(value);
      return this;
    }
    /**
     * <pre>
     * 緯度
     * </pre>
     */
    public Builder clearLatitude() {
      copyOnWrite();
      instance.clearLatitude();
      return this;
    }

    /**
     * <pre>
     * 経度
     * </pre>
     */
    @java.lang.Override
    public float getLongitude() {
      return instance.getLongitude();
    }
    /**
     * <pre>
     * 経度
     * </pre>
     */
    public Builder setLongitude(float value) {
      copyOnWrite();
      instance.setLongitude(value);
      return this;
    }
    /**
     * <pre>
     * 経度
     * </pre>
     */
    public Builder clearLongitude() {
      copyOnWrite();
      instance.clearLongitude();
      return this;
    }

    /**
     * <pre>
     * Region ID
     * </pre>
     */
    @java.lang.Override
    public java.lang.String getRegionId() {
      return instance.getRegionId();
    }
    /**
     * <pre>
     * Region ID
     * </pre>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getRegionIdBytes() {
      return instance.getRegionIdBytes();
    }
    /**
     * <pre>
     * Region ID
     * </pre>
     */
    public Builder setRegionId(
        java.lang.String value) {
      copyOnWrite();
      instance.setRegionId(value);
      return this;
    }
    /**
     * <pre>
     * Region ID
     * </pre>
     */
    public Builder clearRegionId() {
      copyOnWrite();
      instance.clearRegionId();
      return this;
    }
    /**
     * <pre>
     * Region ID
     * </pre>
     */
    public Builder setRegionIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setRegionIdBytes(value);
      return this;
    }
  }
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Region();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "country_",
            "subdivision_",
            "city_",
            "timezone_",
            "latitude_",
            "longitude_",
            "regionId_",
          };
          java.lang.String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0208\u0003\u0208\u0004\u0208\u0005\u0001\u0006\u0001\u0007\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Region> parser = PARSER;
        if (parser == null) {
          synchronized (Region.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<Region>(
                  DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final Region DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Region();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      Region.class, DEFAULT_INSTANCE);
  }

  public static Region getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Region> PARSER;

  public static com.google.protobuf.Parser<Region> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
