/*
 * Turns a list of streams into RecyclerView rows, where each row's status string sets its time
 * line, status pill colour and single action button. StreamsActivity feeds data through
 * submitList, and the adapter calls back through onStopClick when a row's button is tapped. Both
 * date formats live on the adapter and are shared by every row's formatDate.
 */
package com.talrilix.clone.ui.streams

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrilix.clone.data.Stream
import com.talrilix.clone.databinding.ItemStreamBinding
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The streams list belongs to this adapter, and submitList replaces its contents instead of
 * swapping the reference.
 */
class StreamAdapter(
  private val streams: MutableList<Stream> = mutableListOf(),
  private val onStopClick: (Stream) -> Unit
) : RecyclerView.Adapter<StreamAdapter.StreamViewHolder>() {

  /**
   * Parses timestamps with no zone or fractional seconds; formatDate strips both before parsing.
   * The server's times are UTC, so they are read as UTC and shown in the device's time zone.
   */
  private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("UTC")
  }
  private val outputFormat = SimpleDateFormat("dd MMM, hh:mm a", Locale.US)

  /**
   * There is no diffing, so every bound row is redrawn on each call, and an empty list clears the
   * screen.
   */
  fun submitList(newList: List<Stream>) {
    streams.clear()
    streams.addAll(newList)
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamViewHolder {
    val binding = ItemStreamBinding.inflate(
      LayoutInflater.from(parent.context), parent, false
    )
    return StreamViewHolder(binding)
  }

  override fun onBindViewHolder(holder: StreamViewHolder, position: Int) {
    holder.bind(streams[position])
  }

  override fun getItemCount(): Int = streams.size

  inner class StreamViewHolder(private val binding: ItemStreamBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(stream: Stream) {
      // Title
      binding.tvTitle.text = stream.title

      // Time line
      val timeText = when (stream.status) {
        "scheduled" -> "Starts: ${stream.startTime?.let { formatDate(it) } ?: "-"}"
        "starting"  -> "Preparing to go live..."
        else -> "Started ${stream.startedAt?.let { formatDate(it) } ?: "-"} — ${stream.endedAt?.let { formatDate(it) } ?: "still running"}"
      }
      // For a "failed" stream that has an error message, this text is replaced further down.
      binding.tvTime.text = timeText

      // Status pill
      binding.tvStatus.text = if (stream.status == "starting") "STARTING..." else stream.status.uppercase()

      // Statuses not listed here, including unknown ones, get the same grey as "cancelled".
      val color = when (stream.status) {
        "live"      -> Color.parseColor("#22C55E")   // green
        "scheduled" -> Color.parseColor("#3B82F6")   // blue
        "starting"  -> Color.parseColor("#E2A93A")   // amber
        "cancelled" -> Color.parseColor("#8A8A9E")   // grey
        "failed"    -> Color.parseColor("#EF4444")   // red
        else        -> Color.parseColor("#8A8A9E")
      }
      (binding.tvStatus.background as? GradientDrawable)?.setColor(color)

      // Cancel button is always GONE — Stop/Cancel button is the only action
      binding.btnCancel.visibility = View.GONE

      // Stop / Cancel button
      // "live" and "starting" = Stop, "scheduled" = Cancel
      val showAction = stream.status == "live" ||
              stream.status == "starting" ||
              stream.status == "scheduled"

      // The button shows only for live, starting and scheduled, and every other status hides it.
      binding.btnStop.visibility = if (showAction) View.VISIBLE else View.GONE
      binding.btnStop.text = if (stream.status == "scheduled") "Cancel" else "Stop"
      // The listener is set on every bind because holders are reused, so a click always reports
      // the stream this row now shows.
      binding.btnStop.setOnClickListener { onStopClick(stream) }

      // Show error message if failed
      if (stream.status == "failed" && !stream.errorMessage.isNullOrEmpty()) {
        // This runs last so it overrides any time text set above.
        binding.tvTime.text = "Failed: ${stream.errorMessage}"
      }
    }

    /**
     * Every "Z" and everything from the first "." on are removed first, so a value ending ".123Z"
     * is parsed as whole seconds in UTC. A null parse or any exception returns the raw string
     * unchanged.
     */
    private fun formatDate(raw: String): String {
      return try {
        val cleaned = raw.replace("Z", "").substringBefore(".")
        val date = inputFormat.parse(cleaned)
        if (date != null) outputFormat.format(date) else raw
      } catch (_: Exception) { raw }
    }
  }
}
