/*
 * Shows the signed-in user's newsletter list and lets them subscribe or unsubscribe from it.
 * onViewCreated wires the toolbar, pull-to-refresh and list adapter, then observes the ViewModel.
 * The account state sets the description text, which becomes a tappable sign-in link when logged
 * out. The list state fills the adapter, the subscribe and unsubscribe responses toggle a progress
 * overlay, and error strings show as a toast. Row actions from the adapter come back through the
 * ActionClickListener methods and are forwarded to the ViewModel.
 */
package com.lorlevex.news.features.account

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorlevex.R
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback

/**
 * Fragment that lets the user manage their newsletter subscriptions.
 */
class AccountManageNewsLetters : Fragment(), NewsLettersAdapter.ActionClickListener {

  private lateinit var mViewModel: NewsLettersViewModel
  private lateinit var newsLettersAdapter: NewsLettersAdapter
  private lateinit var progressBarLayout: FrameLayout
  private lateinit var recyclerView: RecyclerView
  private lateinit var refreshLayout: SwipeRefreshLayout
  /**
   * Holds the last shown toast so a new network error can cancel it first instead of queueing
   * behind it.
   */
  private var errorToast: Toast? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    return inflater.inflate(R.layout.fragment_account_manage_newsletters, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    //set up toolbar
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
    toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {

      override fun onSingleClick(v: View) {
        parentFragmentManager.popBackStack()
      }
    })
    val titleText = toolbar.findViewById<TextView>(R.id.text_title)
    titleText.setText(R.string.manage_newsletters)

    val description = view.findViewById<TextView>(R.id.newsletters_description)

    //refresh layout
    refreshLayout = view.findViewById(R.id.refresh_layout)
    // mViewModel is assigned further down, but this lambda only runs on a user swipe, after
    // onViewCreated has finished.
    refreshLayout.setOnRefreshListener {
      mViewModel.refreshData()
    }
    //recycler view
    recyclerView = view.findViewById(R.id.recycler_view)
    val context = recyclerView.context
    val manager = LinearLayoutManager(context)
    recyclerView.layoutManager = manager
    newsLettersAdapter = NewsLettersAdapter(this)
    recyclerView.adapter = newsLettersAdapter

    progressBarLayout = view.findViewById(R.id.progress_bar_layout)
    // Hidden until a Loading result arrives from one of the observers below.
    progressBarLayout.visibility = View.GONE

    // Scoped to this fragment, so the same ViewModel and its LiveData survive configuration
    // changes.
    mViewModel = ViewModelProvider(this).get(NewsLettersViewModel::class.java)

    mViewModel.accountEntity.observe(viewLifecycleOwner) { account ->
      if (account.loggedIn) {
        if (account.isEmailVerified()) {
          description.setText(R.string.manage_newsletters_description)
        } else {
          // Email not verified
          description.setText(R.string.manage_newsletters_description_unverified)
        }
      } else {
        val desc = getString(R.string.manage_newsletters_description_no_login)
        val actionSignIn = getString(R.string.action_sign_in_short)
        // If the sign-in label is not found in the description, the link falls back to the first
        // actionSignIn.length characters; with the label at index 12, it covers 12 up to 12 plus
        // its length.
        val startIndex = desc.indexOf(actionSignIn).let { if (it < 0) 0 else it }
        val spannableString = SpannableString(desc)

        spannableString.setSpan(object : ClickableSpan() {
          override fun onClick(widget: View) {
            val activity = requireActivity()
            // Only a HomeActivity host can open the login page; under any other activity the tap
            // does nothing.
            if (activity is HomeActivity) {
              (activity as HomeActivity).openLoginPage()
            }
          }
        }, startIndex, startIndex + actionSignIn.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        description.text = spannableString
        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpan.
        description.movementMethod = LinkMovementMethod.getInstance()
      }
    }
    // Both action responses only drive the overlay here; the per-row outcome reaches the adapter
    // through the callback passed to subscribeNewsletter and unsubscribeNewsletter.
    mViewModel.liveNewLettersSubscribeResponse.observe(viewLifecycleOwner) { result ->
      when (result) {
        is Result.Success -> {
          progressBarLayout.visibility = View.GONE
        }
        is Result.Error -> {
          progressBarLayout.visibility = View.GONE
        }
        is Result.Loading -> {
          progressBarLayout.visibility = View.VISIBLE
        }
      }
    }
    mViewModel.liveNewLettersUnsubscribeResponse.observe(viewLifecycleOwner) { result ->
      when (result) {
        is Result.Success -> {
          progressBarLayout.visibility = View.GONE
        }
        is Result.Error -> {
          progressBarLayout.visibility = View.GONE
        }
        is Result.Loading -> {
          progressBarLayout.visibility = View.VISIBLE
        }
      }
    }
    //uistate
    mViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
      when (val result = uiState.result) {
        is Result.Success -> {
          progressBarLayout.visibility = View.GONE
          refreshLayout.isRefreshing = false
          // An empty result is not submitted, so the adapter keeps showing its previous list.
          if (result.data.isNotEmpty()) {
            // Set before submitList so rows bound from the new list see the current verification
            // state.
            newsLettersAdapter.setEmailVerified(uiState.isEmailVerified)
            newsLettersAdapter.submitList(result.data)
          }
        }
        is Result.Error -> {
          refreshLayout.isRefreshing = false
          progressBarLayout.visibility = View.GONE
        }
        is Result.Loading -> {
          // Loading leaves the swipe spinner as it is; only Success and Error stop it.
          progressBarLayout.visibility = View.VISIBLE
        }
      }
    }
    //network error
    mViewModel.networkError.observe(viewLifecycleOwner) { networkError ->
      if (networkError != null && networkError.isNotEmpty()) {
        errorToast?.cancel()
        // Exactly the no-internet string maps to network_error; any other non-empty text shows the
        // generic retry message.
        errorToast = Toast.makeText(context,
          getString(if (networkError == getString(R.string.no_internet_error)) R.string.network_error else R.string.connection_error_and_try_again),
          Toast.LENGTH_LONG
        )
        errorToast?.show()
      }
    }
  }

  /**
   * Called by the adapter for a row; the ViewModel reports the outcome through callback.
   */
  override fun subscribeNewsletter(id: String, callback: ResultCallback<String>) {
    mViewModel.subscribeNewsletter(id, callback)
  }

  override fun unsubscribeNewsletter(id: String, callback: ResultCallback<String>) {
    mViewModel.unsubscribeNewsletter(id, callback)
  }

  companion object {
    const val TAG = "AccMngNewsLetters"
  }
}
