/*
 * Records user actions in a log table and decides from that log whether to offer a rating prompt.
 * insertAction writes one entry on the shared executor. checkShowRatingDialogCondition first
 * rejects installs younger than 14 days on the calling thread. It then counts recent entries on
 * the executor and reports through ResultCallback from that background thread.
 */
package com.lorlevex.news.features.home;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.lorlevex.news.db.dao.ActionLogDao;
import com.lorlevex.news.db.entities.ActionLogEntity;
import com.lorlevex.news.di.ServiceLocator;
import com.lorlevex.news.repository.PostRepository;

import java.util.Calendar;
import java.util.concurrent.Executor;

public class ActionLogViewModel extends AndroidViewModel {
  private final ActionLogDao actionLogDao;
  private final Executor executorService;

  public ActionLogViewModel(@NonNull Application application) {
    super(application);
    PostRepository postRepository = ServiceLocator.Companion.getInstance(application).getPostRepository();
    actionLogDao = postRepository.actionLogDao;
    executorService = ServiceLocator.Companion.getInstance(application).getExecutorService();
  }

  /**
   * Returns at once because the row is built and inserted later on the executor, so a read made
   * right after this call may not see it yet.
   */
  public void insertAction(int actionType, long createdAt) {
    executorService.execute(
        () -> {
          ActionLogEntity actionLogEntity = new ActionLogEntity(actionType, createdAt);
          actionLogDao.insert(actionLogEntity);
        });
  }

  public void checkShowRatingDialogCondition(long now, ResultCallback callback) {
    try {
      long firstInstalledTime =
          getApplication()
              .getPackageManager()
              .getPackageInfo(getApplication().getPackageName(), 0)
              .firstInstallTime;
      Calendar calendar = Calendar.getInstance();
      // The 14L keeps the product in long, so 14 days comes to 1,209,600,000 ms. The age is
      // measured from the current clock, not from the now argument.
      if (calendar.getTimeInMillis() - firstInstalledTime < 14L * 24 * 60 * 60 * 1000) {
        callback.onSuccess(false);
        return;
      }
    } catch (PackageManager.NameNotFoundException e) {
      // If the package lookup fails, the age check is skipped and the counts alone decide.
      e.printStackTrace();
    }
    executorService.execute(
        () -> {
          // 86,400,000 ms fits in an int, so this int product needs no L suffix.
          long oneDayAgo = now - 24 * 60 * 60 * 1000;
          int shareCount = actionLogDao.getActionCount(1, oneDayAgo);
          int viewCount = actionLogDao.getActionCount(3, oneDayAgo);
          int bookmarkCount = actionLogDao.getActionCount(2, oneDayAgo);
          // Any one daily count reaching its limit gives true, for example type 3 counted twice.
          // Only when all three stay below their limits do the type-1 entries over the past month
          // decide: 9 gives false, and 10 or more gives true.
          if (shareCount < 3 && viewCount < 2 && bookmarkCount < 3) {
            // average month length in milliseconds
            long oneMonthAgo = now - 2629746000L;
            int shareCountInMonth = actionLogDao.getActionCount(1, oneMonthAgo);
            if (shareCountInMonth < 10) {
              callback.onSuccess(false);
              return;
            }
            callback.onSuccess(true);
            return;
          }
          callback.onSuccess(true);
        });
  }

  public interface ResultCallback {
    void onSuccess(boolean showDialog);
  }
}
