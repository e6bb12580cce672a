/*
 * Handles custom-scheme links tapped inside Braze HTML in-app messages. Each tap first closes the
 * displayed message, then routes by URL prefix. Free-pass offer links open the subscription page,
 * start sign-up after storing the paywall access id, or claim free access through
 * AccountRepository. Links under braze/iam/ are rewritten to https and handed to UrlFilter, whose
 * callbacks open an article, an author page or a web view on the HomeActivity that hosts the
 * message. Every path returns true, and links matching neither prefix are dropped after the
 * message closes.
 */
package com.lorlevex.news.braze

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.listeners.IHtmlInAppMessageActionListener
import com.lorlevex.news.MainApplication
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.utils.UrlFilter

const val FREE_PASS_OFFER_PREFIX = "eetapp://braze/free_pass_offer"
/**
 * This href also starts with FREE_PASS_OFFER_PREFIX, so it is matched by equality inside that
 * branch rather than as its own when case.
 */
const val HREF_FREE_PASS_OFFER_VIEW_OPTIONS = "eetapp://braze/free_pass_offer/already_used/view_options"
const val ACTION_CLICK_REGISTER_BUTTON = "clickRegister"

class CustomHtmlInAppMessageActionListener(
    val context: Context
) : IHtmlInAppMessageActionListener {
    override fun onOtherUrlAction(inAppMessage: IInAppMessage, url: String, queryBundle: Bundle): Boolean {
        // The message is closed before routing, so it disappears whichever branch runs, including
        // for unrecognised URLs.
        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
        BrazeInAppMessageManager.getInstance().resetAfterInAppMessageClose()
        FL.d("BrazeHtmlMessage", "url: $url")

        when {
            url.startsWith(FREE_PASS_OFFER_PREFIX) -> {
                if (url == HREF_FREE_PASS_OFFER_VIEW_OPTIONS) {
                    // If the manager's current activity is not a HomeActivity, the safe cast gives
                    // null and nothing opens.
                    val activity = BrazeInAppMessageManager.getInstance().activity as? HomeActivity
                    activity?.handleSubscriptionPage("")
                } else {
                    val uri = Uri.parse(url.replace("eetapp://", "https://"))
                    val action = uri.getQueryParameter("action")
                    val paywallAccessId = uri.getQueryParameter("paywall_access_id")
                    // Without an access id neither sign-up nor the claim can proceed, so the tap
                    // is consumed with no action.
                    if (paywallAccessId.isNullOrEmpty()) {
                        return true
                    }
                    // Any action other than clickRegister, including a missing one, claims free
                    // access directly instead of opening sign-up.
                    if (action == ACTION_CLICK_REGISTER_BUTTON) {
                        // The id is stored on MainApplication before the sign-up screen opens, so
                        // it is set by the time sign-up starts.
                        MainApplication.setFreePassOfferPaywallAccessId(paywallAccessId)
                        val activity = BrazeInAppMessageManager.getInstance().activity as? HomeActivity
                        activity?.openSignupFragment()
                    } else {
                        AccountRepository.getInstance(context).claimAppFreeAccess(paywallAccessId)
                    }
                }
            }

            url.startsWith("eetapp://braze/iam/") -> {
                val httpLink = url.replace("eetapp://braze/iam/", "https://")
                val uri = Uri.parse(httpLink)
                val pageName = uri.getQueryParameter("page_name")
                // When paywall_enabled is absent it defaults to true; getBooleanQueryParameter
                // reads "false" or "0" as false and any other value as true.
                val paywallEnabled = uri.getBooleanQueryParameter("paywall_enabled", true)

                // The callbacks capture pageName and paywallEnabled, and the rewritten httpLink,
                // not the original eetapp URL, is what reaches openArticleDetail.
                UrlFilter.handleUrl(httpLink, object : UrlFilter.Actions {
                    override fun openArticle(result: UrlFilter.Result): Boolean {
                        (BrazeInAppMessageManager.getInstance().activity as? HomeActivity)?.apply {
                            openArticleDetail(
                                result.articleId,
                                false,
                                false,
                                result.extras["EXTRA_REFERRER"],
                                httpLink,
                                false,
                                pageName,
                                paywallEnabled
                            )
                        }
                        // Each callback reports the link as handled even when no HomeActivity was
                        // available to open anything.
                        return true
                    }

                    override fun openAuthorPage(result: UrlFilter.Result): Boolean {
                        (BrazeInAppMessageManager.getInstance().activity as? HomeActivity)?.apply {
                            openAuthorPage(
                                0,
                                result.extras["EXTRA_PATH"],
                                result.extras["EXTRA_PARAM_1"],
                                pageName
                            )
                        }
                        return true
                    }

                    override fun openEpochFun(result: UrlFilter.Result): Boolean {
                        (BrazeInAppMessageManager.getInstance().activity as? HomeActivity)?.apply {
                            WebViewActivity.startActivity(
                                this,
                                result.extras["EXTRA_PARAM_1"],
                                "",
                                "EpochFun",
                                pageName
                            )
                        }
                        return true
                    }
                })
            }
        }
        return true

    }
}
