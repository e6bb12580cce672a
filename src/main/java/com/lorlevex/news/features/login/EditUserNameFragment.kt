/*
 * Lets the signed-in user change their first and last name. AccountViewModel supplies the current
 * account, which fills both fields. Save and the keyboard's Done action both run
 * validateDataAndChangeUserName, which checks the form through EditUserNameViewModel and starts
 * the update with the token read once from AccountManager. The result comes back through
 * liveEditUserNameResult, whose observer hides the spinner, shows a dialog and pops this screen on
 * an "ok" status. The binding exists only between onCreateView and onDestroyView.
 */
package com.lorlevex.news.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorlevex.databinding.FragmentEditUserNameBinding
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.MessageDialog
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.GenericResponse
import com.lorlevex.news.utils.Utils

/**
 * A simple [Fragment] subclass.
 * Use the [EditUserNameFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class EditUserNameFragment : Fragment() {
    private lateinit var viewModel: EditUserNameViewModel

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if it is read outside that
     * span, for example from a callback that arrives after the view is gone.
     */
    private var _binding: FragmentEditUserNameBinding? = null
    private val binding get() = _binding!!

    /**
     * Filled by the account observer; while it is null, validateDataAndChangeUserName does nothing
     * and Save stays disabled.
     */
    var currentAccount: AccountEntity? = null
    lateinit var accountManager: AccountManager
    /**
     * Read once when the view is created, so this screen keeps the value it got then.
     */
    private lateinit var token: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditUserNameBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.setNavigationIcon(com.lorlevex.R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    parentFragmentManager.popBackStack()
                }
            })
        }

        viewModel =
            ViewModelProvider(this)[EditUserNameViewModel::class.java]

        // Scoped to this fragment, so this is a separate instance from any AccountViewModel held
        // by other screens.
        val accountModel =
            ViewModelProvider(this)[AccountViewModel::class.java]
        accountModel.liveCurrentAccount.observe(viewLifecycleOwner) { account ->
            this.currentAccount = account
            // A null name leaves the field's current text as it is rather than clearing it.
            currentAccount?.firstName?.let {
                binding.firstName.setText(it)
            }
            currentAccount?.lastName?.let {
                binding.lastName.setText(it)
            }
            binding.save.isEnabled = currentAccount != null
        }

        accountManager =
            ServiceLocator.getInstance(requireContext()).accountManager
        token = accountManager.currentAccountAuthToken

        binding.save.setOnClickListener {
            validateDataAndChangeUserName()
        }

        // The spinner is hidden for every outcome. A success whose status is not "ok" still counts
        // as a failure, and only "ok" closes the screen.
        // A result already held before this view existed was handled by an earlier view.
        val heldResult = viewModel.liveEditUserNameResult.value
        viewModel.liveEditUserNameResult.observe(viewLifecycleOwner) { result ->
            binding.loading.visibility = View.GONE
            // Reference comparison: only the exact object held at view creation is skipped, so a
            // later result is still handled even if it equals that one.
            if (heldResult != null && result === heldResult) return@observe
            when (result) {
                is Result.Success -> {
                    val response = result.data

                    if ("ok" == response.status) {
                        val message = getString(com.lorlevex.R.string.update_user_name_successfully)
                        showMessage(message)
                        // The dialog lives in the activity's fragment manager, so it stays visible
                        // after this fragment is popped.
                        parentFragmentManager.popBackStack()
                    } else {
                        val message = getString(com.lorlevex.R.string.update_user_name_failed)
                        showMessage(message)
                    }
                }

                is Result.Loading -> {}

                is Result.Error -> {
                    // A null or empty exception message falls back to the generic failure text.
                    val errorMessageFromServer = result.exception?.message
                    if (!errorMessageFromServer.isNullOrEmpty()) {
                        showMessage(errorMessageFromServer)
                    } else {
                        val message = getString(com.lorlevex.R.string.update_user_name_failed)
                        showMessage(message)
                    }
                }
            }
        }

        binding.lastName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) validateDataAndChangeUserName()
            // Returning false leaves the action unconsumed, so the keyboard's default Done
            // handling still runs.
            false
        }
    }

    /**
     * Runs only once an account is loaded. When offline it shows a dialog without validating.
     * Otherwise invalid fields get inline errors, so "Jo Ann" fails because of its space. A valid
     * pair shows the spinner and starts the update, and the result observer hides the spinner
     * later.
     */
    private fun validateDataAndChangeUserName() {
        currentAccount?.let {
            if (Utils.isNetworkAvailable(requireContext())) {
                // validate input
                val firstName = binding.firstName.text.toString()
                val lastName = binding.lastName.text.toString()
                val formState = viewModel.getChangeUserNameFormState(firstName, lastName)
                if (formState.isDataValid()) {
                    binding.loading.visibility = View.VISIBLE
                    viewModel.updateUserName(firstName, lastName, token, it.id)
                } else {
                    // Each error is set on its own, so both fields can be marked in one pass.
                    formState.firstNameError?.let { error ->
                        binding.firstName.error = error
                    }
                    formState.lastNameError?.let { error ->
                        binding.lastName.error = error
                    }
                }
            } else {
                val message = getString(com.lorlevex.R.string.network_not_available)
                showMessage(message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showMessage(message: String) {
        val dialog = MessageDialog.newInstance(message)
        dialog.show(requireActivity().supportFragmentManager, "message")
    }

    companion object {
        const val TAG = "EditUserNameFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment EditUserNameFragment.
         */
        fun newInstance() = EditUserNameFragment()
    }
}
