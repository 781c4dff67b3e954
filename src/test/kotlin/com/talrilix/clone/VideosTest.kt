/*
 * Drives HomeActivity under Robolectric against the shared test server to check the video list,
 * upload, rename, delete and go-live flows. Each test first sets up state on the server, such as a
 * new user, often with a plan and uploaded videos. It then calls open() to build the activity and
 * bind its video list. Server answers arrive asynchronously, so every check that depends on one
 * goes through waitUntil rather than asserting at once. Rows are read through the RecyclerView's
 * bound item views, and dialogs and toasts through the test helpers.
 */
package com.talrilix.clone

import android.app.AlertDialog
import android.view.View
import com.talrilix.clone.databinding.ContentVideosBinding
import com.talrilix.clone.databinding.ItemVideoBinding
import com.talrilix.clone.ui.streams.StreamsActivity
import com.talrilix.clone.ui.videos.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 9 to 13: the video list, upload, rename, delete and go live now. */
@RunWith(RobolectricTestRunner::class)
class VideosTest {

    /**
     * Both are set by open(), so every test must call it before touching either one.
     */
    private lateinit var activity: HomeActivity
    private lateinit var content: ContentVideosBinding

    private fun open() {
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        content = ContentVideosBinding.bind(drawerContent(activity))
    }

    /**
     * Binds the i-th row view of the list, so callers wait on count() first to make sure that row
     * exists.
     */
    private fun row(i: Int = 0) = ItemVideoBinding.bind(rows(content.recyclerVideos)[i])

    /**
     * Reads the adapter's live item count, so it grows once the server's list arrives, and the !!
     * throws if no adapter has been set yet.
     */
    private fun count() = content.recyclerVideos.adapter!!.itemCount

    private fun withPlan() = newUser().also { activePlan(it) }

    @Test
    fun listsTheUsersVideosAndRefreshes() {
        val user = withPlan()
        uploadAs(user, "first.mp4")
        open()
        waitUntil { count() == 1 }
        val row = row()
        assertEquals("first.mp4", row.tvTitle.text)
        assertEquals("2.0 kB", row.tvSubtitle.text)
        assertEquals("READY", row.tvCacheBadge.text)
        assertEquals(View.VISIBLE, row.btnSchedule.visibility)

        // This second upload exists only on the server until the pull-to-refresh reloads the list.
        uploadAs(user, "second.mp4")
        pullToRefresh(content.swipeRefresh)
        waitUntil { count() == 2 }
    }

    @Test
    fun uploadsThePickedFileWithProgress() {
        withPlan()
        open()
        content.btnUpload.performClick()
        // peek only inspects the queued picker intent and does not remove it.
        assertEquals("video/*", shadowOf(activity).peekNextStartedActivityForResult().intent.type)
        pickFile(activity, ".mp4", ByteArray(5000) { 7 })
        waitUntil { latestToast() == "Video uploaded" }
        waitUntil { count() == 1 }
        // The test expects 5000 bytes to show as "5.0 kB", so the size is divided by 1000, since
        // 5000 / 1024 would round to 4.9.
        assertEquals("5.0 kB", row().tvSubtitle.text)
        // A file with no display name is titled as the app names it.
        assertEquals("video.mp4", row().tvTitle.text)
        assertEquals(100, content.progressUpload.progress)
        assertEquals(View.GONE, content.uploadPreviewContainer.visibility)
        assertTrue(content.btnUpload.isEnabled)
    }

    @Test
    fun uploadWithoutAPlanShowsTheServersMessage() {
        signIn(newUser())
        open()
        content.btnUpload.performClick()
        pickFile(activity, ".mp4", ByteArray(100))
        // The toast carries the server's own refusal text, because this user was signed in without
        // a plan.
        waitUntil { latestToast() == "Buy a plan to upload videos" }
        assertEquals(View.GONE, content.uploadPreviewContainer.visibility)
        assertTrue(content.btnUpload.isEnabled)
        assertEquals(0, count())
    }

    @Test
    fun renamesOnLongPress() {
        uploadAs(withPlan(), "old.mp4")
        open()
        waitUntil { count() == 1 }
        // A blank title sends nothing.
        row().root.performLongClick()
        latestDialog().fill("  ")
        row().root.performLongClick()
        latestDialog().fill("Holiday")
        waitUntil { latestToast() == "Renamed" }
        waitUntil { row().tvTitle.text == "Holiday" }
    }

    @Test
    fun deletesAfterConfirming() {
        uploadAs(withPlan())
        open()
        waitUntil { count() == 1 }
        row().btnDelete.performClick()
        // Cancelling must leave the video in place; the refresh reloads from the server, and
        // waiting for it to end makes the count reflect that reload.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        pullToRefresh(content.swipeRefresh)
        waitUntil { !content.swipeRefresh.isRefreshing }
        assertEquals(1, count())

        row().btnDelete.performClick()
        latestDialog().fill()
        waitUntil { latestToast() == "Video deleted" }
        waitUntil { count() == 0 }
    }

    @Test
    fun goesLiveNowWithAStreamKey() {
        uploadAs(withPlan())
        open()
        waitUntil { count() == 1 }
        // A blank key sends nothing.
        row().btnSchedule.performClick()
        latestDialog().fill("")
        assertNull(shadowOf(activity).peekNextStartedActivity())

        row().btnSchedule.performClick()
        latestDialog().fill("abcd-efgh-ijkl")
        waitUntil { latestToast() == "You're live!" }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StreamsActivity::class.java.name, next.component!!.className)
        // The streams screen is built from the very intent HomeActivity started, so it gets
        // whatever extras that intent carries.
        val slots = Robolectric.buildActivity(StreamsActivity::class.java, next).setup().get()
        val stream = streamRows(slots)
        // stream is re-read on each poll, since the rows appear only after the streams have
        // loaded.
        waitUntil { stream().isNotEmpty() }
        assertEquals("LIVE", stream()[0].tvStatus.text)
        assertEquals("Stop", stream()[0].btnStop.text)
    }

    @Test
    fun goLiveAfterThePlanRanOutShowsTheServersMessage() {
        uploadAs(withPlan())
        open()
        waitUntil { count() == 1 }
        // Moves the server's clock 31 days (2,678,400,000 ms) ahead, so the plan given by
        // withPlan() counts as run out.
        TestServer.server.clockShiftMs = 31L * 24 * 60 * 60 * 1000
        try {
            row().btnSchedule.performClick()
            latestDialog().fill("abcd-efgh-ijkl")
            waitUntil { latestToast() == "An active plan is required to go live" }
        } finally {
            // The reset sits in finally so that later tests on the same server see an unshifted
            // clock even if the wait fails.
            TestServer.server.clockShiftMs = 0
        }
        // A refused go-live opens no streams screen.
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }
}
