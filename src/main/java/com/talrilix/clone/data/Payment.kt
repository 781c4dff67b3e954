/*
 * Payment record tying a plan id to an integer amount, status and optional creation time.
 */
package com.talrilix.clone.data

data class Payment(
    val _id: String,
    val planId: String,
    val amount: Int,
    val status: String,
    val createdAt: String? = null,
)
