/*
 * Shows a list of Video rows in a RecyclerView and sends each row's schedule, delete and
 * long-press actions back to the screen through the three callbacks. submitList replaces the whole
 * list and rebinds every row; each bind fills the title, a size-and-duration line and a cache
 * badge, then queues a first-frame thumbnail on a single background thread. The owner calls
 * shutdown when the list is done with; after that rows still bind but no thumbnails are fetched.
 */
package com.talrilix.clone.ui.videos

import android.media.MediaMetadataRetriever
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrilix.clone.data.Video
import com.talrilix.clone.databinding.ItemVideoBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VideoAdapter(
    private val onGoLive: (Video) -> Unit,
    private val onDelete: (Video) -> Unit,
    private val onRename: (Video) -> Unit
) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    /**
     * The adapter's own copy: submitList copies the items in, so later changes to the caller's
     * list don't show until it is submitted again.
     */
    private val videos = mutableListOf<Video>()

    // Thumbnails are read from the video's URL off the main thread; shutdown() stops that work.
    private val thumbnailExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    fun submitList(newList: List<Video>) {
        videos.clear()
        videos.addAll(newList)
        // Every row is rebound, since no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    fun shutdown() {
        // shutdownNow interrupts the frame being read and drops queued ones; loadThumbnail checks
        // isShutdown so later binds don't hand work to a stopped executor, which would throw
        // RejectedExecutionException.
        thumbnailExecutor.shutdownNow()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = ItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(videos[position])
    }

    override fun getItemCount(): Int = videos.size

    inner class VideoViewHolder(private val binding: ItemVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(video: Video) {
            binding.tvTitle.text = video.title

            // A missing size is formatted as zero bytes.
            val size = Formatter.formatShortFileSize(binding.root.context, video.sizeBytes ?: 0L)
            val seconds = video.durationSeconds ?: 0
            // Duration shows as minutes and zero-padded seconds, so 125 seconds gives "2:05" after
            // the size; with 0 or a missing duration only the size appears.
            binding.tvSubtitle.text =
                if (seconds > 0) "$size • %d:%02d".format(seconds / 60, seconds % 60) else size

            val cache = video.cacheStatus
            // The badge hides for a null, empty or "none" status; otherwise it shows the status
            // upper-cased, so "abc" appears as "ABC".
            binding.tvCacheBadge.visibility = if (cache.isNullOrEmpty() || cache == "none") View.GONE else View.VISIBLE
            binding.tvCacheBadge.text = cache?.uppercase()

            // Listeners are set on every bind, replacing those of the row's previous video, so a
            // tap always acts on the video now shown.
            binding.btnSchedule.setOnClickListener { onGoLive(video) }
            binding.btnDelete.setOnClickListener { onDelete(video) }
            // Returning true consumes the long press, so no ordinary click follows it.
            binding.root.setOnLongClickListener {
                onRename(video)
                true
            }

            loadThumbnail(video)
        }

        private fun loadThumbnail(video: Video) {
            val image = binding.ivThumbnail
            // Clearing first keeps a recycled row from showing the previous video's frame while
            // the new one loads.
            image.setImageBitmap(null)
            // A recycled row may be bound to another video before the frame arrives.
            image.tag = video._id
            if (thumbnailExecutor.isShutdown) return
            thumbnailExecutor.execute {
                val frame = try {
                    val mmr = MediaMetadataRetriever()
                    try {
                        // The remote URL is opened with an empty header map; any failure opening
                        // it or reading a frame yields null and the row stays blank.
                        mmr.setDataSource(video.s3Url, HashMap())
                        mmr.getFrameAtTime(0)
                    } finally {
                        // Released in finally so the retriever's native resources are freed even
                        // when reading throws.
                        mmr.release()
                    }
                } catch (e: Exception) { null }
                if (frame != null) {
                    // Posted back because only the main thread may touch the ImageView; the tag
                    // check drops the frame when the row has since been bound to a different
                    // video.
                    image.post { if (image.tag == video._id) image.setImageBitmap(frame) }
                }
            }
        }
    }
}
