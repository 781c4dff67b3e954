/*
 * Wraps each subclass's screen in a shared toolbar and navigation drawer. onCreate builds the
 * common shell, inflates the subclass layout from contentLayoutId() into the content frame, fills
 * the drawer from SessionManager, and calls onContentReady() last. Drawer taps go through
 * handleNavItem, which does one of three things: it replaces the current screen with another
 * activity, opens one of three dialogs, or clears the session and returns to login. The tutorial
 * language choice lives in a plain field, so it lasts only as long as this activity instance.
 */
package com.talrilix.clone.ui.base

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.talrilix.clone.R
import com.talrilix.clone.ui.admin.AdminActivity
import com.talrilix.clone.ui.billing.BillingActivity
import com.talrilix.clone.ui.dashboard.DashboardActivity
import com.talrilix.clone.ui.login.LoginActivity
import com.talrilix.clone.ui.profile.ProfileActivity
import com.talrilix.clone.ui.streams.StreamsActivity
import com.talrilix.clone.ui.videos.HomeActivity
import com.talrilix.clone.util.SessionManager

// Base screen with a navigation drawer: items present for every user (Dashboard,
// Live Slots, Videos, Billing, Profile, Tutorial, Terms, Contact, Logout) plus a
// conditional Admin Panel item that only shows for admin users.
abstract class BaseDrawerActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so subclasses must not read it before super.onCreate has run.
     */
    protected lateinit var drawerLayout: DrawerLayout
    /**
     * The layout resource is inflated into the content frame with attachToRoot set to true, so its
     * views become children of that frame.
     */
    protected abstract fun contentLayoutId(): Int
    protected abstract fun screenTitle(): String
    /**
     * Returning null leaves no drawer item checked; any other value is passed to setCheckedItem to
     * mark this screen.
     */
    protected open fun selectedNavId(): Int? = null
    /**
     * Runs after the subclass layout is inflated and the drawer is wired, so subclasses can find
     * their own views here.
     */
    protected open fun onContentReady() {}

    private lateinit var navView: NavigationView
    private lateinit var toolbar: Toolbar
    /**
     * Starts as English; each press of the tutorial's neutral button flips it, and it is not
     * written to savedInstanceState.
     */
    private var tutorialInHindi = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_drawer)

        drawerLayout = findViewById(R.id.drawerLayout)
        navView = findViewById(R.id.navView)
        toolbar = findViewById(R.id.toolbar)
        // The title is set on the Toolbar before it becomes the support action bar, so it shows
        // from the start.
        toolbar.title = screenTitle()
        setSupportActionBar(toolbar)

        // The same string resource is passed for both the open and the close accessibility
        // descriptions.
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.app_name, R.string.app_name
        )
        drawerLayout.addDrawerListener(toggle)
        // Makes the hamburger icon match whether the drawer is currently open or closed.
        toggle.syncState()
        // Tint the hamburger icon with the yellow brand accent.
        toggle.drawerArrowDrawable.color = Color.parseColor("#FFD60A")

        // Inflate the screen-specific content into the drawer's content frame.
        val frame = findViewById<FrameLayout>(R.id.contentFrame)
        // Passing the frame as parent lets the subclass layout's layout params resolve against the
        // FrameLayout.
        layoutInflater.inflate(contentLayoutId(), frame, true)

        // Show the logged-in user's name at the top of the drawer.
        val header = navView.getHeaderView(0)
        // Uses the first header view; a missing header or a null name leaves the drawer with a
        // blank name.
        header?.findViewById<TextView>(R.id.tvNavUserName)?.text = SessionManager.getName() ?: ""

        selectedNavId()?.let { navView.setCheckedItem(it) }

        // Admin-only item: hide entirely for normal users (never shown to them).
        navView.menu.findItem(R.id.nav_admin)?.isVisible = SessionManager.isAdmin()

        // Tint Logout red.
        navView.menu.findItem(R.id.nav_logout)?.let { logout ->
            val spannable = SpannableString(logout.title)
            // The span runs from 0 to the full length, so the whole Logout label is coloured.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#E24B4A")),
                0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            logout.title = spannable
        }

        // Every tap is routed through handleNavItem, which always returns true.
        navView.setNavigationItemSelectedListener { item -> handleNavItem(item) }

        onContentReady()
    }

    private fun handleNavItem(item: MenuItem): Boolean {
        // The drawer closes first for every item, including the ones that only open a dialog.
        drawerLayout.closeDrawers()
        when (item.itemId) {
            R.id.nav_dashboard -> navigateIfNotCurrent(DashboardActivity::class.java)
            R.id.nav_live_slots -> navigateIfNotCurrent(StreamsActivity::class.java)
            R.id.nav_videos -> navigateIfNotCurrent(HomeActivity::class.java)
            R.id.nav_billing -> navigateIfNotCurrent(BillingActivity::class.java)
            R.id.nav_profile -> navigateIfNotCurrent(ProfileActivity::class.java)
            R.id.nav_admin -> navigateIfNotCurrent(AdminActivity::class.java)
            R.id.nav_tutorial -> showTutorial()
            R.id.nav_terms -> showTermsAndPrivacy()
            R.id.nav_contact -> showContactPopup()
            R.id.nav_logout -> logout()
        }
        // Returning true tells NavigationView to treat the tapped item as selected, even for ids
        // matched by no branch.
        return true
    }

    private fun navigateIfNotCurrent(cls: Class<*>) {
        // Compares the exact runtime class; for example, tapping Dashboard while on
        // DashboardActivity does nothing instead of stacking a copy.
        if (this.javaClass != cls) {
            startActivity(Intent(this, cls))
            // Finishing the current screen means drawer hops replace it rather than growing the
            // back stack.
            finish()
        }
    }

    private fun showTermsAndPrivacy() {
        val text = """Terms of Service

By using Castly, you agree to use this service only for content you have the rights to stream, and in compliance with YouTube's Terms of Service and Community Guidelines. Castly is not responsible for any action taken by YouTube against your channel as a result of the content you choose to stream.

Plans are time-window based (24 hours / 7 days / 1 month) and are non-refundable once activated. Storage limits and streaming quality depend on your active plan.

Privacy Policy

We store the minimum information needed to run your account: your name, email or mobile number, uploaded videos, and payment records. We do not sell your data to third parties. Videos are deleted automatically if your plan is not renewed within the grace period.

For questions about these terms, contact us on Telegram (@castly_support)."""

        // Despite its name this is a TextView; wrapping it in a ScrollView lets the long text
        // scroll inside the dialog.
        val scroll = TextView(this).apply {
            this.text = text
            setPadding(48, 24, 48, 24)
            textSize = 13f
        }
        AlertDialog.Builder(this)
            .setTitle("Terms & Privacy")
            .setView(ScrollView(this).also { it.addView(scroll) })
            .setPositiveButton("Close", null)
            .show()
    }

    // Tutorial dialog with an English/Hindi toggle, describing how to use the app.
    private fun showTutorial() {
        val english = """1. Upload a video from the Videos tab.
2. Tap 'Go Live' on any video — enter your YouTube stream key and tap Go Live to start immediately, or set an optional start/end time to schedule it for later.
3. Once live, you can stop the stream anytime from Live Slots.
4. Buy a plan anytime from Billing — scan the QR code or copy the UPI ID to pay.
5. Your plan runs for a fixed time window from purchase — streaming stops automatically when it expires."""

        val hindi = """1. Videos tab se ek video upload karo.
2. Kisi bhi video par 'Go Live' dabao — YouTube stream key daalo aur turant live jaane ke liye 'Go Live' dabao, ya baad ke liye start/end time set karo.
3. Live hone ke baad, Live Slots se kabhi bhi stream band kar sakte ho.
4. Billing se kabhi bhi plan khareedo — QR code scan karo ya UPI ID copy karke pay karo.
5. Tumhara plan kharidne ke waqt se ek fixed samay tak chalta hai — us samay ke baad streaming apne aap band ho jaati hai."""

        val message = TextView(this).apply {
            // The text is chosen from the flag when the dialog is built, so switching language
            // requires building a new dialog.
            text = if (tutorialInHindi) hindi else english
            setPadding(48, 24, 48, 0)
            textSize = 14f
        }

        AlertDialog.Builder(this)
            .setTitle("Tutorial")
            .setView(message)
            .setPositiveButton("Close", null)
            .setNeutralButton(if (tutorialInHindi) "English" else "हिंदी") { _, _ ->
                tutorialInHindi = !tutorialInHindi
                // Clicking a dialog button dismisses the current dialog, so this re-entry shows a
                // fresh dialog in the other language.
                showTutorial()
            }
            .show()
    }

    // Support popup with a shortcut to the Telegram support channel.
    private fun showContactPopup() {
        val message = """Need help? Reach out to us on Telegram.

For faster support, include your stream/order details and a screenshot if possible."""

        AlertDialog.Builder(this)
            .setTitle("Contact support")
            .setMessage(message)
            .setPositiveButton("Open Telegram") { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/castly_support")))
            }
            .setNegativeButton("Close", null)
            .show()
    }

    private fun logout() {
        // The session is cleared before the login screen starts, so the next screen finds no
        // stored user.
        SessionManager.clear()
        val intent = Intent(this, LoginActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK removes every activity in the task, so Back from login
            // cannot return to a drawer screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        // When the drawer is open, Back only closes it; otherwise the normal back behaviour runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }
}
