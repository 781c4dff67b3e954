/*
 * Plan described by label, integer price, millisecond duration, megabyte storage cap and quality.
 */
package com.talrilix.clone.data

data class Plan(
    val label: String,
    val price: Int,
    val durationMs: Long,
    val storageLimitMb: Int,
    val quality: String,
)
