/*
 * Shows one article, loaded by the id in the launching intent, as rows in a RecyclerView, with a
 * text size dialog and a share chooser. onCreate reads the extras, builds the adapter and view
 * model, asks the view model for the post's JSON data and then observes the result. Each update
 * that has content JSON goes through JsonFormatPresenter; its allDetails are copied into mAllPosts
 * and submitted to the adapter, and the share intent is built from the same post. The text size
 * index is kept in a field, SharedPrefs and the adapter, and applying a new size rebuilds the
 * adapter from mAllPosts. Scroll-idle positions are passed to the view model only when not in
 * detail-only mode.
 */
package com.lorlevex.news.features.articledetails;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlevex.R;
import com.lorlevex.news.SharedPrefs;
import com.lorlevex.news.common.AuthorClickListener;
import com.lorlevex.news.common.PostClickListener;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.features.video.VideoListConfig;
import com.lorlevex.news.filelogger.FL;
import com.lorlevex.news.server.LiveVideoApi;
import com.lorlevex.news.utils.DeviceUtils;
import com.lorlevex.news.utils.image.Util;
import com.lorlevex.news.view.PreCachingLayoutManager;

import java.util.Objects;

import java.util.ArrayList;

public class ArticleJsonFormatActivity extends AppCompatActivity implements ArticleContentAdapter.ArticleButtonClickListener,
        ArticleContentAdapter.ImageOnClick,
        ArticleContentAdapter.WebViewActionClickListener,
        PostClickListener, AuthorClickListener {

    private static final String TAG = ArticleJsonFormatActivity.class.getSimpleName();
    public static final String EXTRA_POST_TYPE = "extra_post_type";
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    public static final String EXTRA_ARTICLE_TITLE = "extra_article_title";
    public static final String EXTRA_TOOLBAR_TITLE = "extra_toolbar_title";
    public static final String EXTRA_ARTICLE_DETAIL_ONLY = "extra_article_detail_only";

    private JsonFormatPresenter mPresenter;
    private ArticleContentAdapter mArticleDetailsAdapter;
    private PostDetailsViewModel mViewModel;
    private RecyclerView mRecyclerView;
    /**
     * Rows handed to the adapter; they are kept here so a new adapter can be filled after a text
     * size change without loading again.
     */
    private final ArrayList<PostModel> mAllPosts = new ArrayList<>();
    /**
     * -1 when the extra is missing; it is passed unchanged to the view model and the adapter.
     */
    private long mArticleId;
    /**
     * Null until the first post with content JSON arrives, so sharing does nothing before then.
     */
    private Intent mShareIntent;
    /**
     * Working text size index: the dialog's radio buttons change it before Apply, and Cancel
     * reloads it from SharedPrefs.
     */
    private int mSizeIndex;
    /**
     * In detail-only mode the title is fixed, no scroll listener is added and the view model gets
     * false as its second argument.
     */
    private boolean mArticleDetailOnly;

    LiveVideoApi liveVideoApi;
    VideoListConfig videoListConfig;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_article_detail);

        final Intent intent = getIntent();

        mArticleId = intent.getLongExtra(EXTRA_ARTICLE_ID, -1);
        mArticleDetailOnly = intent.getBooleanExtra(EXTRA_ARTICLE_DETAIL_ONLY, false);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        liveVideoApi = ServiceLocator.Companion.getInstance(this).getLiveVideoApi();
        videoListConfig = ServiceLocator.Companion.getInstance(this).getVideoListConfig();

        // Same preference key the dialog reads and writes; normal size is the default.
        mSizeIndex = SharedPrefs.getInt(this, "text_size_index", SharedPrefs.TEXT_SIZE_NORMAL_INDEX);

        final TextView titleView = findViewById(R.id.text_title);
        int postType = intent.getIntExtra(EXTRA_POST_TYPE, PostModel.TYPE_DEFAULT);
        String toolbarTitle = intent.getStringExtra(EXTRA_TOOLBAR_TITLE);

        // Title order: detail-only flag, then a non-empty toolbar title extra, then the default
        // label for the default type, else a label from the post type.
        if (mArticleDetailOnly) {
            titleView.setText(getString(R.string.article_detail));
        } else if (!TextUtils.isEmpty(toolbarTitle)) {
            titleView.setText(toolbarTitle);
        } else if (postType == PostModel.TYPE_DEFAULT) {
            titleView.setText(getString(R.string.article_details));
        } else {
            titleView.setText(Util.getStringType(postType));
        }

        mRecyclerView = findViewById(R.id.content_list);
        PreCachingLayoutManager mLayoutManager = new PreCachingLayoutManager(this);
        mLayoutManager.setExtraLayoutSpace(DeviceUtils.getScreenHeight(this));
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Must run after mArticleDetailOnly and the layout manager are set, because the listener
        // reads both.
        setupScrollListener(mRecyclerView);

        // The adapter starts empty and is filled by the observer. The apply handler in the size
        // dialog repeats these arguments, so any change here should be made there too.
        mArticleDetailsAdapter = new ArticleContentAdapter(this, this, this,
                this, this, mArticleDetailOnly, null, mArticleId, this,
                liveVideoApi, videoListConfig, Glide.with(this));

        mArticleDetailsAdapter.setTextSizeIndex(mSizeIndex);
        mArticleDetailsAdapter.setPostType(postType);
        mRecyclerView.setAdapter(mArticleDetailsAdapter);

        mViewModel = new ViewModelProvider(this).get(PostDetailsViewModel.class);

        mPresenter = new JsonFormatPresenter();

        // The load is requested before the observer is attached; results reach
        // mJsonDataTestObserver through postDetailsJsonData.
        mViewModel.getPostDetailsJsonData(mArticleId, !mArticleDetailOnly);
        mViewModel.postDetailsJsonData.observe(this, mJsonDataTestObserver);
    }

    /**
     * Null wrappers and posts without contentJson are ignored, so any rows already shown stay as
     * they are.
     */
    private final Observer<PostWrapper> mJsonDataTestObserver = new Observer<PostWrapper>() {
        @Override
        public void onChanged(final PostWrapper postWrapper) {
            if (postWrapper == null) {
                return;
            }

            FL.d(TAG, "getPostDetailsData: " + postWrapper, new Object[0]);

            if (postWrapper.post.contentJson == null) {
                return;
            }

            // Only the wrapper and the detail-only flag vary here; allDetails is read right after
            // this call.
            mPresenter.presentDetails(postWrapper, null,
                    false, false, null, null, mArticleDetailOnly, "");
            // Clearing first replaces the rows rather than appending, and keeps the same list
            // instance the adapter already holds.
            mAllPosts.clear();
            mAllPosts.addAll(mPresenter.allDetails);

            updateUI();
            setShareIntent(postWrapper);
        }
    };

    /**
     * Shares plain text with the title and the link on separate lines, e.g. title "Rain" gives
     * "Rain", a newline, then the link.
     */
    private void setShareIntent(final PostWrapper mPostData) {
        mShareIntent = new Intent(android.content.Intent.ACTION_SEND);
        mShareIntent.setType("text/plain");
        mShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, mPostData.post.title + "\n" + mPostData.post.link);
    }

    // show dialog to change article's text size
    private void showChangeTextSizeDialog() {
        final Dialog changeTextSizeDialog = new Dialog(this);
        changeTextSizeDialog.setContentView(R.layout.change_text_size);
        RadioButton smallButton = changeTextSizeDialog.findViewById(R.id.small_button);
        RadioButton normalButton = changeTextSizeDialog.findViewById(R.id.normal_button);
        RadioButton largeButton = changeTextSizeDialog.findViewById(R.id.large_button);
        TextView cancelButton = changeTextSizeDialog.findViewById(R.id.cancel_btn);
        TextView applyButton = changeTextSizeDialog.findViewById(R.id.apply_btn);
        // At most one button is checked; a stored index that matches none of the three constants
        // leaves all of them unchecked.
        smallButton.setChecked(mSizeIndex == SharedPrefs.TEXT_SIZE_SMALL_INDEX);
        normalButton.setChecked(mSizeIndex == SharedPrefs.TEXT_SIZE_NORMAL_INDEX);
        largeButton.setChecked(mSizeIndex == SharedPrefs.TEXT_SIZE_LARGE_INDEX);
        // These clicks only change the field; nothing is saved until Apply.
        smallButton.setOnClickListener(input -> mSizeIndex = SharedPrefs.TEXT_SIZE_SMALL_INDEX);
        normalButton.setOnClickListener(input -> mSizeIndex = SharedPrefs.TEXT_SIZE_NORMAL_INDEX);
        largeButton.setOnClickListener(input -> mSizeIndex = SharedPrefs.TEXT_SIZE_LARGE_INDEX);

        cancelButton.setOnClickListener(input -> {
            // Reverts to the saved value so an unapplied choice does not carry into the next time
            // the dialog opens.
            mSizeIndex = SharedPrefs.getInt(ArticleJsonFormatActivity.this, "text_size_index", SharedPrefs.TEXT_SIZE_NORMAL_INDEX);
            changeTextSizeDialog.dismiss();
        });

        applyButton.setOnClickListener(input -> {
            SharedPrefs.putInt(ArticleJsonFormatActivity.this, "text_size_index", mSizeIndex);
            // Instead of changing the current adapter, a new one is built with the new size and
            // the current rows and then put on the RecyclerView.
            mArticleDetailsAdapter = new ArticleContentAdapter(
                    this, this, this, this,
                    this, mArticleDetailOnly, null, mArticleId, this,
                    liveVideoApi, videoListConfig, Glide.with(this));
            mArticleDetailsAdapter.setTextSizeIndex(mSizeIndex);
            // The post type is not stored in a field, so it is read from the intent again.
            mArticleDetailsAdapter.setPostType(getIntent().getIntExtra(EXTRA_POST_TYPE, PostModel.TYPE_DEFAULT));
            mArticleDetailsAdapter.submitList(mAllPosts);
            mRecyclerView.setAdapter(mArticleDetailsAdapter);

            changeTextSizeDialog.dismiss();
        });
        changeTextSizeDialog.show();

        // The window is fetched after show(); a null window would throw NullPointerException here.
        Objects.requireNonNull(changeTextSizeDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.menu_background)));

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.article_detail_menu, menu);
        // The four test items in the menu resource are always hidden on this screen.
        menu.findItem(R.id.test_json).setVisible(false);
        menu.findItem(R.id.test_execute_pipa).setVisible(false);
        menu.findItem(R.id.test_show_offer).setVisible(false);
        menu.findItem(R.id.test_reset_pageview).setVisible(false);

        return true;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setupScrollListener(final RecyclerView mRecyclerView) {
        if (!mArticleDetailOnly) {
            // The cast holds only because onCreate sets a LinearLayoutManager subtype before
            // calling this method.
            final LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //If scroll state is idle
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        //Total item count
                        final int totalItemCount = mLayoutManager.getItemCount();
                        //Find the last visible item
                        final int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

                        // Reported only when scrolling stops, e.g. last visible position 19 of 20
                        // items gives listScrolled(19, 20).
                        mViewModel.listScrolled(lastVisibleItemPosition, totalItemCount);
                    }
                }
            });
        }
    }

    private void updateUI() {
        // The same mAllPosts instance is submitted each time; notifyDataSetChanged then makes
        // every row rebind.
        mArticleDetailsAdapter.submitList(mAllPosts);
        mArticleDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // Home finishes the activity; super is still called for every item.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.change_text_size) {
            showChangeTextSizeDialog();
        } else if (itemId == R.id.menu_item_share) {
            showShareDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    private void showShareDialog() {
        if (mShareIntent == null)
            return;

        startActivity(Intent.createChooser(mShareIntent, getString(R.string.share_article_chooser)));
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before super.onDestroy and the field is cleared.
        mArticleDetailsAdapter.onDestroy();
        mArticleDetailsAdapter = null;

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAuthorNameClick(final long authorId) {
    }

    @Override
    public void onReadAllClick() {
        // readAll changes the presenter's state; mAllPosts is not copied again here, the adapter
        // is only told to rebind all rows.
        mPresenter.readAll();

        mArticleDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onArticleEndClick() {
        finish();
    }

    @Override
    public void onImageClick(final View view, final PostModel item, final int position) {
    }

    @Override
    public void onLinkClick(final View view, final String link) {
    }

    @Override
    public void onWebViewClick(final String url, final String htmlData) {
    }

    @Override
    public void onItemClick(final PostModel item) {
        // Opens the clicked item's article; the source string uses the current article id, e.g. 42
        // gives "article/42".
        HomeActivity.openArticleDetail(this, item.getId(),
                true, false, String.format("article/%d", mArticleId),
                null, false);
    }

    @Override
    public void onShareClick(final View v) {
    }

    public void openCommentPage(View view) {
    }
}
