/*
 * Helpers shared by every test class. They cover the single test media server, a looper wait,
 * accounts and sessions made through the app's own API client, and reading Robolectric dialogs,
 * toasts and lists. The server starts lazily on first use and sets a system property with its URL.
 * Account helpers call the server with runBlocking after storing the caller's session, so the
 * stored session after any helper is the last one used. View helpers walk the window's view tree,
 * so they also reach views inside a dialog's custom layout.
 */
package com.talrilix.clone

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrilix.clone.api.ApiService
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.data.AuthResponse
import com.talrilix.clone.data.BuyPlanRequest
import com.talrilix.clone.data.LoginRequest
import com.talrilix.clone.data.SignupRequest
import com.talrilix.clone.databinding.ContentLiveSlotsBinding
import com.talrilix.clone.databinding.ItemStreamBinding
import com.talrilix.clone.util.SessionManager
import kotlinx.coroutines.runBlocking
import mediaserver.MediaServer
import mediaserver.Settings
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.UUID

/** Starts the media-server stand-in once per test run and points the app at it. */
object TestServer {
    /**
     * Fixed admin credentials, UPI id, contact handle and instructions. Tests read these back to
     * sign in as the admin and to compare the payment dialog's text.
     */
    val settings = Settings(
        adminEmail = "admin@example.com",
        adminPassword = "admin-pass",
        upiId = "media@upi",
        telegram = "@planhelp_example",
        instructions = "Pay the amount by UPI, then wait for an admin to approve it.",
    )

    /**
     * Built and started on first access only. The URL property is set right after start, so it is
     * known before any request is made.
     */
    val server: MediaServer by lazy {
        MediaServer(settings).also {
            it.start()
            System.setProperty("media.server.url", it.url)
        }
    }

    fun start() {
        // Reading the lazy property is enough to start the server once; later calls do nothing.
        server
    }
}

/**
 * Runs every task already queued on Robolectric's paused main looper.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [condition] holds (a condition that throws doesn't yet), while the stand-in answers. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // With the default 10,000 ms, the loop runs until roughly ten seconds have passed, about 1,000
    // rounds at 10 ms each plus idle time.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        val failure = try {
            // A condition that throws counts as not yet true. The exception is kept as the cause
            // of the timeout error.
            if (condition()) return else null
        } catch (e: Exception) { e }
        // The deadline is checked after the condition, so it is always tried at least once.
        if (System.currentTimeMillis() > end) throw IllegalStateException("Timed out waiting", failure)
        // The short sleep gives the server's threads time to answer before the next idle.
        Thread.sleep(10)
    }
}

/** A fresh account on the stand-in, signed up through the app's own API client. */
fun newUser(name: String = "Asha", question: String? = null, answer: String? = null): AuthResponse {
    TestServer.start()
    // A random UUID makes each email unique, so accounts never collide on the shared server. The
    // password is always "secret1" and no phone is given.
    val email = "user-${UUID.randomUUID()}@example.com"
    // body()!! throws if signup fails, which fails the calling test.
    return runBlocking { RetrofitClient.api.signup(SignupRequest(name, email, null, "secret1", question, answer)) }.body()!!
}

fun admin(): AuthResponse = runBlocking {
    TestServer.start()
    // Logs in with the admin credentials from settings. body()!! throws if the login fails.
    RetrofitClient.api.login(LoginRequest(email = TestServer.settings.adminEmail, password = TestServer.settings.adminPassword))
}.body()!!

/**
 * True only when the server answers the login with a success status.
 */
fun canLogIn(email: String, password: String) =
    runBlocking { RetrofitClient.api.login(LoginRequest(email = email, password = password)) }.isSuccessful

/** Stores [auth] as the app's session, as Login does. */
fun signIn(auth: AuthResponse) = SessionManager.saveSession(auth.token, auth.name, auth.email ?: auth.phone ?: "", auth.isAdmin)

/** Calls the stand-in as [auth], then leaves that session stored. */
fun <T> callAs(auth: AuthResponse, block: suspend ApiService.() -> T): T {
    // The session is stored first so the call goes out as this user. It stays stored afterwards,
    // which later helpers and tests rely on.
    signIn(auth)
    return runBlocking { RetrofitClient.api.block() }
}

/** The user buys [planId] and the admin approves it, through the app's calls; the user stays signed in. */
fun activePlan(user: AuthResponse, planId: String = "week") {
    // The buy reply carries the payment id the admin needs to approve.
    val paymentId = callAs(user) { buyPlan(BuyPlanRequest(planId)).body()!!.paymentId }
    callAs(admin()) { approvePayment(paymentId) }
    // The admin call left the admin's session stored, so the user is signed in again.
    signIn(user)
}

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

/**
 * The cast throws if no dialog was shown or the latest one is not an android.app.AlertDialog.
 */
fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

/** Every view of the dialog, its custom view's included, top to bottom. */
fun viewsOf(dialog: AlertDialog): List<View> {
    val views = mutableListOf<View>()
    // Depth-first walk in child order, so a parent comes before its children and siblings come in
    // layout order.
    fun collect(v: View) {
        views += v
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
    }
    collect(dialog.window!!.decorView)
    return views
}

/** Types [values] into the dialog's text fields, top to bottom, and presses [button]. */
fun AlertDialog.fill(vararg values: String, button: Int = AlertDialog.BUTTON_POSITIVE) {
    val fields = viewsOf(this).filterIsInstance<EditText>()
    // The i-th value goes into the i-th EditText from the top. More values than fields throws
    // IndexOutOfBoundsException.
    values.forEachIndexed { i, value -> fields[i].setText(value) }
    getButton(button).performClick()
    // idle lets the button's handler and anything it posted run before the caller checks the
    // result.
    idle()
}

fun textsOf(dialog: AlertDialog): List<String> = viewsOf(dialog).filterIsInstance<TextView>().map { it.text.toString() }

fun textButton(dialog: AlertDialog, text: String): Button =
    viewsOf(dialog).filterIsInstance<Button>().first { it.text.toString() == text }

fun bitmapImage(dialog: AlertDialog): ImageView =
    viewsOf(dialog).filterIsInstance<ImageView>().first { it.drawable is BitmapDrawable }

/** The root of the layout that an activity set as its content. */
fun contentRoot(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

/** The content layout that a drawer screen put in its contentFrame. */
fun drawerContent(activity: Activity): View = activity.findViewById<FrameLayout>(R.id.contentFrame).getChildAt(0)

/** Answers the GetContent picker that [activity] just launched with a file of [bytes]. */
fun pickFile(activity: Activity, suffix: String, bytes: ByteArray) {
    // The chosen suffix becomes the temp file's extension.
    val file = File.createTempFile("picked", suffix).apply { writeBytes(bytes) }
    // Takes the pending start-for-result and delivers RESULT_OK with the file's URI, as a picker
    // would.
    val request = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}

/** The list's rows, laid out. */
fun rows(list: RecyclerView): List<View> {
    // A RecyclerView makes no rows until it is measured and laid out. A fixed 1080 × 4000 px area
    // is used, and !! fails for any row that does not fit in it.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
}

/** Reads the Live Slots rows each time it is called. */
fun streamRows(activity: Activity): () -> List<ItemStreamBinding> {
    // The content binding is made once; the returned function rebinds the rows on each call, so it
    // reflects changes in the list.
    val content = ContentLiveSlotsBinding.bind(drawerContent(activity))
    return { rows(content.recyclerStreams).map { ItemStreamBinding.bind(it) } }
}

/** Pulls the list down, as a user does to refresh it. */
fun pullToRefresh(swipe: SwipeRefreshLayout) {
    // Reads the layout's private listener field by reflection and calls onRefresh directly. This
    // does not set the spinner on, so callers check only that it ends off.
    val field = swipe.javaClass.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

fun uploadAs(user: AuthResponse, name: String = "clip.mp4"): String =
    callAs(user) { uploadVideo(MultipartBody.Part.createFormData("video", name, ByteArray(2048).toRequestBody()), name.toRequestBody()).body()!!._id }
