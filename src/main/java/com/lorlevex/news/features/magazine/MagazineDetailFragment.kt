/*
 * Loads one magazine edition by the id passed in its arguments, shows its title, cover, publish
 * date and related articles, and lets the user bookmark or share it. onViewCreated reads the id,
 * takes two view models scoped to the activity, builds the toolbar menu and calls
 * setupRecyclerView, which starts the load and observes the details, bookmark and error streams.
 * The details observer fills mPost, and sharing, article clicks, page tracking attributes and the
 * page-view log in onStop read it, doing nothing or returning defaults while it is still null.
 * Reading time is measured from onCreateView to onStop.
 */
package com.lorlevex.news.features.magazine

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlevex.R
import com.lorlevex.news.Const
import com.lorlevex.news.MyEvent
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.home.ActionLogViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.server.json.RawEditionPostsResponse
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import org.jsoup.Jsoup
import java.util.Calendar

/**
 * Shows a magazine edition together with its related articles.
 */
class MagazineDetailFragment : Fragment(),
    MagazineRelatedArticleAdapter.ClickListener,
    PageTracker {

    /**
     * Set in onViewCreated from ServiceLocator, so trackEvent only works after the view has been
     * created.
     */
    lateinit var myEvent: MyEvent
    private lateinit var mViewModel: MagazineDetailViewModel
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Mirrors bookmarkStateLiveData; the menu reads it both to pick the icon and to choose between
     * removing and adding a bookmark.
     */
    private var isBookmarked: Boolean = false
    /**
     * Built from the loaded edition details rather than read from storage; stays null until the
     * first details arrive.
     */
    var mPost: PostEntity? = null
    private lateinit var mActionLogViewModel: ActionLogViewModel
    /**
     * Stays 0 when there are no arguments, and becomes -1 when the arguments lack
     * EXTRA_EDITION_ID.
     */
    private var mEditionId:Long = 0

    private var mStartReadingTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set on each view creation, so a recreated view restarts the count that onStop logs.
        mStartReadingTime = SystemClock.elapsedRealtime()
        return inflater.inflate(R.layout.fragment_magazine_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity == null) return
        myEvent = ServiceLocator.getInstance(view.context).myEvent!!
        if (arguments != null)
            // getLong returns the default -1 when the key is missing, so the non-null assertion
            // only guards against the arguments being null.
            mEditionId = arguments?.getLong(EXTRA_EDITION_ID, -1)!!

        // Scoping to the activity means these view models are shared with other fragments of the
        // same activity and outlive this fragment's view.
        mViewModel = ViewModelProvider(requireActivity()).get(MagazineDetailViewModel::class.java)
        mActionLogViewModel =
            ViewModelProvider(requireActivity()).get(ActionLogViewModel::class.java)
        val toolbar =
            view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // Set navigation icon on Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })
        toolbar.addMenuProvider(object: MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.magazine_detail_menu, menu)
                val item = menu.findItem(R.id.menu_item_bookmark)
                // The icon is chosen when the menu is built; the bookmark observer calls
                // invalidateMenu so this runs again whenever the bookmark state changes.
                if (isBookmarked) item.setIcon(R.drawable.ic_home_page_bookmarked)
                else item.setIcon(R.drawable.ic_home_page_bookmark)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_item_bookmark) {
                    // The click only asks the view model to change state; isBookmarked and the
                    // icon change later, when bookmarkStateLiveData emits.
                    if (isBookmarked) mViewModel.updateBookmarkState(mEditionId, false)
                    else mViewModel.addBookmark(mEditionId, 0)
                } else if (menuItem.itemId == R.id.menu_item_share) {
                    // Produces the labels "ShareClick_MagazineDetailPage" and "ShareClick_Total".
                    trackEvent("ShareClick_")
                    showShareDialog()
                }
                // Every item is reported as handled, including ones matched by neither branch.
                return true
            }
        })

        // Must exist before setupRecyclerView, which attaches it to the list.
        mLayoutManager = LinearLayoutManager(activity)
        setupRecyclerView(view)

        // A null entity counts as not bookmarked.
        mViewModel.bookmarkStateLiveData.observe(viewLifecycleOwner) { bookmarkEntity ->
            isBookmarked = bookmarkEntity != null && bookmarkEntity.isBookmarked
            toolbar.invalidateMenu()
        }
    }

    private fun setupRecyclerView(view: View) {
        val recyclerView = view.findViewById(R.id.related_list) as RecyclerView
        recyclerView.setLayoutManager(mLayoutManager)

        val glide = Glide.with(this)
        val adapter = MagazineRelatedArticleAdapter(glide, this)
        recyclerView.setAdapter(adapter)

        // Needs mEditionId, so the arguments must be read before this call.
        mViewModel.getMagazineDetailsData(mEditionId)

        mViewModel.liveMagazineDetails.observe(viewLifecycleOwner) { editionDetails ->
            val title = editionDetails.title?.let { Jsoup.parse(it).text() }
            view.findViewById<TextView>(R.id.magazine_detail_title).text = title
            val imageView = view.findViewById<ImageView>(R.id.magazine_detail_image)
            glide
                .load(editionDetails.thumbnail)
                .into(imageView)
            view.findViewById<TextView>(R.id.magazine_detail_date).text =
                Util.getPublishDateDisplay(editionDetails.publishDate)
            val article = ArrayList<RawEditionPostsResponse.RawArticle>()
            article.addAll(editionDetails.articles)
            adapter.setData(article)
            view.findViewById<View>(R.id.progressbar).visibility = View.GONE
            // One PostEntity is reused across emissions; only title, link and publishDate are
            // refreshed.
            if (mPost == null) mPost = PostEntity()
            mPost?.title = title
            mPost?.link = editionDetails.link
            mPost?.publishDate = editionDetails.publishDate
        }

        // The message is compared with the no-internet string: a match shows network_error, any
        // other message shows cannot_connect_server.
        mViewModel.networkErrors.observe(viewLifecycleOwner) { msg ->
            if (msg == null) return@observe
            Toast.makeText(
                activity, getString(
                    if (msg == getString(R.string.no_internet_error))
                        R.string.network_error
                    else R.string.cannot_connect_server
                ),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * Off entirely when the feature flag is false; otherwise the event is sent with a
     * page-specific and a total label.
     */
    private fun trackEvent(event: String) {
        if (Const.FeatureConfig.ENABLE_TRACKING_EVENT) {
            val labels: MutableList<String> = ArrayList()
            labels.add(event + "MagazineDetailPage")
            labels.add(event + "Total")
            myEvent.trackEvent(labels)
        }
    }

    private fun showShareDialog() {
        if (mPost != null) {
            // Logs the action with the current wall-clock time before opening the chooser; no
            // action is logged while mPost is null.
            mActionLogViewModel.insertAction(2, Calendar.getInstance().timeInMillis)
            val dateDisplay = Util.getPublishDateDisplay(mPost!!.publishDate)
            val i =
                Util.makeMagazineShareIntent(
                    mPost!!.title ?: "",
                    dateDisplay,
                    mPost!!.link ?: "",
                    getString(R.string.download_title)
                )
            startActivityForResult(
                Intent.createChooser(i, getString(R.string.share_article_chooser)),
                11
            )
        }
    }

    override fun onItemClick(item: RawEditionPostsResponse.RawArticle) {
        if (mPost != null) {
            val host = activity
            if (host is HomeActivity) {
                val id: Long = item.id
                // The segment is the link's text after its last slash: "a/b/c" gives "c", a link
                // without a slash gives the whole link since lastIndexOf is -1, and a null link
                // gives an empty segment.
                val trackName = String.format("magazine/%d/%s (%s)", mEditionId, (mPost!!.link
                    ?: "").substring(
                    (mPost!!.link  ?: "").lastIndexOf("/") + 1
                ), Util.getPublishDateDisplay(mPost!!.publishDate))
                host.openArticleDetail(id, false, false, trackName, null,
                    replaceOldFragment = true,brazeIAMPageName = null, true, null, false)
            }
        }
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        // clean_url is the part of the link after the site prefix: prefix + "/magazine/x" gives
        // "/magazine/x"; links without the prefix give an empty string.
        return if (mPost != null) PageTrackingAttributes(
            primary_category_name = "",
            tags_slugs = "",
            current_url = mPost!!.link  ?: "",
            clean_url = if ((mPost!!.link ?: "").contains("https://www.news-jp.example"))
                (mPost!!.link  ?: "").substring(
                    (mPost!!.link  ?: "").indexOf("https://www.news-jp.example") + "https://www.news-jp.example".length
                ) else "",
            page_type = "page",
        ) else PageTrackingAttributes()
    }

    /**
     * Logs on every stop; the start time is only reset by onCreateView, so a stop, start and stop
     * without view recreation logs a longer time from the same start.
     */
    override fun onStop() {
        super.onStop()
        if (mPost != null) {
            val endReadTime = SystemClock.elapsedRealtime()
            val loadLengthTimeInMsec = endReadTime - mStartReadingTime
            mViewModel.logPageViewEvent(
                mPost!!,
                loadLengthTimeInMsec/1000,
            )
        }
    }

    fun onBackPressed(): Boolean {
      return false
    }

    override fun onPageVisible() {
        super.onPageVisible()
    }

    companion object {
        /**
         * Shared key between newInstance, which writes it, and onViewCreated, which reads it.
         */
        const val EXTRA_EDITION_ID = "extra_edition_id"

        const val TAG = "MagazineDetailFragment"

        /**
         * Returns a new instance of this fragment for the given edition id.
         */
        fun newInstance(editionId: Long): MagazineDetailFragment {
            // The id travels in the arguments bundle, which the framework restores when it
            // recreates the fragment.
            val fragment = MagazineDetailFragment()
            val args = Bundle()
            args.putLong(EXTRA_EDITION_ID, editionId)
            fragment.arguments = args
            return fragment
        }
    }
}
