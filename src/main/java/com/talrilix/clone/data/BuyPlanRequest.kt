/*
 * Carries only the identifier of the plan a user wants to buy.
 */
package com.talrilix.clone.data

data class BuyPlanRequest(val planId: String)
