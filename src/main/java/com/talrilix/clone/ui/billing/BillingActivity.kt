/*
 * Lets the user pick a plan duration, ask the server to start a purchase, and pay through a UPI QR
 * dialog, while also showing the current plan status and a list of past payments. onContentReady
 * binds the views, wires the listeners and does the first load. selectTab records the chosen id in
 * selectedPlanId, which the buy button later reads. loadStatus and loadPayments run as coroutines
 * on lifecycleScope, on first load, on every resume and on swipe-to-refresh. buyPlan locks the buy
 * button during its request, then opens showPaymentDialog and reloads the payment list.
 */
package com.talrilix.clone.ui.billing

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.talrilix.clone.R
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.data.BuyPlanRequest
import com.talrilix.clone.databinding.ContentBillingBinding
import com.talrilix.clone.ui.base.BaseDrawerActivity
import com.talrilix.clone.util.QrCodeGenerator

import kotlinx.coroutines.launch

import org.json.JSONObject

class BillingActivity : BaseDrawerActivity() {

    private lateinit var content: ContentBillingBinding
    private lateinit var adapter: InvoiceAdapter
    /**
     * Starts as "day", matching the selectTab("day") call in onContentReady, so the field and the
     * highlighted tab agree from the start.
     */
    private var selectedPlanId: String = "day"

    /**
     * Used only for the buy button text; the keys must match the ids that selectTab receives.
     */
    private val planLabels = mapOf("day" to "24 hours", "week" to "7 days", "month" to "1 month")

    override fun contentLayoutId() = R.layout.content_billing
    override fun screenTitle() = "Plans"
    override fun selectedNavId() = R.id.nav_billing

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_plans_help, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_payment_help) {
            AlertDialog.Builder(this)
                .setTitle("Payment Help")
                .setMessage("If your payment was deducted but your plan wasn't activated, please message us directly on Telegram (@planhelp_example) with a screenshot of the payment.")
                .setPositiveButton("OK", null)
                .show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onContentReady() {
        // The binding is attached to the first child of contentFrame, so this only works if the
        // content_billing layout root is the frame's child at index 0.
        content = ContentBillingBinding.bind(
            findViewById<FrameLayout>(R.id.contentFrame).getChildAt(0)
        )
        adapter = InvoiceAdapter()
        content.recyclerInvoices.layoutManager = LinearLayoutManager(this)
        content.recyclerInvoices.adapter = adapter
        content.tabDay.setOnClickListener { selectTab("day") }
        content.tabWeek.setOnClickListener { selectTab("week") }
        content.tabMonth.setOnClickListener { selectTab("month") }
        content.btnBuySelected.setOnClickListener { buyPlan(selectedPlanId) }
        content.swipeRefresh.setOnRefreshListener { loadStatus(); loadPayments() }
        selectTab("day")
        loadStatus()
        loadPayments()
    }

    override fun onResume() {
        super.onResume()
        // The guard stops the binding and adapter from being used before onContentReady has
        // assigned them.
        if (::content.isInitialized) { loadStatus(); loadPayments() }
    }

    private fun selectTab(planId: String) {
        selectedPlanId = planId
        // Each id is paired with its container, label and price views, and all three tabs are
        // recolored on every call, so only the one whose id equals planId looks active.
        mapOf(
            "day"   to Triple(content.tabDay,   content.tvTabDayLabel,   content.tvTabDayPrice),
            "week"  to Triple(content.tabWeek,  content.tvTabWeekLabel,  content.tvTabWeekPrice),
            "month" to Triple(content.tabMonth, content.tvTabMonthLabel, content.tvTabMonthPrice)
        ).forEach { (id, views) ->
            val (container, label, price) = views
            val active = id == planId
            container.setBackgroundColor(Color.parseColor(if (active) "#1A1A1A" else "#FFFFFF"))
            label.setTextColor(Color.parseColor(if (active) "#FFFFFF" else "#1A1A1A"))
            price.setTextColor(Color.parseColor(if (active) "#E24B4A" else "#8A8A9E"))
        }
        // For example, "week" becomes "BUY 7 DAYS PLAN".
        content.btnBuySelected.text = "BUY ${planLabels[planId]?.uppercase()} PLAN"
    }

    private fun loadStatus() {
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.api.getPlanStatus()
                // A failed response leaves the current text unchanged, and exceptions are
                // swallowed, so the last shown status stays on screen.
                if (res.isSuccessful) {
                    val status = res.body()
                    // A missing body and an inactive plan both show "No active plan". Used storage
                    // is printed with no decimals, so 12.6 MB shows as "13".
                    content.tvCurrentBalance.text = when {
                        status == null       -> "No active plan"
                        status.isActive      -> "Active: ${status.planLabel} — storage ${"%.0f".format(status.storageUsedMb)}MB / ${status.storageLimitMb}MB"
                        else                 -> "No active plan"
                    }
                }
            } catch (e: Exception) { /* silent */ }
        }
    }

    fun loadPayments() {
        // The finally block stops the swipe spinner on success, failure or exception. loadStatus
        // never clears it, so this method alone ends a refresh.
        lifecycleScope.launch {
            try {
                val res = RetrofitClient.api.listMyPayments()
                if (res.isSuccessful) {
                    // A null body is treated as an empty list, which shows the no-invoices
                    // message.
                    val invoices = res.body() ?: emptyList()
                    adapter.submitList(invoices)
                    content.tvNoInvoices.visibility = if (invoices.isEmpty()) View.VISIBLE else View.GONE
                }
            } catch (e: Exception) { /* silent */ }
            finally { content.swipeRefresh.isRefreshing = false }
        }
    }

    private fun buyPlan(planId: String) {
        // The button stays disabled until the finally block, so the user cannot start a second
        // purchase while one request is in flight.
        content.progressBar.visibility = View.VISIBLE
        content.btnBuySelected.isEnabled = false
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.api.buyPlan(BuyPlanRequest(planId))
                // The body is checked for null here, so the !! on the next line cannot throw.
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    showPaymentDialog(data.upiId, data.amount, data.telegram)
                    loadPayments()
                } else {
                    var message = "Could not start payment request"
                    // Prefer the server's "message" field when the error body is valid JSON
                    try {
                        val errorBody = response.errorBody()?.string()
                        // A missing error body is parsed as "{}" and falls back to the default
                        // text. Invalid JSON throws, and the empty catch keeps the default.
                        message = JSONObject(errorBody ?: "{}").optString("message", "Could not start payment request")
                    } catch (e: Exception) { }
                    Toast.makeText(this@BillingActivity, message, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Covers network and parsing failures and shows the exception's own message.
                Toast.makeText(this@BillingActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                content.progressBar.visibility = View.GONE
                content.btnBuySelected.isEnabled = true
            }
        }
    }

    fun showPaymentDialog(upiId: String, amount: Int, telegram: String) {
        // The QR encodes a UPI payment URI built from the server's UPI ID and amount. If generate
        // returns null, the dialog shows only the two text rows.
        val upiUri = QrCodeGenerator.buildUpiUri(upiId, "Example Media", amount, "Example Media Plan")
        val qrBitmap = QrCodeGenerator.generate(upiUri)
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 16, 32, 0)
            gravity = Gravity.CENTER
        }
        if (qrBitmap != null) {
            // The size is 600 by 600 raw pixels, not density-independent units, so it looks
            // different across screen densities.
            container.addView(ImageView(this).apply { setImageBitmap(qrBitmap); layoutParams = LinearLayout.LayoutParams(600, 600) })
        }
        container.addView(TextView(this).apply { text = "UPI ID: $upiId"; setPadding(0, 24, 0, 0); gravity = Gravity.CENTER })
        container.addView(TextView(this).apply { text = "Amount: ₹$amount"; gravity = Gravity.CENTER })
        AlertDialog.Builder(this)
            .setTitle("Scan to pay")
            .setView(container)
            .setPositiveButton("Copy UPI ID") { _, _ ->
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip is labelled "UPI ID" and holds only the ID, so the user can paste it
                // into a payment app when scanning isn't possible.
                cm.setPrimaryClip(ClipData.newPlainText("UPI ID", upiId))
                Toast.makeText(this, "UPI ID copied", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Close", null)
            .show()
    }
}
