/*
 * Payment record returned to admins, with an embedded reference to its user.
 */
package com.talrilix.clone.data

data class AdminPayment(
    val _id: String,
    val user: AdminUserRef,
    val planId: String,
    val amount: Int,
    val status: String,
    val createdAt: String? = null
)
