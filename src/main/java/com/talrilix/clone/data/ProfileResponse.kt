/*
 * Profile with required id and name, optional contact details and an admin flag.
 */
package com.talrilix.clone.data

data class ProfileResponse(
    val id: String,
    val name: String,
    val email: String?,
    val phone: String?,
    val dob: String?,
    val photoUrl: String?,
    val isAdmin: Boolean,
)
