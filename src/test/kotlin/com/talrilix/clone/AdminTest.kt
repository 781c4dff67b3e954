/*
 * Drives the admin screen against the shared test media server and checks each admin action
 * through what the affected user sees next. Each test signs in as the admin through openAsAdmin
 * and works the screen's buttons and dialogs. It then often signs in as the ordinary user and
 * opens that user's own screen to see the result. The server lives for the whole run, so state
 * left by other tests, such as older pending payments, can show up here. waitUntil is used
 * wherever the screen fills from the server.
 */
package com.talrilix.clone

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.talrilix.clone.data.AuthResponse
import com.talrilix.clone.data.BuyPlanRequest
import com.talrilix.clone.data.GoLiveRequest
import com.talrilix.clone.data.RejectPaymentRequest
import com.talrilix.clone.databinding.ContentAdminBinding
import com.talrilix.clone.databinding.ContentBillingBinding
import com.talrilix.clone.databinding.ContentDashboardBinding
import com.talrilix.clone.databinding.ItemInvoiceBinding
import com.talrilix.clone.ui.admin.AdminActivity
import com.talrilix.clone.ui.billing.BillingActivity
import com.talrilix.clone.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 17 to 20: payments, password reset, the announcement and month-plan usage. */
@RunWith(RobolectricTestRunner::class)
class AdminTest {

    /**
     * The admin session is stored before the activity is built, so the screen starts as the admin.
     * The returned binding covers the layout the drawer screen placed in its content frame.
     */
    private fun openAsAdmin(): ContentAdminBinding {
        signIn(admin())
        val activity = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        return ContentAdminBinding.bind(drawerContent(activity))
    }

    /**
     * Scans the payments list for the card whose first text line contains the user's email.
     * Children that are not LinearLayouts, such as the empty-list message, are skipped. Returns
     * null when no card matches, which is how the approve test sees the card leave the list.
     */
    private fun cardOf(content: ContentAdminBinding, user: AuthResponse): LinearLayout? =
        (0 until content.paymentsContainer.childCount).map { content.paymentsContainer.getChildAt(it) }
            .filterIsInstance<LinearLayout>().find { (it.getChildAt(0) as TextView).text.contains(user.email!!) }

    /**
     * The card's second child is taken as a row holding only buttons. first throws when no button
     * has exactly this label.
     */
    private fun button(card: LinearLayout, text: String) =
        (card.getChildAt(1) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) as Button } }.first { it.text == text }

    private fun buy(user: AuthResponse, planId: String) {
        callAs(user) { buyPlan(BuyPlanRequest(planId)) }
    }

    @Test
    fun approveMakesTheUsersPlanActive() {
        val user = newUser(name = "Kiran")
        buy(user, "day")
        val content = openAsAdmin()
        waitUntil { cardOf(content, user) != null }
        val card = cardOf(content, user)!!
        // The card's first line joins the name and the email in brackets, then gives the plan id
        // and price on a second line.
        assertEquals("Kiran (${user.email})\nPlan: day — ₹49", (card.getChildAt(0) as TextView).text.toString())

        button(card, "Approve").performClick()
        waitUntil { latestToast() == "Approved" }
        // An approved payment leaves the pending list, so its card must disappear.
        waitUntil { cardOf(content, user) == null }

        signIn(user)
        val dashboard = ContentDashboardBinding.bind(drawerContent(Robolectric.buildActivity(DashboardActivity::class.java).setup().get()))
        // The user's own dashboard now names the day plan, which shows the approval made the plan
        // active.
        waitUntil { dashboard.tvPlanName.text == "24 hours Plan" }
    }

    @Test
    fun rejectWithAReasonShowsOnTheUsersInvoice() {
        val user = newUser()
        buy(user, "week")
        val content = openAsAdmin()
        waitUntil { cardOf(content, user) != null }
        button(cardOf(content, user)!!, "Reject").performClick()
        latestDialog().fill("Screenshot unclear")
        waitUntil { latestToast() == "Rejected" }

        signIn(user)
        val billing = ContentBillingBinding.bind(drawerContent(Robolectric.buildActivity(BillingActivity::class.java).setup().get()))
        // Row 0 is the user's only invoice, and its status button carries the rejection.
        waitUntil { ItemInvoiceBinding.bind(rows(billing.recyclerInvoices)[0]).btnView.text == "REJECTED" }
    }

    @Test
    fun noPendingPayments() {
        val admin = admin()
        // Rejects every pending payment left on the shared server by other tests, so the list is
        // empty and shows its message. The rejections use a request with no reason.
        callAs(admin) { listPendingPayments() }.body()!!.forEach { p -> callAs(admin) { rejectPayment(p._id, RejectPaymentRequest()) } }
        val content = openAsAdmin()
        waitUntil { (content.paymentsContainer.getChildAt(0) as TextView).text == "No pending payments" }
    }

    @Test
    fun resetsAUsersPassword() {
        val user = newUser()
        val content = openAsAdmin()
        content.btnAdminResetPassword.performClick()
        // A five-character password fails the six-character rule. The toast is checked at once,
        // without waiting, so the check runs before any reply from the server.
        latestDialog().fill(user.email!!, "short")
        assertEquals("Enter identifier and a 6+ character password", latestToast())

        content.btnAdminResetPassword.performClick()
        // A well-formed request for an unknown identifier reaches the server and comes back as the
        // not-found toast.
        latestDialog().fill("nobody@example.com", "newpass1")
        waitUntil { latestToast() == "User not found" }

        content.btnAdminResetPassword.performClick()
        latestDialog().fill(user.email, "newpass1")
        waitUntil { latestToast() == "Password reset successfully" }
        // The new password is proven by a real login against the server, not only by the toast.
        assertTrue(canLogIn(user.email!!, "newpass1"))
    }

    @Test
    fun publishedAnnouncementShowsOnTheDashboard() {
        val content = openAsAdmin()
        // Clears earlier dialogs so latestDialog can only return one opened by this test.
        ShadowAlertDialog.reset()
        content.btnAdminAnnouncement.performClick()
        latestDialog().fill(" ")
        // A blank message is refused with no toast at all.
        assertNull(latestToast())
        content.btnAdminAnnouncement.performClick()
        latestDialog().fill("Maintenance at 10 PM")
        waitUntil { latestToast() == "Announcement published" }

        signIn(newUser())
        val dashboard = ContentDashboardBinding.bind(drawerContent(Robolectric.buildActivity(DashboardActivity::class.java).setup().get()))
        waitUntil { dashboard.announcementBanner.visibility == View.VISIBLE }
        assertEquals("Maintenance at 10 PM", dashboard.tvAnnouncement.text)
    }

    @Test
    fun monthPlanUsageListsHoursStreamed() {
        val content = openAsAdmin()
        content.btnAdminUsage.performClick()
        waitUntil { textsOf(latestDialog()).contains("No month-plan users yet.") }

        val user = newUser(name = "Dev")
        activePlan(user, "month")
        val videoId = uploadAs(user)
        val stream = callAs(user) { goLive(GoLiveRequest(videoId, "long", "k")) }.body()!!._id
        // The server clock is moved 90 minutes ahead before the stop, so 90 × 60 × 1000 =
        // 5,400,000 ms of streaming shows as 1.5h. The finally block puts the shift back even if
        // the stop fails, so later calls are not skewed.
        TestServer.server.clockShiftMs = 90L * 60 * 1000
        try {
            callAs(user) { stopStream(stream) }
        } finally {
            TestServer.server.clockShiftMs = 0
        }
        // callAs left the month-plan user's session stored, so the admin is signed in again before
        // the usage dialog is reopened.
        signIn(admin())
        content.btnAdminUsage.performClick()
        waitUntil { textsOf(latestDialog()).contains("Dev (${user.email})\nStreamed: 1.5h") }
        assertFalse(textsOf(latestDialog()).contains("No month-plan users yet."))
    }
}
