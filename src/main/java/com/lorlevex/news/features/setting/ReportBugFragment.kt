/*
 * Shows a bug-report screen that switches log saving on or off and shares zipped logs. Toggling
 * the switch stores the status in SharedPrefs and starts a fresh log file. Tapping the report
 * button asks ReportBugViewModel to compress the logs directory and then watches its zipping
 * LiveData. When zipping ends, emailLog shares the compressed file's Uri through an app chooser,
 * with device info, FCM token and account id in the body.
 */
package com.lorlevex.news.features.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorlevex.R
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.utils.DeviceUtils
import com.lorlevex.news.utils.LogUtil
import com.lorlevex.news.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReportBugFragment : Fragment(R.layout.fragment_report_bug) {

    private lateinit var viewModel: ReportBugViewModel

    private lateinit var saveLogSwitch: Switch

    private lateinit var progressBar: ProgressBar

    /**
     * Set in onViewCreated; supplies the saved logging status and the FCM token used in both email
     * bodies.
     */
    private lateinit var prefs: SharedPrefs

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    parentFragmentManager.popBackStack()
                }
            })
        }
        viewModel = ViewModelProvider(this).get(ReportBugViewModel::class.java)
        saveLogSwitch = view.findViewById(R.id.loggingSwitch)
        progressBar = view.findViewById(R.id.progressBar)

        view.findViewById<Button>(R.id.report_bug).apply {
            setOnClickListener {
                reportBug()
            }
        }
        prefs = ServiceLocator.getInstance(requireContext()).sharedPrefs
        // The switch is set from prefs before the listener is attached, so restoring the saved
        // state does not create a new log file.
        saveLogSwitch.isChecked = prefs.getSaveLogStatus()
        saveLogSwitch.setOnCheckedChangeListener { _, status ->
            //start a fresh log file whenever logging is toggled
            LogUtil.createNewLogFileAsync(requireContext())
            prefs.setSaveLogStatus(status)
        }

    }

    private fun reportBug() {
        val context = requireContext()
        val logFilesDirectory = LogUtil.getLogsDirectory(context)
        // The timestamp has minute precision: twelve digits in year, month, day, hour, minute
        // order, so two reports in the same minute get the same name.
        val currentDate = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(
            Date()
        )
        // Dots in the version become underscores, so dots in the name only separate the country
        // code, the timestamp and the zip extension.
        val filename = "epoch-fr-" + "2.0.1".replace(".", "_") + "." +
            DeviceUtils.getDeviceCountryCode(
                context
            ) + "." + currentDate + ".zip"
        val filePassword = "LOG_ARCHIVE_PASSWORD"
        // The result is not returned here; it is read from compressedLogFile once
        // isZippingLiveData reports false.
        viewModel.compressLogFile(
            context,
            logFilesDirectory,
            filename,
            filePassword,
            PipaClientV2.now()
        )
        // Each tap registers another observer; clearing earlier ones first means one finished zip
        // triggers only one share.
        viewModel.isZippingLiveData.removeObservers(viewLifecycleOwner)
        viewModel.isZippingLiveData.observe(viewLifecycleOwner, { isZipping ->
            if (isZipping) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
                // emailLog ignores a null Uri, so nothing is shared if no compressed file is
                // available.
                emailLog(viewModel.compressedLogFile)
            }
        })

    }


    /**
     * Attaches the log, grants read access to the receiving app and opens a chooser; a null Uri
     * skips all of this.
     */
    fun emailLog(logFileUri: Uri?) {
        logFileUri?.let {
            //share log file
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, logFileUri)

                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                type = "vnd.android.cursor.dir/email"
                putExtra(Intent.EXTRA_EMAIL, arrayOf("bug-report@reports.example"))
                putExtra(Intent.EXTRA_SUBJECT, "EET Android" +" (2.0.1) " + " Bug Report ")
                val deviceInfo = Utils.getDeviceInfo(requireContext(), "\n ")
                val fcmToken = prefs.getFCMToken()
                // The body holds device info with newline-space separators, followed by the FCM
                // token and the account id from the view model.
                val text = "%s \n FCM Token: %s \n userId: %s ".format(
                    deviceInfo,
                    fcmToken,
                    viewModel.getAccountId()
                )
                putExtra(Intent.EXTRA_TEXT, text)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            val shareIntent = Intent.createChooser(sendIntent, "Pick an Email provider")
            startActivity(shareIntent)
        }
    }

    /**
     * Unlike emailLog, this sends even without a log, adding the stream and read grant only for a
     * non-null Uri, and it starts the matching app directly instead of a chooser.
     */
    fun sendEmail(logFileUri: Uri?) {
        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "*/*"
            putExtra(Intent.EXTRA_EMAIL, arrayOf("bug-report@reports.example"))
            putExtra(Intent.EXTRA_SUBJECT, "EET Android" +" (2.0.1) " + " Bug Report ")
            val deviceInfo = Utils.getDeviceInfo(requireContext(), "\n ")
            val fcmToken = prefs.getFCMToken()
            val text = "%s \n FCM Token: %s \n userId: %s ".format(
                deviceInfo,
                fcmToken,
                viewModel.getAccountId()
            )
            putExtra(Intent.EXTRA_TEXT, text)
            logFileUri?.let {
                putExtra(Intent.EXTRA_STREAM, logFileUri)
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
        }
        // Avoid call to startActivity when no app for sending email exists
        if (emailIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(emailIntent)
            // A fresh log file is started only after the email app has been launched.
            LogUtil.createNewLogFileAsync(requireContext())
        } else {
            Toast.makeText(
                requireContext(),
                getString(R.string.no_app_to_send_email),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    companion object {
        const val TAG = "ReportBugFragment"

        /**
         * Takes no arguments, so no arguments Bundle is set on the fragment.
         */
        fun newInstance(): ReportBugFragment {
            return ReportBugFragment()
        }
    }
}
