/*
 * Reports a checkout's success and message; order_id defaults to null.
 */
package com.example.rahmangrocery.api

data class CheckoutResponse(val success: Boolean, val message: String, val order_id: Int? = null)
