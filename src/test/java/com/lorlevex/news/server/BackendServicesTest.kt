/*
 * Builds the app's own services through ServiceLocator and calls them against the test backend,
 * checking real answers. Term post lists are read page by page, search is run with a matching and
 * a non-matching keyword, and a login token is fed back into a later authenticated call. Each call
 * is synchronous, through execute() or a suspend call inside runBlocking, so the assertions see
 * finished responses.
 */
package com.lorlevex.news.server

import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.server.EETWebService.Companion.API_VERSION
import com.lorlevex.news.server.json.auth.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's services, as ServiceLocator builds them, against the stand-in backend: term post lists, search, login. */
@RunWith(RobolectricTestRunner::class)
class BackendServicesTest {
    private val locator = ServiceLocator.getInstance(RuntimeEnvironment.getApplication())
    private val eet = locator.eetWebService
    private val base = locator.epochBaseAPI
    private val auth = locator.authAPI

    @Test
    fun termPostsArePagedAndFilteredByTerm() {
        // Pages 1 and 2 of the same term are fetched; with totalPages 2 they hold the whole list
        // between them.
        val author = 301L
        val first = eet.getTermPostsList(API_VERSION, "android", author, 1, "").execute().body()!!
        val second = eet.getTermPostsList(API_VERSION, "android", author, 2, "").execute().body()!!

        assertEquals(2, first.totalPages)
        assertEquals(2, second.currentPage)
        val ids = (first.posts + second.posts).map { it.getId() }
        // A set smaller than the list would mean a post appeared on both pages.
        assertEquals(ids.size, ids.toSet().size)
        assertTrue((first.posts + second.posts).all { p -> p.authorList!!.any { it.id == author } })
    }

    @Test
    fun searchFindsByKeyword() = runBlocking {
        val found = base.search(2, "inondations", 10, 0).body()!!

        assertTrue(found.totalFound > 0)
        assertTrue(found.posts!!.all { it.title!!.contains("Inondations", ignoreCase = true) })
        // A keyword with no hits still returns a body, with totalFound 0.
        assertEquals(0L, base.search(2, "introuvable", 10, 0).body()!!.totalFound)
    }

    @Test
    fun loginTokenIsAcceptedLaterAndWrongPasswordRefused() = runBlocking {
        val login = auth.login("fr.lorlevex.com", LoginRequest("login", "false", "lecteur@example.org", "lecture-2025", "true")).execute().body()!!
        val token = login.data.authToken
        assertNotNull(token)

        val info = auth.getSignUpDeviceInfo(token)
        assertTrue(info.isSuccessful)
        assertEquals("android", info.body()!!.signupDevice)
        // One appended character spoils the token, so this refusal shows the backend checks the
        // token's value.
        assertFalse(auth.getSignUpDeviceInfo(token + "x").isSuccessful)

        val refused = auth.login("fr.lorlevex.com", LoginRequest("login", "false", "lecteur@example.org", "wrong", "true")).execute()
        assertFalse(refused.isSuccessful)
    }
}
