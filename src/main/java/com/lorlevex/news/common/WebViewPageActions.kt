/*
 * Routes URL filter results through the parent action handlers and reports a page view for each
 * one the parent accepts. Most overrides call the matching method in EETUrlFilterActions. Only
 * when that call returns true do they invoke logPageViewFunction and return true; on false they
 * return false without logging. The default action, the AppsFlyer page, subscription pages and
 * promo offers are refused here: they do nothing or return false without ever reaching the parent.
 */
package com.lorlevex.news.common

import android.app.Activity
import android.net.Uri

import com.lorlevex.news.utils.UrlFilter

/**
 * logPageViewFunction is invoked at most once per handled result, and only after the parent method
 * has returned true.
 */
class WebViewPageActions(activity: Activity, referrer: String, uri: Uri,
                         val logPageViewFunction: () -> Unit)
    : EETUrlFilterActions(activity, referrer, uri) {
    /**
     * Left empty, so a result that no specific handler takes gets no fallback action from this
     * class.
     */
    override fun defaultAction(result: UrlFilter.Result) {

    }

    /**
     * Same pattern in every delegating override below: the parent decides and navigates, and the
     * callback fires only on success, so a refused URL logs nothing.
     */
    override fun openArticle(result: UrlFilter.Result): Boolean {
        if (super.openArticle(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openCategory(result: UrlFilter.Result): Boolean {
        if (super.openCategory(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openMagazine(result: UrlFilter.Result): Boolean {
        if (super.openMagazine(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }


    override fun openEpochTV(result: UrlFilter.Result): Boolean {
        if (super.openEpochTV(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openAuthorPage(result: UrlFilter.Result): Boolean {
        if (super.openAuthorPage(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openResetPassword(result: UrlFilter.Result): Boolean {
        if (super.openResetPassword(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openSettingPage(result: UrlFilter.Result): Boolean {
        if (super.openSettingPage(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openEpochFun(result: UrlFilter.Result): Boolean {
        if (super.openEpochFun(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openProfileNewsLetter(result: UrlFilter.Result): Boolean {
        if (super.openProfileNewsLetter(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openProfileBookMark(result: UrlFilter.Result): Boolean {
        if (super.openProfileBookMark(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openProfileHistory(result: UrlFilter.Result): Boolean {
        if (super.openProfileHistory(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    /**
     * Returns false without calling super, so the parent's AppsFlyer handling never runs for
     * results passed through this class.
     */
    override fun openAppsFlyerPage(result: UrlFilter.Result): Boolean {
        return false
    }

    override fun openEpochCastsDetail(result: UrlFilter.Result): Boolean {
        if (super.openEpochCastsDetail(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    override fun openEpochCasts(result: UrlFilter.Result): Boolean {
        if (super.openEpochCasts(result)) {
            logPageViewFunction.invoke()
            return true
        }else{
            return false
        }
    }

    /**
     * Subscription pages are refused outright, and the parent is not consulted.
     */
    override fun handleSubscriptionPage(result: UrlFilter.Result): Boolean {
        return false
    }

    /**
     * Promo offers are likewise refused without delegating, so no page view is logged.
     */
    override fun handlePromoOffer(result: UrlFilter.Result): Boolean {
        return false
    }

}
