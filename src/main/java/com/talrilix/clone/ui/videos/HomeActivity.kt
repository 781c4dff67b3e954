/*
 * Hosts the screen that lists the user's videos and lets them upload, rename, delete and send a
 * video live to a stream. onContentReady binds the inflated content view, wires a VideoAdapter
 * whose row callbacks open dialogs, and triggers the first list load. Each dialog leads to a
 * coroutine on lifecycleScope that calls RetrofitClient.api, reports the result in a Toast and
 * reloads the list on success. The go-live flow shares pickedStartMillis and pickedEndMillis
 * between its dialog, the date/time pickers and the request. Uploads stream the picked Uri with a
 * progress callback and restore the upload UI in a finally block.
 */
package com.talrilix.clone.ui.videos

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.talrilix.clone.R
import com.talrilix.clone.api.RetrofitClient
import com.talrilix.clone.data.GoLiveRequest
import com.talrilix.clone.data.RenameVideoRequest
import com.talrilix.clone.data.Video
import com.talrilix.clone.databinding.ContentVideosBinding
import com.talrilix.clone.ui.base.BaseDrawerActivity
import com.talrilix.clone.ui.streams.StreamsActivity
import com.talrilix.clone.util.UriRequestBody

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Videos screen. In-content: swipe-refresh RecyclerView of the user's videos,
 * each with Go Live and Delete, plus an upload button.
 *
 * Go Live dialog shows: stream key and optional start/end time.
 */
class HomeActivity : BaseDrawerActivity() {

    override fun selectedNavId(): Int? = R.id.nav_videos
    override fun screenTitle(): String = "Videos"
    override fun contentLayoutId(): Int = R.layout.content_videos

    private lateinit var content: ContentVideosBinding
    private lateinit var adapter: VideoAdapter
    /**
     * Epoch milliseconds chosen in the go-live dialog's pickers; null means that time was not
     * picked, so no start or end is sent.
     */
    private var pickedStartMillis: Long? = null
    private var pickedEndMillis: Long? = null

    /**
     * The launcher must be registered as a field initialiser, before the activity is started; a
     * null uri means the picker was dismissed, and nothing is uploaded.
     */
    private val pickVideoLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) uploadVideo(uri)
        }

    override fun onContentReady() {
        // Takes the first child of contentFrame as the inflated content_videos layout, so the
        // binding only works if that layout is the frame's sole or first child.
        val raw = findViewById<FrameLayout>(R.id.contentFrame).getChildAt(0)
        content = ContentVideosBinding.bind(raw)

        adapter = VideoAdapter(
            onGoLive = { video -> goLiveDialog(video) },
            onDelete = { video -> confirmAndDeleteVideo(video) },
            onRename = { video -> renameVideoDialog(video) }
        )
        content.recyclerVideos.layoutManager = LinearLayoutManager(this)
        content.recyclerVideos.adapter = adapter

        // Pull-to-refresh and the initial call both go through loadVideos, which is what switches
        // the refresh spinner on and off.
        content.swipeRefresh.setOnRefreshListener { loadVideos() }
        content.btnUpload.setOnClickListener { pickVideoLauncher.launch("video/*") }

        loadVideos()
    }

    /**
     * Shows the go-live dialog with a stream key field and optional
     * start/end time pickers.
     */
    private fun goLiveDialog(video: Video) {
        // Clears picks left over from a previous dialog, so a time chosen earlier is not sent with
        // a new request.
        pickedStartMillis = null
        pickedEndMillis = null

        // ── Build the dialog layout programmatically ──────────────────────────
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Padding values are raw pixels, not dp.
            setPadding(48, 16, 48, 0)
        }

        // Stream key field
        val streamKeyInput = EditText(this).apply {
            hint = "YouTube Stream Key"
        }
        root.addView(streamKeyInput)

        val tvInfo = TextView(this).apply {
            text = "Leave times blank to go live immediately with no fixed end."
            setPadding(0, 20, 0, 12)
            textSize = 12f
        }
        root.addView(tvInfo)

        val btnStart = Button(this).apply {
            text = "Set start time (optional)"
        }
        root.addView(btnStart)

        val btnEnd = Button(this).apply {
            text = "Set end time (optional)"
        }
        root.addView(btnEnd)

        // Each picker stores its result through its own lambda, so Start and End write only their
        // own field.
        btnStart.setOnClickListener {
            pickDateTime({ ms -> pickedStartMillis = ms }, btnStart, "Start")
        }
        btnEnd.setOnClickListener {
            pickDateTime({ ms -> pickedEndMillis = ms }, btnEnd, "End")
        }

        AlertDialog.Builder(this)
            .setTitle("Go Live: ${video.title}")
            .setView(root)
            .setPositiveButton("Go Live") { _, _ ->
                val streamKey = streamKeyInput.text.toString().trim()
                // With a blank key the dialog just closes and no request is made.
                if (streamKey.isNotEmpty()) {
                    goLive(
                        video = video,
                        streamKey = streamKey,
                        startMillis = pickedStartMillis,
                        endMillis = pickedEndMillis
                    )
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }


    /**
     * Chains a date picker into a time picker, both prefilled with the current moment. The chosen
     * local date and time go to onPicked, and the button text shows the label plus a day, short
     * month, 12-hour time and AM/PM marker.
     */
    private fun pickDateTime(onPicked: (Long) -> Unit, buttonToUpdate: Button, label: String) {
        val cal = Calendar.getInstance()
        // The callback's month is zero-based, matching what Calendar.set expects, so it is passed
        // through unchanged.
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                val chosen = Calendar.getInstance().apply {
                    set(year, month, day, hour, minute, 0)
                }
                onPicked(chosen.timeInMillis)
                val fmt = SimpleDateFormat("dd MMM, hh:mm a", Locale.US)
                buttonToUpdate.text = "$label: ${fmt.format(chosen.time)}"
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun goLive(
        video: Video,
        streamKey: String,
        startMillis: Long?,
        endMillis: Long?
    ) {
        // The literal 'Z' is only correct because the formatter's zone is forced to UTC; for
        // example, epoch millis 0 formats as midnight of the epoch day with a .000Z suffix.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // A null pick stays null, so the request carries no start or end time for it.
        val startIso = startMillis?.let { iso.format(Date(it)) }
        val endIso = endMillis?.let { iso.format(Date(it)) }

        lifecycleScope.launch {
            try {
                val response = RetrofitClient.api.goLive(
                    GoLiveRequest(
                        video._id,
                        video.title,
                        streamKey,
                        startIso,
                        endIso
                    )
                )
                if (response.isSuccessful) {
                    // The message depends only on the start time; a request with just an end time
                    // still reports going live now.
                    val msg = if (startIso != null) "Stream scheduled!" else "You're live!"
                    Toast.makeText(this@HomeActivity, msg, Toast.LENGTH_SHORT).show()
                    // On success the screen moves on to the streams list.
                    startActivity(Intent(this@HomeActivity, StreamsActivity::class.java))
                } else {
                    var err = "Could not go live"
                    try {
                        // Reads a message field from a JSON error body; a missing body becomes
                        // "{}", a missing field keeps the default, and non-JSON text throws and is
                        // swallowed, keeping the default.
                        err = JSONObject(response.errorBody()?.string() ?: "{}")
                            .optString("message", "Could not go live")
                    } catch (e: Exception) {
                    }
                    Toast.makeText(this@HomeActivity, err, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Network and conversion failures end up here rather than crashing the coroutine.
                Toast.makeText(this@HomeActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The guard skips the reload until onContentReady has built the adapter and binding, since
        // loadVideos dereferences both.
        if (::adapter.isInitialized) loadVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only shuts the adapter down if it was ever created.
        if (::adapter.isInitialized) adapter.shutdown()
    }

    private fun loadVideos() {
        // The finally block turns the spinner off again on success, HTTP error or exception alike.
        content.swipeRefresh.isRefreshing = true
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.api.listVideos()
                if (response.isSuccessful) {
                    // A successful response with no body shows an empty list instead of failing.
                    adapter.submitList(response.body().orEmpty())
                } else {
                    Toast.makeText(this@HomeActivity, "Failed to load videos", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@HomeActivity, "Network error: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                content.swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun renameVideoDialog(video: Video) {
        val input = EditText(this).apply { setText(video.title) }
        AlertDialog.Builder(this)
            .setTitle("Rename video")
            .setView(input)
            .setPositiveButton("Save") { _, _ ->
                val newTitle = input.text.toString().trim()
                // Blank titles are ignored and no request is sent.
                if (newTitle.isNotEmpty()) renameVideo(video._id, newTitle)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun renameVideo(videoId: String, newTitle: String) {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.api.renameVideo(videoId, RenameVideoRequest(newTitle))
                if (response.isSuccessful) {
                    Toast.makeText(this@HomeActivity, "Renamed", Toast.LENGTH_SHORT).show()
                    // Reloading after success pulls the new title from the server rather than
                    // editing the list locally.
                    loadVideos()
                } else {
                    Toast.makeText(this@HomeActivity, "Rename failed", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@HomeActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun confirmAndDeleteVideo(video: Video) {
        AlertDialog.Builder(this)
            .setTitle("Delete video?")
            .setMessage("\"${video.title}\" will be permanently deleted. This cannot be undone.")
            .setPositiveButton("Delete") { _, _ -> deleteVideo(video._id) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun deleteVideo(videoId: String) {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.api.deleteVideo(videoId)
                if (response.isSuccessful) {
                    Toast.makeText(this@HomeActivity, "Video deleted", Toast.LENGTH_SHORT).show()
                    loadVideos()
                } else {
                    var err = "Could not delete video"
                    try {
                        // Same error handling as goLive: the server's message is shown if the body
                        // is JSON with a message field, otherwise the default text.
                        err = JSONObject(response.errorBody()?.string() ?: "{}")
                            .optString("message", "Could not delete video")
                    } catch (e: Exception) {
                    }
                    Toast.makeText(this@HomeActivity, err, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@HomeActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns the provider's display name for the Uri, falling back to video.mp4 when the query
     * returns no cursor, the cursor is empty or the column is missing.
     */
    private fun getFileName(uri: Uri): String {
        var name = "video.mp4"
        // use closes the cursor even if reading it throws.
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (idx >= 0) name = cursor.getString(idx)
            }
        }
        return name
    }

    private fun uploadVideo(uri: Uri) {
        // Reveal the preview section while uploading
        content.uploadPreviewContainer.visibility = View.VISIBLE
        content.progressUpload.visibility = View.VISIBLE
        content.progressUpload.progress = 0
        content.tvUploadPercent.visibility = View.VISIBLE
        content.tvUploadPercent.text = "0%"
        content.btnUpload.isEnabled = false

        lifecycleScope.launch {
            try {
                // The content provider query runs on the IO dispatcher to keep it off the main
                // thread.
                val fileName = withContext(Dispatchers.IO) { getFileName(uri) }

                // Grab first frame as preview thumbnail
                val previewFrame = withContext(Dispatchers.IO) {
                    // Any failure to read the frame yields null, and the upload goes ahead without
                    // a preview; release runs whether or not a frame was read.
                    try {
                        val mmr = MediaMetadataRetriever()
                        try {
                            mmr.setDataSource(this@HomeActivity, uri)
                            mmr.getFrameAtTime(0)
                        } finally { mmr.release() }
                    } catch (e: Exception) { null }
                }
                // On null the image view is left as it is.
                if (previewFrame != null) {
                    content.ivUploadPreview.setImageBitmap(previewFrame)
                }

                // The callback reports bytes written against the total length; percent is integer
                // division, so 2,500,000 of 10,000,000 bytes gives 25, and a total of 0 or less
                // skips the update.
                val body = UriRequestBody(contentResolver, uri, "video/*".toMediaTypeOrNull()) { written, total ->
                    if (total > 0) {
                        val pct = (written * 100 / total).toInt()
                        // The views are only touched on the main thread, whichever thread invokes
                        // the callback.
                        runOnUiThread {
                            content.progressUpload.progress = pct
                            content.tvUploadPercent.text = "$pct%"
                        }
                    }
                }

                // The form field name "video" and the file name go into the multipart part; the
                // same file name is also sent as the title part.
                val part = MultipartBody.Part.createFormData("video", fileName, body)
                val titleBody = fileName.toRequestBody("text/plain".toMediaTypeOrNull())

                val response = RetrofitClient.api.uploadVideo(part, titleBody)
                if (response.isSuccessful) {
                    Toast.makeText(this@HomeActivity, "Video uploaded", Toast.LENGTH_SHORT).show()
                    loadVideos()
                } else {
                    var err = "Upload failed"
                    try {
                        err = JSONObject(response.errorBody()?.string() ?: "{}")
                            .optString("message", "Upload failed")
                    } catch (e: Exception) {
                    }
                    Toast.makeText(this@HomeActivity, err, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@HomeActivity, "Upload error: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs after success, HTTP error or exception, so the upload UI never stays stuck
                // in its busy state.
                content.progressUpload.visibility = View.GONE
                content.tvUploadPercent.visibility = View.GONE
                content.uploadPreviewContainer.visibility = View.GONE
                content.btnUpload.isEnabled = true
            }
        }
    }
}
