/*
 * Shows a setting-type post as a scrolling list of content items. onViewCreated reads an article
 * id and title from the fragment arguments, builds an ArticleContentAdapter that calls back into
 * this fragment, and asks SettingPageViewModel to load the post by that id. The view model's
 * uiState then drives the progress bar and, on success, passes the loaded posts to the adapter.
 * The adapter is created in onViewCreated and torn down in onDestroy, so onDestroy relies on
 * onViewCreated having run first. Web content clicks open WebViewActivity, and author name clicks
 * do nothing.
 */
package com.lorlevex.news.features.setting

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlevex.R
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.common.AuthorClickListener
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.articledetails.ArticleContentAdapter
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.server.LiveVideoApi
import com.lorlevex.news.server.Result

class SettingPageFragment : Fragment(R.layout.fragment_setting_page),
    ArticleContentAdapter.WebViewActionClickListener, PostClickListener,
    VideoContainer, AuthorClickListener {

    private lateinit var mArticleDetailsAdapter: ArticleContentAdapter

    private lateinit var mProgressBar: ProgressBar

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mViewModel: SettingPageViewModel

    /**
     * Stays 0 when the fragment has no arguments, and becomes -1 when arguments exist but lack the
     * id key.
     */
    private var mArticleId: Long = 0

    private lateinit var liveVideoApi: LiveVideoApi
    private lateinit var videoListConfig: VideoListConfig

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays empty when there are no arguments or no title key, which leaves the title text
        // blank.
        var title = ""
        arguments?.let {
            mArticleId = it.getLong(EXTRA_ARTICLE_ID, -1)
            title = it.getString(EXTRA_ARTICLE_TITLE, "")
        }

        val mToolbar = view.findViewById<Toolbar>(R.id.toolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // OnSingleClickListener routes clicks to onSingleClick, and back navigation pops this
        // fragment's entry off the parent fragment manager.
        mToolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })

        // The live video API and the video list config both come from this one locator instance
        // and are handed to the adapter below.
        val serviceLocator = ServiceLocator.getInstance(requireContext())
        liveVideoApi = serviceLocator.liveVideoApi
        videoListConfig = serviceLocator.videoListConfig

        // Reads the stored text size preference, or the normal index when it is unset, and applies
        // it to the adapter before any data arrives.
        val textSizeIndex = SharedPrefs.getInt(requireContext(), "text_size_index", SharedPrefs.TEXT_SIZE_NORMAL_INDEX)

        view.findViewById<TextView>(R.id.text_title).text = title
        mProgressBar = view.findViewById<ProgressBar>(R.id.progressbar)

        mRecyclerView = view.findViewById(R.id.setting_content_list)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // This fragment is passed four times because it implements the adapter's web view listener
        // as well as PostClickListener, VideoContainer and AuthorClickListener.
        mArticleDetailsAdapter = ArticleContentAdapter(
            requireActivity(),
            this,
            null,
            null,
            this,
            true,
            this,
            mArticleId,
            this,
            liveVideoApi,
            videoListConfig,
            Glide.with(this)
        )
        mArticleDetailsAdapter.setTextSizeIndex(textSizeIndex)
        mArticleDetailsAdapter.setPostType(PostModel.TYPE_SETTING)
        mRecyclerView.adapter = mArticleDetailsAdapter
        // Keeps up to 16 off-screen item views ready for reuse without rebinding.
        mRecyclerView.setItemViewCacheSize(16)

        mViewModel = ViewModelProvider(this)[SettingPageViewModel::class.java]

        // The load uses mArticleId, which can be 0 or -1 under the argument rules above.
        mViewModel.getPostDetailsData(mArticleId)
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed. Error
        // and success both hide the spinner, and a successful empty list leaves the adapter's
        // current contents unchanged.
        mViewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (state.result is Result.Success) {
                mProgressBar.visibility = View.GONE

                val posts = (state.result as Result.Success<List<PostModel>>).data
                if (posts.isNotEmpty()) {
                    mArticleDetailsAdapter.submitList(posts)
                }
            } else if (state.result is Result.Error) {
                mProgressBar.visibility = View.GONE
            } else if (state.result is Result.Loading) {
                mProgressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        // Lets the adapter run its own teardown before the fragment's.
        mArticleDetailsAdapter.onDestroy()
        super.onDestroy()
    }

    override fun onWebViewClick(baseUrl: String, htmlStr: String) {
        // Hands the base URL and HTML to WebViewActivity, with an empty string as the last
        // argument.
        WebViewActivity.startActivity2(requireContext(), baseUrl, htmlStr, "")
    }

    override fun onAuthorNameClick(authorId: Long) {
        // empty
    }

    companion object {
        const val TAG = "SettingPageFragment"

        /**
         * Argument keys read in onViewCreated: the id is read as a Long and the title as a String.
         */
        const val EXTRA_ARTICLE_ID = "extra_article_id"
        const val EXTRA_ARTICLE_TITLE = "extra_article_title"
    }
}
