/*
 * Gson-mapped result of one node's evaluation, stored under the JSON keys node_id, result and
 * expired_at; the two-argument constructor leaves expiredAt at 0.
 */
package com.lorlevex.news.pipa;

import com.google.gson.annotations.SerializedName;

public class NodeEvalResultEntry {
  @SerializedName("node_id")
  public long nodeId;

  @SerializedName("result")
  public boolean result;

  @SerializedName("expired_at")
  public long expiredAt;

  public NodeEvalResultEntry(long nodeId, boolean result, long expiredAt) {
    this.nodeId = nodeId;
    this.result = result;
    this.expiredAt = expiredAt;
  }

  public NodeEvalResultEntry(int nodeId, boolean result) {
    this.nodeId = nodeId;
    this.result = result;
  }
}
