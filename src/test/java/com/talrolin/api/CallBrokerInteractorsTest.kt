/*
 * Runs each CallBroker interactor against a MockWebServer through the app's Retrofit setup and
 * real schedulers. It checks the JSON each one posts and how it maps the JSON list that comes
 * back. Each test queues an answer, starts the call with callbacks that store the result, waits
 * for it, then reads the recorded request. The last test follows an HTTP failure through the error
 * callback to the shared ErrorHandler.
 */
package com.talrolin.api

import android.os.Looper

import com.framework.BettingScreen.Companion.waitUntil
import com.framework.NetworkModule
import com.framework.RetrofitModule
import com.framework.SchedulerProviderDefault
import com.framework.reactive.ErrorHandler
import com.talrolin.api.acquire_licence.AcquireLicenceDTO
import com.talrolin.api.acquire_licence.AcquireLicenceInteractorImp
import com.talrolin.api.acquire_licence.AcquireLicenceResponseDTO
import com.talrolin.api.validate_geolocation.ValidateGeolocationDTO
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractorImp
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.api.validate_ticket.ValidateTicketDTO
import com.talrolin.api.validate_ticket.ValidateTicketInteractorImp
import com.talrolin.api.validate_ticket.ValidateTicketResponseDTO

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The CallBroker.ashx interactors used when USE_WEB_GEOLOCATION_CHECK is off, against a local server. */
@RunWith(RobolectricTestRunner::class)
class CallBrokerInteractorsTest {

    private val server = MockWebServer()
    private val handled = ArrayList<Throwable>()
    private val errorHandler = object : ErrorHandler {
        // ArrayList.add always returns true, so this handler records every error and reports it as
        // handled.
        override fun error(error: Throwable): Boolean = handled.add(error)
    }
    /**
     * Lazy, so the server's URL is only read once a test first builds an interactor.
     */
    private val retrofit by lazy {
        RetrofitModule(httpUrl = server.url("/")).retrofit(NetworkModule().gson(), OkHttpClient())
    }
    private val schedulers = SchedulerProviderDefault()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each queued body answers the next request, in order.
     */
    private fun answer(json: String) = server.enqueue(MockResponse().setBody(json))

    /**
     * takeRequest blocks until a request has arrived. Every interactor must POST to
     * /CallBroker.ashx, and the body is returned for the test to inspect.
     */
    private fun posted(): String {
        val request = server.takeRequest()
        assertEquals("POST /CallBroker.ashx", "${request.method} ${request.path}")
        return request.body.readUtf8()
    }

    @Test
    fun acquireLicence() {
        answer("""[{"License":"LIC-1","ExpiresInMilliseconds":60000,"ErrorMessage":null}]""")
        var result: List<AcquireLicenceResponseDTO>? = null
        AcquireLicenceInteractorImp(ApiModule().acquireLicence(retrofit), schedulers, errorHandler)
            .acquire(listOf(AcquireLicenceDTO()), { result = it }, { false })
        waitUntil { result != null }
        assertEquals("""[{"serviceName":"geocomplyservice","methodName":"GetLicense"}]""", posted())
        // The expiry is kept as the server sent it, 60000, with a null error message.
        assertEquals(AcquireLicenceResponseDTO("LIC-1", 60000, null), result!!.single())
    }

    @Test
    fun validateGeolocation() {
        // The answer uses snake_case keys, which must end up in isValid and
        // nextGeolocationInSeconds.
        answer("""[{"is_valid":true,"response":"ok","allow_retry":false,"next_geolocation_in_seconds":300}]""")
        var result: List<ValidateGeolocationResponseDTO>? = null
        val data = ValidateGeolocationDTO(ValidateGeolocationDTO.Arguments("packet", "en", "US"))
        ValidateGeolocationInteractorImp(ApiModule().validateGeolocation(retrofit), schedulers, errorHandler)
            .validate(listOf(data), { result = it }, { false })
        waitUntil { result != null }
        assertTrue(posted().contains(""""geoComplyResponse":"packet","IDMDLanguage":"en","country":"US""""))
        val answer = result!!.single()
        assertEquals(true to 300, answer.isValid to answer.nextGeolocationInSeconds)
    }

    @Test
    fun validateTicket() {
        answer("""[{"exceptionType":null,"message":null,"result":{"IsValid":true,"UserId":"u7"},"token":"t","version":"1"}]""")
        var result: List<ValidateTicketResponseDTO>? = null
        val data = ValidateTicketDTO(ValidateTicketDTO.Arguments("BAR-9"))
        ValidateTicketInteractorImp(ApiModule().validateTicketService(retrofit), schedulers, errorHandler)
            .validate(listOf(data), { result = it }, { false })
        waitUntil { result != null }
        assertTrue(posted().contains(""""barcodeContent":"BAR-9""""))
        assertEquals(ValidateTicketResponseDTO.Result(true, "u7"), result!!.single().result)
    }

    @Test
    fun errorsGoToTheCallbackThenToErrorHandlerUnlessConsumed() {
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(500))
        val seen = ArrayList<Throwable>()
        val service = ApiModule().validateTicketService(retrofit)
        val data = listOf(ValidateTicketDTO(ValidateTicketDTO.Arguments("BAR-9")))
        val interactor = ValidateTicketInteractorImp(service, schedulers, errorHandler)
        // A callback that returns false leaves the error unconsumed, so the same Throwable is
        // passed on to the ErrorHandler.
        interactor.validate(data, { }, { seen.add(it); false })
        waitUntil { handled.size == 1 }
        assertEquals(seen, handled)
        // This callback returns the result of seen.add, which is true and so consumes the error.
        // The sleep and idle give any late handler call time to show up before handled is checked
        // to still be 1.
        interactor.validate(data, { }, { seen.add(it) })
        waitUntil { seen.size == 2 }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, seen.size)
        assertEquals(1, handled.size)
    }
}
