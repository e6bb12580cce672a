/*
 * Shows one pager page per term from the view model's cached term list and opens the page of a
 * term id passed in once. The id travels from newInstance through the arguments, or through saved
 * state after recreation, into selectedTermId. onViewCreated wires the adapter and tab mediator,
 * then observes the LiveData. Each successful result replaces the adapter's terms, hides the tabs
 * when there is at most one term, hides the progress bar and tries the pending jump.
 * selectedTermId is cleared after a jump, so later emissions do not move the user again.
 */
package com.lorlevex.news.features.epochcasts

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorlevex.R
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawTerm
import java.lang.ref.WeakReference

class EpochCastsHomeFragment : Fragment(R.layout.fragment_epoch_casts_home){
    private var selectedTermId = 0
    private lateinit var viewPager: ViewPager2
    private lateinit var progressBar: ProgressBar

    private var pagerAdapter: PagerAdapter? = null

    companion object {
        const val TAG = "EpochCastsHomeFragment"
        const val SELECTED_TERM_ID = "SELECTED_TERM_ID"
        @JvmStatic
        fun newInstance(termId: Int?): EpochCastsHomeFragment {
            val fragment = EpochCastsHomeFragment()
            val args = Bundle()
            // A null termId is stored as 0, which the fragment treats as "no page to preselect".
            args.putInt(SELECTED_TERM_ID, termId?: 0)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Saved state wins over the arguments, so a jump still pending at recreation survives
            // it. Without arguments the id stays 0.
            selectedTermId = savedInstanceState?.getInt(SELECTED_TERM_ID) ?: it.getInt(SELECTED_TERM_ID, 0)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_TERM_ID, selectedTermId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appBar = view.findViewById<AppBarLayout>(R.id.app_bar)
        progressBar = view.findViewById(R.id.progressBar)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        appBar.visibility = View.VISIBLE

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(object :OnSingleClickListener(){
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })

        viewPager = view.findViewById(R.id.viewpager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)

        val adapter = PagerAdapter(this)
        viewPager.adapter = adapter
        // Tab titles are read from adapter.terms by position, so they follow each replacement of
        // the list.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = adapter.terms[position].name
        }.attach()
        pagerAdapter = adapter

        ViewModelProvider(this).get(EpochCastsHomeViewModel::class.java)
            .liveCachedEpochCastsTerms.observe(viewLifecycleOwner){
                result ->
                if (result is Result.Success){
                    pagerAdapter?.terms = result.data
                    pagerAdapter?.notifyDataSetChanged()
                    tabLayout.visibility = if (result.data.size > 1) View.VISIBLE else View.GONE
                    progressBar.visibility = View.GONE
                    handleNavigationAtFirstTime(result)
                }
            }
    }

    private fun handleNavigationAtFirstTime(result: Result.Success<List<RawTerm>>) {
        // 0 means no jump is pending.
        if (selectedTermId == 0) return

        val selectedTermPosition = result.data.indexOfFirst {
                it.id == selectedTermId
        }

        if (selectedTermPosition != -1){
            viewPager.currentItem = selectedTermPosition
            // The id is cleared only when the term is found. If the list does not yet hold it, for
            // example in a cached list before the fetch finishes, the next emission tries again.
            selectedTermId = 0
        }
    }

    /**
     * Page ids are term hash codes. FragmentStateAdapter therefore keeps a page's fragment across
     * refreshes only while an equal-hash term is still in the list.
     */
    class PagerAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        private val fragmentsMap = mutableMapOf<Int, WeakReference<Fragment>>()

        var terms: List<RawTerm> = emptyList()
        override fun createFragment(position: Int): Fragment {
            // Only the first, second and fifth components are used. A null id becomes 0L and a
            // null name or slug becomes "".
            val (id, name, _, _, catSlug, _) = terms[position]
            val fragment = EpochCastFragment.newInstance(id?.toLong() ?: 0L, name ?: "", catSlug ?: "")
            // A weak reference stops this map from keeping fragments alive after the adapter
            // removes them. getPage returns null for pages never created or already collected.
            fragmentsMap[position] = WeakReference(fragment)
            return fragment
        }

        override fun getItemCount(): Int = terms.size

        override fun getItemId(position: Int): Long = terms[position].hashCode().toLong()

        /**
         * This must agree with getItemId. Otherwise the adapter would drop or keep the wrong
         * fragments after notifyDataSetChanged.
         */
        override fun containsItem(itemId: Long): Boolean = terms.any { it.hashCode().toLong() == itemId }

        fun getPage(position: Int): Fragment? {
            return fragmentsMap[position]?.get()
        }
    }
}
