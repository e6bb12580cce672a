package com.lorlevex.news.features.home

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.fragment.app.FragmentTransaction
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastStateListener
import com.google.gson.Gson
import com.lorlevex.R
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.features.account.AccountManagementFragment
import com.lorlevex.news.features.account.SubscriptionCancelFragment
import com.lorlevex.news.features.account.SubscriptionManagementFragment
import com.lorlevex.news.features.articledetails.ArticleDetailFragment
import com.lorlevex.news.features.articledetails.CommentPageFragment
import com.lorlevex.news.features.audio.AudioDetailFragment
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.author.AuthorFragment
import com.lorlevex.news.features.bookmark.BookmarkFragment
import com.lorlevex.news.features.category.CategoryFragment
import com.lorlevex.news.features.epochcasts.EpochCastsHomeFragment
import com.lorlevex.news.features.epochtv.EpochTVChannelFragment
import com.lorlevex.news.features.history.HistoryFragment
import com.lorlevex.news.features.live.LiveVideoFragment
import com.lorlevex.news.features.login.LoginFragment
import com.lorlevex.news.features.login.ResetPasswordFragment
import com.lorlevex.news.features.login.SignUpFragment
import com.lorlevex.news.features.magazine.HomeMagazineFragment
import com.lorlevex.news.features.magazine.MagazineDetailFragment
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.notifications.NotificationSettingFragment
import com.lorlevex.news.features.rentals.MyRentalsFragment
import com.lorlevex.news.features.video.HomeVideoFragment
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.offer.OfferSubscriptionFragment
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.utils.Utils

/**
 * Every open method shows its screen in fragment_container_outside and adds a back-stack entry
 * with a fixed name, so back(name) can pop that screen. All of them use commit(), so they must be
 * called before the activity's state is saved.
 */
class HomeActivity : VideoActivity(), HomeNotificationsFragment.OnListFragmentInteractionListener,
    WallCallback, CastStateListener, PageTracker, FragmentNavigator
   {

    private lateinit var audioViewModel: AudioViewModel
    private lateinit var homeViewModel: HomeViewModel

    fun openArticleDetail(
        articleId: Long, articleDetailOnly: Boolean,
        isFromNotification: Boolean, referrerString: String?,
        linkUrl: String?,
        replaceOldFragment: Boolean,
        brazeIAMPageName: String?,
        enablePaywall: Boolean,
        mParticleReferrer: String,
        isNormalDetail: Boolean
    ) {
        // Normal detail opens at once. Otherwise the post type is looked up first and the screen
        // opens only when the result comes back.
        if (isNormalDetail) {
            openNormalArticleDetail(
                articleId, isFromNotification,
                articleDetailOnly, referrerString, linkUrl, brazeIAMPageName, enablePaywall,
                mParticleReferrer, replaceOldFragment
            )
        } else {
            homeViewModel.fetchPostType(articleId) {
                // The lookup finishes later, possibly after onSaveInstanceState. A commit() at
                // that point would throw, so navigation is dropped instead.
                if (supportFragmentManager.isStateSaved)
                    return@fetchPostType

                // Post type 1 opens in the cast detail screen
                if (it == 1) {
                    openPostCastDetailScreen(false, articleId)
                } else {
                    openNormalArticleDetail(
                        articleId, isFromNotification,
                        articleDetailOnly, referrerString, linkUrl, brazeIAMPageName, enablePaywall,
                        mParticleReferrer, replaceOldFragment
                    )
                }
            }
        }
    }

    private fun openNormalArticleDetail(
        articleId: Long,
        isFromNotification: Boolean,
        articleDetailOnly: Boolean,
        referrerString: String?,
        linkUrl: String?,
        brazeIAMPageName: String?,
        enablePaywall: Boolean,
        mParticleReferrer: String,
        replaceOldFragment: Boolean
    ) {
        // The fragment is built once and shared by both branches. Both branches use the same tag
        // and back-stack name, so findFragmentByTag and back("ArticleDetailFragment") work the
        // same either way.
        val fragment = ArticleDetailFragment.newInstance(
            articleId,
            isFromNotification, articleDetailOnly, referrerString, linkUrl,
            brazeIAMPageName, enablePaywall, mParticleReferrer
        )

        // With replace, the fragments already in the container are removed until Back restores
        // them. With add, they stay beneath the detail screen.
        if (replaceOldFragment) {
            // The four animations are enter, exit, popEnter and popExit. The pop pair plays in
            // reverse when this entry is popped.
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right
                )
                .replace(R.id.fragment_container_outside, fragment, "ArticleDetailFragment")
                .addToBackStack("ArticleDetailFragment")
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right
                )
                .add(R.id.fragment_container_outside, fragment, "ArticleDetailFragment")
                .addToBackStack("ArticleDetailFragment")
                .commit()
        }
    }


    fun openCommentPage(postLink: String, postId: Long, postTitle: String?, commentCount: Int) {
        // The title is percent-encoded so spaces, '&' or '=' in it cannot break the query string.
        // For example, "A & B" becomes "A%20%26%20B". postId is placed as its decimal text.
        val urlComment = String.format(
            "https://comment.youmaker.com/web/iframe.html?site_id=fr.news-site.example&url=%s&url_id=%s&page_title=%s&components=embed,counter&provider=youmaker&locale=fr&token=",
            Utils.getArticleUrlForComment(postLink), postId, Uri.encode(postTitle)
        )

        // The comment page is added on top, so the article stays in place underneath.
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .add(
                        R.id.fragment_container_outside,
                        CommentPageFragment.newInstance(
                            postId, urlComment, postTitle, commentCount
                        ),
                        "CommentPageFragment"
                    )
                    .addToBackStack("CommentPageFragment")
                    .commit()
            }
    }

    fun openUserProfilePage() {
        supportFragmentManager.beginTransaction()
            .also {
                // No tag is given, so this screen can only be found or removed through its
                // back-stack name.
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        AccountManagementFragment.newInstance(1),
                    )
                    .addToBackStack("AccountManagementFrag")
                    .commit()
            }
    }

    fun openLoginPage(from: String? = null) {
        // An open sign-up screen is popped first, so switching between login and sign-up never
        // piles up copies. The pop is queued before the commit below and runs first.
        supportFragmentManager.popBackStack("SignUpFragment", POP_BACK_STACK_INCLUSIVE)
        // A null "from" is stored as a null value under EXTRA_FROM.
        val bundle = Bundle();
        bundle.putString("EXTRA_FROM", from)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        LoginFragment::class.java, bundle,
                        "LoginFragment"
                    )
                    .addToBackStack("LoginFragment")
                    .commit()
            }
    }


    fun openSignupFragment(args: Bundle? = null) {
        // This mirrors openLoginPage. It pops the login entry, including that entry itself, before
        // sign-up replaces it.
        supportFragmentManager.popBackStack("LoginFragment", POP_BACK_STACK_INCLUSIVE)

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        SignUpFragment::class.java,
                        args,
                        "SignUpFragment"
                    )
                    .addToBackStack("SignUpFragment")
                    .commit()
            }

    }

    fun openOfferSubscriptionFragment(
        offerParameter: RawOfferParameters?,
        trackingArticleType: Int,
        articleId: String?
    ) {
        val bundle = Bundle()
        // The offer travels as JSON text, and the receiver must parse it with Gson. A null offer
        // is stored as the JSON literal "null", not as a missing key.
        bundle.putString("offer_parameter", Gson().toJson(offerParameter))
        bundle.putInt("extra_post_type", trackingArticleType)
        bundle.putString("extra_article_id", articleId)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        OfferSubscriptionFragment::class.java,
                        bundle,
                        "OfferSubscriptionFragment"
                    )
                    .addToBackStack("OfferSubscriptionFragment")
                    .commit()
            }
    }

    fun openResetPasswordFragment() {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside, ResetPasswordFragment::class.java,
                        null, "ResetPasswordFragment"
                    )
                    .addToBackStack("ResetPasswordFragment")
                    .commit()
            }
    }

    // Pops everything down to and including the newest entry named tag. An unknown name pops
    // nothing. A null tag with INCLUSIVE clears the whole back stack.
    fun back(tag: String?) {
        supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun openEpochTV() {
        val fragment = HomeVideoFragment.newInstance(true)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .add(R.id.fragment_container_outside, fragment, "HomeVideoFragment")
                    .addToBackStack("HomeVideoFragment")
                    .commit()
            }
    }

    fun openLiveVideoFragment(title: String?) {
        // A null title is stored as a null value under extra_toolbar_title.
        val bundle = Bundle().apply { putString("extra_toolbar_title", title) }

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        LiveVideoFragment::class.java,
                        bundle,
                    )
                    .addToBackStack("LiveVideoFragment")
                    .commit()
            }

    }

    fun openAuthorPage(authorId: Long, urlPath: String?, authorSlug: String?, brazeIAMPageName: String? = null) {
        // An author id of 0 means there is no author page, so nothing is opened.
        if (authorId == 0L) return

        val bundle = Bundle()
        bundle.putLong("extra_author_id", authorId)
        bundle.putString("extra_path", urlPath)
        bundle.putString("extra_slug", authorSlug)
        bundle.putString("EXTRA_BRAZE_IAM_PAGE_NAME", brazeIAMPageName)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true).setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right
                )
                    .replace(
                        R.id.fragment_container_outside,
                        AuthorFragment::class.java, bundle
                    )
                    .addToBackStack("AuthorFragment")
                    .commit()
            }
    }

    fun openSubscriptionManager(subscription: PlaySubscription? = null) {
        val bundle = Bundle()
        // A null subscription is allowed and is stored as a null value.
        bundle.putSerializable("extra_product", subscription)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .add(
                        R.id.fragment_container_outside,
                        SubscriptionManagementFragment::class.java,
                        bundle,
                        "SubsManagementFragment"
                    )
                    .addToBackStack("SubsManagementFragment")
                    .commit()
            }
    }

    fun openNotificationSetting() {
        // A platform transition is used here instead of the custom slide animations.
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(
                R.id.fragment_container_outside,
                NotificationSettingFragment::class.java,
                null,
                "NotificationSettingFragment"
            )
            .addToBackStack("NotificationSettingFragment")
            .commit()
    }

    fun openCancelSubscription(subscription: PlaySubscription?) {
        val bundle = Bundle()
        bundle.putSerializable("extra_product", subscription)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .add(
                        R.id.fragment_container_outside,
                        SubscriptionCancelFragment::class.java,
                        bundle,
                        "SubsCancelFragment"
                    )
                    .addToBackStack("SubsCancelFragment")
                    .commit()
            }
    }

    // Background playback follows the playWhenScreenOff preference each time it is asked.
    override fun isBackgroundPlayingEnabled(): Boolean {
        return mPrefs.playWhenScreenOff
    }

    override fun exitFullscreenVideo() {
        super.exitFullscreenVideo()

        // Leaving fullscreen relocks portrait only when portrait_only is true. Otherwise the
        // orientation stays as the parent class left it.
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
    }

    fun openBookmarkScreen() {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        BookmarkFragment::class.java,
                        null
                    )
                    .addToBackStack("BookmarkFragment")
                    .commit()

            }
    }

    // The id is narrowed to Int, which keeps only the low 32 bits. For example, 4294967297L
    // becomes 1.
    fun openEpochCastsScreen(catId: Long) {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .replace(
                        R.id.fragment_container_outside,
                        EpochCastsHomeFragment.newInstance(catId.toInt())
                    )
                    .addToBackStack("EpochCastsHomeFragment")
                    .commit()
            }
    }

    // The back-stack name matches the class name, so back("MyRentalsFragment") closes this screen.
    private fun openMyRentalsScreen() {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        MyRentalsFragment::class.java,
                        null
                    )
                    .addToBackStack("MyRentalsFragment")
                    .commit()

            }
    }

    fun openHistoryScreen() {
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        HistoryFragment::class.java,
                        null
                    )
                    .addToBackStack("HistoryFragment")
                    .commit()

            }
    }

    fun openCategoryScreen(catId: Int, title: String?) {
        // Both strings passed here are non-null, so extra_category_url is always present in the
        // bundle.
        openCategoryScreen(catId, "", title, "")
    }

    fun openCategoryScreen(catId: Int, urlPath: String?, title: String?, fallbackUrl: String?) {
        val categoryBundle = Bundle()
        categoryBundle.putInt("extra_category_id", catId)
        categoryBundle.putString("extra_category_path", urlPath)
        categoryBundle.putString("extra_category_name", title)
        // A null fallback leaves the key absent instead of storing null.
        if (fallbackUrl != null) {
            categoryBundle.putString("extra_category_url", fallbackUrl)
        }

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        CategoryFragment::class.java,
                        categoryBundle
                    )
                    .addToBackStack("CategoryFragment")
                    .commit()

            }
    }

    // The same extra keys as the category screen are used, so the channel fragment reads
    // extra_category_id and extra_category_name.
    fun openEpochTVChannelFragment(i: Int, title: String?) {
        val bundle = Bundle();
        bundle.putInt("extra_category_id", i)
        bundle.putString("extra_category_name", title)

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right
                    )
                    .replace(
                        R.id.fragment_container_outside,
                        EpochTVChannelFragment::class.java,
                        bundle
                    )
                    .addToBackStack("EpochTVChannelFragment")
                    .commit()

            }
    }


    fun openMagazineScreen(catId: Int) {
        val bundle = Bundle();
        // This screen reads "category_id", not the "extra_category_id" key used by the category
        // and channel screens.
        bundle.putInt("category_id", catId)

        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .add(
                        R.id.fragment_container_outside,
                        HomeMagazineFragment::class.java,
                        bundle
                    )
                    .addToBackStack("HomeMagazineFragment")
                    .commit()

            }
    }

    // The back-stack name is MagazineDetailFragment. No fragment tag is set.
    fun openMagazineDetailScreen(editionId: Long) {
        val bundle = Bundle()
        bundle.putLong("extra_edition_id", editionId)
        supportFragmentManager.beginTransaction()
            .also {
                it.setReorderingAllowed(true)
                    .add(
                        R.id.fragment_container_outside,
                        MagazineDetailFragment::class.java,
                        bundle
                    )
                    .addToBackStack("MagazineDetailFragment")
                    .commit()
            }
    }



    fun miniPlayerClicked(fromShowList: Boolean, postId: Long) {
        // The current audio item decides the route. postId is used only by the cast detail screen,
        // and fromShowList goes to both.
        if (audioViewModel.isEpochCastItem())
            openPostCastDetailScreen(fromShowList, postId)
        else
            openAudioDetailScreen(fromShowList)
    }

    private fun openAudioDetailScreen(fromShowList: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("from_show_list", fromShowList)

        supportFragmentManager.beginTransaction()
            .also {
                // All four animations run along the bottom edge, so the player slides up when
                // opened and back down when popped.
                it.setReorderingAllowed(true)
                    .setCustomAnimations(
                        R.anim.enter_from_bottom, R.anim.exit_to_bottom,
                        R.anim.enter_from_bottom, R.anim.exit_to_bottom
                    )
                    .add(R.id.fragment_container_outside, AudioDetailFragment::class.java, bundle)
                    .addToBackStack("AudioDetailFragment")
                    .commit()
            }
    }

}
