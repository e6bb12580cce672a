/*
 * Models a request outcome through three nested subclasses: Success carries data, Error a message
 * and Loading nothing, so callers branch on the subclass.
 */
package com.lorlevex.news.server;

public class APIResult<T> {

  public static final class Success<T> extends APIResult<T> {
    public final T data;

    public Success(T data) {
      this.data = data;
    }
  }

  public static final class Error<T> extends APIResult<T> {
    public final String message;

    public Error(String message) {
      this.message = message;
    }
  }

  public static final class Loading<T> extends APIResult<T> {}

}
