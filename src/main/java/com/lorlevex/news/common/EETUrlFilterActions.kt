/*
 * Turns each kind of link recognised by UrlFilter into a screen of the host activity. Most
 * handlers act only when the activity is a HomeActivity and return false otherwise, which reports
 * the link as not handled. openEpochFun works with any activity. The uri given at construction is
 * used only by defaultAction, which offers it to other apps and falls back to the in-app
 * WebViewActivity. Extras are read from the result by string key and may be null.
 */
package com.lorlevex.news.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.utils.UrlFilter

open class EETUrlFilterActions(
    val activity: Activity,
    val referrer: String,
    val uri: Uri
) : UrlFilter.Actions {
    override fun openArticle(result: UrlFilter.Result): Boolean {
        // Any exception thrown while opening the detail screen is returned as false instead of
        // being propagated.
        try {
            (activity as? HomeActivity)?.let {
                it.openArticleDetail(result.articleId, false, false, referrer, null, false, isNormalDetail = false)
                return true
            }
        } catch (ex: Exception) {
            return false
        }
        return false
    }

    override fun openCategory(result: UrlFilter.Result): Boolean {
        (activity as? HomeActivity)?.let {
            it.openCategoryScreen(
                result.catId,
                result.extras["EXTRA_PATH"],
                "",
                result.extras["EXTRA_PARAM_1"]
            )
            return true
        }
        return false
    }

    override fun openMagazine(result: UrlFilter.Result): Boolean {
        // Picks a single issue or the list. For example, articleId 0 opens openMagazineScreen with
        // catId, while articleId 42 opens the detail for 42.
        if (result.articleId > 0) {
            (activity as? HomeActivity)?.openMagazineDetailScreen(result.articleId) ?: return false
        } else {
            (activity as? HomeActivity)?.openMagazineScreen(result.catId) ?: return false
        }
        return true
    }

    override fun openEpochTV(result: UrlFilter.Result): Boolean {
        (activity as? HomeActivity)?.let {
            it.openEpochTV()
            return true
        }
        return false
    }

    override fun openAuthorPage(result: UrlFilter.Result): Boolean {
        (activity as? HomeActivity)?.let {
            // The author id is always 0 here. The path and first-parameter extras are the only
            // values taken from the result.
            it.openAuthorPage(
                0,
                result.extras["EXTRA_PATH"],
                result.extras["EXTRA_PARAM_1"]
            )
            return true
        }
        return false
    }

    override fun openResetPassword(result: UrlFilter.Result): Boolean {
        (activity as? HomeActivity)?.let {
            // A missing first-parameter extra is passed as an empty string, not null.
            it.openChangePasswordScreen(result.extras["EXTRA_PARAM_1"] ?: "")
            return true
        }
        return false
    }


    override fun openSettingPage(result: UrlFilter.Result): Boolean {
        (activity as? HomeActivity)?.let {
            it.openSettingPageFragment(
                articleId = result.articleId, title = result.extras["EXTRA_TITLE"]
            )
            return true
        }
        return false
    }

    override fun openEpochFun(result: UrlFilter.Result): Boolean {
        // No HomeActivity is needed, so this handler returns true for any host activity. The
        // first-parameter extra is handed to WebViewActivity.
        WebViewActivity.startActivity(activity, result.extras["EXTRA_PARAM_1"], "","EpochFun"
        )
        return true
    }

    override fun openProfileNewsLetter(result: UrlFilter.Result): Boolean {
        (activity as? HomeActivity)?.let {
            it.openAccountManageNewsLetterFragment()
            return true
        }
        return false
    }

    override fun openProfileBookMark(result: UrlFilter.Result): Boolean {
        (activity as? HomeActivity)?.let {
             it.openBookmarkScreen()
            return true
        }
        return false
    }

    override fun openProfileHistory(result: UrlFilter.Result): Boolean {
        (activity as? HomeActivity)?.let {
            it.openHistoryScreen()
            return true
        }
        return false
    }

    /**
     * Unlike the other handlers this returns nothing. It first tries an ACTION_VIEW intent for the
     * stored uri.
     */
    override fun defaultAction(result: UrlFilter.Result) {
        try {
            val i = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(i)
        } catch (_: ActivityNotFoundException) {
            // Reached when no installed app handles ACTION_VIEW for the uri, so the link is shown
            // in-app instead.
            WebViewActivity.startActivity(activity, uri.toString(), "", "")
        }
    }

}
