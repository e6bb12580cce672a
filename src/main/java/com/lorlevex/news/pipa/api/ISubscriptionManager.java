/*
 * Exposes one method that returns a list of ISubscription instances.
 */
package com.lorlevex.news.pipa.api;

import java.util.List;

public interface ISubscriptionManager {
   List<ISubscription> getSubscriptions();
}
