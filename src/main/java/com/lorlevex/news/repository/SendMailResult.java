/*
 * Holds the LiveData for a send-mail response; the package-private constructor lets only this
 * package create it.
 */
package com.lorlevex.news.repository;

import androidx.lifecycle.LiveData;

import com.lorlevex.news.server.json.subs.YmkSendMailResponse;

public class SendMailResult {
  public LiveData<YmkSendMailResponse> responseLiveData;

  SendMailResult(LiveData<YmkSendMailResponse> res) {
    responseLiveData = res;
  }
}
