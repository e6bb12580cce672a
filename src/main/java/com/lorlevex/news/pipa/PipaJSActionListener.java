/*
 * Receiver for template actions; PipaAndroidJs forwards its showOffer, customEvent, register,
 * hidePayWall, login and logout calls here.
 */
package com.lorlevex.news.pipa;

import com.lorlevex.news.pipa.json.RawOfferParameters;

public interface PipaJSActionListener {
  void showOffer(RawOfferParameters rawOfferParameters);

  void customEvent(String name);

  void register(String eventId);

  void hidePayWall(String eventId);

  void login(String eventId);

  void logout(String eventId);

  void onSubscribeButtonClicked();
}
