/*
 * Exercises the local HTTP server that the betting screen runs on port 5092, with a MockWebServer
 * upstream whose URL goes in the app.site.url property. The upstream serves only env-config.js and
 * answers every other path with 404. get() makes a plain connection and returns the code, content
 * type and body, reading the error stream for codes of 400 and up. The tests check that remote
 * config is served and saved to app files, that assets are served, and that a missing file gets
 * 404. They also check that closing the screen frees the port.
 */
package com.talrolin.ui.betting

import com.framework.App
import com.framework.BettingScreen

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL

/** The betting screen's embedded server on 127.0.0.1:5092, with the site's config files fetched from a local upstream. */
@RunWith(RobolectricTestRunner::class)
class EmbeddedServerTest {
    private val upstream = MockWebServer()

    @Before
    fun setUp() {
        // The dispatcher is set before start() so every request goes through it.
        upstream.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/media/static/mobile/env-config.js") MockResponse().setBody("window.env = {};")
                else MockResponse().setResponseCode(404)
        }
        upstream.start()
        System.setProperty("app.site.url", upstream.url("/").toString())
    }

    @After
    fun tearDown() {
        // Clearing the property keeps the upstream URL from leaking into other tests.
        System.clearProperty("app.site.url")
        upstream.shutdown()
    }

    private fun get(path: String): Triple<Int, String?, String> {
        val c = URL("http://127.0.0.1:5092$path").openConnection() as HttpURLConnection
        val code = c.responseCode
        // HttpURLConnection throws from inputStream on error codes, so those bodies are read from
        // errorStream.
        val body = (if (code < 400) c.inputStream else c.errorStream).readBytes().toString(Charsets.UTF_8)
        c.disconnect()
        return Triple(code, c.contentType, body)
    }

    @Test
    fun remoteConfigIsFetchedSavedAndServed() {
        val screen = BettingScreen()
        val (code, _, body) = get("/static/env-config.js")
        assertEquals(200, code)
        assertEquals("window.env = {};", body)
        assertEquals("window.env = {};", App.app.getFileStreamPath("env-config.js").readText())
        screen.close()
    }

    @Test
    fun servesAssetsAnswers404AndErrorsAndFreesPortOnClose() {
        val screen = BettingScreen()
        val page = screen.activity.assets.open("pro/index.html").readBytes().toString(Charsets.UTF_8)
        val file = get("/index.html")
        assertEquals(Triple(200, "text/html", page), file)
        // The root path serves the same index page with the same content type.
        assertEquals(file, get("/"))
        assertEquals(404, get("/missing.js").first)
        // upstream answers 404 for app-config.js: the interceptor throws, the server answers an error
        assertEquals(500, get("/static/app-config.js").first)
        screen.close()
        // Binding the port succeeds only if closing the screen released it; otherwise this throws
        // and fails the test.
        ServerSocket(5092, 1, InetAddress.getByName("127.0.0.1")).close()
    }
}
