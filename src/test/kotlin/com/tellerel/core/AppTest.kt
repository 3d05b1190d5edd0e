/*
 * Base for Robolectric tests. Before each test it starts a MockWebServer whose dispatcher records
 * every request's query and form parameters as a Call, then answers with the reply stored under
 * that request's ac. It also points the app at the server through the server.url property and
 * saves a signed-in session. Helpers drive the main looper until callbacks land, and read toasts,
 * dialogs and started intents.
 */
package com.tellerel.core

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elvonex.core.config.UserSession
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs the app as the manifest starts it against a server whose replies each test writes, keyed by the ac
 * parameter; a signed-in user; the start's device-id dialog answered.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Sentinel reply values: NO_BODY answers 204 with no body, and DISCONNECT closes the
         * socket before any response.
         */
        const val NO_BODY = "no body"
        const val DISCONNECT = "disconnect"
    }

    class Call(val ac: String, val params: Map<String, List<String>>) {
        /**
         * Returns only the first value of a repeated parameter, or null when the parameter is
         * absent.
         */
        operator fun get(key: String) = params[key]?.firstOrNull()
    }

    protected val app: Application get() = ApplicationProvider.getApplicationContext()
    protected val server = MockWebServer()
    protected val calls = CopyOnWriteArrayList<Call>()
    protected val replies = HashMap<String, String>()

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // A form body is parsed by wrapping it as the query of a dummy URL, and an empty
                // body adds nothing.
                val form = request.body.readUtf8().takeIf { it.isNotEmpty() }?.let { "http://x/?$it".toHttpUrl() }
                // Form values are added after query values, so a key present in both keeps the
                // form's list.
                val params = (url.queryParameterNames.associateWith { url.queryParameterValues(it).map { v -> v.orEmpty() } }) +
                    (form?.queryParameterNames?.associateWith { form.queryParameterValues(it).map { v -> v.orEmpty() } } ?: emptyMap())
                val call = Call(url.queryParameter("ac").orEmpty(), params)
                calls += call
                return when (val reply = replies[call.ac]) {
                    NO_BODY -> MockResponse().setResponseCode(204)
                    DISCONNECT -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                    else -> MockResponse().setBody(reply ?: """{"code":0,"message":"没有数据","msg":"没有数据"}""")
                }
            }
        }
        server.start()
        System.setProperty("server.url", server.url("/").toString().trimEnd('/'))
        // Saves uid 1001, token tok1001 and member m1, the values the tests check in requests and
        // signatures.
        UserSession.save("1001", "tok1001", "m1")
        ShadowDialog.getLatestDialog()?.dismiss()
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    /** Runs the main looper until the condition holds (the request has been answered). */
    protected fun waitUntil(condition: () -> Boolean) {
        // Fails after 200 rounds, which is about 4 seconds of real sleep and 10 seconds of looper
        // time.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not met")
    }

    /** The intent that a screen's own start() sends from another screen. */
    protected fun startedBy(start: (Activity) -> Unit): android.content.Intent {
        // A bare Activity is built as the host, so the started intent can be read from its shadow
        // without launching the target.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    protected fun calls(ac: String) = calls.filter { it.ac == ac }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    protected fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    protected fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the row with that text in the popup or dialog shown last. */
    protected fun pickInLatestDialog(text: String) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val views = ArrayList<View>()
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        // Clicks the first matching view, and throws if nothing matches.
        views.first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
