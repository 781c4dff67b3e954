package com.talrilix.clone

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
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

    val server: MediaServer by lazy {
        MediaServer(settings).also {
            it.start()
            System.setProperty("media.server.url", it.url)
        }
    }

    fun start() {
        server
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [condition] holds (a condition that throws doesn't yet), while the stand-in answers. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        val failure = try {
            if (condition()) return else null
        } catch (e: Exception) { e }
        if (System.currentTimeMillis() > end) throw IllegalStateException("Timed out waiting", failure)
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
fun activePlan(user: AuthResponse, planId: String = "week") {
    val paymentId = callAs(user) { buyPlan(BuyPlanRequest(planId)).body()!!.paymentId }
    callAs(admin()) { approvePayment(paymentId) }
    signIn(user)
}

fun videoPart(name: String, bytes: ByteArray): MultipartBody.Part =
    MultipartBody.Part.createFormData("video", name, bytes.toRequestBody())

fun textPart(text: String) = text.toRequestBody()

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

/** Types [values] into the dialog's text fields, top to bottom, and presses [button]. */
fun AlertDialog.fill(vararg values: String, button: Int = AlertDialog.BUTTON_POSITIVE) {
    val fields = mutableListOf<EditText>()
    fun collect(v: View) {
        if (v is EditText) fields += v
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
    }
    collect(window!!.decorView)
    values.forEachIndexed { i, value -> fields[i].setText(value) }
    getButton(button).performClick()
    idle()
}

/** Every text that the dialog shows in its custom view. */
fun textsOf(dialog: AlertDialog): List<String> {
    val texts = mutableListOf<String>()
    fun collect(v: View) {
        if (v is android.widget.TextView) texts += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
    }
    collect(dialog.window!!.decorView)
    return texts
}

/** The root of the layout that an activity set as its content. */
fun contentRoot(activity: android.app.Activity): View =
    activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

/** Answers the GetContent picker that [activity] just launched with a file of [bytes]. */
fun pickFile(activity: android.app.Activity, suffix: String, bytes: ByteArray): java.io.File {
    val file = java.io.File.createTempFile("picked", suffix).apply { writeBytes(bytes) }
    val request = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
    return file
}

/** The button in the dialog's custom view that reads [text]. */
fun textButton(dialog: AlertDialog, text: String): android.widget.Button {
    fun find(v: View): android.widget.Button? = when {
        v is android.widget.Button && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return find(dialog.window!!.decorView)!!
}

/** The content layout that a drawer screen put in its contentFrame. */
fun drawerContent(activity: android.app.Activity): View =
    activity.findViewById<android.widget.FrameLayout>(R.id.contentFrame).getChildAt(0)

/** The list's rows, laid out. */
fun rows(list: androidx.recyclerview.widget.RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
}

/** Pulls the list down, as a user does to refresh it. */
fun pullToRefresh(swipe: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
    val field = swipe.javaClass.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

fun uploadAs(user: AuthResponse, name: String = "clip.mp4", size: Int = 2048): String =
    callAs(user) { uploadVideo(videoPart(name, ByteArray(size)), textPart(name)).body()!!._id }

/** Reads the Live Slots rows each time it is called. */
fun streamRows(activity: android.app.Activity): () -> List<com.talrilix.clone.databinding.ItemStreamBinding> {
    val content = com.talrilix.clone.databinding.ContentLiveSlotsBinding.bind(drawerContent(activity))
    return { rows(content.recyclerStreams).map { com.talrilix.clone.databinding.ItemStreamBinding.bind(it) } }
}

/** The first image in the dialog's custom view. */
fun textImage(dialog: AlertDialog): android.widget.ImageView {
    fun find(v: View): android.widget.ImageView? = when (v) {
        is android.widget.ImageView -> v.takeIf { it.drawable is android.graphics.drawable.BitmapDrawable }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return find(dialog.window!!.decorView)!!
}
