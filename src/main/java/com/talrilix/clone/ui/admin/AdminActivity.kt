/*
 * Runs an admin screen that lists pending payments and offers dialogs to reset a user's password,
 * publish a timed announcement and view month-plan usage. Each action starts its own coroutine in
 * lifecycleScope and calls RetrofitClient.api. On a failed response, the handlers that show a
 * server message read the JSON "message" field from the error body and fall back to a fixed text.
 * Approving or rejecting a payment calls loadPending again, which rebuilds the card list from the
 * server. onContentReady must assign container and swipeRefresh before loadPending runs, because
 * both are lateinit.
 */
package com.talrilix.clone.ui.admin

import android.app.AlertDialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talrilix.clone.R
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.data.AdminPayment
import com.talrilix.clone.data.AdminResetPasswordRequest
import com.talrilix.clone.data.RejectPaymentRequest
import com.talrilix.clone.data.SetAnnouncementRequest
import com.talrilix.clone.ui.base.BaseDrawerActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.launch

import org.json.JSONObject

class AdminActivity : BaseDrawerActivity() {

    /**
     * Holds one card per pending payment. renderPayments clears and refills it. Reading it before
     * onContentReady assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var container: LinearLayout
    private lateinit var swipeRefresh: SwipeRefreshLayout

    override fun contentLayoutId(): Int = R.layout.content_admin
    override fun screenTitle(): String = "Admin — Pending Payments"

    /**
     * Views are looked up inside contentFrame. The first load runs last, so the refresh spinner
     * and container already exist when loadPending touches them.
     */
    override fun onContentReady() {
        val root = findViewById<FrameLayout>(R.id.contentFrame)
        container = root.findViewById(R.id.paymentsContainer)
        swipeRefresh = root.findViewById(R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener { loadPending() }
        root.findViewById<Button>(R.id.btnAdminResetPassword).setOnClickListener { showResetPasswordDialog() }
        root.findViewById<Button>(R.id.btnAdminAnnouncement).setOnClickListener { showAnnouncementDialog() }
        root.findViewById<Button>(R.id.btnAdminUsage).setOnClickListener { showUsageDialog() }
        loadPending()
    }

    // ---- Reset password (by email or mobile) ----

    private fun showResetPasswordDialog() {
        // The padding is in raw pixels, not dp, so its visual size depends on screen density.
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
        }
        val identifierField = EditText(this).apply { hint = "User's email or mobile number" }
        layout.addView(identifierField)
        val pwField = EditText(this).apply { hint = "New password" }
        layout.addView(pwField)

        AlertDialog.Builder(this).setTitle("Reset User Password").setView(layout)
            .setPositiveButton("Reset") { _, _ ->
                val identifier = identifierField.text.toString().trim()
                val newPassword = pwField.text.toString()
                if (identifier.isEmpty() || newPassword.length < 6) {
                    Toast.makeText(this, "Enter identifier and a 6+ character password", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                lifecycleScope.launch {
                    try {
                        val res = RetrofitClient.api.adminResetPassword(AdminResetPasswordRequest(identifier, newPassword))
                        if (res.isSuccessful) {
                            Toast.makeText(this@AdminActivity, "Password reset successfully", Toast.LENGTH_SHORT).show()
                        } else {
                            // A null error body becomes "{}", so optString returns the fallback. A
                            // body that is not JSON throws inside the try and also yields the
                            // fallback. The body string is read once here.
                            val msg = try { JSONObject(res.errorBody()?.string() ?: "{}").optString("message", "User not found") }
                                      catch (e: Exception) { "User not found" }
                            Toast.makeText(this@AdminActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@AdminActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null).show()
    }

    // ---- Set announcement (2-hour window) ----

    private fun showAnnouncementDialog() {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
        }
        val msgField = EditText(this).apply { hint = "Announcement message" }
        layout.addView(msgField)
        val hintText = TextView(this).apply {
            text = "Will show to all users for the next 2 hours from now."
            textSize = 12f
            setPadding(0, 16, 0, 0)
        }
        layout.addView(hintText)

        AlertDialog.Builder(this).setTitle("Set Announcement").setView(layout)
            .setPositiveButton("Publish") { _, _ ->
                val message = msgField.text.toString().trim()
                // An empty or whitespace-only message just closes the dialog, with no request and
                // no toast.
                if (message.isEmpty()) return@setPositiveButton

                // The format is ISO-8601 in UTC with milliseconds. The literal 'Z' is accurate
                // only because the time zone is forced to UTC. A new formatter is built on each
                // click.
                val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                // Both timestamps come from a single reading of the clock, so the window is
                // exactly two hours long.
                val nowMs = System.currentTimeMillis()
                val startsAt = iso.format(Date(nowMs))
                // Two hours is 2 × 60 × 60 × 1000 = 7,200,000 ms. For example, a start of
                // 10:00:00.000Z gives an expiry of 12:00:00.000Z. The long literal keeps the
                // arithmetic in Long.
                val expiresAt = iso.format(Date(nowMs + 2L * 60 * 60 * 1000))

                lifecycleScope.launch {
                    try {
                        val res = RetrofitClient.api.setAnnouncement(
                            SetAnnouncementRequest(message, startsAt, expiresAt)
                        )
                        if (res.isSuccessful) {
                            Toast.makeText(this@AdminActivity, "Announcement published", Toast.LENGTH_SHORT).show()
                        } else {
                            val msg = try { JSONObject(res.errorBody()?.string() ?: "{}").optString("message", "Failed to publish") }
                                      catch (e: Exception) { "Failed to publish" }
                            Toast.makeText(this@AdminActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@AdminActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null).show()
    }

    // ---- Month-plan usage ----

    private fun showUsageDialog() {
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.api.listMonthPlanUsage()
                // The dialog appears only for a successful response with a non-null body.
                // Otherwise nothing is shown, since only thrown exceptions produce a toast.
                if (res.isSuccessful && res.body() != null) {
                    val data = res.body()!!
                    // For each user, email is shown if present, otherwise phone. Entries are
                    // separated by a blank line.
                    val text = if (data.isEmpty()) "No month-plan users yet."
                               else data.joinToString("\n\n") { u ->
                                   "${u.name} (${u.email ?: u.phone})\nStreamed: ${u.totalHoursStreamed}h"
                               }
                    AlertDialog.Builder(this@AdminActivity)
                        .setTitle("Month-Plan Usage")
                        .setMessage(text)
                        .setPositiveButton("Close", null)
                        .show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun loadPending() {
        // The spinner is switched on here, so refreshes triggered by approve or reject also show
        // it. The finally block turns it off on success, on a failed response, or on an exception.
        swipeRefresh.isRefreshing = true
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.api.listPendingPayments()
                if (res.isSuccessful) {
                    // A successful response with a null body is treated as an empty list and shows
                    // the "No pending payments" text.
                    renderPayments(res.body() ?: emptyList())
                } else {
                    Toast.makeText(this@AdminActivity, "Failed to load payments", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun renderPayments(payments: List<AdminPayment>) {
        // Clearing first makes every reload replace the cards instead of appending duplicates.
        container.removeAllViews()
        if (payments.isEmpty()) {
            val tv = TextView(this).apply { text = "No pending payments"; setPadding(16, 24, 16, 16) }
            container.addView(tv)
            return
        }
        payments.forEach { p -> container.addView(buildPaymentCard(p)) }
    }

    private fun buildPaymentCard(p: AdminPayment): View {
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 24, 24, 24)
            setBackgroundColor(Color.WHITE)
            // LinearLayout.LayoutParams matches the parent container's type. The bottom margin of
            // 16 pixels spaces the cards apart.
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.bottomMargin = 16
            layoutParams = lp
        }

        val info = TextView(this).apply {
            val name = p.user.name
            // Contact falls back from email to phone to an empty string, so a user with neither
            // shows "()".
            val contact = p.user.email ?: p.user.phone ?: ""
            text = buildString {
                append("$name ($contact)\n")
                // The amount is printed as-is after the rupee sign. For example, planId "monthly"
                // and amount 499 give "Plan: monthly — ₹499".
                append("Plan: ${p.planId} — ₹${p.amount}")
            }
            setTextColor(Color.parseColor("#1A1A1A"))
        }
        card.addView(info)

        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 16, 0, 0)
        }
        val approveBtn = Button(this).apply {
            text = "Approve"
            // Each button captures the _id of its own payment, so the clicks act on that card's
            // payment even after other cards are rebuilt.
            setOnClickListener { approve(p._id) }
        }
        val rejectBtn = Button(this).apply {
            text = "Reject"
            setOnClickListener { reject(p._id) }
        }
        row.addView(approveBtn)
        row.addView(rejectBtn)
        card.addView(row)
        return card
    }

    private fun approve(paymentId: String) {
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.api.approvePayment(paymentId)
                if (res.isSuccessful) {
                    Toast.makeText(this@AdminActivity, "Approved", Toast.LENGTH_SHORT).show()
                    // After success the whole list is fetched again rather than the card being
                    // removed locally. This nested loadPending starts a separate coroutine.
                    loadPending()
                } else {
                    val msg = try { JSONObject(res.errorBody()?.string() ?: "{}").optString("message", "Could not approve") }
                              catch (e: Exception) { "Could not approve" }
                    // Server-provided messages use LENGTH_LONG, while the fixed success and
                    // exception toasts use LENGTH_SHORT.
                    Toast.makeText(this@AdminActivity, msg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun reject(paymentId: String) {
        // The reason is optional; an empty field is allowed to proceed.
        val input = EditText(this).apply { hint = "Reason (optional)" }
        AlertDialog.Builder(this)
            .setTitle("Reject Payment")
            .setView(input)
            .setPositiveButton("Reject") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val res = RetrofitClient.api.rejectPayment(
                            paymentId,
                            RejectPaymentRequest(input.text.toString().trim().ifEmpty { null })
                        )
                        if (res.isSuccessful) {
                            Toast.makeText(this@AdminActivity, "Rejected", Toast.LENGTH_SHORT).show()
                            // On success the list reloads, as in approve. On failure the dialog
                            // has already closed, so the reason must be typed again.
                            loadPending()
                        } else {
                            val msg = try { JSONObject(res.errorBody()?.string() ?: "{}").optString("message", "Could not reject") }
                                      catch (e: Exception) { "Could not reject" }
                            Toast.makeText(this@AdminActivity, msg, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@AdminActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
