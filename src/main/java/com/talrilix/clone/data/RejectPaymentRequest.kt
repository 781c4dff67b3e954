/*
 * Carries an optional rejection reason, which defaults to null when omitted.
 */
package com.talrilix.clone.data

data class RejectPaymentRequest(val reason: String? = null)
