/*
 * Holds what is shown for one post's details: the post wrapper, recommended posts, and flags and
 * settings for ads, rental access and notifications. The ads and recommendation getters let the
 * post's own noAds and noRecommendation flags override the stored values, while clone, equals and
 * hashCode all cover the same seven fields.
 */
package com.lorlevex.news.repository;

import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.features.ads.AdCustomTargets;
import com.lorlevex.news.features.ads.GetAdsSettingsResponse;
import com.lorlevex.news.features.articledetails.NotificationOptionInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PostDetailsResult {
  public PostWrapper postDetails;
  private List<PostModel> recommendedPosts;
  public boolean needRentalAccess;
  private boolean showAds;
  public GetAdsSettingsResponse adsSettingsResponse;
  public NotificationOptionInfo notificationOptionInfo;
  public AdCustomTargets adCustomTargets  = null;

  public PostDetailsResult(PostWrapper postDetails, List<PostModel> recommendedPosts) {
    this.postDetails = postDetails;
    this.recommendedPosts = recommendedPosts;
  }

  /**
   * False whenever the post is missing or marked noAds, whatever setShowAds stored; e.g. showAds
   * true with post.noAds true yields false.
   */
  public boolean isShowAds() {
    if (postDetails == null || postDetails.post == null || postDetails.post.noAds) {
      return false;
    }
    return showAds;
  }

  /**
   * Never returns null: a missing post, a post marked noRecommendation, or an unset list each give
   * a new empty list; otherwise the stored list itself is returned.
   */
  public List<PostModel> getRecommendedPosts() {
    if (postDetails == null || postDetails.post == null || postDetails.post.noRecommendation) {
      return new ArrayList<>();
    }
    return recommendedPosts == null ? new ArrayList<>() : recommendedPosts;
  }

  /**
   * Shallow copy: the clone shares the post wrapper, list and settings objects, so mutating them
   * through the clone also changes what the original holds.
   */
  @Override
  public PostDetailsResult clone() {
    PostDetailsResult clone = new PostDetailsResult(postDetails, recommendedPosts);
    clone.showAds = showAds;
    clone.needRentalAccess = needRentalAccess;
    clone.adsSettingsResponse = adsSettingsResponse;
    clone.notificationOptionInfo = notificationOptionInfo;
    clone.adCustomTargets = adCustomTargets;
    return clone;
  }

  /**
   * Compares the stored recommendedPosts and showAds fields directly, not the getter results, so
   * two results that would display the same can still be unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PostDetailsResult)) {
      return false;
    }
    PostDetailsResult that = (PostDetailsResult) o;
    return new EqualsBuilder()
        .append(needRentalAccess, that.needRentalAccess)
        .append(showAds, that.showAds)
        .append(recommendedPosts, that.recommendedPosts)
        .append(postDetails, that.postDetails)
        .append(adsSettingsResponse, that.adsSettingsResponse)
        .append(notificationOptionInfo, that.notificationOptionInfo)
        .append(adCustomTargets, that.adCustomTargets)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal objects get equal hash codes; HashCodeBuilder
    // requires its two seed numbers to be odd.
    return new HashCodeBuilder(17, 37)
        .append(recommendedPosts)
        .append(postDetails)
        .append(needRentalAccess)
        .append(showAds)
        .append(adsSettingsResponse)
        .append(notificationOptionInfo)
        .append(adCustomTargets)
        .toHashCode();
  }

  public void setRecommendedPosts(List<PostModel> recommendedPosts) {
    this.recommendedPosts = recommendedPosts;
  }

  public void setShowAds(boolean showAds) {
    this.showAds = showAds;
  }
}
