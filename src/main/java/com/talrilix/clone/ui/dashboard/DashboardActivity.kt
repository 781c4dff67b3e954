/*
 * Shows a dashboard inside the drawer shell. It wires swipe-to-refresh and three cards or buttons
 * that open other screens, then loads counts, plan status and an optional announcement through the
 * shared Retrofit API. loadData runs its three requests in order in a lifecycle coroutine and
 * fills each section only when that section's own response succeeded. formatExpiry turns the
 * server's UTC timestamp into a short local label and falls back to the raw text.
 */
package com.talrilix.clone.ui.dashboard

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrilix.clone.R
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.ui.base.BaseDrawerActivity
import com.talrilix.clone.ui.billing.BillingActivity
import com.talrilix.clone.ui.streams.StreamsActivity
import com.talrilix.clone.ui.videos.HomeActivity
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

class DashboardActivity : BaseDrawerActivity() {

    override fun contentLayoutId() = R.layout.content_dashboard
    override fun screenTitle() = "Dashboard"
    override fun selectedNavId() = R.id.nav_dashboard

    override fun onContentReady() {
        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Pull-to-refresh reuses loadData with the same layout, so the spinner is switched on and
        // off in one place.
        swipeRefresh.setOnRefreshListener { loadData(swipeRefresh) }

        findViewById<Button>(R.id.btnBuyMore).setOnClickListener {
            startActivity(Intent(this, BillingActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.cardSlots).setOnClickListener {
            startActivity(Intent(this, StreamsActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.cardVideos).setOnClickListener {
            startActivity(Intent(this, HomeActivity::class.java))
        }

        loadData(swipeRefresh)
        // The announcement has its own coroutine, so its failure or slowness never affects the
        // counters or the plan card.
        loadAnnouncement()
    }

    private fun loadAnnouncement() {
        // Any exception is swallowed here, which leaves the banner's visibility as it already was.
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.api.getActiveAnnouncement()
                val banner = findViewById<LinearLayout>(R.id.announcementBanner)
                // A non-2xx response or an empty body hides the banner.
                if (response.isSuccessful && response.body() != null) {
                    findViewById<TextView>(R.id.tvAnnouncement).text = response.body()!!.message
                    banner.visibility = View.VISIBLE
                } else {
                    banner.visibility = View.GONE
                }
            } catch (e: Exception) { }
        }
    }

    private fun loadData(swipeRefresh: SwipeRefreshLayout) {
        swipeRefresh.isRefreshing = true
        lifecycleScope.launch {
            try {
                // These calls run one after another. An exception in any of them skips every UI
                // update below, even for responses that already arrived, and shows a toast
                // instead.
                val streamsResp = RetrofitClient.api.listStreams()
                val videosResp  = RetrofitClient.api.listVideos()
                val statusResp  = RetrofitClient.api.getPlanStatus()

                // Streams count
                if (streamsResp.isSuccessful) {
                    val streams = streamsResp.body() ?: emptyList()
                    // For example, the statuses live, ended, failed and pending give 1 active and
                    // 2 expired. Any other status, such as pending, is not counted.
                    val active  = streams.count { it.status == "live" }
                    val expired = streams.count { it.status == "ended" || it.status == "failed" }
                    findViewById<TextView>(R.id.tvActiveCount).text  = active.toString()
                    findViewById<TextView>(R.id.tvExpiredCount).text = expired.toString()
                    findViewById<TextView>(R.id.tvInactiveCount).text = "0"
                }

                // Videos count
                if (videosResp.isSuccessful) {
                    findViewById<TextView>(R.id.tvVideoCount).text =
                        (videosResp.body() ?: emptyList()).size.toString()
                }

                // Plan status
                if (statusResp.isSuccessful) {
                    // A null body and an inactive plan both take the no-plan branch. A failed
                    // response leaves the plan card untouched.
                    val status = statusResp.body()
                    if (status != null && status.isActive) {
                        findViewById<TextView>(R.id.tvPlanName).text = "${status.planLabel} Plan"
                        findViewById<TextView>(R.id.tvPlanStatusBadge).text = "Active"
                        findViewById<TextView>(R.id.tvPlanStatusBadge).setTextColor(Color.parseColor("#3B6D11"))

                        // A null expiry still shows the "Expires: " prefix followed by empty text.
                        val expiryText = status.planExpiresAt?.let { formatExpiry(it) } ?: ""
                        findViewById<TextView>(R.id.tvPlanExpiry).text = "Expires: $expiryText"

                        findViewById<Button>(R.id.btnBuyMore).text = "MANAGE PLAN"
                    } else {
                        findViewById<TextView>(R.id.tvPlanName).text = "No active plan"
                        findViewById<TextView>(R.id.tvPlanStatusBadge).text = "Inactive"
                        findViewById<TextView>(R.id.tvPlanStatusBadge).setTextColor(Color.parseColor("#5F5E5A"))
                        findViewById<TextView>(R.id.tvPlanExpiry).text = "Buy a plan to start streaming"
                        findViewById<Button>(R.id.btnBuyMore).text = "BUY A PLAN"
                    }
                }
            } catch (e: Exception) {
                Toast.makeText(this@DashboardActivity, "Network error: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs after success, after a failed response and after an exception, so the
                // spinner never stays on.
                swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun formatExpiry(isoDate: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            // Everything from the first dot on, such as fractional seconds, is dropped. Trailing
            // text like a Z suffix without a dot is tolerated, because parse stops at the end of
            // the pattern.
            val date = inputFormat.parse(isoDate.substringBefore("."))
            // No time zone is set on this formatter, so the output uses the device's default zone
            // with a 12-hour clock and AM/PM.
            val outputFormat = SimpleDateFormat("dd MMM, hh:mm a", Locale.US)
            outputFormat.format(date!!)
        } catch (e: Exception) {
            // Unparseable input is returned unchanged, so the label still shows something.
            isoDate
        }
    }
}
