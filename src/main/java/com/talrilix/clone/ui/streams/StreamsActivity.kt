/*
 * Shows the user's streams in a pull-to-refresh list and lets them stop or cancel one. loadStreams
 * fetches the list into StreamAdapter. It runs once the content is ready, on each resume, on swipe
 * and after a successful stop. A row's button opens a confirm dialog, and only the dialog's
 * positive button calls the stop endpoint.
 */
package com.talrilix.clone.ui.streams

import android.app.AlertDialog
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrilix.clone.R
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.databinding.ContentLiveSlotsBinding
import com.talrilix.clone.ui.base.BaseDrawerActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

class StreamsActivity : BaseDrawerActivity() {

  private lateinit var content: ContentLiveSlotsBinding
  private lateinit var adapter: StreamAdapter

  override fun contentLayoutId() = R.layout.content_live_slots
  override fun screenTitle() = "Live Slots"
  override fun selectedNavId(): Int? = R.id.nav_live_slots

  /**
   * The base class is expected to have inflated content_live_slots as the first child of
   * contentFrame. This binding depends on it.
   */
  override fun onContentReady() {
    val frame = findViewById<FrameLayout>(R.id.contentFrame)
    val child = frame.getChildAt(0)
    content = ContentLiveSlotsBinding.bind(child)

    // Only the id goes on to the dialog and the API call.
    adapter = StreamAdapter(onStopClick = { stream ->
      // Both "Stop" (live/starting) and "Cancel" (scheduled) go through the
      // same confirm dialog and stop call
      confirmAndStopStream(stream._id)
    })

    content.recyclerStreams.layoutManager = LinearLayoutManager(this)
    content.recyclerStreams.adapter = adapter

    content.swipeRefresh.setOnRefreshListener { loadStreams() }
    loadStreams()
  }

  override fun onResume() {
    super.onResume()
    // content and adapter are lateinit, so a resume before onContentReady would throw. The check
    // skips loading until setup has run.
    if (::adapter.isInitialized) loadStreams()
  }

  /**
   * A failed response leaves the current list unchanged. A successful one with a null body empties
   * it. The spinner is cleared in finally whatever the outcome.
   */
  private fun loadStreams() {
    content.swipeRefresh.isRefreshing = true
    lifecycleScope.launch {
      try {
        val res = RetrofitClient.api.listStreams()
        if (res.isSuccessful) {
          adapter.submitList(res.body() ?: emptyList())
        } else {
          Toast.makeText(this@StreamsActivity, "Failed to load streams", Toast.LENGTH_SHORT).show()
        }
      } catch (e: Exception) {
        Toast.makeText(this@StreamsActivity, "Network error: ${e.message}", Toast.LENGTH_SHORT).show()
      } finally {
        content.swipeRefresh.isRefreshing = false
      }
    }
  }

  private fun confirmAndStopStream(streamId: String) {
    AlertDialog.Builder(this)
      .setTitle("Stop this live stream?")
      .setMessage("The stream will end immediately.")
      .setPositiveButton("Stop now") { _, _ -> stopStream(streamId) }
      .setNegativeButton("Cancel", null)
      .show()
  }

  private fun stopStream(streamId: String) {
    lifecycleScope.launch {
      try {
        val res = RetrofitClient.api.stopStream(streamId)
        if (res.isSuccessful) {
          Toast.makeText(this@StreamsActivity, "Stream stopped", Toast.LENGTH_SHORT).show()
          loadStreams()
        } else {
          // A missing error body becomes "{}" and text that isn't JSON is caught, so both fall
          // back to the default message.
          val msg = try {
            JSONObject(res.errorBody()?.string() ?: "{}").optString("message", "Could not stop stream")
          } catch (e: Exception) { "Could not stop stream" }
          Toast.makeText(this@StreamsActivity, msg, Toast.LENGTH_LONG).show()
        }
      } catch (e: Exception) {
        Toast.makeText(this@StreamsActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
      }
    }
  }
}
