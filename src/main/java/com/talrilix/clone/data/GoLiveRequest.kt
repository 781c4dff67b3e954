/*
 * Video, title and stream key, with optional start and end times as strings.
 */
package com.talrilix.clone.data

data class GoLiveRequest(
    val videoId   : String,
    val title     : String,
    val streamKey : String,
    val startTime : String? = null,
    val endTime   : String? = null
)
