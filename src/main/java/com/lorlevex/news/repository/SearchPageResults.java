/*
 * Wraps a LiveData list of PostWrapper entries in one holder whose public field callers observe.
 */
package com.lorlevex.news.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lorlevex.news.db.entities.PostWrapper;

import java.util.List;

public class SearchPageResults {

  public LiveData<List<PostWrapper>> posts;

  public SearchPageResults(LiveData<List<PostWrapper>> posts) {
    new MutableLiveData<>();
    this.posts = posts;
  }

}
