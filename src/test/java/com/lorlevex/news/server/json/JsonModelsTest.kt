/*
 * Reads backend answers into the app's JSON models through a Retrofit built here with only the
 * Gson converter. It then checks the functions that map those models into item styles, post
 * entities, authors and post counts. Some tests skip the network and build a RawPost or
 * RawSectionStyle directly, to pin a single field's conversion.
 */
package com.lorlevex.news.server.json

import com.lorlevex.news.server.AiTestWebService
import com.lorlevex.news.server.EETWebService
import com.lorlevex.news.server.json.author.asAuthors
import com.lorlevex.news.server.json.author.asPostEntity
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse
import com.lorlevex.news.server.json.homepage.GetAppHomepageResponse
import com.lorlevex.news.server.json.homepage.TITLE_TEXT_SIZE
import com.lorlevex.news.server.json.homepage.asPostEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The models read the stand-in backend's answers through Retrofit's Gson converter, as the app's services do. */
@RunWith(RobolectricTestRunner::class)
class JsonModelsTest {
    /**
     * The reified type lets each call site name the interface only by its type parameter. The host
     * becomes the base URL with a trailing slash, which Retrofit requires of a base URL.
     */
    private inline fun <reified T> service(host: String): T = Retrofit.Builder().baseUrl("https://$host/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(T::class.java)

    private val eet = service<EETWebService>("api.news-site.example")

    @Test
    fun homepageSectionsBecomeStylesAndPostEntities() {
        val page = eet.getAppHomePage("", "", "android", 0).execute().body()!!
        assertEquals("app_homepage", page.id)
        val section = page.nodes.first { !it.posts.isNullOrEmpty() }
        // The first section that has posts must take its title size from the first entry of
        // TITLE_TEXT_SIZE.
        assertEquals(TITLE_TEXT_SIZE[0], section.sectionStyle!!.convertToItemStyle().titleTextSize)
        val post = section.posts!!.first()
        val entity = post.asPostEntity()
        assertEquals(post.id, entity.id)
        // The entity's link must be an absolute https URL that ends with the post's relative uri.
        assertTrue(entity.link!!.startsWith("https://") && entity.link!!.endsWith(post.uri!!))
        assertTrue(entity.title!!.isNotEmpty())
    }

    @Test
    fun aHomepagePostWithoutCommentsIsStoredWithCommentsOff() {
        val post = GetAppHomepageResponse.RawPost(id = 2500101, noComment = true)
        // The two RawPost types name the flag differently (noComment here, noComments below), so
        // each mapping to enableComment 0 is checked on its own.
        assertEquals(0, post.asPostEntity().enableComment)
    }

    @Test
    fun aVideoHomePostWithoutCommentsIsStoredWithCommentsOff() {
        val post = GetHomeEpochTVResponse.RawPost(id = 2500101, noComments = true)
        assertEquals(0, post.asPostEntity().enableComment)
    }

    @Test
    fun aSectionStyleWithOneColourKeepsItAndStaysTransparentWhenSelected() {
        // Worked case: the input 0xFF112233 comes out as #FF112233. No dark colour is given, so
        // bgColorDark is fully transparent #00000000.
        val style = GetAppHomepageResponse.RawSectionStyle(bgColor = "0xFF112233").convertToItemStyle()
        assertEquals("#FF112233", style.bgColor)
        assertEquals("#00000000", style.bgColorDark)
    }

    @Test
    fun termPostsParseWithTheirAuthors() {
        val response = eet.getTermPostsList(3, "android", 101L, 1, "").execute().body()!!
        assertEquals(1, response.currentPage)
        val post = response.posts.first()
        // This response type exposes the id through a method, id(), not a property as the homepage
        // post does.
        assertEquals(post.id(), post.asPostEntity().id)
        val authors = post.asAuthors()
        assertTrue(authors.isNotEmpty() && authors.all { it.postId == post.id() && it.name != null })
    }

    @Test
    fun postCountsParseIntoPostCount() {
        val counts = service<AiTestWebService>("aitest.video-platform.example")
            .getPostCount("news.example", "u1", "2500101").execute().body()!!
        val count = counts.rawPostCountList!!.single()
        assertEquals(2500101L, count.id)
        // likeCount is read only after convertToPostCount, while readCount is read straight off
        // the raw entry.
        assertEquals(12, count.convertToPostCount().likeCount)
        assertEquals(310, count.readCount)
    }
}
