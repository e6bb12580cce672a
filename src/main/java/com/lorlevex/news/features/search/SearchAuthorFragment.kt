/*
 * Shows author search results in a grid and opens an author's page when one is tapped. On view
 * creation it builds the adapter with itself as the click listener and attaches it with animations
 * off. It then sets a grid layout manager whose column count comes from resources. Last, it
 * subscribes to authorsUiState on a SearchViewModel shared with the parent fragment or activity.
 * Each state sets the progress bar and empty-text visibility, and a success also submits the
 * author list to the adapter. On tablets the grid is rebuilt after a configuration change, so the
 * column count follows the current resources.
 */
package com.lorlevex.news.features.search

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlevex.R
import com.lorlevex.news.common.AuthorClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.server.Result

class SearchAuthorFragment : Fragment(R.layout.fragment_search_page), AuthorClickListener {

    private lateinit var viewModel: SearchViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchAuthorAdapter: SearchAuthorAdapter
    private lateinit var loadDataProgressBar: ProgressBar
    private lateinit var emptyTextView: TextView
    private var isTablet = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isTablet = resources.getBoolean(R.bool.isTablet)

        loadDataProgressBar = view.findViewById(R.id.loadDataProgressBar)
        emptyTextView = view.findViewById(R.id.emptyText)

        // Glide.with(this) ties image loads to this fragment's lifecycle.
        searchAuthorAdapter = SearchAuthorAdapter(requireContext(), this, Glide.with(this))

        recyclerView = view.findViewById<RecyclerView>(R.id.category_list).apply {
            adapter = searchAuthorAdapter
            // With no item animator, list updates apply at once without change animations.
            itemAnimator = null
        }
        setRecyclerViewLayoutManager()

        setupViewModel()
    }

    private fun setRecyclerViewLayoutManager() {
        // The column count is a resource value, so it can change with the configuration. It is
        // re-read each time this method runs.
        val gridNum = resources.getInteger(R.integer.search_column)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), gridNum).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Banner-ad view types take the whole row (span gridNum); every other item takes
                // one column.
                override fun getSpanSize(position: Int): Int {
                    val type = searchAuthorAdapter.getItemViewType(position)
                    // view types 68 and 96 span the full row
                    return if (type == PostModel.TYPE_BANNER_AD_320_100 || type == PostModel.TYPE_BANNER_AD_300_250) gridNum
                    else 1
                }
            }
        }
    }

    private fun setupViewModel() {
        // Scoping to the parent fragment, or else the activity, gives every fragment using that
        // owner the same view model, with the same search term and results.
        viewModel = ViewModelProvider(parentFragment ?: requireActivity())
            .get(SearchViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not add a second one.
        viewModel.authorsUiState.observe(viewLifecycleOwner, { state ->
            when (val result = state.searchResult) {
                is Result.Success -> {
                    loadDataProgressBar.visibility = View.GONE
                    searchAuthorAdapter.submitList(result.data)
                    // The empty text shows only when a term exists and no authors came back. A
                    // blank term with an empty list keeps it hidden.
                    emptyTextView.visibility = if (viewModel.searchTerm.isEmpty() ||
                        result.data.isNotEmpty()
                    ) View.GONE else View.VISIBLE
                }
                is Result.Loading -> {
                    loadDataProgressBar.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE
                }
                is Result.Error -> {
                    // On error both views are hidden and the adapter keeps whatever list it had
                    // before.
                    loadDataProgressBar.visibility = View.GONE
                    emptyTextView.visibility = View.GONE
                }
            }

        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets rebuild the layout manager, so only there does the column count pick up the
        // new configuration.
        if (isTablet) {
            setRecyclerViewLayoutManager()
        }
    }

    override fun onAuthorNameClick(authorId: Long) {
        // The keyboard is closed before navigating. If the activity is not a HomeActivity, nothing
        // opens; otherwise empty strings fill the call's other two arguments.
        SearchFragment.closeKeyboard(activity)
        (activity as? HomeActivity)?.openAuthorPage(authorId, "", "")
    }

    companion object {

        const val TAG = "SearchAuthorFragment"

    }

}
