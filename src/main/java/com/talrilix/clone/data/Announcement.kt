/*
 * Returned by the announcement endpoints; start and end times stay unparsed strings.
 */
package com.talrilix.clone.data

data class Announcement(val message: String, val startTime: String, val endTime: String)
