/*
 * Announcement message with start and end times, all three held as required strings.
 */
package com.talrilix.clone.data

data class SetAnnouncementRequest(
    val message: String,
    val startTime: String,
    val endTime: String,
)
