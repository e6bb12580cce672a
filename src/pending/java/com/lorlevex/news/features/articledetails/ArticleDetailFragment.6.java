package com.lorlevex.news.features.articledetails;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.RequestManager;
import com.alsavio.custom.CustomPlayerView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.billing.BillingViewModel;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.NotificationTermEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.features.ads.GetAdsSettingsResponse;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.features.video.VideoViewModel;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.EmailWallFragment;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.offer.OfferSubscriptionDialogListener;
import com.lorlevex.news.pipa.PipaActionParameters;
import com.lorlevex.news.pipa.PipaClientV2;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.pipa.server.GeoLocationResponse;
import com.lorlevex.news.pipa.server.SubsRepository;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.server.Result;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.utils.DeviceUtils;
import com.lorlevex.news.utils.VideoUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import j$.util.Objects;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArticleDetailFragment extends Fragment
        implements ArticleContentAdapter.ArticleButtonClickListener,
        ArticleContentAdapter.ImageOnClick,
        ArticleContentAdapter.WebViewActionClickListener,
        Player.Listener,
        PipaTemplateController.TemplateControllerListener, PostClickListener, VideoContainer, AuthorClickListener, Consumer<PictureInPictureModeChangedInfo>, WallCallback, PageTracker, FragmentNavigator {

    /**
     * Must be set before showNotificationSetting runs, which reads and increments a counter on it.
     */
    SharedPrefs sharedPrefs;
    private ArticleContentAdapter mArticleContentAdapter;
    /**
     * Starts as an empty result so the UI code can read it before any details load.
     */
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);
    private JsonFormatPresenter mPresenterJson;
    private ProgressBar mProgressBar;
    private ImageView mTopThumbnail;

    private ImageView mTopPlayIcon;
    private RecyclerView mRecommendContainer;
    private ArticleContentAdapter mRecommendationAdapter;
    private int recommendedColumn;
    private boolean isBookmarked = false;
    private TextView mCommentTextView;
    private View mBottomAnchor;
    /**
     * force show article detail post without recommendation
     */
    private boolean mArticleDetailOnly;
    /**
     * Set from the URL in showTopVideo.
     */
    private int mVideoType = 1; // 1: default player, 0: iframe
    private CustomPlayerView mTopPlayerView;
    private View mTopPlayerViewFrame;
    private View mTopVideoPlaceHolder;
    private String currentTopVideoUrl;
    protected GridLayoutManager mLayoutManager;
    private ConstraintLayout layoutBottomSheet;

    private boolean isVideoPost = false;
    private VideoViewModel videoViewModel;
    private View mPayWallTemplate;
    private ImageButton commentButton;
    private RequestManager glideRequests;
    private WebView mWebViewTemplate;
    private View mThumbnailOverlay;
    private TextView mThumbnailOverlayLabel;
    private View mLiveInfoGroup;
    SubsRepository subsRepository;
    private PlaySubscription firstActiveSubscription;
    private View elevationDivider;

    private SimpleTooltip notificationSettingView;

    private GetAdsSettingsResponse getAdsSettingsResponse = null;
    private boolean hasFreePass = false;

    private BillingViewModel billingViewModel;

    protected RecyclerView mRecyclerViewContainer;
    private PostDetailsViewModel mViewModel;

    /**
     * Hides the bottom sheet on every call, even when no activity is attached or params is null
     * and so no email wall is added.
     */
    private void showLoginInline(PipaActionParameters params, boolean extraBoolean, OfferSubscriptionDialogListener offerSubscriptionDialogListener) {
        if (getActivity() != null && params != null) {
            EmailWallFragment fragment = new EmailWallFragment();

            Bundle bundle = new Bundle();
            // The wall fragment receives the action parameters as JSON under "offer_parameter".
            bundle.putString("offer_parameter", new Gson().toJson(params));
            bundle.putBoolean("extra_bool", extraBoolean);
            fragment.setArguments(bundle);
            fragment.dialogListener = offerSubscriptionDialogListener;

            // The same tag is used for the fragment and its back stack entry, so Back pops this
            // wall and it can be found by that tag.
            getChildFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container_offer, fragment, "bottom_sheet_email_wall")
                    .addToBackStack("bottom_sheet_email_wall")
                    .commit();

            // Reported only when a wall was actually added.
            onWallDisplayed();
        }

        FL.d("ArticleDetailFragment", "showLoginInline()");
        layoutBottomSheet.setVisibility(View.GONE);
    }

    /**
     * Show the notification setting and listen to click event
     */
    private void showNotificationSetting(NotificationTermEntity notificationTerm) {

        final Context context = getContext();
        if (context == null) {
            return;
        }

        // Counts every display attempt that has a context, including repeats of the reused
        // tooltip.
        sharedPrefs.setShowNotificationOptionBottomSheetCount(sharedPrefs.getShowNotificationOptionBottomSheetCount() + 1);

        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_notification_setting, null);

        // The tooltip is built once and reused, so the view inflated on later calls is not shown.
        // Its anchor, width and margin are fixed by the first call.
        if (notificationSettingView == null) {
            notificationSettingView = new SimpleTooltip.Builder(requireContext())
                    .anchorView(mBottomAnchor)
                    .gravity(Gravity.TOP)
                    .contentView(view, R.id.option_title)
                    // transparent overlay keeps the tooltip at the desired position
                    .transparentOverlay(true)
                    .dismissOnOutsideTouch(false)
                    .dismissOnInsideTouch(false)
                    .setWidth(DeviceUtils.getScreenWidth(context))
                    .showArrow(false)
                    .margin(R.dimen.simpletooltip_margin)
                    .build();

        }
        TextView askMeLaterText = notificationSettingView.findViewById(R.id.ask_me_later);
        TextView optionTitle = notificationSettingView.findViewById(R.id.option_title);
        SwitchMaterial notificationSwitch = notificationSettingView.findViewById(R.id.notification_switch);
        // Listeners and texts are set again on every show, replacing those bound to an earlier
        // notification term.
        optionTitle.setText(String.format(getString(R.string.notification_option_content_title), notificationTerm.getName()));

        askMeLaterText.setOnClickListener(view1 -> notificationSettingView.dismiss());
        notificationSwitch.setChecked(notificationTerm.isUnMute());
        notificationSwitch.setOnClickListener(view1 -> {
            if (notificationSwitch.isChecked()) {
                // Turning notifications on asks for POST_NOTIFICATIONS first when it is not
                // granted. A refused request or a failed subscribe turns the switch back off.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // request notification permission
                    showNotificationDialog(result -> {
                        if (result instanceof Result.Error) {
                            notificationSwitch.setChecked(false);
                        } else {
                            notificationSettingBottomClick(true, notificationResult -> {
                                if (notificationResult instanceof Result.Error) {
                                    notificationSwitch.setChecked(false);
                                }
                            });
                        }
                    });
                } else {
                    // subscribe
                    notificationSettingBottomClick(true, notificationResult -> {
                        if (notificationResult instanceof Result.Error) {
                            notificationSwitch.setChecked(false);
                        }
                    });
                }
            } else {
                // A failed unsubscribe turns the switch back on, so the switch keeps matching the
                // saved state.
                notificationSettingBottomClick(false, notificationResult -> {
                    // unsubscribe
                    if (notificationResult instanceof Result.Error) {
                        notificationSwitch.setChecked(true);
                    }
                });
            }
        });
        notificationSettingView.show();
    }

    void updateFrePassFlag() {
        // Read by updateShowAdsFlag, so this must run first whenever firstActiveSubscription
        // changes.
        hasFreePass = firstActiveSubscription != null && firstActiveSubscription.isFreePassAccess();
    }

    /**
     * check show ads and update value for live data
     */
    void updateShowAdsFlag() {

        // Without ad settings, ads are shown to users with no subscription or with a free pass,
        // and hidden from paid subscribers.
        if (getAdsSettingsResponse == null || getAdsSettingsResponse.getMeta() == null) {
            mViewModel.showAds.setValue(firstActiveSubscription == null || hasFreePass);
        } else if (firstActiveSubscription == null || hasFreePass) {
            // With settings, ads show only when noAds is explicitly false. A null noAds hides
            // them. If the matching freeUser or paidUser block is missing, showAds is left as it
            // was.
            if (getAdsSettingsResponse.getMeta().getFreeUser() != null) {
                mViewModel.showAds.setValue(Boolean.FALSE.equals(getAdsSettingsResponse.getMeta().getFreeUser().getNoAds()));
            }
        } else if (getAdsSettingsResponse.getMeta().getPaidUser() != null) {
            mViewModel.showAds.setValue(Boolean.FALSE.equals(getAdsSettingsResponse.getMeta().getPaidUser().getNoAds()));
        }
    }

    private void refreshSubscriptions(@NonNull AccountEntity accountEntity) {
        billingViewModel.refreshSubscriptions(accountEntity.authToken, accountEntity.username);
    }

    @Override
    public void onTemplateClosed() {
        FL.d("ArticleDetailFragment", "onTemplateClosed");
        // Either view can be null, so each is checked before it is hidden.
        if (mPayWallTemplate != null)
            mPayWallTemplate.setVisibility(View.GONE);

        if (mWebViewTemplate != null)
            mWebViewTemplate.setVisibility(View.GONE);
    }

    private void refreshToken(@NonNull AccountEntity account) {
        mViewModel.refreshToken(account);
    }

    private void formatDataAndUpdateUI() {
        createLayoutManager();
        // Holds article details and, when there is no separate container, the recommendations
        // after them, so the span lookup can lay them out.
        List allDataList = new ArrayList<>();
        if (mPresenterJson.headerSection != null) {
            if (mPresenterJson.liveInfo != null) {
                // show the live player
                mTopVideoPlaceHolder.setVisibility(View.VISIBLE);
                // A schedule time of 0 counts as already started. Before the start, a trailer
                // plays if there is one, otherwise the featured image shows.
                if (isLiveStreamStarted(mPresenterJson.liveInfo.scheduleTimeUTCSec)) {
                    // Marks the post as a video post before the player view is set up.
                    isVideoPost = true;
                    showDefaultPlayerView(false);
                } else if (!TextUtils.isEmpty(mPresenterJson.headerSection.getTrailerVideoUrl())) {
                    isVideoPost = true;
                    showDefaultPlayerView(true);
                } else {
                    mTopThumbnail.setVisibility(View.VISIBLE);
                    glideRequests.load(mPresenterJson.headerSection.getFeaturedImage()).into(mTopThumbnail);
                }
            } else if (mPresenterJson.isHeaderNonVideo()) {
                hideTopVideo();
            } else {
                isVideoPost = true;
                // && binds tighter than ||, so rental access alone blocks playback. The country
                // check applies only when a country list is present.
                if (!mPresenterJson.headerSection.countries.isEmpty() && !isCountryAllowed(mPresenterJson.headerSection.countries) || mPostDetailsResult.needRentalAccess) {

                    // hide top video
                    if (videoViewModel.player != null)
                        videoViewModel.player.pause();
                    mTopPlayerViewFrame.setVisibility(View.GONE);
                    mTopPlayIcon.setVisibility(View.GONE);

                    // overlay video thumbnail with text
                    mTopVideoPlaceHolder.setVisibility(View.VISIBLE);
                    mTopThumbnail.setVisibility(View.VISIBLE);
                    glideRequests.load(mPresenterJson.headerSection.getFeaturedImage()).into(mTopThumbnail);
                    mThumbnailOverlay.setVisibility(View.VISIBLE);
                    if (mPostDetailsResult.needRentalAccess) {
                        mThumbnailOverlayLabel.setText(R.string.rent_to_watch_the_full_movie_online);
                    } else {
                        mThumbnailOverlayLabel.setText(R.string.country_restricted_notice);
                    }
                    mThumbnailOverlayLabel.setVisibility(View.VISIBLE);
                } else {
                    showTopVideo(mPresenterJson.getHeaderVideoUrl(), false);
                }
            }
        }

        // The spinner stays up until the article details arrive.
        if (mPresenterJson.allDetails.size() > 0) {

            mProgressBar.setVisibility(View.GONE);
            allDataList.addAll(mPresenterJson.allDetails);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /////////////////////////////////////////////////////////////////////////
        // add recommend posts list
        /////////////////////////////////////////////////////////////////////////
        if (mArticleDetailOnly || mPresenterJson.isWebViewType) {
            // clear recommendation
            if (mRecommendContainer != null) {
                ArrayList<PostModel> recommendPostsList = new ArrayList<>();
                mRecommendContainer.setVisibility(View.VISIBLE);
                updateRecommendedUI(recommendPostsList);
            }
        } else if (!mPostDetailsResult.getRecommendedPosts().isEmpty()) {
            ArrayList<PostModel> recommendPostsList = new ArrayList<>();

            // When isShowAds() is false, nothing is added and the recommendations shown are an
            // empty list.
            if (mPostDetailsResult.isShowAds()) {
                // put ads between the posts: first at "start", then at each "interval"
                if (mPostDetailsResult.postDetails != null && mPostDetailsResult.postDetails.hasVideo()) {
                    // this post has video, use the video ads settings
                    int path = 0;
                    // Defaults used when the config omits start or interval.
                    int start = 3;
                    int section = 3;
                    GetAdsSettingsResponse.Article.Recommended config = null;
                    if (getAdsSetting() != null) {
                        config = getAdsSetting().recommendedForVideo;
                    }
                    if (config != null && config.adsUnids != null) {
                        if (config.start != null) {
                            start = config.start;
                        }
                        if (config.interval != null) {
                            section = config.interval;
                        }

                        // zero-based position among the non native ad posts
                        int index = -1;
                        // Native ads (view type 99) pass through and do not count toward index.
                        // Example with start 3, interval 3, two ad units and no repeat: unit 0
                        // goes before post 3, unit 1 before post 6, and nothing more. With repeat,
                        // unit 0 goes again before post 9 and so on.
                        for (PostModel postModel : mPostDetailsResult.getRecommendedPosts()) {
                            if (postModel.getViewType() == 99) {
                                recommendPostsList.add(postModel);
                                continue;
                            }
                            index += 1;

                            if (index == start) {
                                // add first ads
                                SimplePostModel adsPost = new SimplePostModel();
                                adsPost.id = path;
                                adsPost.type = 104;
                                adsPost.adId = config.adsUnids.get(0);
                                adsPost.adCustomTargets = mPostDetailsResult.adCustomTargets;
                                // A native ad stays directly before the post that follows it, so
                                // the new ad goes in front of it.
                                if (!recommendPostsList.isEmpty() && recommendPostsList.get(recommendPostsList.size() - 1).getViewType() == 99) {
                                    // last item is Native Ads, insert before this item
                                    recommendPostsList.add(recommendPostsList.size() - 1, adsPost);
                                } else {
                                    recommendPostsList.add(adsPost);
                                }
                                path += 1;
                            } else if (index > start && (index - start) % section == 0 && (path < config.adsUnids.size() || Boolean.TRUE.equals(config.repeat))) {
                                // add ads at each interval
                                SimplePostModel adsPost = new SimplePostModel();
                                adsPost.id = path;
                                adsPost.type = 104;
                                adsPost.adId = config.adsUnids.get(path % config.adsUnids.size());
                                adsPost.adCustomTargets = mPostDetailsResult.adCustomTargets;
                                if (!recommendPostsList.isEmpty() && recommendPostsList.get(recommendPostsList.size() - 1).getViewType() == 99) {
                                    // last item is Native Ads, insert before this item
                                    recommendPostsList.add(recommendPostsList.size() - 1, adsPost);
                                } else {
                                    recommendPostsList.add(adsPost);
                                }
                                path += 1;
                            }

                            // add post after ads
                            recommendPostsList.add(postModel);
                        }
                    } else {
                        // Missing config or ad unit list: recommendations are shown unchanged.
                        recommendPostsList = new ArrayList<>(mPostDetailsResult.getRecommendedPosts());
                    }
                } else {
                    // no video
                    int path = 0;
                    // Same placement as the video branch, using the article ad settings and type
                    // 103 instead of 104.
                    int start = 3;
                    int section = 3;
                    GetAdsSettingsResponse.Article.Recommended config = null;
                    if (getAdsSetting() != null) {
                        config = getAdsSetting().recommendedForArticle;
                    }
                    if (config != null && config.adsUnids != null) {
                        if (config.start != null) {
                            start = config.start;
                        }
                        if (config.interval != null) {
                            section = config.interval;
                        }

                        // zero-based position among the non native ad posts
                        int index = -1;
                        // Native ads (view type 99) are copied through without advancing index.
                        for (PostModel postModel : mPostDetailsResult.getRecommendedPosts()) {
                            if (postModel.getViewType() == 99) {
                                recommendPostsList.add(postModel);
                                continue;
                            }
                            index += 1;

                            if (index == start) {
                                // add first ads
                                SimplePostModel adsPost = new SimplePostModel();
                                adsPost.id = path;
                                adsPost.type = 103;
                                adsPost.adId = config.adsUnids.get(0);
                                adsPost.adCustomTargets = mPostDetailsResult.adCustomTargets;
                                // Keeps a native ad directly before the post that follows it.
                                if (!recommendPostsList.isEmpty() && recommendPostsList.get(recommendPostsList.size() - 1).getViewType() == 99) {
                                    // last item is Native Ads, insert before this item
                                    recommendPostsList.add(recommendPostsList.size() - 1, adsPost);
                                } else {
                                    recommendPostsList.add(adsPost);
                                }
                                path += 1;
                            } else if (index > start && (index - start) % section == 0 && (path < config.adsUnids.size() || Boolean.TRUE.equals(config.repeat))) {
                                // add ads at each interval
                                SimplePostModel adsPost = new SimplePostModel();
                                adsPost.id = path;
                                adsPost.type = 103;
                                adsPost.adId = config.adsUnids.get(path % config.adsUnids.size());
                                adsPost.adCustomTargets = mPostDetailsResult.adCustomTargets;
                                if (!recommendPostsList.isEmpty() && recommendPostsList.get(recommendPostsList.size() - 1).getViewType() == 99) {
                                    // last item is Native Ads, insert before this item
                                    recommendPostsList.add(recommendPostsList.size() - 1, adsPost);
                                } else {
                                    recommendPostsList.add(adsPost);
                                }
                                path += 1;
                            }

                            // add post after ads
                            recommendPostsList.add(postModel);
                        }
                    } else {
                        // Missing config or ad unit list: recommendations are shown unchanged.
                        recommendPostsList = new ArrayList<>(mPostDetailsResult.getRecommendedPosts());
                    }
                }
            }

            if (mRecommendContainer != null) {
                mRecommendContainer.setVisibility(View.VISIBLE);
                updateRecommendedUI(recommendPostsList);
            } else {
                // no separate recommendation container, append to the article list
                allDataList.addAll(recommendPostsList);
            }
        }

        // The adapter receives a read-only view of the list.
        mArticleContentAdapter.submitList(Collections.unmodifiableList(allDataList));

        // toggle fab icon
        if (mPostDetailsResult.postDetails != null && mPostDetailsResult.postDetails.enableComment()) {
            // show comment icon
            commentButton.setImageResource(R.drawable.ic_home_page_comment);
        } else {
            // Without comments, the button turns into a bookmark toggle and its label changes to
            // match.
            if (isBookmarked) {
                commentButton.setImageResource(R.drawable.ic_home_page_bookmarked);
            } else {
                commentButton.setImageResource(R.drawable.ic_home_page_bookmark);
            }
            mCommentTextView.setText(R.string.bookmark);
        }
    }

    private boolean isLiveStreamStarted(long scheduleTimeUTCSec) {
        // Times are in seconds, so the millisecond clock is divided by 1000. 0 means no schedule
        // and counts as started at once.
        return scheduleTimeUTCSec == 0 || PipaClientV2.now() / 1000 > scheduleTimeUTCSec;
    }

    private boolean isLiveStreamEnded(long scheduleEndTimeUTCSec) {
        // 0 means no end time, so the stream never counts as ended. The end second itself counts
        // as ended.
        return scheduleEndTimeUTCSec > 0 && PipaClientV2.now() / 1000 >= scheduleEndTimeUTCSec;
    }

    private boolean isCountryAllowed(List<String> countries) {
        // When no location is cached, the video is allowed rather than blocked.
        GeoLocationResponse.GeoLocation geoLocation = subsRepository.cachedLocation.getValue();
        if (geoLocation != null) {
            for (String country : countries) {
                // Exact, case-sensitive match against the cached country value.
                if (country.equals(geoLocation.country)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private void updateRecommendedUI(ArrayList<PostModel> recommendedPostsList) {
        mRecommendationAdapter.submitList(Collections.unmodifiableList(recommendedPostsList));
    }

    private void createLayoutManager() {
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: 5 details fill positions 0 to 5 at full width (recommendedColumn
                // spans). From position 6 on, each item takes one cell, so appended
                // recommendations form a grid.
                if (position < mPresenterJson.allDetails.size() + 1) {
                    return recommendedColumn;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerViewContainer.setLayoutManager(mLayoutManager);
    }

    private void showTopVideo(String topVideoUrl, boolean isTrailer) {
        // check for updating
        if (mTopVideoPlaceHolder.getVisibility() == View.VISIBLE && Objects.equals(currentTopVideoUrl, topVideoUrl)) {
            return;
        }
        currentTopVideoUrl = topVideoUrl;
        mVideoType = VideoUtils.getVideoType(currentTopVideoUrl);
        showTopPlayerView(mVideoType, isTrailer);

        // youmaker view count
        if (mVideoType == 1) {
            // only report view count for the default player
            Uri parsedUri = Uri.parse(currentTopVideoUrl);
            if (parsedUri.getHost() != null && parsedUri.getHost().contains("youmaker.com")) {
                List<String> pathSegments = parsedUri.getPathSegments();
                for (String segment : pathSegments) {
                    if (segment.length() == 36) {
                        mViewModel.reportVideoViewCount(segment);
                        break;
                    }
                }
            }
        }
    }

    private void showTopPlayerView(int videoType, boolean isTrailer) {
        mTopVideoPlaceHolder.setVisibility(View.VISIBLE);
        // Types other than 1 and 0 leave only the empty placeholder visible.
        if (videoType == 1) {
            showDefaultPlayerView(isTrailer);
        } else if (videoType == 0) {
            // The show-ads value is refreshed before the iframe player is set up.
            updateShowAdsFlag();
            showYoutubePlayerViewWithIframe();
        }

    }

    private void hideTopVideo() {
        mTopPlayerViewFrame.setVisibility(View.GONE);
        mTopVideoPlaceHolder.setVisibility(View.GONE);
        mTopPlayerView.setVisibility(View.GONE);
        mTopThumbnail.setVisibility(View.GONE);
        mTopPlayIcon.setVisibility(View.GONE);
        mLiveInfoGroup.setVisibility(View.GONE);
        // Some layouts have no divider.
        if (elevationDivider != null) {
            elevationDivider.setVisibility(View.GONE);
        }

    }

}
