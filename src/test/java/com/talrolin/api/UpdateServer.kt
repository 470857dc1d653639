package com.talrolin.api

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Plays the update servers behind the API host from this machine: `answers[path]` is the body
 * served for that path ("500" answers a server error, a missing path 404). Points the app at it
 * (set before the app starts); `close()` at the end.
 */
class UpdateServer {
    val answers = ConcurrentHashMap<String, String>()
    val paths: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val server = MockWebServer()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths.add(request.path)
                val body = answers[request.path] ?: return MockResponse().setResponseCode(404)
                return if (body == "500") MockResponse().setResponseCode(500) else MockResponse().setBody(body)
            }
        }
        server.start()
        System.setProperty("app.api.url", server.url("/").toString())
    }

    fun count(path: String) = synchronized(paths) { paths.count { it == path } }

    fun close() {
        System.clearProperty("app.api.url")
        server.shutdown()
    }

    companion object {
        const val UPDATES = "/media/static/mobile/updates.json"
        const val UPDATE_INFO = "/media/static/mobile/updates_android.json"
    }
}
