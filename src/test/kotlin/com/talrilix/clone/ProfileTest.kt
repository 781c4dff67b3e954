/*
 * Checks the profile screen for a user signed in before each test. It covers the header, the edit
 * dialog with a photo, the password change rules and the saved dark theme. JUnit builds a new
 * class instance per test, so the lazy user is a new account each time. Night mode is a
 * process-wide AppCompat setting, so the @After method sets it back to light, and the dark test
 * turns it off itself to prove the app restores it on start.
 */
package com.talrilix.clone

import android.widget.Button
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import com.talrilix.clone.databinding.ContentProfileBinding
import com.talrilix.clone.ui.profile.ProfileActivity
import com.talrilix.clone.util.SessionManager
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.widget.FrameLayout

/** Job 16, and job 1's saved theme: the profile, its edits, the password change and the theme. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private val user by lazy { newUser(name = "asha") }

    @Before
    fun openAsUser() = signIn(user)

    // The next test's app starts light: with no change of mode, AppCompat leaves earlier screens alone.
    @After
    fun lightAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

    private fun open(): Pair<ProfileActivity, ContentProfileBinding> {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Binds the layout placed in the drawer's content frame, the same view drawerContent
        // returns.
        return activity to ContentProfileBinding.bind(activity.findViewById<FrameLayout>(R.id.contentFrame).getChildAt(0))
    }

    @Test
    fun showsTheUserAndEditsNameDateAndPhoto() {
        val (activity, content) = open()
        assertEquals("asha", content.tvName.text)
        // The avatar shows the name's first letter in upper case, so "asha" shows "A".
        assertEquals("A", content.tvAvatar.text)
        assertEquals(user.email, content.tvContact.text)

        content.btnEditProfile.performClick()
        val dialog = latestDialog()
        textButton(dialog, "Choose Profile Photo (optional)").performClick()
        // Answers the photo picker the button launched with a 300-byte file whose bytes count up
        // from 0 and wrap after 255.
        pickFile(activity, ".jpg", ByteArray(300) { it.toByte() })
        // The name and the date go into the dialog's two text fields in order.
        dialog.fill("Priya Shah", "1990-05-01")
        waitUntil { latestToast() == "Profile updated" }
        assertEquals("Priya Shah", content.tvName.text)
        assertEquals("P", content.tvAvatar.text)

        // A blank name is left out, so the server keeps it, and the header stays.
        org.robolectric.shadows.ShadowToast.reset()
        content.btnEditProfile.performClick()
        latestDialog().fill("", "1991-06-02")
        waitUntil { latestToast() == "Profile updated" }
        assertEquals("Priya Shah", content.tvName.text)
        // Sends only the date, so the reply shows what the server kept: the earlier name and a
        // photo URL.
        val stored = callAs(user) { updateProfile(null, "1991-06-02".toRequestBody(), null) }.body()!!
        assertEquals("Priya Shah", stored.name)
        assertNotNull(stored.photoUrl)
    }

    @Test
    fun changePasswordChecksThenChanges() {
        val (_, content) = open()
        content.btnChangePassword.performClick()
        // Empty fields are refused locally: the toast is read at once, without waiting for the
        // server.
        latestDialog().fill("", "")
        assertEquals("Fill both fields", latestToast())
        content.btnChangePassword.performClick()
        // "abc" is 3 characters, under the 6 the rule needs.
        latestDialog().fill("secret1", "abc")
        assertEquals("New password must be at least 6 characters", latestToast())

        content.btnChangePassword.performClick()
        latestDialog().fill("wrong-one", "newpass1")
        waitUntil { latestToast() == "Current password is incorrect" }
        // A wrong current password gets an error but keeps the user signed in.
        assertTrue(SessionManager.isLoggedIn())

        content.btnChangePassword.performClick()
        // "secret1" is the password every account from newUser signs up with.
        latestDialog().fill("secret1", "newpass1")
        waitUntil { latestToast() == "Password changed" }
        assertTrue(canLogIn(user.email!!, "newpass1"))
    }

    @Test
    fun darkThemeIsSavedAndAppliedOnAFreshStart() {
        val (_, content) = open()
        content.rbDark.performClick()
        assertTrue(SessionManager.isDarkMode())
        // Choosing dark both saves the choice and switches AppCompat's default mode to night.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // A screen opened now is dark, and a button's label still reads on it (WCAG AA: 4.5).
        val dark = Robolectric.buildActivity(ProfileActivity::class.java).create()
        val button = dark.get().findViewById<Button>(R.id.btnEditProfile)
        // The button's fill comes from its background tint for its current state, with 0 used if
        // no colour matches.
        val ground = button.backgroundTintList!!.getColorForState(button.drawableState, 0)
        val contrast = ColorUtils.calculateContrast(button.currentTextColor, ground)
        dark.destroy()
        assertTrue(contrast >= 4.5)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Re-running the application's onCreate with the mode forced light must bring night mode
        // back from the saved choice.
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
