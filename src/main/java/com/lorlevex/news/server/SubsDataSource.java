/*
 * Holds an executor and a SubsServerFunctions instance given by the caller; both are final and set
 * only in the constructor.
 */
package com.lorlevex.news.server;

import java.util.concurrent.ExecutorService;

public class SubsDataSource {

  private final ExecutorService executorService;
  private final SubsServerFunctions serverFunctions;

  public SubsDataSource(ExecutorService executorService,
                        SubsServerFunctions serverFunctions) {
    this.executorService = executorService;
    this.serverFunctions = serverFunctions;
  }
}
