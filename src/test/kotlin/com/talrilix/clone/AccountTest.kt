/*
 * Drives the account screens under Robolectric against a TestServer started before each test:
 * sign-up by mobile and its refusals, log-in by email and by mobile, the two forgot-password
 * dialogs, the support link, logout and a token the server rejects. Helpers build LoginActivity or
 * SignupActivity, bind their layouts onto the existing views to reach the widgets, and read
 * started intents from the shadows. Because requests run in coroutines, each test clicks and then
 * waits with waitUntil for a toast or a SessionManager change before asserting. SessionManager is
 * the shared state most assertions read.
 */
package com.talrilix.clone

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.data.SignupRequest
import com.talrilix.clone.databinding.ActivityLoginBinding
import com.talrilix.clone.databinding.ActivitySignupBinding
import com.talrilix.clone.ui.dashboard.DashboardActivity
import com.talrilix.clone.ui.login.LoginActivity
import com.talrilix.clone.ui.signup.SignupActivity
import com.talrilix.clone.util.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Jobs 2 to 7: sign up, log in, forgot password, support link, logout, session expiry. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Runs before every test, so each one talks to a running server.
     */
    @Before
    fun startServer() = TestServer.start()

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Binding onto the activity's existing content view reuses its own widgets, so clicks reach
     * the listeners it registered.
     */
    private fun loginBinding(activity: LoginActivity) = ActivityLoginBinding.bind(contentRoot(activity))

    private fun openSignup(): SignupActivity {
        val loginActivity = login()
        // The signup screen is built from the intent the login screen actually started, so this
        // path also depends on tvGoSignup launching it.
        loginBinding(loginActivity).tvGoSignup.performClick()
        val intent = shadowOf(loginActivity).nextStartedActivity
        return Robolectric.buildActivity(SignupActivity::class.java, intent).setup().get()
    }

    private fun signupBinding(activity: SignupActivity) = ActivitySignupBinding.bind(contentRoot(activity))

    @Test
    fun signUpByMobileOpensDashboardWithTheName() {
        val activity = openSignup()
        val b = signupBinding(activity)
        // Clicking the radio button checks it, which fires the group's listener and makes etMobile
        // visible.
        b.rbMobile.performClick()
        assertEquals(android.view.View.VISIBLE, b.etMobile.visibility)
        b.etName.setText("Ravi")
        // A random ten-digit number starting with 9 keeps repeated runs from reusing a number an
        // earlier account already holds.
        b.etMobile.setText("9${(100000000..999999999).random()}")
        b.etPassword.setText("secret1")
        b.btnSignup.performClick()

        // A stored session is the sign that the request finished; only then is the started intent
        // inspected.
        waitUntil { SessionManager.isLoggedIn() }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component!!.className)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        // The dashboard's navigation header must show the name saved at sign-up.
        val header = dashboard.findViewById<NavigationView>(R.id.navView).getHeaderView(0)
        assertEquals("Ravi", header.findViewById<TextView>(R.id.tvNavUserName).text)
    }

    @Test
    fun signUpRefusalsAndBackLink() {
        // An existing account whose email is reused below to provoke the duplicate refusal.
        val taken = newUser()
        val activity = openSignup()
        val b = signupBinding(activity)
        // A missing name sends nothing.
        b.etEmail.setText(taken.email)
        b.etPassword.setText("secret1")
        b.btnSignup.performClick()
        // No request is made for this one, so the toast is there immediately without waiting.
        assertEquals("Fill in your details", latestToast())
        // The server refuses an email that is taken.
        b.etName.setText("Other")
        b.btnSignup.performClick()
        // The server's message reaches the toast through SignupActivity's error-body parsing.
        waitUntil { latestToast() == "Email already registered" }
        assertFalse(SessionManager.isLoggedIn())

        b.tvGoLogin.performClick()
        // The back link only finishes the screen; nothing is started.
        assertTrue(activity.isFinishing)
    }

    private fun logIn(mobile: Boolean, id: String, password: String): LoginActivity {
        val activity = login()
        val b = loginBinding(activity)
        // Email mode needs no click, so the test relies on it being the screen's starting choice.
        if (mobile) b.rbMobile.performClick()
        (if (mobile) b.etMobile else b.etEmail).setText(id)
        b.etPassword.setText(password)
        b.btnLogin.performClick()
        return activity
    }

    @Test
    fun logInByEmailAndByMobile() {
        val byEmail = logIn(mobile = false, newUser().email!!, "secret1")
        waitUntil { SessionManager.getToken() != null }
        assertEquals(DashboardActivity::class.java.name, shadowOf(byEmail).nextStartedActivity.component!!.className)

        // Clearing first means the next wait can only pass once the mobile log-in has stored its
        // own session.
        SessionManager.clear()
        val phone = "8${(100000000..999999999).random()}"
        // The mobile account is created straight through the API, not the signup screen, before
        // logging in with it.
        runBlocking { RetrofitClient.api.signup(SignupRequest("Meena", phone = phone, password = "secret1")) }
        val byMobile = logIn(mobile = true, phone, "secret1")
        waitUntil { SessionManager.getName() == "Meena" }
        assertEquals(DashboardActivity::class.java.name, shadowOf(byMobile).nextStartedActivity.component!!.className)
    }

    @Test
    fun logInRefusals() {
        // Empty fields are refused on the screen itself, so the toast is checked without waiting.
        logIn(mobile = false, "", "")
        assertEquals("Fill in your details", latestToast())

        val activity = logIn(mobile = false, newUser().email!!, "wrong-password")
        waitUntil { latestToast() == "Invalid email/phone or password" }
        assertFalse(SessionManager.isLoggedIn())
        // A 401 with no stored session leaves the screen alone.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // The button is usable again after the refused request.
        assertTrue(loginBinding(activity).btnLogin.isEnabled)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun forgotPasswordResetsThroughTheSecurityQuestion() {
        val user = newUser(question = "First pet?", answer = "Tommy")
        val activity = login()
        loginBinding(activity).tvForgotPassword.performClick()
        // The first dialog takes the account's email; the second one appears once it shows the
        // stored question.
        latestDialog().fill(user.email!!)
        waitUntil { textsOf(latestDialog()).contains("First pet?") }
        val step2 = latestDialog()

        // A wrong answer with a new password must be refused with a toast.
        step2.fill("wrong", "newpass1")
        waitUntil { latestToast() == "Incorrect answer, please try again." }

        // The flow restarts from the link, and the wait compares identity with step2 so it can't
        // pass on the old dialog.
        loginBinding(activity).tvForgotPassword.performClick()
        latestDialog().fill(user.email)
        waitUntil { latestDialog() !== step2 && textsOf(latestDialog()).contains("First pet?") }
        // "tommy" against the stored "Tommy" must succeed, so the answer check is expected to
        // ignore case.
        latestDialog().fill("tommy", "newpass1")
        waitUntil { latestToast() == "Password reset! You can log in now." }
        // The reset is only counted as done when the new password actually logs in.
        assertTrue(canLogIn(user.email, "newpass1"))
    }

    @Test
    fun forgotPasswordWithoutAQuestion() {
        val user = newUser()
        val activity = login()
        loginBinding(activity).tvForgotPassword.performClick()
        latestDialog().fill(user.email!!)
        // An account created without a question gets this message instead of a second dialog.
        waitUntil { latestToast() == "No security question set for this account. Please contact support." }
    }

    @Test
    fun supportLinkOpensTelegram() {
        val activity = login()
        loginBinding(activity).tvSupportLink.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://t.me/examplesupport"), intent.data)
    }

    @Test
    fun logoutClearsTheSessionButKeepsTheThemeAndOpensLogin() {
        signIn(newUser())
        // Dark mode is turned on after signing in so the test can show that logout leaves it set.
        SessionManager.setDarkMode(true)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Fires the logout menu item as a tap in the drawer would.
        dashboard.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_logout, 0)
        assertFalse(SessionManager.isLoggedIn())
        assertNull(SessionManager.getName())
        assertTrue(SessionManager.isDarkMode())
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Both flags must be set, so back cannot return to the dashboard after logout.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun unknownTokenEndsTheSession() {
        val user = newUser()
        // The copy keeps the user's details but carries a random token the server never issued, so
        // the dashboard's first request is refused.
        signIn(user.copy(token = UUID.randomUUID().toString()))
        Robolectric.buildActivity(DashboardActivity::class.java).setup()
        waitUntil { !SessionManager.isLoggedIn() }
        val app = RuntimeEnvironment.getApplication()
        // The relaunch is started from the application context rather than the dashboard, so it is
        // read from the application's shadow.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Masking with the two flags lets other flags on the intent pass while still requiring
        // both of these.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
