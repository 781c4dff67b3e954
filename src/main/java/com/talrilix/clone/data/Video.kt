/*
 * Video record whose duration, size, createdAt and cacheStatus are nullable, defaulting to 0, 0L,
 * null and "none".
 */
package com.talrilix.clone.data

data class Video(
    val _id: String,
    val title: String,
    val s3Key: String,
    val s3Url: String,
    val durationSeconds: Int? = 0,
    val sizeBytes: Long? = 0L,
    val createdAt: String? = null,
    val cacheStatus: String? = "none"
)
