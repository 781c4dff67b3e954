/*
 * Immutable stream record that pairs an optional video reference with an RTMP URL, quality, loop
 * flag and status.
 */
package com.talrilix.clone.data

data class Stream(
    val _id: String,
    val title: String,
    val video: VideoRef?,
    val rtmpUrl: String,
    val quality: String,
    val loopVideo: Boolean,
    val status: String,
    val startTime: String? = null,
    val endTime: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
    val errorMessage: String? = null
)
