/*
 * Plan fields are nullable for no plan; storage used is fractional megabytes.
 */
package com.talrilix.clone.data

data class PlanStatus(
    val planId: String?,
    val planLabel: String?,
    val planExpiresAt: String?,
    val isActive: Boolean,
    val storageUsedMb: Double,
    val storageLimitMb: Int,
)
