package com.talrilix.clone

import android.os.Looper
import com.talrilix.clone.api.ApiService
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.data.AuthResponse
import com.talrilix.clone.data.BuyPlanRequest
import com.talrilix.clone.data.LoginRequest
import com.talrilix.clone.data.SignupRequest
import com.talrilix.clone.util.SessionManager
import kotlinx.coroutines.runBlocking
import mediaserver.MediaServer
import mediaserver.Settings
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Starts the media-server stand-in once per test run and points the app at it. */
object TestServer {
    val settings = Settings(
        adminEmail = "admin@example.com",
        adminPassword = "admin-pass",
        upiId = "media@upi",
        telegram = "@planhelp_example",
        instructions = "Pay the amount by UPI, then wait for an admin to approve it.",
    )

    private val server: MediaServer by lazy {
        MediaServer(settings).also {
            it.start()
            System.setProperty("media.server.url", it.url)
        }
    }

    fun start() {
        server
    }
}

/** Runs the main looper until [condition] holds, while the stand-in answers on other threads. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        Thread.sleep(10)
    }
}

/** A fresh account on the stand-in, signed up through the app's own API client. */
fun newUser(name: String = "Asha", password: String = "secret1", question: String? = null, answer: String? = null): AuthResponse {
    TestServer.start()
    val email = "user-${UUID.randomUUID()}@example.com"
    return runBlocking { RetrofitClient.api.signup(SignupRequest(name, email, null, password, question, answer)) }.body()!!
}

fun admin(): AuthResponse = runBlocking {
    TestServer.start()
    RetrofitClient.api.login(LoginRequest(email = TestServer.settings.adminEmail, password = TestServer.settings.adminPassword))
}.body()!!

/** Stores [auth] as the app's session, as Login does. */
fun signIn(auth: AuthResponse) = SessionManager.saveSession(auth.token, auth.name, auth.email ?: auth.phone ?: "", auth.isAdmin)

/** Calls the stand-in as [auth], then leaves that session stored. */
fun <T> callAs(auth: AuthResponse, block: suspend ApiService.() -> T): T {
    signIn(auth)
    return runBlocking { RetrofitClient.api.block() }
}

/** The user buys [planId] and the admin approves it, through the app's calls; the user stays signed in. */
fun activePlan(user: AuthResponse, planId: String = "month") {
    val paymentId = callAs(user) { buyPlan(BuyPlanRequest(planId)).body()!!.paymentId }
    callAs(admin()) { approvePayment(paymentId) }
    signIn(user)
}

fun videoPart(name: String, bytes: ByteArray): okhttp3.MultipartBody.Part =
    okhttp3.MultipartBody.Part.createFormData("video", name, okhttp3.RequestBody.Companion.create(null, bytes))

fun textPart(text: String): okhttp3.RequestBody = okhttp3.RequestBody.Companion.create(null, text)
