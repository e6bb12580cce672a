/*
 * Holds the LiveData for a sign-up response; the package-private constructor lets only this
 * package create it.
 */
package com.lorlevex.news.repository;

import androidx.lifecycle.LiveData;

import com.lorlevex.news.server.json.auth.SignUpResponse;

public class SignUpResult {
  public LiveData<SignUpResponse> signUpResponse;

  SignUpResult(LiveData<SignUpResponse> signUpResponse) {
    this.signUpResponse = signUpResponse;
  }
}
