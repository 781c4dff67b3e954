package com.talrilix.clone

import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.talrilix.clone.ui.dashboard.DashboardActivity
import com.talrilix.clone.ui.login.LoginActivity
import com.talrilix.clone.util.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    @Test
    fun launcherOpensLoginForm() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java, launcherIntent()).setup().get()
        assertTrue(activity.application is TalriLixApp)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnLogin).visibility)
    }

    @Test
    fun storedSessionGoesToDashboard() {
        SessionManager.saveSession("token", "Asha", "asha@example.com", false)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, launcherIntent()).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
