/*
 * Per-user plan expiry and total streamed hours; email, phone and expiry may be null.
 */
package com.talrilix.clone.data

data class MonthPlanUsage(
    val name               : String,
    val email              : String?,
    val phone              : String?,
    val planExpiresAt      : String?,
    val totalHoursStreamed : Double
)
