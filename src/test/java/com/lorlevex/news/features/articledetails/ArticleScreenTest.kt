/*
 * Exercises the article detail screen inside HomeActivity under Robolectric: its content and
 * related rows, the JSON-format activity, the tablet layout, read counting across a rotation, like
 * and share counts, both comment pages and the text size dialog. Most tests start from
 * openArticle, which resets the process-wide account and preferences, opens the article the way
 * the category feed does, and waits until related-post rows are in the adapter. Row texts are read
 * by creating and binding view holders straight from the adapter and gathering TextView texts with
 * texts, so rows that are not laid out count too. Checks that need a laid-out row scroll the list
 * first and idle the main looper before looking the holder up.
 */
package com.lorlevex.news.features.articledetails

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lorlevex.R
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.home.HomeScreen
import org.robolectric.RuntimeEnvironment
import com.lorlevex.testing.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The article screen opened from HomeActivity as the category feed opens it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ArticleScreenTest {
    /**
     * Article opened by most tests; the titles and paragraphs asserted below are the texts
     * expected for this id.
     */
    private val articleId = 2500104L

    /**
     * Returns the activity and the fragment tagged "ArticleDetailFragment", after waiting on
     * StubBackend.idleMainUntil and then moving the main looper's clock forward so the first
     * performClick in a test is accepted.
     */
    private fun openArticle(): Pair<HomeActivity, Fragment> {
        // a signed-out reader on a fresh install: the services are process singletons that earlier tests in this JVM may have signed in
        val locator = ServiceLocator.getInstance(RuntimeEnvironment.getApplication())
        locator.accountManager.logout()
        locator.sharedPrefs.clearAll()
        // Built only after the reset, so nothing the activity does in setup sees the previous
        // test's account or preferences.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The category path and article address follow the same format in every openArticleDetail
        // call in these tests; the boolean flags are passed as they stand.
        activity.openArticleDetail(articleId, false, false, "category/102/Monde", "https://www.news-site.example/monde/$articleId", true)
        // the related posts come after the article (which first ends in an end row), in one go
        StubBackend.idleMainUntil {
            // The fragment and its view are looked up again on each poll because they may not
            // exist on the first ones; any null in the chain makes the condition false.
            val a = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")?.view?.findViewById<RecyclerView>(R.id.content_list)?.adapter
            // getItemViewType is asked for every position, so the wait does not depend on which
            // rows are on screen.
            a != null && (0 until a.itemCount).any { a.getItemViewType(it) in ViewTypeMap.recommendedPost.values }
        }
        // clicks count once more than a second after the last one (OnSingleClickListener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The tag lookup is repeated; !! fails the test at once if the fragment is gone.
        return activity to activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")!!
    }

    /**
     * Depth-first walk that appends each non-empty TextView text in child order to out and returns
     * that same list; e.g. a row holding a title and an empty subtitle adds only the title.
     */
    private fun texts(v: View, out: MutableList<String>): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * requireView throws if the fragment has no view yet, so callers must wait for it first.
     */
    private fun text(f: Fragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun readsTheArticleBlocksAndRelatedPosts() {
        val (_, f) = openArticle()
        val list = f.requireView().findViewById<RecyclerView>(R.id.content_list)
        val adapter = list.adapter!!
        val types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        // Every position except type 62 gets a fresh holder bound to it, so texts from rows far
        // below the screen are included; type 62 rows are checked through layout below instead.
        val shown = (0 until adapter.itemCount).filter { types[it] != 62 }.flatMap { i ->
            val holder = adapter.createViewHolder(list, types[i])
            adapter.bindViewHolder(holder, i)
            texts(holder.itemView, mutableListOf())
        }
        // containsAll ignores order and extra texts, and the message is the whole collected list,
        // so a failure shows everything that was rendered.
        assertTrue(shown.toString(), shown.containsAll(listOf(
            "Bruxelles propose un nouveau plan pour l'énergie", "Paul Durand",
            "Le plan prévoit 300 milliards d'euros d'investissements.", "Les réseaux d'abord",
            "Une ligne à haute tension", "L'énergie la moins chère est celle qu'on ne consomme pas.",
            "À lire aussi", "Tribune : l'Europe doit investir dans ses réseaux")))
        assertTrue("the embed row", types.contains(62))
        // scrolled to, the list lays the embed row out, its web view loading the embed's frame
        list.scrollToPosition(types.indexOf(62))
        shadowOf(Looper.getMainLooper()).idle()
        // findViewHolderForAdapterPosition returns null for a row not laid out, so this cast fails
        // the test if the scroll and idle did not lay the row out.
        val embed = list.findViewHolderForAdapterPosition(types.indexOf(62)) as ArticleContentAdapter.EmbeddedWebViewHolder
        // The assertion reads the HTML handed to loadDataWithBaseURL, not a loaded URL, so the
        // embed's address must appear inside that markup.
        assertTrue(shadowOf(embed.webView).lastLoadDataWithBaseURL.data.contains("https://www.news-site.example/embed/carte-reseaux"))
    }

    @Test
    fun theJsonFormatScreenListsTheArticleBlocks() {
        // The activity gets the article only through EXTRA_ARTICLE_ID.
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleJsonFormatActivity::class.java)
            .putExtra(ArticleJsonFormatActivity.EXTRA_ARTICLE_ID, articleId)
        val activity = Robolectric.buildActivity(ArticleJsonFormatActivity::class.java, intent).setup().get()
        // Taken from the activity's ViewModelProvider, so it is the activity's own view model
        // instance and its LiveData is what the screen fills.
        val post = ViewModelProvider(activity)[PostDetailsViewModel::class.java].postDetailsJsonData
        StubBackend.idleMainUntil { post.value != null }
        val list = activity.findViewById<RecyclerView>(R.id.content_list)
        val adapter = list.adapter!!
        // Embed rows are skipped here by PostModel.TYPE_CONTENT_EMBED_IFRAME; the other rows are
        // bound directly as in the first test.
        val shown = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) != PostModel.TYPE_CONTENT_EMBED_IFRAME }.flatMap { i ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            texts(holder.itemView, mutableListOf())
        }
        assertTrue(shown.toString(), shown.containsAll(listOf(
            "Bruxelles propose un nouveau plan pour l'énergie", "Le plan prévoit 300 milliards d'euros d'investissements.")))
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    fun aTabletListsTheRelatedPostsBesideTheArticle() {
        // No reset here: this test opens the article without openArticle.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.openArticleDetail(2500103L, false, false, "category/101/France", "https://www.news-site.example/france/2500103", true)
        StubBackend.idleMainUntil { activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")?.view != null }
        val view = activity.supportFragmentManager.findFragmentByTag("ArticleDetailFragment")!!.requireView()
        val related = view.findViewById<RecyclerView>(R.id.recommend_list)
        // Waits for at least two laid-out rows, since the texts below come from laid-out child
        // views rather than from the adapter.
        HomeScreen.until { related.childCount > 1 }
        assertTrue(texts(related, mutableListOf()).containsAll(listOf("À lire aussi", "Tribune : l'Europe doit investir dans ses réseaux")))
        val content = view.findViewById<RecyclerView>(R.id.content_list)
        // width > 0 rules out a collapsed content list, which would trivially lie left of the
        // related list; right <= left means the two do not overlap horizontally.
        assertTrue("beside the article", content.width > 0 && content.right <= related.left)
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    fun turningATabletCountsTheOpenArticleOnce() {
        // The controller is kept because configurationChange is called on it later.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        val repository = ServiceLocator.getInstance(activity).postRepository
        // the reads the action log holds and the post's read count, once the queued database writes are done
        fun counts(): Pair<Int, Int?> {
            // The empty task's get() blocks the test thread until the executor has reached that
            // task.
            ServiceLocator.getInstance(activity).executorService.submit {}.get()
            // The pair is the action log count for the arguments (1, 0) and the stored post's read
            // count, null when the post is not stored or has no count.
            return repository.actionLogDao.getActionCount(1, 0) to repository.postDao.getPostById(2500103L)?.postCount?.readCount
        }
        activity.openArticleDetail(2500103L, false, false, "category/101/France", "https://www.news-site.example/france/2500103", true)
        val view = HomeScreen.fragment(activity, "ArticleDetailFragment").requireView()
        HomeScreen.until { view.findViewById<RecyclerView>(R.id.recommend_list).childCount > 1 }
        // Taken only after the related list shows, so reads logged while opening the article are
        // already included.
        val before = counts()

        controller.configurationChange(Configuration(activity.resources.configuration).apply {
            // Swaps the configured 800 by 1280 dp screen to 1280 by 800 in landscape.
            orientation = Configuration.ORIENTATION_LANDSCAPE; screenWidthDp = 1280; screenHeightDp = 800
        })
        HomeScreen.until { view.findViewById<RecyclerView>(R.id.recommend_list).childCount > 1 }
        // Equal pairs mean neither count grew: e.g. a before of (1, 5) must still be (1, 5) after
        // the rotation.
        assertEquals(before, counts())
    }

    @Test
    fun likeAndShareShowTheCountsTheBackendReturns() {
        val (activity, f) = openArticle()
        // The like count starts at 8 and must become 9 once the backend answers the click.
        assertEquals("8", text(f, R.id.news_liked_count))
        f.requireView().findViewById<View>(R.id.news_liked_layout).performClick()
        StubBackend.idleMainUntil { text(f, R.id.news_liked_count) == "9" }

        assertEquals("6", text(f, R.id.news_shared_count))
        f.requireView().findViewById<View>(R.id.news_shared_layout).performClick()
        // The share click starts an activity for result; this throws if none was started.
        val share = shadowOf(activity).nextStartedActivityForResult
        // The result comes back as RESULT_OK with the started intent, and the share count is then
        // expected to go from 6 to 7.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null)
        StubBackend.idleMainUntil { text(f, R.id.news_shared_count) == "7" }
    }

    @Test
    fun commentsOpenWithThePostsCommentUrlAndAskALoggedOutReaderToLogIn() {
        val (activity, f) = openArticle()
        f.requireView().findViewById<View>(R.id.news_read_layout).performClick()
        val comments = HomeScreen.fragment(activity, "CommentPageFragment")
        // Every argument value is turned to a string and the first one with the comment host
        // prefix is taken; first throws if no argument has it.
        val url = comments.requireArguments().keySet().map { comments.requireArguments().get(it).toString() }.first { it.startsWith("https://comment.") }
        // The comment URL must carry this article's id as url_id and a token parameter.
        assertTrue(url, url.contains("url_id=$articleId") && url.contains("token="))
        val add = comments.requireView().findViewById<View>(R.id.bt_add_comment)
        StubBackend.idleMainUntil { comments.requireView().findViewById<View>(R.id.message).isShown && add.isShown }
        // openArticle signed the reader out, so tapping add is expected to open the login
        // fragment.
        add.performClick()
        StubBackend.idleMainUntil { activity.supportFragmentManager.findFragmentByTag("LoginFragment") != null }
    }

    @Test
    fun aVideoPostsCommentsOpenInTheArticlesOwnCommentPage() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // No reset here, unlike openArticle.
        activity.openArticleDetail(2500113L, false, false, "EpochTV", null, true) // as the video tab opens it
        val f = HomeScreen.fragment(activity, "ArticleDetailFragment")
        StubBackend.idleMainUntil { f.requireView().findViewById<View>(R.id.news_read_layout).isShown }
        // Lets the click interval pass, as in openArticle, before the tap below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        f.requireView().findViewById<View>(R.id.news_read_layout).performClick()
        // This comment fragment lives in the article fragment's child fragment manager, not the
        // activity's as CommentPageFragment does.
        StubBackend.idleMainUntil { f.childFragmentManager.findFragmentByTag("CommentFragment")?.view != null }
        val comments = f.childFragmentManager.findFragmentByTag("CommentFragment") as CommentFragment
        assertEquals(activity.getString(R.string.comment_message), text(comments, R.id.message))
        // The shadow records the last URL given to loadUrl on the comment web view.
        val url = shadowOf(comments.webView).lastLoadedUrl
        assertTrue(url, url.startsWith("https://comment.") && url.contains("url_id=2500113"))
    }

    @Test
    fun aNewTextSizeRendersTheBodyAgainAtThatSize() {
        val (_, f) = openArticle()
        val paragraph = "Le plan prévoit 300 milliards d'euros d'investissements."
        // Scrolls to each position in turn until a laid-out row's article_text holds the
        // paragraph; firstNotNullOf throws if no row does.
        fun bodySize(): Float {
            val list = f.requireView().findViewById<RecyclerView>(R.id.content_list)
            // the list shows a row or two here: scroll down to the paragraph
            return (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
                list.scrollToPosition(i)
                shadowOf(Looper.getMainLooper()).idle()
                list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.article_text)?.takeIf { it.text.toString() == paragraph }
            }.textSize
        }
        // Converted with the fragment's display metrics, so both sides of each comparison are
        // pixel sizes, the unit textSize returns.
        fun sp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v.toFloat(), f.resources.displayMetrics)
        // The body starts at 18 sp.
        assertEquals(sp(18), bodySize())

        // Runs the toolbar item as a tap would, which shows the text size dialog.
        f.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.change_text_size, 0)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.extra_large_button).performClick()
        // Extra large, then apply: the body is expected to render again at 22 sp once the looper
        // idles.
        dialog.findViewById<View>(R.id.apply_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(sp(22), bodySize())
    }

    @Test
    fun cancellingTheTextSizeDialogKeepsTheAppliedSize() {
        val (_, f) = openArticle()
        // Each call opens the dialog anew and returns the latest one shown.
        fun dialog(): Dialog {
            f.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.change_text_size, 0)
            return ShadowDialog.getLatestDialog()
        }
        dialog().run { findViewById<View>(R.id.large_button).performClick(); findViewById<View>(R.id.apply_btn).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        // Small is picked but the dialog is cancelled, not applied.
        dialog().run { findViewById<View>(R.id.small_button).performClick(); findViewById<View>(R.id.cancel_btn).performClick() }
        // A freshly opened dialog still checks large, so the cancelled choice was not kept.
        assertTrue(dialog().findViewById<RadioButton>(R.id.large_button).isChecked)
    }
}
