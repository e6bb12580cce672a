package com.lorlevex.news.pipa.api;

import com.lorlevex.news.pipa.NodeEvalResultEntry;

import java.util.List;

// Cache of node evaluation results, keyed by rule name.
public interface INodeResultCache {

    List<NodeEvalResultEntry> getCachedNodeResults(String ruleName);

    /**
     * Results saved here are read back through getCachedNodeResults with the same ruleName.
     */
    void saveCachedNodeResults(String ruleName, List<NodeEvalResultEntry> results);

}
