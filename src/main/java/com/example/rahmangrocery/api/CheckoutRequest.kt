/*
 * Carries contact details, address, optional coordinates, total and items for placing an order.
 */
package com.example.rahmangrocery.api

/**
 * The last five fields default to null, so callers may omit them.
 */
data class CheckoutRequest(
    val name: String,
    val phone: String,
    val address: String,
    val latitude: Double?,
    val longitude: Double?,
    val total_amount: Double,
    val items: List<OrderItem>,
    val remarks: String? = null,
    val payment_method: String? = null,
    val razorpay_order_id: String? = null,
    val razorpay_payment_id: String? = null,
    val razorpay_signature: String? = null
)
