/*
 * Checks scheduling a stream from the Videos screen with the date and time pickers, and stopping
 * or cancelling streams on Live Slots. The schedule test runs with the device zone set to
 * UTC+5:30. It can then check that picked times come back in that zone on screen and reach the
 * server in UTC. The @After method restores the system zone. Rows are read through streamRows,
 * which rebinds them on each call, so every assert sees the list as it is now.
 */
package com.talrilix.clone

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import com.talrilix.clone.data.GoLiveRequest
import com.talrilix.clone.databinding.ContentVideosBinding
import com.talrilix.clone.databinding.ItemVideoBinding
import com.talrilix.clone.ui.streams.StreamsActivity
import com.talrilix.clone.ui.videos.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.TimeZone

/** Jobs 13 and 14: schedule a stream with the pickers; stop and cancel on Live Slots. */
@RunWith(RobolectricTestRunner::class)
class StreamsTest {

    /**
     * Clicks the dialog's button, sets the date picker to 20 January of the given year and
     * confirms it. It then waits for the time picker, which appears only after the date is
     * confirmed, sets the hour at minute 0 and confirms. The final idle runs the dialog's update
     * of its button.
     */
    private fun pickDateTime(dialog: AlertDialog, button: String, year: Int, hour: Int) {
        textButton(dialog, button).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(year, Calendar.JANUARY, 20)
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        waitUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(hour, 0)
            getButton(TimePickerDialog.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    @After
    fun systemTimeZone() = TimeZone.setDefault(null)

    @Test
    fun schedulesWithStartAndEndTimes() {
        // A device ahead of UTC: the times are sent as UTC and shown back in the device's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        val user = newUser().also { activePlan(it) }
        uploadAs(user)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = ContentVideosBinding.bind(drawerContent(home)).recyclerVideos
        waitUntil { list.adapter!!.itemCount == 1 }
        ItemVideoBinding.bind(rows(list)[0]).btnSchedule.performClick()

        val dialog = latestDialog()
        // Next year is used so both times lie in the future.
        val year = Calendar.getInstance().get(Calendar.YEAR) + 1
        pickDateTime(dialog, "Set start time (optional)", year, 12)
        pickDateTime(dialog, "Set end time (optional)", year, 14)
        // The picked time shows on its button.
        textButton(dialog, "Start: 20 Jan, 12:00 PM")
        // Puts the value in the dialog's one text field and presses the positive button.
        dialog.fill("abcd-efgh-ijkl")
        waitUntil { latestToast() == "Stream scheduled!" }

        // Scheduling started Live Slots, so that screen is built from the intent the Videos screen
        // sent.
        val slots = Robolectric.buildActivity(StreamsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val stream = streamRows(slots)
        waitUntil { stream().isNotEmpty() }
        assertEquals("SCHEDULED", stream()[0].tvStatus.text)
        // A scheduled stream's stop button reads Cancel.
        assertEquals("Cancel", stream()[0].btnStop.text)
        assertEquals("Starts: 20 Jan, 12:00 PM", stream()[0].tvTime.text)
        val sent = callAs(user) { listStreams() }.body()!![0]
        // 14:00 at UTC+5:30 is 08:30 UTC, so the stored end time shows the UTC hour.
        assertTrue(sent.endTime!!.startsWith("$year-01-20T08:30:00."))
    }

    @Test
    fun stopsALiveStreamAndCancelsAScheduledOne() {
        val user = newUser().also { activePlan(it) }
        val videoId = uploadAs(user)
        callAs(user) { goLive(GoLiveRequest(videoId, "Now", "key-1")) }
        callAs(user) { goLive(GoLiveRequest(videoId, "Later", "key-2", "2999-01-01T10:00:00.000Z")) }
        val slots = Robolectric.buildActivity(StreamsActivity::class.java).setup().get()
        val stream = streamRows(slots)
        waitUntil { stream().size == 2 }
        // Row 0 is the stream that went live at once, and its cancel button is hidden.
        assertEquals(View.GONE, stream()[0].btnCancel.visibility)

        stream()[0].btnStop.performClick()
        // The stop asks for confirmation; fill with no values just presses the positive button.
        latestDialog().fill()
        waitUntil { latestToast() == "Stream stopped" }
        waitUntil { stream()[0].tvStatus.text == "ENDED" }
        assertEquals(View.GONE, stream()[0].btnStop.visibility)

        // Row 1 is the scheduled stream. The same button cancels it, and the status then reads
        // CANCELLED.
        stream()[1].btnStop.performClick()
        latestDialog().fill()
        waitUntil { stream()[1].tvStatus.text == "CANCELLED" }
        assertEquals(View.GONE, stream()[1].btnStop.visibility)
    }
}
