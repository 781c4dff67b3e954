/*
 * Payment details for a plan purchase: UPI target, integer amount and instructions.
 */
package com.talrilix.clone.data

data class BuyPlanResponse(
    val paymentId: String,
    val upiId: String,
    val amount: Int,
    val planLabel: String,
    val telegram: String,
    val instructions: String
)
