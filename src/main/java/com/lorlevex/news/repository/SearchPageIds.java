/*
 * Wraps a LiveData list of Long ids in one holder whose public field callers observe.
 */
package com.lorlevex.news.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class SearchPageIds {

  public LiveData<List<Long>> ids;

  public SearchPageIds(LiveData<List<Long>> ids) {
    new MutableLiveData<>();
    this.ids = ids;
  }

}
