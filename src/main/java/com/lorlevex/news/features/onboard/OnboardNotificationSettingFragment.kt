/*
 * Runs the onboarding step where the user picks which notification terms to follow, then uploads
 * those choices and closes onboarding. Title, subtitle and whether to ask for notification
 * permission come from the OnboardViewModel shared with the parent fragment. This fragment's own
 * NotificationSettingViewModel loads the terms and reports loading, network errors and submit
 * success through LiveData. Terms are turned into ViewItems, with section-title rows added, and
 * handed to the adapter, whose mute-status map is read back when either button is pressed.
 */
package com.lorlevex.news.features.onboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorlevex.R
import com.lorlevex.databinding.FragmentChooseNotificationBinding
import com.lorlevex.news.MyEvent
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.notifications.NotificationSettingViewModel
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.NotificationTerm
import com.lorlevex.news.server.json.OnboardSettingResponse

class OnboardNotificationSettingFragment : Fragment() {

    companion object {
        const val TAG = "OnboardNotificationSettingFragment"
    }

    private var _binding: FragmentChooseNotificationBinding? = null
    private lateinit var onboardViewModel: OnboardViewModel
    private lateinit var viewModel: NotificationSettingViewModel
    lateinit var myEvent: MyEvent

    // This property is only valid between onCreateView and
    // onDestroyView
    val binding get() = _binding!!

    private var termList = listOf<NotificationTerm>()
    /**
     * Stays true unless the settings result says otherwise, so a missing meta or notification
     * block still leads to the permission request.
     */
    private var needRequestNotificationPermission = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChooseNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel =
            ViewModelProvider(this).get(NotificationSettingViewModel::class.java)

        // Scoped to the parent fragment, so this view model is the one the parent uses;
        // requireParentFragment throws if this fragment has no parent fragment.
        onboardViewModel = ViewModelProvider(requireParentFragment()).get(OnboardViewModel::class.java)
        onboardViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            if (uiState.onboardSettingResult is Result.Success) {
                binding.title.text = (uiState.onboardSettingResult.data as OnboardSettingResponse).meta?.notification?.title ?: ""
                binding.subTitle.text = (uiState.onboardSettingResult.data as OnboardSettingResponse).meta?.notification?.subTitle ?: ""
                needRequestNotificationPermission = (uiState.onboardSettingResult.data as OnboardSettingResponse).meta?.notification?.enablePopup ?: true
            }
        }

        val adapter = OnboardNotificationSettingAdapter()

        // With no animator set, rows are not animated when they change or when a new list is
        // submitted.
        binding.notificationSettingList.itemAnimator = null

        binding.notificationSettingList.adapter = adapter

        myEvent = ServiceLocator.getInstance(view.context).myEvent

        binding.saveAndContinue.setOnClickListener {
            uploadAPNSetting(adapter)
        }

        // "Not now" uploads the adapter's current choices too, exactly like save.
        binding.notNow.setOnClickListener {
            uploadAPNSetting(adapter)
        }

        // Hides the error group before reloading; a new term list or error then decides what shows
        // next.
        binding.tryAgain.setOnClickListener {
            binding.networkErrorGroup.visibility = View.GONE
            viewModel.loadNotificationTerms()
        }

        // A null message is ignored. With no terms loaded yet, the full error group replaces the
        // content. Otherwise a toast shows the no-internet text only when the message matches it,
        // and the generic retry text for any other message.
        viewModel.networkError.observe(viewLifecycleOwner) { message ->
            message ?: return@observe
            if (termList.isEmpty()) {
                binding.networkErrorGroup.visibility = View.VISIBLE
                binding.contentGroup.visibility = View.GONE
            } else {
                Toast.makeText(
                    activity,
                    getString(
                        if (message == getString(R.string.no_internet_error))
                            R.string.no_internet_error
                        else
                            R.string.connection_error_and_try_again
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // Only a true value acts; false leaves the screen as it is.
        viewModel.isSubmitSuccess.observe(viewLifecycleOwner) { isSubmitSuccess ->
            if (isSubmitSuccess) {
                myEvent.trackEvent("on_board_p3_save")
                onboardViewModel.setShowOnBoard(true)
                if (needRequestNotificationPermission) {
                    (activity as? HomeActivity)?.requestNotificationPermission()
                }
                (parentFragment as? OnboardFragment)?.closeOnboardFragment()
            }
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { isShowLoading ->
            binding.loadingProgressBar.visibility = if (isShowLoading) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // termList is updated even when empty, so the error observer can tell whether any content
        // is on screen.
        viewModel.liveNotificationTerms.observe(viewLifecycleOwner) { terms ->
            termList = terms
            if (terms.isNotEmpty()) {
                binding.contentGroup.visibility = View.VISIBLE
                binding.networkErrorGroup.visibility = View.GONE
                val items = terms
                    .map {
                        ViewItem(
                            viewType = R.layout.onboard_notification_term,
                            notificationTerm = it
                        )
                    }
                    .toMutableList()

                // The index is taken from terms before any header is added, so inserting there
                // puts the "more to follow" title just before the first "more" term. For terms [a,
                // b, m1(more)] the index is 2, giving [a, b, More, m1]. The header added at 0 then
                // gives [Popular, a, b, More, m1].
                val indexOfMoreToFollow =
                    terms.indexOfFirst { notificationTerm -> notificationTerm.section == "more" }
                if (indexOfMoreToFollow > -1) {
                    items.add(
                        indexOfMoreToFollow,
                        ViewItem(
                            viewType = R.layout.notification_section_title,
                            sectionTitle = getString(R.string.more_to_follow)
                        )
                    )
                }
                items.add(
                    0,
                    ViewItem(
                        viewType = R.layout.notification_section_title,
                        sectionTitle = getString(R.string.popular_alerts)
                    )
                )
                adapter.submitList(items)
            } else {
                binding.contentGroup.visibility = View.GONE
            }
        }
        // Loading starts only after every observer is registered, so no result is missed.
        viewModel.loadNotificationTerms()
    }

    private fun uploadAPNSetting(adapter: OnboardNotificationSettingAdapter) {
        // toMap takes a copy, so later toggles in the adapter do not change what is uploaded.
        val uploadSettings = adapter.muteStatusHashMap.toMap()
        viewModel.uploadAPNSetting(
            uploadSettings
        ) {
            (it as? Result.Success)?.let { success ->
                val map = success.data as Map<String, Boolean>
                // For example, {x=true, y=false} gives "subscribe_partial" and logs "x"; an empty
                // map gives "subscribe_all", because all is true with no values.
                val status = when {
                    map.values.all { it } -> "subscribe_all"
                    map.values.any { it } -> "subscribe_partial"
                    else -> "unsubscribe_all"
                }
                onboardViewModel.logPushUpdatedEvent(
                    status,
                    map.filter { it.value }.keys.joinToString(",")
                )
            }
        }
    }

    /**
     * viewType is a layout resource id. Term rows set notificationTerm, and section-title rows set
     * sectionTitle.
     */
    data class ViewItem(
        val viewType: Int,
        val notificationTerm: NotificationTerm? = null,
        val sectionTitle: String = ""
    )
}
