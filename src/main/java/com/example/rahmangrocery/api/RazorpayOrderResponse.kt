/*
 * Result of an order request: only success is required, and every other field defaults to null
 * when absent.
 */
package com.example.rahmangrocery.api

data class RazorpayOrderResponse(
    val success: Boolean,
    val order_id: String? = null,
    val amount: Int? = null,
    val currency: String? = null,
    val key_id: String? = null,
    val message: String? = null
)
