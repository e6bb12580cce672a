/*
 * Uninstantiable holder whose extension-registration hook adds nothing to the given registry.
 */
package com.lorlevex.news.datastore;

public final class RegionOuterClass {
  private RegionOuterClass() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
