package com.lorlevex.news.pipa;

import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.pipa.api.ITracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the entry point of Pipa framework
 */
public class PipaClientV2 {
  private static final String TAG = PipaClientV2.class.getSimpleName();

  private final Map<Long, Boolean> mMemoryNodeEvaluateResultCache = new HashMap<>();
  private boolean sIsDebug;
  private String mSiteId = null;
  private String mPlanId = null;
  private long mFetchTimeMs = 0;
  private long mTimeDiffMs = 0;
  private ITracker sEventTracker;
  /**
   * Holder class: the singleton is built on first getInstance call, and class loading makes that
   * creation happen once.
   */
  private static final class InstanceHolder {
    static final PipaClientV2 INSTANCE = new PipaClientV2();
  }

  private PipaClientV2() {
  }

  public static PipaClientV2 getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * False until setConfig is called on the instance.
   */
  public static boolean isDebug() {
    return getInstance().sIsDebug;
  }

  public static String getSiteId() {
    return getInstance().mSiteId;
  }

  /**
   * Server-aligned time: device clock minus the offset recorded at fetch. Example: server stamp
   * 1,000 while device reads 1,600 gives diff 600; a later device reading of 2,000 yields 1,400.
   */
  public static long now() {
    return System.currentTimeMillis() - getInstance().mTimeDiffMs;
  }

  /**
   * Clears cached node results before storing the new fetch time. The offset is taken from the
   * device clock at this call, so call it right after the fetch.
   */
  public static void setPlanIdAndFetchTime(String planId, long timestamp) {
    PipaClientV2 plan = PipaClientV2.getInstance();
    plan.mPlanId = planId;
    resetCachedNodeResult();
    plan.mFetchTimeMs = timestamp;
    plan.mTimeDiffMs = System.currentTimeMillis() - plan.mFetchTimeMs;
    if (plan.sIsDebug) {
      FL.d(
        TAG,
        "fetchTimeMs: " + timestamp + ", diff:" + PipaClientV2.getInstance().mTimeDiffMs);
    }
  }

  public static String getPlanId() {
    return getInstance().mPlanId;
  }

  public static void setPlanId(String planId) {
    getInstance().mPlanId = planId;
  }

  /**
   * True for one hour after the fetch, in server time. After reset the fetch time is 0, so this is
   * false.
   */
  public static boolean isPlanAvailable() {
    PipaClientV2 pipaClientV2 = PipaClientV2.getInstance();
    return pipaClientV2.mFetchTimeMs > (System.currentTimeMillis() - pipaClientV2.mTimeDiffMs - PipaConst.TimeDuration.ONE_HOUR_IN_MS);
  }

  public static void reset() {
    PipaClientV2 plan = PipaClientV2.getInstance();
    plan.mFetchTimeMs = 0;
    plan.mTimeDiffMs = 0;
    resetCachedNodeResult();
  }

  /**
   * reset cached nodes' evaluate results
   */
  public static void resetCachedNodeResult() {
    PipaClientV2 plan = PipaClientV2.getInstance();
    if (plan.sIsDebug) {
      FL.d(TAG, "resetCachedNodeResult() ");
    }
    plan.mMemoryNodeEvaluateResultCache.clear();
  }

  /**
   * cache node evaluate result locally
   *
   * @param uniqueId user unique id
   * @param nodeId   the id of node
   * @param value    the evaluate result of node
   */
  public static void cacheNodeResult(String uniqueId, long nodeId, boolean value) {
    if (PipaClientV2.getInstance().sIsDebug) {
      FL.d(TAG, "cacheNodeResult() " + nodeId + " " + value);
    }
    // The cache is keyed by node id alone; a later put overwrites the earlier result.
    PipaClientV2.getInstance().mMemoryNodeEvaluateResultCache.put(nodeId, value);
  }

  /**
   * cache evaluate results of nodes
   *
   * @param uniqueId      user unique id
   * @param resultEntries results
   */
  public static void cacheNodeResults(String uniqueId, List<NodeEvalResultEntry> resultEntries) {
    PipaClientV2.getInstance().cacheNodeResultsInternal(uniqueId, resultEntries);

  }

  /**
   * get node evaluate result from cache
   *
   * @param nodeId The id of node
   * @return node evaluate result
   */
  public static Boolean getCachedNodeResult(long nodeId) {
    if (PipaClientV2.getInstance().sIsDebug) {
      FL.d(TAG, "getCachedNodeResult() " + nodeId);
    }
    // Returns null for an uncached node, distinct from a cached false.
    return PipaClientV2.getInstance().mMemoryNodeEvaluateResultCache.get(nodeId);
  }

  public static void trackEvent(String eventId) {
    PipaClientV2.getInstance().trackEventInternal(eventId);

  }

  /**
   * cache evaluate results of nodes in memory
   *
   * @param uniqueId      user unique id
   * @param resultEntries results
   */
  private void cacheNodeResultsInternal(String uniqueId, List<NodeEvalResultEntry> resultEntries) {
    // A null list throws. expiredAt is not stored, and a later entry for the same node id
    // overwrites an earlier one.
    for (NodeEvalResultEntry e : resultEntries) {
      if (sIsDebug) {
        FL.d(TAG, "AAA cacheNodeResult() " + e.nodeId + " " + e.result);
      }
      mMemoryNodeEvaluateResultCache.put(e.nodeId, e.result);
    }
  }


  private void trackEventInternal(String eventId) {
    // Events are dropped until setTracker supplies a tracker.
    if (sEventTracker != null) {
      sEventTracker.trackEvent(eventId);
    }
  }

  /**
   * setup config for pipa client
   *
   * @param siteId site id
   * @param isDebug debug flag
   */
  public void setConfig(String siteId, boolean isDebug) {
      mSiteId = siteId;
      sIsDebug = isDebug;
  }

  public void setTracker(ITracker tracker) {
    sEventTracker = tracker;
  }
}
