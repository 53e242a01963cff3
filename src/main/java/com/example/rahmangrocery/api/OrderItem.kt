/*
 * Pairs a product id with a quantity and a price; all three are required and non-null.
 */
package com.example.rahmangrocery.api

data class OrderItem(
    val product_id: Int,
    val quantity: Int,
    val price: Double
)
