/*
 * Runs a search screen where the text in the search field is sent to SearchViewModel through
 * searchPosts. The text is sent when the user submits it from the keyboard, or when it stays
 * unchanged for one second. A ViewPager2 shows result pages created by the inner PagerAdapter.
 * Observers on the view model keep a result count, record the last failed result in searchError
 * and show toasts for network errors. Reading time is measured from onStart and logged in whole
 * seconds in onStop. onDestroyView cancels the debounce Timer so that no search fires after the
 * view is gone.
 */
package com.lorlevex.news.features.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.lorlevex.R
import com.lorlevex.news.MyEvent
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.server.Result
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import java.util.Timer
import java.util.TimerTask

class SearchFragment : Fragment(R.layout.fragment_search),
    PostClickListener,
    VideoContainer,
    PageTracker {
    private var tabPosition = 0
    private lateinit var tabItems: List<String>
    private lateinit var viewpager: ViewPager2
    private lateinit var totalFound: TextView
    private lateinit var searchField: TextInputLayout
    private lateinit var myEvent: MyEvent
    /**
     * Milliseconds from elapsedRealtime, which keeps counting during sleep and does not change
     * when the user sets the wall clock.
     */
    private var mStartReadingTime: Long = 0
    private var totalArticle: Long = 0
    private var totalVideo: Long = 0
    private var totalAuthor = 0
    private var searchError: Result.Error? = null//If network connection error then we have to clear search and to search again.
    /**
     * Lives on the fragment, not the view, so it survives when the view is destroyed and rebuilt
     * from the back stack; onViewCreated puts it back into the field.
     */
    private var keyword: String? = null
    /**
     * Always points to the text watcher's current Timer, so onDestroyView can cancel whichever
     * search is still pending.
     */
    private var searchTimer: Timer? = null
    private lateinit var viewModel: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so back pops this fragment from the
        // parent back stack only while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    parentFragmentManager.popBackStack()
                }

            })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        myEvent = ServiceLocator.getInstance(requireContext()).myEvent
        mStartReadingTime = SystemClock.elapsedRealtime()
        tabItems = listOf(
            getString(R.string.article_page)
        )
        setupViewModels()
        viewpager = view.findViewById(R.id.viewpager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
        viewpager.adapter = PagerAdapter(this)
        // Keeps up to two pages on each side of the current one alive.
        viewpager.offscreenPageLimit = 2
        totalFound = view.findViewById(R.id.total_found)
        searchField = view.findViewById(R.id.searchField)
        searchField.setStartIconOnClickListener { v: View? ->
            hideKeyboard(view)
            parentFragmentManager.popBackStack()
        }
        // setText("") below fires the text watcher, so one second later searchPosts("") clears the
        // term in the view model.
        searchField.setEndIconOnClickListener { v: View? ->
            keyword = ""
            searchField.editText?.apply {
                setText("")
                showKeyboard(this)
            }
        }
        // If the TextInputLayout has no EditText, no listeners are attached and the keyboard is
        // not shown.
        searchField.editText?.let { editText ->
            editText.setOnEditorActionListener { textView: TextView, i: Int, k: KeyEvent? ->
                if (!TextUtils.isEmpty(textView.text)) {
                    editText.clearFocus()
                    // The extra empty call also sets searchError back to null before the real term
                    // is sent.
                    if (searchError == null)
                        searchPosts(textView.text.toString())
                    else {
                        searchPosts("")//Clear the previous search first
                        searchPosts(textView.text.toString())
                    }

                    hideKeyboard(textView)
                }
                true
            }
            //This text watcher will monitor user typing in search field and initiate search as soon as user pause typing for 1 seconds
            editText.addTextChangedListener(object : TextWatcher {
                // Created here so that the first onTextChanged has a timer to cancel before
                // afterTextChanged has scheduled anything.
                private var timer = Timer().also { searchTimer = it }
                private val DELAY = 1000L
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // A cancelled Timer cannot be scheduled again, so afterTextChanged replaces
                    // it. For example, typing "abc" with 300 ms between keys cancels the pending
                    // task twice, and only "abc" is searched, 1000 ms after the last key.
                    timer.cancel()
                    searchField.isEndIconVisible = s.isNotEmpty()
                }

                override fun afterTextChanged(editable: Editable) {
                    timer.cancel()
                    timer = Timer()
                    searchTimer = timer
                    // The task runs on the Timer's own thread and hands the search to the main thread. Since every
                    // edit cancels the pending timer, only text left unchanged for DELAY (1000 ms)
                    // reaches searchPosts.
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // post moves the call from the Timer thread to the view's main-thread
                            // queue.
                            searchField.post { searchPosts(editable.toString()) }
                        }
                    }, DELAY)
                }
            })
            // On a fresh screen the keyboard opens and the clear icon is hidden. A restored
            // keyword is written back into the field, which fires the watcher and repeats the
            // search after the delay.
            if (TextUtils.isEmpty(keyword)) {
                showKeyboard(editText)
                searchField.isEndIconVisible = false
            } else {
                editText.setText(keyword)
            }
        }
    }

    private fun setupViewModels() {
        viewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        // Each emission is split into a result and a state. A Loading result with an empty state
        // resets the article count to 0.
        viewModel.articlesUiState.observe(viewLifecycleOwner) { (articleUiModel, state) ->
            if (articleUiModel is Result.Success) {
                totalArticle = articleUiModel.data.totalFound
            }else if (articleUiModel is Result.Loading){
                if (state.isEmpty()){
                    totalArticle = 0
                }
            }else if (articleUiModel is Result.Error){
                searchError = articleUiModel
            }

        }
        // Null or empty messages are ignored. A message equal to the no_internet_error string
        // shows network_error, and any other message shows connection_error_and_try_again.
        viewModel.networkError.observe(viewLifecycleOwner){errorMessage ->
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                Toast.makeText(
                    context,
                    getString(
                        if (errorMessage == getString(R.string.no_internet_error)) {
                            R.string.network_error
                        } else {
                            R.string.connection_error_and_try_again
                        },
                    ),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    private fun setupTabLayout(tabLayout: TabLayout) {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabPosition = tab.position
                // The event name includes the tab index, for example OPEN_SEARCH_TAB_0 for the
                // first tab.
                myEvent.trackEvent("OPEN_SEARCH_TAB_$tabPosition")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * An empty keyword still clears the term in the view model, but it skips search logging.
     */
    fun searchPosts(keyWord: String) {
        searchError = null
        keyword = keyWord
        viewModel.setSearchTerm(keyWord)
        if (keyWord.isNotEmpty()) {
            viewModel.logSearchElement(currentPageAttributes)
        }
    }

    private fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first, because the input method only attaches to a view that has
        // focus.
        imm.showSoftInput(view, 0)
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Positions 0 and 1 build SearchPostFragment with extra_search_type 0 or 1, and any other
     * position builds SearchAuthorFragment. The page count follows tabItems, which holds one
     * entry, so only position 0 is created.
     */
    private inner class PagerAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        override fun createFragment(position: Int) =
            when (position) {
                0 -> SearchPostFragment().apply {
                    arguments = Bundle().apply {
                        putInt("extra_search_type", 0)
                    }
                }
                1 -> SearchPostFragment().apply {
                    arguments = Bundle().apply {
                        putInt("extra_search_type", 1)
                    }
                }
                else -> SearchAuthorFragment()
            }

        override fun getItemCount(): Int {
            return tabItems.size
        }
    }

    companion object {
        const val TAG = "SearchFragment"
        /**
         * Does nothing when the activity is null or no view has focus.
         */
        fun closeKeyboard(activity: Activity?) {
            activity?.let {
                val view = it.currentFocus
                if (view != null) {
                    val inputManager =
                        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        // For the term "cats", both url and title become "search/cats".
        return PageTrackingAttributes(
            current_url = String.format("search/%s", viewModel.searchTerm),
            page_type = "page",
            title = String.format("search/%s", viewModel.searchTerm)
        )
    }

    override fun onStart() {
        super.onStart()
        // Restarts the clock on every start, so each stop logs only the time visible since the
        // most recent start.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun onDestroyView() {
        // Prevents a pending debounce task from calling searchPosts after the views are destroyed.
        searchTimer?.cancel()
        searchTimer = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Long division truncates. For example, a start at 10000 ms and a stop at 45500 ms give
        // 35500 / 1000 = 35 seconds.
        viewModel.logPageViewEvent(
            SystemClock.elapsedRealtime().minus(mStartReadingTime).div(1000)
        )
    }
}
