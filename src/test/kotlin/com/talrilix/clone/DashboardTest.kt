/*
 * Checks the dashboard's plan card, its counts and its buttons, for a user with no plan and for
 * one with streams in every state. The first test clears any announcement left by other tests so
 * the banner is hidden. The second test builds its data through direct API calls, opens the screen
 * and compares it with the server. It then changes the data and refreshes. No test signs in before
 * open; each relies on the last callAs or signIn having left the user's session stored.
 */
package com.talrilix.clone

import android.view.View
import com.talrilix.clone.data.GoLiveRequest
import com.talrilix.clone.databinding.ContentDashboardBinding
import com.talrilix.clone.ui.billing.BillingActivity
import com.talrilix.clone.ui.dashboard.DashboardActivity
import com.talrilix.clone.ui.streams.StreamsActivity
import com.talrilix.clone.ui.videos.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 8: counts, the plan card, the banner, the buttons and cards, pull to refresh. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    private fun open(): Pair<DashboardActivity, ContentDashboardBinding> {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        return activity to ContentDashboardBinding.bind(drawerContent(activity))
    }

    @Test
    fun withoutAPlanTheCardOffersOneAndTheButtonsOpenTheirScreens() {
        // The server is shared across the run, so an announcement published elsewhere is removed
        // before the hidden banner is checked.
        callAs(admin()) { clearAnnouncement() }
        signIn(newUser())
        val (activity, content) = open()
        waitUntil { content.tvPlanStatusBadge.text == "Inactive" }
        assertEquals("No active plan", content.tvPlanName.text)
        assertEquals("BUY A PLAN", content.btnBuyMore.text)
        assertEquals(View.GONE, content.announcementBanner.visibility)

        for ((view, screen) in listOf(
            content.btnBuyMore to BillingActivity::class.java,
            content.cardSlots to StreamsActivity::class.java,
            content.cardVideos to HomeActivity::class.java,
        )) {
            view.performClick()
            // nextStartedActivity removes the intent it returns, so each pass sees only the screen
            // its own click started.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun countsAndPlanCardFromTheServerAndRefresh() {
        val user = newUser()
        activePlan(user)
        val videoId = uploadAs(user)
        callAs(user) { goLive(GoLiveRequest(videoId, "one", "k1")) }
        val ended = callAs(user) { goLive(GoLiveRequest(videoId, "two", "k2")) }.body()!!._id
        callAs(user) { stopStream(ended) }
        // This stream starts far in the future, so it counts as neither active nor expired. Each
        // count below is 1: one live stream, one stopped stream and one video.
        callAs(user) { goLive(GoLiveRequest(videoId, "three", "k3", "2999-01-01T10:00:00.000Z")) }

        val (_, content) = open()
        waitUntil { content.tvPlanStatusBadge.text == "Active" }
        assertEquals("7 days Plan", content.tvPlanName.text)
        // The expiry shows a two-digit day, a three-letter month, and a 12-hour time with AM or
        // PM.
        assertTrue(content.tvPlanExpiry.text.matches(Regex("Expires: \\d\\d \\w{3}, \\d\\d:\\d\\d [AP]M")))
        assertEquals("MANAGE PLAN", content.btnBuyMore.text)
        assertEquals("1", content.tvActiveCount.text)
        assertEquals("1", content.tvExpiredCount.text)
        assertEquals("1", content.tvVideoCount.text)

        uploadAs(user, "more.mp4")
        // The dashboard loaded before the second upload, so the count changes only after a
        // refresh, and the spinner must stop once it has.
        pullToRefresh(content.swipeRefresh)
        waitUntil { content.tvVideoCount.text == "2" }
        assertTrue(!content.swipeRefresh.isRefreshing)
    }
}
