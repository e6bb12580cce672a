/*
 * Shows the notification terms in a list of switches and lets the user save their mute choices. In
 * onViewCreated the view model is bound first, then the toolbar, the list and the observers, and
 * only then is loadNotificationTerms called. That order lets every observer see the first load.
 * Toggling any switch sets isEditing, which shows the save item. Save clears isEditing and uploads
 * a snapshot of the adapter's mute map. On success it logs an event that sorts the saved map into
 * all, some or none subscribed.
 */
package com.lorlevex.news.features.notifications

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.R
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback

class NotificationSettingFragment : Fragment(R.layout.notification_setting_layout),
    NotificationTermAdapter.ClickListener {

    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var rvNotificationTerms: RecyclerView
    lateinit var viewModel: NotificationSettingViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model and its state survive view recreation while
        // the fragment lives.
        viewModel = ViewModelProvider(this).get(NotificationSettingViewModel::class.java)
        val settingAdapter = NotificationTermAdapter(this)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        toolbar.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.notification_setting_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.save -> {
                        // Hides the save item at once through the isEditing observer, before the
                        // upload result arrives.
                        viewModel.isEditing.value = false
                        // toMap copies the adapter's map, so toggles made during the upload do not
                        // change what is sent.
                        viewModel.uploadAPNSetting(
                            settingAdapter.muteStatusHashMap.toMap(),
                            object : ResultCallback<Map<Long, Boolean>> {
                                override fun onResult(result: Result<Map<Long, Boolean>>) {
                                    if (result is Result.Success) {
                                        viewModel.logPushUpdatedEvent(
                                            when {
                                                // A true value counts as subscribed. Example: {1:
                                                // true, 2: false} gives "subscribe_partial" with ids
                                                // "1". An empty map gives "subscribe_all" with an
                                                // empty id string. An all-false map gives
                                                // "unsubscribe_all".
                                                result.data.isEmpty() || result.data.values.all {
                                                    it as Boolean
                                                } -> "subscribe_all"

                                                result.data.values.any {
                                                    it as Boolean
                                                } -> "subscribe_partial"

                                                else -> "unsubscribe_all"
                                            },
                                            result.data.filter { it.value as Boolean }.keys.joinToString(",")
                                        )
                                    }
                                }
                            })
                        // The click is consumed whatever the upload later returns; failures
                        // produce no event here.
                        true
                    }
                    else -> false
                }
            }

        })
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)

        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        val toolbarTitle = toolbar.findViewById<TextView>(R.id.text_title)
        toolbarTitle.setText(R.string.notifications)

        rvNotificationTerms = view.findViewById(R.id.rvNotificationTerms)
        // With no animator, rows are not animated when submitList replaces them.
        rvNotificationTerms.itemAnimator = null

        rvNotificationTerms.adapter = settingAdapter
        // Null or empty messages show nothing. A message equal to the no-internet string shows the
        // network error, and any other message shows the generic retry text.
        viewModel.networkError.observe(viewLifecycleOwner) {
            it?.let {
                if (it.isNotEmpty()) {
                    Toast.makeText(
                        context,
                        getString(if (it == getString(R.string.no_internet_error)) R.string.network_error else R.string.connection_error_and_try_again),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar)
        // Set up observers
        viewModel.isLoading.observe(viewLifecycleOwner) {
            loadingProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.isEditing.observe(viewLifecycleOwner) {
            // The save item is visible only while isEditing is true.
            toolbar.menu.findItem(R.id.save).isVisible = it
        }

        viewModel.liveNotificationTerms.observe(viewLifecycleOwner) {
            settingAdapter.submitList(it)
        }

        // call the api...
        viewModel.loadNotificationTerms()
    }

    companion object {
        const val TAG: String = "NotificationSettingFragment"
    }

    /**
     * Any switch toggle enters editing mode; only the save action leaves it.
     */
    override fun onSwitchClick() {
        viewModel.isEditing.value = true
    }

}
