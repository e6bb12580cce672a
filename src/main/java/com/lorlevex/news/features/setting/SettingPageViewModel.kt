/*
 * Loads a setting post by id and turns its rich content into a flat list of typed post models for
 * display. Setting an id through getPostDetailsData pushes it into a state flow. Each new id
 * triggers a repository fetch, and the same id, as live data, switches to the repository's cached
 * result for that id. The cached result is mapped into a UiState. On success the content is
 * wrapped and deserialized into content items, and getData converts each item into zero or more
 * models according to its tag and markup.
 */
package com.lorlevex.news.features.setting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.SimplePostModel
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.db.entities.RichContentItem
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawPostDetailsJsonData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

class SettingPageViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * The repository comes from the application-wide service locator; fetchSettingPostDetail and
     * getCachedSettingPostDetail are both called on it.
     */
    val postRepository: PostRepository =
        ServiceLocator.getInstance(application).postRepository

    /**
     * A MutableStateFlow ignores a value equal to its current one, so setting the same id twice
     * neither fetches again nor restarts the cached source.
     */
    private val postIdFlow = MutableStateFlow(0L)

    private val livePostId =
        postIdFlow.onEach {
            // This runs for each id the eager stateIn collects, including the initial 0; the
            // result is read back through getCachedSettingPostDetail further down.
            postRepository.fetchSettingPostDetail(it)
        }
            .stateIn(viewModelScope, SharingStarted.Eagerly, 0L)
            .asLiveData()

    /**
     * switchMap drops the previous id's cached source whenever the id changes, so only the latest
     * post's result reaches the flow; SharingStarted.Eagerly starts collecting when the view model
     * is created.
     */
    private val getSettingPostDetailResultFlow: StateFlow<Result<RawPostDetailsJsonData>> =
        livePostId.switchMap {
            if (it == 0L) {
                // Id 0 is treated as no post selected and yields Loading without asking the
                // repository.
                MutableLiveData<Result<RawPostDetailsJsonData>>(Result.Loading)
            } else {
                postRepository.getCachedSettingPostDetail(it)
            }
        }
            .asFlow()
            .onEach { }
            .stateIn(viewModelScope, SharingStarted.Eagerly, Result.Loading)

    /**
     * The result is converted to asLiveData, and distinctUntilChanged then skips any UiState equal
     * to the previous one by data class equality.
     */
    val uiState: LiveData<UiState> =
        getSettingPostDetailResultFlow.map {
            when (it) {
                is Result.Success -> {

                    val gson = Gson()
                    // The parsed content is encoded back to a JSON string and stored in a
                    // PostEntity with the post id.
                    val html = gson.toJson(it.data.content)

                    PostWrapper(PostEntity(it.data.id, html)).run {
                        // deserializeContent must run before getData, because getData reads the
                        // wrapper's contentItems.
                        deserializeContent()
                        UiState(
                            Result.Success(
                                getData(this)
                            )
                        )
                    }
                }
                is Result.Error -> {
                    // Error details are not passed on; observers only see an empty Result.Error.
                    UiState(Result.Error())
                }
                is Result.Loading -> {
                    UiState(Result.Loading)
                }
            }
        }
        .asLiveData()
        .distinctUntilChanged()

    /**
     * The initial and default state is Loading.
     */
    data class UiState(
        val result: Result<List<PostModel>> = Result.Loading
    )


    /**
     * The view calls this to choose the post to show; the flows above do the fetching and mapping.
     */
    fun getPostDetailsData(postId: Long) {
        this.postIdFlow.value = postId
    }


    /**
     * Branches are tried in order and the first match wins. A "p" item with webview HTML goes to
     * the first branch even if it also holds a video or image. If contentItems is null, an empty
     * list is returned.
     */
    fun getData(postWrapper: PostWrapper): MutableList<PostModel> {

        val contentElements: MutableList<PostModel> = mutableListOf()


        postWrapper.contentItems?.forEach {
            if (it.type == "p" && it.hasWebViewHtml()) {
                // Will show rich HTML content fully in webview
                val doc = Jsoup.parseBodyFragment(it.webViewHtml)
                // The fragment must contain a webview element here, because the non-null assertion
                // on the next lines needs it.
                if (doc.selectFirst("div.infogram-embed") != null) {
                    val model = SimplePostModel().apply {
                        type = PostModel.TYPE_CONTENT_EMBED_INFO_GRAPHIC
                        htmlElement = doc.selectFirst("webview")
                        htmlElement!!.setBaseUri("https://infogram.com")
                    }
                    contentElements.add(model)
                } else if (doc.selectFirst("iframe") != null) {
                    // Only the first iframe in the fragment is used.
                    contentElements.add(parseIframe(doc))
                } else {
                    // default handling
                    val model = SimplePostModel().apply {
                        type = PostModel.TYPE_WEB_VIEW
                        htmlElement = doc.selectFirst("webview")
                    }
                    contentElements.add(model)
                }
            } else if (it.type == "p" && hasVideo(it.element)) {
                // Inside run, this is the video element while it is still the content item, so
                // htmlElement is the whole item and videoUrl is the video's src.
                it.element.selectFirst("video")?.run {
                    contentElements.add(
                        SimplePostModel().apply {
                            type = PostModel.TYPE_CONTENT_EMBED_YOUMAKER_V2
                            htmlElement = it.element
                            videoUrl = attr("src")
                            // The thumbnail is derived from the stream URL: "a/b/playlist.m3u8"
                            // becomes "a/b/thumbnail_h.jpg". A src without that part is copied
                            // unchanged.
                            featuredImage = videoUrl!!.replace("playlist.m3u8", "thumbnail_h.jpg")
                        })
                }
            } else if (it.type == "ul") {
                // select finds every descendant li, including items of nested lists, and each one
                // becomes its own model; a list with three items gives three models.
                it.element.select("li").forEach { liItem ->
                    val model: SimplePostModel = SimplePostModel().apply {
                        type = PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM
                        htmlElement = liItem
                    }
                    contentElements.add(model)
                }
            } else if (it.type == "ol") {
                it.element.select("li").forEach { liItem ->
                    val model: SimplePostModel = SimplePostModel().apply {
                        type = PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM
                        htmlElement = liItem
                    }
                    contentElements.add(model)
                }
            } else if (it.type == "p" && isPullQuote(it) || it.type == "pullquote") {
                parsePullQuote(it.element, contentElements)
            } else if (it.type == "readmore") {
                contentElements.add(
                    SimplePostModel()
                        .apply {
                            // The header uses the first strong element, and each link inside the
                            // item then becomes its own list-item model.
                            htmlElement = it.element.selectFirst("strong")
                            type = PostModel.TYPE_CONTENT_HEADER_READMORE
                        }
                )
                // readmore links
                it.element.select("a").forEach { link ->
                    val model: SimplePostModel = SimplePostModel().apply {
                        type = PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM_MORE_V2
                        htmlElement = link
                    }
                    contentElements.add(model)
                }
            } else if (it.type == "p" && hasRelatedCoverage(it)) {
                // related coverage is not shown
            } else if (it.type == "relatedcoverage") {
                // related coverage is not shown
            } else if (it.type == "p" && hasImage(it.element)) {
                // This branch is only reached by paragraphs that had no webview HTML, video, pull
                // quote or related coverage.
                contentElements.add(
                    SimplePostModel().apply {
                        type = PostModel.TYPE_CONTENT_FIGURE
                        htmlElement = it.element
                        // The first img's src is taken, and the caption is left empty.
                        featuredImage = it.element.selectFirst("img")!!.attr("src")
                        featuredImageCaption = ""
                    })
            } else if (it.type == "img") {
                contentElements.add(
                    SimplePostModel().apply {
                        type = PostModel.TYPE_CONTENT_FIGURE
                        htmlElement = it.element
                        featuredImage = it.element.attr("src")
                        // For a standalone img item, the caption is the item's text.
                        featuredImageCaption = it.text
                    })
            } else {
                // Remaining tags are mapped by getItemTypeForTag; unknown tags give
                // TYPE_CONTENT_OTHER and are dropped, so a plain "p" becomes a paragraph.
                val model: SimplePostModel = SimplePostModel().apply {
                    type = getItemTypeForTag(it.type)
                    if (type != PostModel.TYPE_CONTENT_OTHER) {     // skip unknown tags
                        htmlElement = it.element
                    }
                }
                if (model.type != PostModel.TYPE_CONTENT_OTHER) {
                    contentElements.add(model)
                }
            }
        }


        return contentElements
    }


    private fun hasVideo(e: Element): Boolean =
        (e.selectFirst("video") != null)


    private fun hasImage(e: Element): Boolean =
        (e.selectFirst("img") != null)


    private fun isYoumakerVideo(e: Element): Boolean {
        val src = e.attr("src")
        return src.contains("youmaker.com")
    }


    private fun parseIframe(e: Element): SimplePostModel {
        val src: String = e.selectFirst("iframe")!!.attr("src")
        return SimplePostModel().apply {
            type = PostModel.TYPE_CONTENT_EMBED_IFRAME
            url = if (src.startsWith("http")) src else "https:$src"
        }
    }


    private fun isPullQuote(it: RichContentItem): Boolean {
        // This parses the item's raw html again, not its element, and matches only a pullquote
        // nested inside a p.
        val doc = Jsoup.parseBodyFragment(it.html)
        return doc.selectFirst("p pullquote") != null
    }


    private fun parsePullQuote(doc: Element, contentElements: MutableList<PostModel>) {
        // In jsoup, selectFirst also tests the element itself, so an item whose element is a
        // pullquote matches as well as one that contains it.
        val quoteDoc = doc.selectFirst("pullquote")
        val model = SimplePostModel().apply {
            type = PostModel.TYPE_CONTENT_BLOCKQUOTE
            htmlElement = quoteDoc
        }
        contentElements.add(model)
    }


    /**
     * Items that contain related coverage match here, and getData adds no model for them.
     */
    private fun hasRelatedCoverage(it: RichContentItem): Boolean =
        (it.element.selectFirst("relatedcoverage") != null)


    /**
     * The "ol.li" and "ul.li" keys are matched literally against the item type. Types matched by
     * no key give TYPE_CONTENT_OTHER, which getData discards.
     */
    private fun getItemTypeForTag(tag: String): Int {

        return when (tag) {
            "p" -> {
                PostModel.TYPE_CONTENT_PARAGRAPH
            }
            "img" -> {
                PostModel.TYPE_CONTENT_INLINE_IMAGE
            }
            "pre" -> {
                PostModel.TYPE_CONTENT_PRE
            }
            "ol.li" -> {
                PostModel.TYPE_CONTENT_ORDERED_LIST_ITEM
            }
            "ul.li" -> {
                PostModel.TYPE_CONTENT_UNORDERED_LIST_ITEM
            }
            "blockquote" -> {
                PostModel.TYPE_CONTENT_BLOCKQUOTE
            }
            "h1" -> {
                PostModel.TYPE_CONTENT_HEADER_1
            }
            "h2" -> {
                PostModel.TYPE_CONTENT_HEADER_2
            }
            "h3" -> {
                PostModel.TYPE_CONTENT_HEADER_3
            }
            "h4" -> {
                PostModel.TYPE_CONTENT_HEADER_4
            }
            "h5" -> {
                PostModel.TYPE_CONTENT_HEADER_5
            }
            "h6" -> {
                PostModel.TYPE_CONTENT_HEADER_6
            }
            else -> {
                PostModel.TYPE_CONTENT_OTHER
            }
        }
    }


    companion object {
        private const val TAG = "SettingPageViewModel"
    }
}
