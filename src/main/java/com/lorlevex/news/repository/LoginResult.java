/*
 * Wraps the LiveData of a login response for callers to observe.
 */
package com.lorlevex.news.repository;

import androidx.lifecycle.LiveData;

import com.lorlevex.news.server.json.auth.LoginResponse;

public class LoginResult {
  public LiveData<LoginResponse> loginResponse;

  /**
   * Package-private, so only code in the repository package builds one.
   */
  LoginResult(LiveData<LoginResponse> loginResponse) {
    this.loginResponse = loginResponse;
  }
}
