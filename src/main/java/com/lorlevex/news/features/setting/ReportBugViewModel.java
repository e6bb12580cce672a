/*
 * Zips a log file on a shared background executor and exposes progress through a LiveData flag.
 * The resulting Uri is left in a public field. It also reads the current user id from the account
 * manager.
 */
package com.lorlevex.news.features.setting;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.repository.AccountManager;
import com.lorlevex.news.utils.LogUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class ReportBugViewModel extends AndroidViewModel {
    private final AccountManager accountManager;
    public Uri compressedLogFile;
    /**
     * True while a zip is running. It is set with setValue on the calling thread and cleared with
     * postValue from the worker.
     */
    MutableLiveData<Boolean> isZippingLiveData = new MutableLiveData<>(false);
    private final ExecutorService executorService;

    public ReportBugViewModel(Application app) {
        super(app);
        accountManager = ServiceLocator.Companion.getInstance(app).getAccountManager();
        executorService = ServiceLocator.Companion.getInstance(app).getExecutorService();
    }

    public void compressLogFile(Context context, File logPath, String zipFileName, String password, long timeStampMillis) {
        isZippingLiveData.setValue(true);
        // The old Uri is cleared before the work starts, and the worker assigns the new one before
        // posting false. An observer that reads compressedLogFile once the flag turns false
        // therefore sees this run's result.
        compressedLogFile = null;
        executorService.execute(() -> {
            compressedLogFile = LogUtil.zipLogFile(context, logPath, zipFileName, password, timeStampMillis);
            isZippingLiveData.postValue(false);
        });

    }

    public String getAccountId() {
        return accountManager.getCurrentUserId();
    }
}
