/*
 * Turns a link into a Result that holds a type code, an optional article or category id and string
 * extras, then passes it to a caller-supplied Actions implementation. getResult runs an ordered
 * chain of checks on the scheme, host, path and query. The first match returns, so earlier checks
 * win over later ones, and any exception during parsing gives DEFAULT. handleUrl calls getResult,
 * picks the Actions method for the type, and falls back to defaultAction when that method returns
 * false. The custom-scheme branch and the web-host branch share the regex patterns and the
 * magazine and article-id helpers.
 */
package com.lorlevex.news.utils

import android.net.Uri
import com.lorlevex.BuildConfig
import com.lorlevex.news.CategoryConfig

private const val privacyNoticePath = "/privacy-notice"

class UrlFilter {
    /**
     * type is one of the companion's type codes. articleId defaults to 0 and catId to
     * Int.MIN_VALUE when the link carries none, and extras holds values under the EXTRA_ keys.
     */
    data class Result(
        val type: Int,
        val articleId: Long = 0,
        val catId: Int = Int.MIN_VALUE,
        val extras: Map<String, String> = emptyMap()
    ) {

        /**
         * will these two [Result] go to the same page after open
         */
        fun hasSameAction(other: Result): Boolean {
            // Two ARTICLE results with the same articleId count as the same action even when their
            // extras differ, e.g. referrer "DeepLink ..." versus "DeferDeepLink ...". Every other
            // type needs full data-class equality, extras included.
            if (this.type == ARTICLE && other.type == this.type && this.articleId == other.articleId) return true
            return this == other
        }
    }

    /**
     * Each handler returns true when it handled the link. Every method defaults to false, so an
     * implementation overrides only the types it supports and the rest reach defaultAction.
     */
    interface Actions {
        fun openArticle(result: Result): Boolean = false
        fun openCategory(result: Result): Boolean = false
        fun openMagazine(result: Result): Boolean = false
        fun openEpochTV(result: Result): Boolean = false
        fun openAuthorPage(result: Result): Boolean = false
        fun openResetPassword(result: Result): Boolean = false
        fun handleSubscriptionPage(result: Result): Boolean = false
        fun handlePromoOffer(result: Result): Boolean = false
        fun openAppsFlyerPage(result: Result): Boolean = false
        fun openSettingPage(result: Result): Boolean = false
        fun openHomePage(result: Result): Boolean = false
        fun openEpochFun(result: Result): Boolean = false
        fun openEpochCastsDetail(result: Result): Boolean = false
        fun openEpochCasts(result: Result): Boolean = false

        fun openProfileNewsLetter(result: Result): Boolean = false
        fun openProfileHistory(result: Result): Boolean = false
        fun openProfileBookMark(result: Result): Boolean = false

        fun sendBrazeEvent(result: Result): Boolean = false
        fun defaultAction(result: Result) {}
    }

    companion object {
        /**
         * Type codes are stored in Result.type and switched on in handleUrl. DEFAULT means no
         * in-app destination was recognized.
         */
        const val DEFAULT = 0
        const val ARTICLE = 1
        const val CATEGORY = 2
        const val MAGAZINE = 3
        const val EPOCHTV = 4
        const val AUTHOR = 5
        const val RESET_PASSWORD = 6
        const val SUBSCRIPTION_PAGE = 7
        const val PROMO_OFFER = 8

        const val APPSFLYER_WEBPAGE = 9

        const val SETTING_PAGE = 10

        const val HOME_PAGE = 11

        const val EPOCH_FUN = 12

        const val BRAZE_EVENT = 13

        const val EXTRA_TITLE = "EXTRA_TITLE"

        const val PROFILE_NEWSLETTER = 14
        const val PROFILE_HISTORY = 15
        const val PROFILE_BOOKMARK = 16

        const val EPOCH_CASTS_DETAIL = 17
        const val EPOCH_CASTS = 18

        /**
         * EXTRA_PARAM_1 holds the main value for a type (url, slug, event name, reset token or
         * promo value). EXTRA_PATH holds the URL path, and EXTRA_REFERRER holds a label followed
         * by the original url.
         */
        const val EXTRA_PARAM_1 = "EXTRA_PARAM_1"
        const val EXTRA_PATH = "EXTRA_PATH"
        const val EXTRA_REFERRER = "EXTRA_REFERRER"

        /**
         * If any one of these query names is present, isOneLink treats the URL as a OneLink link.
         */
        private val oneLinkParamNames: List<String> = listOf(
            "deep_link_value",
            "deep_link_sub1",
            "deep_link_sub2",
            "deep_link_sub3",
            "deep_link_sub4",
            "deep_link_sub5",
            "deep_link_sub6",
            "deep_link_sub7",
            "deep_link_sub8",
            "deep_link_sub9",
            "deep_link_sub10"
        )

        /**
         * Used with matches(), so the whole host must be one of the three listed subdomains; any
         * other host gives DEFAULT.
         */
        private val hostPattern = "(m|www|api)\\.epochtimes\\.fr".toRegex()
        /**
         * These patterns are used with find(), so they can match anywhere in the path. The greedy
         * (.*) picks the last hyphen followed by 6 to 9 digits, e.g. "/a-123456-7654321" gives
         * 7654321.
         */
        private val articlePathPattern = "/(.*)-(\\d{6,9})".toRegex()
        private val articlePathPatternLegal = "/(.*)-(\\d{6,9}).html(.*)".toRegex()
        private val epochCastsPathPattern = "/(.*)-(\\d{6,9})(.*)".toRegex()

        private val editionArticlePathPattern =
            "/edition(.*)/(\\d{6,9})".toRegex() // "/edition-lemasr/1042704" "/editions/edition-lemarsbm/1042704"
        private val editionSingleVolumePathPattern =
            "/edition(.*)(-|_)(\\d{6,9})".toRegex() // "/edition-lemarsbm-1042704"

        private val editionSerialPathPattern =
            "/edition(-|s/)(.*)".toRegex() // "/edition-lemaesty" || "/editions/lemarsb"

        @JvmStatic
        fun handleUrl(url: String, action: Actions): Boolean {
            val result = getResult(url)
            var success = when (result.type) {
                ARTICLE -> action.openArticle(result)
                CATEGORY -> action.openCategory(result)
                MAGAZINE -> action.openMagazine(result)
                EPOCHTV -> action.openEpochTV(result)
                AUTHOR -> action.openAuthorPage(result)
                RESET_PASSWORD -> action.openResetPassword(result)
                SUBSCRIPTION_PAGE -> action.handleSubscriptionPage(result)
                PROMO_OFFER -> action.handlePromoOffer(result)
                APPSFLYER_WEBPAGE -> action.openAppsFlyerPage(result)
                SETTING_PAGE -> action.openSettingPage(result)
                HOME_PAGE -> action.openHomePage(result)
                EPOCH_FUN -> action.openEpochFun(result)
                EPOCH_CASTS_DETAIL -> action.openEpochCastsDetail(result)
                EPOCH_CASTS -> action.openEpochCasts(result)
                BRAZE_EVENT -> action.sendBrazeEvent(result)
                PROFILE_NEWSLETTER -> action.openProfileNewsLetter(result)
                PROFILE_HISTORY -> action.openProfileHistory(result)
                PROFILE_BOOKMARK -> action.openProfileBookMark(result)
                else -> false
            }

            if (!success) {
                action.defaultAction(result)
            }
            return success
        }

        @JvmStatic
        fun getResult(
            url: String,
        ): Result {
            // Any exception inside, such as a non-numeric OneLink deep_link_value reaching toLong
            // or toInt, becomes Result(DEFAULT).
            try {
                val uri = Uri.parse(url)
                // p is reassigned below when the /mkt_app prefix is stripped, so later checks see
                // the shortened path.
                var p = uri.path.orEmpty()

                // Custom-scheme links get their own checks first. If none returns, the link goes
                // on to the host check and becomes DEFAULT unless its host fits hostPattern.
                if (url.startsWith("eetapp://")) {
                    if (url.startsWith("eetapp://www.lorlevex.com/")) {
                        if (isEpochFunPath(p)) {
                            return Result(EPOCH_FUN, extras = mapOf(EXTRA_PARAM_1 to url))
                        }
                        // Magazine paths are checked before article ids because
                        // "/edition-lemarsbm-1042704" would otherwise fit articlePathPattern and
                        // be read as an article.
                        if (isMagazinePath(p)) {
                            return getResultFromMagazinePath(p)
                        }
                        extractArticleIdFromPath(p)?.let {
                            return Result(
                                ARTICLE,
                                articleId = it, extras = mapOf(EXTRA_REFERRER to "facebookDeepLink $url")
                            )
                        }
                    }
                    // A missing name parameter gives an empty event name rather than null.
                    if (url.startsWith("eetapp://braze/send_event")) {
                        val name: String = uri.getQueryParameter("name").orEmpty()
                        return Result(BRAZE_EVENT, extras = mapOf(EXTRA_PARAM_1 to name))
                    }
                    // like eetapp://some-article-slug_3037531.html, keeps the leading "/" for the path patterns
                    val realPath = url.substring("eetapp:/".length)
                    extractArticleIdFromPath(realPath)?.let {
                        return Result(ARTICLE, articleId = it, extras = mapOf(EXTRA_REFERRER to "DeferDeepLink $url"))
                    }
                }

                if (!hostPattern.matches(uri.host.orEmpty())) return Result(DEFAULT)

                // On the site root, a pipa_reset_password parameter wins, and a root link with no
                // query opens the home page. A root link with other parameters, such as only utm
                // ones, falls through to later checks like isOneLink or the organic-search rule.
                if (p == "/" || p.isEmpty()) {
                    uri.getQueryParameter("pipa_reset_password")?.let {
                        return Result(RESET_PASSWORD, extras = mapOf(EXTRA_PARAM_1 to it))
                    }
                    if (uri.queryParameterNames.isNullOrEmpty()) {
                        return Result(HOME_PAGE)
                    }
                }
                // The leading slash is kept, so "/mkt_app/epochfun" becomes "/epochfun". This runs
                // after the root check, so "/mkt_app/" becomes "/" without being sent to
                // HOME_PAGE.
                if (p.startsWith("/mkt_app/")) {
                    p = p.substring("/mkt_app".length)
                }

                if (isEpochFunPath(p)) {
                    return Result(EPOCH_FUN, extras = mapOf(EXTRA_PARAM_1 to url))
                }

                // An epochcasts path with an id becomes EPOCH_CASTS_DETAIL. Without an id it falls
                // through to the later checks.
                if(isEpochCastsPath(p)) {
                    extractArticleIdFromPath(p)?.let {
                        return Result(
                            EPOCH_CASTS_DETAIL,
                            articleId = it, extras = mapOf(EXTRA_REFERRER to "DeepLink $url")
                        )
                    }
                }

                if (isMagazinePath(p)) {
                    return getResultFromMagazinePath(p)
                }
                // For example, "/politique/some-slug-2345678" gives ARTICLE with articleId 2345678
                // and a referrer of "DeepLink " plus the full url.
                extractArticleIdFromPath(p)?.let {
                    return Result(ARTICLE, articleId = it, extras = mapOf(EXTRA_REFERRER to "DeepLink $url"))
                }

                // This is reached only when no article id was found in the path. The slug is
                // whatever follows the prefix, e.g. "/author/some-name" gives "some-name".
                if (p.startsWith("/author/") || p.startsWith("/reporter/") || p.startsWith("/expert/") || p.startsWith("/author-")) {
                    return Result(AUTHOR, extras = mapOf(EXTRA_PATH to p, EXTRA_PARAM_1 to getAuthorSlugFromPath(p)))
                }

                if (p == "/epochtv") {
                    return Result(EPOCHTV)
                }

                if (p == "/profile/newsletter") {
                    return Result(PROFILE_NEWSLETTER)
                }

                if (p == "/profile/bookmark") {
                    return Result(PROFILE_BOOKMARK)
                }

                if (p == "/profile/history") {
                    return Result(PROFILE_HISTORY)
                }

                if(p.startsWith("/subscription")) {
                    return Result(SUBSCRIPTION_PAGE)
                }

                // deep_link_sub1 picks the destination and deep_link_value carries the id or
                // value. For example, ?deep_link_sub1=cat&deep_link_value=42 gives CATEGORY with
                // catId 42, or EPOCH_CASTS when deep_link_sub3 is epochcasts.
                if (isOneLink(uri)) {
                    val value = uri.getQueryParameter("deep_link_value") ?: ""
                    val type = uri.getQueryParameter("deep_link_sub1") ?: ""
                    when (type) {
                        "epochtv" -> return Result(EPOCHTV)
                        "article" -> {
                            val cat = uri.getQueryParameter("deep_link_sub3") ?: ""
                            if (cat == "epochcasts") {
                                return Result(EPOCH_CASTS_DETAIL, articleId = value.toLong())
                            }
                            return Result(ARTICLE, articleId = value.toLong())
                        }
                        "cat" -> {
                            val cat = uri.getQueryParameter("deep_link_sub3") ?: ""
                            if (cat == "epochcasts") {
                                return Result(EPOCH_CASTS, catId = value.toInt())
                            }

                            return Result(CATEGORY, catId = value.toInt())
                        }
                        "page" -> return Result(
                            APPSFLYER_WEBPAGE,
                            extras = mapOf(EXTRA_PARAM_1 to value)
                        )
                        "promo" -> {
                            // A promo value that does not start with promo_offer_cancel falls out
                            // of the when, as does an unknown sub1 value, and both end at
                            // HOME_PAGE.
                            if (value.startsWith("promo_offer_cancel")) {
                                return Result(PROMO_OFFER, extras = mapOf(EXTRA_PARAM_1 to value))
                            }
                        }
                        "subscription_page" -> return Result(SUBSCRIPTION_PAGE)
                    }

                    return Result(HOME_PAGE)
                }

                if (p.startsWith("/page/")) {
                    return Result(DEFAULT, extras = mapOf(EXTRA_PATH to p))
                }

                // Organic Google traffic, e.g. ?utm_medium=organic&utm_source=google.com, opens
                // the home page. A null utm_source fails the == true check.
                if (uri.getQueryParameter("utm_medium") == "organic") {
                    val source = uri.getQueryParameter("utm_source")
                    if (source?.contains("google") == true) {
                        return Result(HOME_PAGE)
                    }
                }
                // Known site pages map to SETTING_PAGE with a fixed articleId and a French title
                // under EXTRA_TITLE.
                if (p == "/terms-of-service") {
                    return Result(SETTING_PAGE, articleId = 890738L, extras = mapOf(EXTRA_TITLE to "Conditions d’utilisation"))
                }

                // The app has no page of its own for the privacy notice (858113 is the copyright
                // page), so the link stays DEFAULT and opens as the web page it is.
                if (p == "/privacy-notice") {
                    return Result(DEFAULT)
                }

                if (p == "/copyright-infringement-notification") {
                    return Result(
                        SETTING_PAGE,
                        articleId = 858113L,
                        extras = mapOf(EXTRA_TITLE to "Politique de copyright et notification de violation")
                    )
                }

                if (p == "/contact-us") {
                    return Result(SETTING_PAGE, articleId = 3383L, extras = mapOf(EXTRA_TITLE to "Nous contacter"))
                }

                if (p == "/about-us") {
                    return Result(
                        SETTING_PAGE,
                        articleId = 877657L,
                        extras = mapOf(EXTRA_TITLE to "À propos de nous")
                    )
                }

                // Only the last segment is compared, so any directory before
                // open_subscription_page.html is accepted.
                if (uri.lastPathSegment.orEmpty() == "open_subscription_page.html") {
                    return Result(SUBSCRIPTION_PAGE)
                }

                // Paths listed in the build's STATIC_PAGE setting stay DEFAULT, as do links
                // carrying an est query parameter just below.
                val validPageConfig = BuildConfig.STATIC_PAGE
                if (validPageConfig.contains(p)) {
                    return Result(DEFAULT)
                }

                if (uri.queryParameterNames.contains("est")) {
                    return Result(DEFAULT)
                }

                // Any other path on an accepted host is treated as a category, carrying the path
                // and the full url for the handler to resolve.
                return Result(CATEGORY, extras = mapOf(EXTRA_PATH to p, EXTRA_PARAM_1 to url))
            } catch (e: Exception) {
                return Result(DEFAULT)
            }
        }

        /**
         * True when the query has at least one of oneLinkParamNames, whatever its value.
         */
        private fun isOneLink(uri: Uri): Boolean {
            oneLinkParamNames.forEach {
                if (uri.queryParameterNames.contains(it)) return true
            }
            return false
        }

        private fun isEpochFunPath(p: String): Boolean {
            return p.startsWith("/epochfun") || p.startsWith("/epoch-fun-webview")
        }

        private fun isEpochCastsPath (p: String) : Boolean {
            return p.startsWith("/epochcasts/")
        }

        /**
         * Matches "/editions" exactly plus the "/editions/", "/edition/" and "/edition-" prefixes;
         * "/editionsfoo" is not a magazine path.
         */
        private fun isMagazinePath(p: String): Boolean {
            return p == "/editions" || p.startsWith("/editions/") || p.startsWith("/edition/") || p.startsWith("/edition-")
        }

        /**
         * Patterns run from most to least specific. An id after a slash means an article, and an
         * id joined by - or _ means a single volume. A bare slug is looked up in
         * EDITION_CAT_SLUG_ID_MAP with catId defaulting to 0. "/edition/foo" fits none of them and
         * gives DEFAULT.
         */
        private fun getResultFromMagazinePath(p: String): Result {
            if (p == "/editions") return Result(MAGAZINE, catId = 0)
            // /editions/edition-lemarsbm/1042704
            editionArticlePathPattern.find(p)?.let {
                val articleId = it.groups[2]?.value ?: return@let
                return Result(ARTICLE, articleId.toLong())
            }

            // /edition-lemarsbm-1042704
            editionSingleVolumePathPattern.find(p)?.let {
                val articleId = it.groups[3]?.value ?: return@let
                // The volume number goes positionally into articleId, with type MAGAZINE.
                return Result(MAGAZINE, articleId.toLong())
            }

            // /edition-lemaesty || /editions/lemaesty
            editionSerialPathPattern.find(p)?.let {
                val catPath = it.groups[2]?.value ?: return@let
                return Result(
                    MAGAZINE,
                    catId = CategoryConfig.EDITION_CAT_SLUG_ID_MAP[catPath] ?: 0
                )
            }

            return Result(DEFAULT)
        }

        /**
         * Returns group 2 of the first matching pattern as a Long, or null when none matches. The
         * 6 to 9 digit bound keeps toLong in range.
         */
        private fun extractArticleIdFromPath(p: String): Long? {
            articlePathPattern.find(p)?.let {
                return it.groups[2]?.value?.toLong()
            }

            articlePathPatternLegal.find(p)?.let {
                return it.groups[2]?.value?.toLong()
            }

            epochCastsPathPattern.find(p)?.let {
                return it.groups[2]?.value?.toLong()
            }
            return null
        }

        @JvmStatic
        fun getAuthorSlugFromPath(p: String): String {
            return when {
                p.startsWith("/author/") -> {
                    p.substring("/author/".length)
                }
                p.startsWith("/reporter/") -> {
                    p.substring("/reporter/".length)
                }
                p.startsWith("/expert/") -> {
                    p.substring("/expert/".length)
                }
                p.startsWith("/author-") -> {
                    p.substring("/author-".length)
                }
                else -> p
            }
        }
    }
}
