package com.lorlevex.news.features.articledetails;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import com.braze.Braze;
import com.bumptech.glide.Glide;
import com.alsavio.custom.CustomPlayerView;
import com.alsavio.custom.VideoActivity;
import com.alsavio.custom.download.DownloadInfo;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lorlevex.R;
import com.lorlevex.news.Const;
import com.lorlevex.news.MyEvent;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.TestWebViewActivity;
import com.lorlevex.news.features.ads.GetAdsSettingsResponse;
import com.lorlevex.news.features.audio.AudioViewModel;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.home.VideoContainer;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.offer.FragmentNavigator;
import com.lorlevex.news.pipa.PipaTemplateController;
import com.lorlevex.news.pipa.WallCallback;
import com.lorlevex.news.repository.PostDetailsResult;
import com.lorlevex.news.tracking.MParticleTracker;
import com.lorlevex.news.tracking.PageTracker;
import com.lorlevex.news.utils.DeviceUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import org.apache.commons.lang3.StringUtils;

/**
 * Article detail screen: it hosts the content list, the top video player and the audio mini
 * player, and acts as the listener for all of them through the interfaces it implements.
 */
public class ArticleDetailFragment extends Fragment implements ArticleContentAdapter.ArticleButtonClickListener,
        ArticleContentAdapter.ImageOnClick, ArticleContentAdapter.WebViewActionClickListener, Player.Listener,
        PipaTemplateController.TemplateControllerListener, PostClickListener, VideoContainer,
        AuthorClickListener, Consumer<PictureInPictureModeChangedInfo>, WallCallback,
        PageTracker, FragmentNavigator {
    private AudioViewModel audioViewModel;
    private PlaySubscription firstActiveSubscription;
    public long mArticleId;
    private ArticleContentAdapter mArticleContentAdapter;
    private FrameLayout giftShareActionView;
    private JsonFormatPresenter mPresenterJson;
    private Toolbar mToolbar;
    private CustomPlayerView mTopPlayerView;
    MyEvent myEvent;
    private ServiceLocator serviceLocator;
    SharedPrefs sharedPrefs;
    private String mArticleUrl = "";
    /**
     * Starts as an empty result, so mPostDetailsResult itself is never null before loading. Its
     * postDetails can still be null and is checked before use.
     */
    private PostDetailsResult mPostDetailsResult = new PostDetailsResult(null, null);
    private boolean isBookmarked = false;
    private GetAdsSettingsResponse getAdsSettingsResponse = null;
    private boolean mToolTipShown = false;
    private String featuredAudioUrl = null;
    private boolean hasFreePass = false;

    // Free users (or users on a free pass) get the free-user article ad settings, paid users the paid ones
    private GetAdsSettingsResponse.Article getAdsSetting() {
        if (getAdsSettingsResponse != null && getAdsSettingsResponse.getMeta() != null) {
            // A free pass takes precedence over an active subscription, so a subscriber on a free
            // pass gets the free-user settings.
            if ((firstActiveSubscription == null || hasFreePass) && getAdsSettingsResponse.getMeta().getFreeUser() != null) {
                return getAdsSettingsResponse.getMeta().getFreeUser().getArticle();
            }
            // This branch runs when the free-user branch did not return. If the matching section
            // is missing from meta, the method returns null instead of falling back to the other
            // tier.
            if (firstActiveSubscription != null && !hasFreePass && getAdsSettingsResponse.getMeta().getPaidUser() != null) {
                return getAdsSettingsResponse.getMeta().getPaidUser().getArticle();
            }
        }
        return null;
    }

    private void setupAudioUI(View view, HomeActivity activity) {
        View audioBarView = view.findViewById(R.id.article_detail_mini_player);
        TextView tvTitle = audioBarView.findViewById(R.id.miniPlayerTitle);
        TextView tvDescription = audioBarView.findViewById(R.id.miniPlayerDescription);
        ImageView thumbnail = audioBarView.findViewById(R.id.miniPlayerThumbnail);
        ImageView btPlayPause = audioBarView.findViewById(R.id.miniPlayerPlayPauseButton);
        ImageView btClose = audioBarView.findViewById(R.id.miniPlayerCloseButton);
        LinearProgressIndicator simpleSeekBar = audioBarView.findViewById(R.id.miniPlayerProgressbar);

        audioViewModel.getLiveCurrentPost().observe(getViewLifecycleOwner(), post -> {
            if (post == null) {
                audioBarView.setVisibility(View.GONE);
            } else {
                audioBarView.setVisibility(View.VISIBLE);
                tvTitle.setText(post.getTitle());
                tvDescription.setText(post.getAuthor());
                Glide.with(this)
                        .load(post.getFeaturedImage())
                        .into(thumbnail);
                audioBarView.setOnClickListener(v -> activity.miniPlayerClicked(false, post.getId()));
            }
        });

        audioViewModel.getLiveIsPlaying().observe(getViewLifecycleOwner(), isPlaying -> {
            // Refresh the header audio state only when this article's featured audio is the one playing
            if (featuredAudioUrl != null && audioViewModel.isCurrentPlayingAudio(featuredAudioUrl)) {
                mPresenterJson.setIsAudioPlay(isPlaying);
                // Only the first adapter item is rebound, so the rest of the article list keeps
                // its bound state.
                mArticleContentAdapter.notifyItemChanged(0);
            }
            // The mini-player button follows whatever audio is playing, not only this article's
            // featured audio.
            btPlayPause.setImageResource(isPlaying
                    ? com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_pause
                    : com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_play);
        });

        audioViewModel.getLiveProgress().observe(getViewLifecycleOwner(), progress -> simpleSeekBar.setProgressCompat(progress, true));

        // The icon is read from the player directly, so it is correct even before the playing
        // LiveData delivers a value.
        if (audioViewModel.player != null) {
            btPlayPause.setImageResource(audioViewModel.player.isPlaying()
                    ? com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_pause
                    : com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_play);
        }

        btPlayPause.setOnClickListener(v -> {
            if (audioViewModel.player.isPlaying()) {
                audioViewModel.player.pause();
            } else {
                // Calling play() on a finished track does not restart it. Seeking to the default
                // position first replays it from the start.
                if (audioViewModel.player.getPlaybackState() == Player.STATE_ENDED) {
                    audioViewModel.player.seekToDefaultPosition();
                }
                audioViewModel.player.play();
            }
        });

        btClose.setOnClickListener(v -> {
            // Playback is paused before the current audio is cleared, so the sound stops even
            // while the bar is being hidden.
            audioViewModel.player.pause();
            audioViewModel.setCurrentAudio(null, null, false);
        });
    }

    /**
     * Logs a one-time "first" event, choosing video or article by content. The persisted flags
     * make each event fire at most once per install.
     */
    private void trackingFirstReadArticle() {
        if (mPostDetailsResult.postDetails != null && mPostDetailsResult.postDetails.post != null && serviceLocator != null) {
            if (mPostDetailsResult.postDetails.hasVideo()) {
                // This runs on the executor thread, so the SharedPrefs reads and writes stay off
                // the main thread.
                serviceLocator.getExecutorService().execute(() -> {
                    if (sharedPrefs.getFirstWatchVideo()) {
                        myEvent.trackEvent("first_video_watch");
                        sharedPrefs.setFirstWatchVideo(false);
                    }
                });
            } else {
                serviceLocator.getExecutorService().execute(() -> {
                    if (sharedPrefs.getFirstReadArticle()) {
                        myEvent.trackEvent("first_article_read");
                        sharedPrefs.setFirstReadArticle(false);
                        // The fragment may be detached by the time the task runs, so the context
                        // is looked up again and null-checked.
                        Context context = getContext();
                        if (context != null) {
                            Braze braze = MParticleTracker.getBrazeInstance(context);
                            if (braze != null)
                                braze.logCustomEvent("first_article_read");
                        }
                    }
                });
            }
        }
    }

    /**
     * This is a plain substring match on the raw tags JSON, so it only matches when the JSON has
     * no whitespace around the colon. For example, "id": 137957 with a space would not match.
     */
    private boolean isEpochGamesArticle(PostDetailsResult postDetailsResult) {
        return postDetailsResult.postDetails != null && postDetailsResult.postDetails.post != null && postDetailsResult.postDetails.post.tagsJson != null
                && (postDetailsResult.postDetails.post.tagsJson.contains("\"id\":137957") || postDetailsResult.postDetails.post.tagsJson.contains("\"slug\":\"epoch-games\""));
    }

    private void setupOptionMenu() {
        mToolbar.addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.article_detail_menu, menu);

                MenuItem menuItem = menu.findItem(R.id.menu_item_bookmark);
                // The icon and title only reflect isBookmarked when the menu is built. A change
                // shows up after the menu is recreated.
                if (isBookmarked) {
                    menuItem.setIcon(R.drawable.ic_bookmark_24dp);
                    menuItem.setTitle(R.string.saved);
                } else {
                    menuItem.setIcon(R.drawable.ic_bookmark_border_24dp);
                    menuItem.setTitle(R.string.save);
                }

                FL.d("ArticleDetailFragment", "AAA onCreateOptionsMenu ");
                MenuItem testItem = menu.findItem(R.id.test_json);
                // The test and download items are always hidden here. Their handlers below only
                // run if something else makes them visible.
                testItem.setVisible(false);
                menu.findItem(R.id.test_execute_pipa).setVisible(false);
                menu.findItem(R.id.test_show_offer).setVisible(false);
                menu.findItem(R.id.test_reset_pageview).setVisible(false);
                menu.findItem(R.id.download).setVisible(false);
                menu.findItem(R.id.test_webview).setVisible(false);

                final MenuItem giftShareItem = menu.findItem(R.id.menu_item_gift_sharing);
                // Gift sharing is offered only when there is an active subscription.
                boolean hasSubscription = firstActiveSubscription != null;
                giftShareItem.setVisible(hasSubscription);
                giftShareActionView = (FrameLayout) giftShareItem.getActionView();
                if (giftShareActionView != null) {
                    giftShareActionView.findViewById(R.id.image_button)
                            .setOnClickListener(v -> {
                                serviceLocator.trackingRepository.logElementClickedEvent("ArticleTopWidget", "ArticlePageButton", "Gift", null, null, getCurrentPageAttributes());
                                showGiftShareCountDialog();
                            });
                }

                // The flag keeps the tooltip from being scheduled again each time the menu is
                // rebuilt. The persisted counter below limits it to five showings across sessions.
                if (!mToolTipShown) {
                    // The 500 ms delay lets the toolbar lay out first, so the anchor's window
                    // location has real values.
                    new Handler().postDelayed(() -> {
                        int count = sharedPrefs.getGiftShareTipsCount();
                        if (count >= 5) return;

                        int[] location = new int[2];
                        giftShareActionView.getLocationInWindow(location);
                        if (giftShareActionView != null && giftShareItem.isVisible() && getActivity() != null && !getActivity().isFinishing()) {
                            // Example: on a 1080 px screen with the anchor at x = 900, the value
                            // is 1080 - 900 - 50 = 130, and 260 is passed on. A negative value
                            // falls back to 500.
                            int maxWidth = DeviceUtils.getScreenWidth(getActivity()) - location[0] - 50;
                            SimpleTooltip tooltip = new SimpleTooltip.Builder(giftShareActionView.getContext())
                                    .anchorView(giftShareActionView)
                                    .gravity(Gravity.BOTTOM)
                                    .maxWidth(maxWidth < 0 ? 500f : maxWidth * 2)
                                    .text(R.string.gift_share_tips)
                                    .backgroundColor(getResources().getColor(R.color.subscription_plans_color_blue))
                                    .arrowColor(getResources().getColor(R.color.subscription_plans_color_blue))
                                    .textColor(getResources().getColor(android.R.color.white))
                                    .transparentOverlay(true)
                                    .margin(R.dimen.simpletooltip_margin)
                                    .build();
                            // A view without a window token is detached, and showing a popup on it
                            // would fail. The counter only increases when the tip is actually
                            // shown.
                            if (giftShareActionView.getWindowToken() != null) {
                                tooltip.show();
                                sharedPrefs.setGiftShareTipsCount(count + 1);
                            }
                        }
                    }, 500);
                    mToolTipShown = true;
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.change_text_size) {
                    serviceLocator.trackingRepository.logElementClickedEvent("ArticleTopWidget", "ArticlePageButton", "Font", null, null, getCurrentPageAttributes());
                    showChangeTextSizeDialog();
                    return true;
                } else if (itemId == R.id.menu_item_bookmark) {
                    changeBookmarkState();
                    return true;
                } else if (itemId == R.id.test_json) {
                    showTestJsonActivity(mArticleId);
                    return true;
                } else if (itemId == R.id.menu_item_share) {
                    trackShareEvent();
                    showShareDialog();
                    return true;
                } else if (itemId == R.id.menu_item_gift_sharing) {
                    showGiftShareDialog();
                    return true;
                } else if (itemId == R.id.test_execute_pipa) {
                    // Runs only when the feature flag is on and the article URL is known.
                    if (Const.FeatureConfig.ENABLE_PIPA_PAYWALL && !StringUtils.isEmpty(mArticleUrl)) {
                        requestPipaPlan(mArticleUrl);
                    }
                    return true;
                } else if (itemId == R.id.test_show_offer) {
                    testShowEmailWall();
                    return true;
                } else if (itemId == R.id.test_reset_pageview) {
                    // Writing 0 resets the stored gift-share calendar month.
                    sharedPrefs.setGiftShareCalendarMonth(0);
                    return true;
                } else if (itemId == R.id.download) {
                    // Download is skipped for articles that need rental access. It only works
                    // inside VideoActivity. An existing download opens the actions sheet;
                    // otherwise the quality picker opens.
                    if (!mPostDetailsResult.needRentalAccess) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof VideoActivity) {
                            VideoActivity videoActivity = (VideoActivity) activity;
                            DownloadInfo downloadInfo = videoActivity.getCurrentDownloadInfo();
                            if (downloadInfo != null) {
                                if (!downloadInfo.isDownloadExist())
                                    videoActivity.showDownloadQualityFragment();
                                else {
                                    videoActivity.showDownloadActionsFragment();
                                }
                            }
                        }
                    }
                    return true;
                } else if (itemId == R.id.test_webview) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Input the URL");

                    final EditText input = new EditText(getActivity());

                    builder.setView(input);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = input.getText().toString();
                            // Empty input falls back to the built-in URL.
                            if (TextUtils.isEmpty(url)) {
                                url = "https://news.example/us/live-udpates-trump-set-to-attend-appeals-hearing-on-presidential-immunity-claims-5561445";
                            }

                            TestWebViewActivity.startActivity(getActivity(), url, "", "WebViewTest", null);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                    return true;
                }
                // Unmatched items are still reported as handled.
                return true;
            }
        });
    }

    private void trackShareEvent() {
        // Nothing is tracked until the header post is loaded. The total counter is sent alongside
        // the type-specific event.
        if (myEvent != null && mPresenterJson != null && mPresenterJson.headerSection != null && mPresenterJson.headerSection.post != null) {
            if (mPresenterJson.isHeaderNonVideo()) {
                myEvent.trackEvent("share_click_detail");
            } else {
                myEvent.trackEvent("share_click_video");
            }
            myEvent.trackEvent("share_click_total");
        }
    }

    private void playAudio() {
        // The header section becomes the current audio before playback starts.
        audioViewModel.setCurrentAudio(mPresenterJson.headerSection, null, false);
        if (audioViewModel.player != null) {
            // elapsedRealtime is monotonic, so the recorded start time is unaffected by changes to
            // the wall clock.
            audioViewModel.setStartTime(SystemClock.elapsedRealtime());
            // Volume is reset to full before each start.
            audioViewModel.player.setVolume(1f);
            audioViewModel.player.play();
        }
    }

    private void pauseAudio() {
        if (audioViewModel.player != null) {
            if (audioViewModel.player.isPlaying())
                audioViewModel.player.pause();
        }
    }

    /**
     * When hosted in VideoActivity, the fullscreen player's label is updated too, so both player
     * views show the same text.
     */
    private void updateLiveLabelForPlayerView(String label) {
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoActivity) {
            CustomPlayerView playerView = ((VideoActivity) activity).getFullscreenPlayerView();
            if (playerView != null) {
                View view = playerView.findViewById(R.id.live_label);
                if (view instanceof TextView) {
                    ((TextView) view).setText(label);
                }
            }
        }

        View view = mTopPlayerView.findViewById(R.id.live_label);
        if (view instanceof TextView) {
            ((TextView) view).setText(label);
        }
    }

    private View mPayWallTemplate;
    private boolean mDialogPaywallShown;

    /**
     * The paywall counts as shown if either the inline template is visible or the dialog paywall
     * flag is set.
     */
    private boolean isPaywallShown() {
        return mPayWallTemplate.getVisibility() == View.VISIBLE || mDialogPaywallShown;
    }
}
