/*
 * Callback that closes the current fragment, optionally passing back a result string.
 */
package com.lorlevex.news.offer;

public interface FragmentNavigator {
  void closeFragment(String result);
}
