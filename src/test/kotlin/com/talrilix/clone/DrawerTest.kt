/*
 * Checks the navigation drawer on the dashboard. It covers which screen each item starts, that the
 * Admin item is visible only to admins, and the tutorial, terms and contact dialogs. Items are
 * chosen through the menu with select, which idles the main looper so the started screen or dialog
 * is in place before the asserts. Choosing an item for another screen finishes the dashboard, so
 * each item in the loop gets a freshly built one.
 */
package com.talrilix.clone

import android.app.AlertDialog
import android.content.Intent
import com.google.android.material.navigation.NavigationView
import com.talrilix.clone.ui.admin.AdminActivity
import com.talrilix.clone.ui.billing.BillingActivity
import com.talrilix.clone.ui.dashboard.DashboardActivity
import com.talrilix.clone.ui.profile.ProfileActivity
import com.talrilix.clone.ui.streams.StreamsActivity
import com.talrilix.clone.ui.videos.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 6 and 7: the drawer's items, the Admin item for admins only, and its three dialogs. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    private fun dashboard() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    /**
     * performIdentifierAction runs the item's handler as a tap on it would. idle then runs
     * whatever the handler posted.
     */
    private fun DashboardActivity.select(id: Int) {
        findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(id, 0)
        idle()
    }

    private fun adminItemVisible(activity: DashboardActivity) =
        activity.findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.nav_admin).isVisible

    @Test
    fun itemsOpenTheirScreensAndAdminIsForAdminsOnly() {
        signIn(newUser())
        assertFalse(adminItemVisible(dashboard()))
        signIn(admin())
        assertTrue(adminItemVisible(dashboard()))

        for ((id, screen) in listOf(
            R.id.nav_live_slots to StreamsActivity::class.java,
            R.id.nav_videos to HomeActivity::class.java,
            R.id.nav_billing to BillingActivity::class.java,
            R.id.nav_profile to ProfileActivity::class.java,
            R.id.nav_admin to AdminActivity::class.java,
        )) {
            // A fresh dashboard is built on each pass because the one before was finished by its
            // own selection.
            val activity = dashboard()
            activity.select(id)
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
        val current = dashboard()
        // Choosing the screen already shown starts nothing and keeps the dashboard open.
        current.select(R.id.nav_dashboard)
        assertNull(shadowOf(current).nextStartedActivity)
        assertFalse(current.isFinishing)
    }

    @Test
    fun tutorialTermsAndContactDialogs() {
        signIn(newUser())
        val activity = dashboard()
        activity.select(R.id.nav_tutorial)
        assertTrue(textsOf(latestDialog()).any { it.startsWith("1. Upload a video from the Videos tab.") })
        // The tutorial's neutral button switches the text to the other language and then back,
        // checked by each step's opening line.
        latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(textsOf(latestDialog()).any { it.startsWith("1. Videos tab se ek video upload karo.") })
        latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(textsOf(latestDialog()).any { it.startsWith("1. Upload a video") })

        activity.select(R.id.nav_terms)
        assertEquals("Terms & Privacy", shadowOf(latestDialog()).title)
        assertTrue(textsOf(latestDialog()).any { it.startsWith("Terms of Service") })

        activity.select(R.id.nav_contact)
        // The contact dialog's positive button opens a view intent, checked here by its action and
        // host.
        latestDialog().fill()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("t.me", intent.data!!.host)
    }
}
