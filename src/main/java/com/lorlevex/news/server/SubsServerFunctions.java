/*
 * Stores an executor, a SubsAPI client, a site id and a package name, all final and set once by
 * the constructor.
 */
package com.lorlevex.news.server;

import java.util.concurrent.ExecutorService;

public class SubsServerFunctions {

  private static final String TAG = "SubsServerFunctions";
  private final ExecutorService executorService;
  private final SubsAPI subsAPI;

  private final String mSiteId;
  private final String mPackageName;

  /**
   * Neither final nor set by the constructor, so it starts at 0.
   */
  private long mTimeDiffMs;

  public SubsServerFunctions(ExecutorService executorService,
                              String mSiteId, String mPackageName,
                              SubsAPI subsAPI) {
    this.executorService = executorService;
    this.mSiteId = mSiteId;
    this.mPackageName = mPackageName;
    this.subsAPI = subsAPI;
  }

}
