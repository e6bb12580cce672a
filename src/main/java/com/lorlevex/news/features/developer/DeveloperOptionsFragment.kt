/*
 * Shows a developer-options screen with two switches, each mirroring a boolean preference held by
 * DeveloperOptionsViewModel. Observers push stored values into the switches, and change listeners
 * write user toggles back, so the preference store holds the real state and the switches only
 * reflect it. Turning developer options off also forces the dev-server option off.
 */
package com.lorlevex.news.features.developer

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.lorlevex.R
import com.lorlevex.news.common.OnSingleClickListener

class DeveloperOptionsFragment : Fragment(R.layout.fragment_developer_options) {

    lateinit var viewModel: DeveloperOptionsViewModel

    companion object {
        const val TAG = "DeveloperOptionsFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar?.run {

            with(resources) {
                title = getString(R.string.developer_options)
            }

            setTitleMargin(0, 0, 0, 0)
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            // The navigation button pops the top entry off the parent fragment manager's back
            // stack.
            setNavigationOnClickListener(object : OnSingleClickListener() {

                override fun onSingleClick(v: View) {
                    parentFragmentManager.popBackStack()
                }
            })
        }

        val useDeveloperOptionsSwitch =
            view.findViewById<SwitchMaterial>(R.id.useDeveloperOptions)
        val useDevServerSwitch =
            view.findViewById<SwitchMaterial>(R.id.useDevServerOption)

        viewModel = ViewModelProvider(this)[DeveloperOptionsViewModel::class.java]
        viewModel.liveIsDeveloperOptionsEnabled.observe(viewLifecycleOwner) { isEnable ->
            useDeveloperOptionsSwitch.isChecked = isEnable

            // Runs on every false emission, including the first one after the view is created, so
            // the dev-server option cannot stay on while developer options are off.
            if (!isEnable) {
                resetDeveloperOptions()
            }
        }

        // Setting isChecked from the observer also fires this listener when the state changes,
        // which writes the same value back; distinctUntilChanged in the view model keeps that from
        // re-notifying the observer.
        useDeveloperOptionsSwitch.setOnCheckedChangeListener { _, value ->
            viewModel.setEnableDeveloperOptions(value)
        }

        viewModel.liveUseDevServerOption.observe(viewLifecycleOwner) { enable ->
            useDevServerSwitch.isChecked = enable
        }
        useDevServerSwitch.setOnCheckedChangeListener { _, value ->
            viewModel.setUseDevServerOption(value)
        }
    }

    private fun resetDeveloperOptions() {
        viewModel.setUseDevServerOption(false)
    }
}
