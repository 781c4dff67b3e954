/*
 * User summary nested in AdminPayment; email and phone may be absent.
 */
package com.talrilix.clone.data

data class AdminUserRef(
    val _id: String,
    val name: String,
    val email: String? = null,
    val phone: String? = null
)
