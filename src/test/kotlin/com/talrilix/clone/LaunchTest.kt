/*
 * Checks what happens at launch: the manifest's launcher entry opens Login, and a stored session
 * is passed straight on to the Dashboard. The @Before method starts the test server before any
 * activity is built. The second test creates a user with a plan, a video and a live stream. That
 * leaves the user's session stored, so Login forwards at once, and the Dashboard built from that
 * intent shows the server's counts.
 */
package com.talrilix.clone

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.talrilix.clone.data.GoLiveRequest
import com.talrilix.clone.ui.dashboard.DashboardActivity
import com.talrilix.clone.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 1: the launcher opens Login; a stored session goes on to the Dashboard with the user's data. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Before
    fun startServer() = TestServer.start()

    /**
     * Uses the intent the package manager gives for the app's launcher activity. The !! fails the
     * test if the manifest declares none.
     */
    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    @Test
    fun launcherOpensLoginForm() {
        // No session has been stored in this test, so Login stays on its form and the login button
        // shows.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, launcherIntent()).setup().get()
        assertTrue(activity.application is TalriLixApp)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnLogin).visibility)
    }

    @Test
    fun storedSessionOpensDashboardWithTheUsersCounts() {
        val user = newUser()
        activePlan(user)
        val videoId = uploadAs(user)
        callAs(user) { goLive(GoLiveRequest(videoId, "clip", "key-1")) }

        val login = Robolectric.buildActivity(LoginActivity::class.java, launcherIntent()).setup().get()
        // The session left stored by the setup calls makes Login start the Dashboard.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)

        // The Dashboard is built from the very intent Login sent, so anything Login put in it is
        // carried through.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        waitUntil { dashboard.findViewById<TextView>(R.id.tvVideoCount).text == "1" }
        assertEquals("1", dashboard.findViewById<TextView>(R.id.tvActiveCount).text)
        assertEquals("7 days Plan", dashboard.findViewById<TextView>(R.id.tvPlanName).text)
    }
}
