package com.example.rahmangrocery.api

// Request to create Razorpay order
data class RazorpayOrderRequest(
    val amount: Double
)
