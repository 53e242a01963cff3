/*
 * Wraps a success flag with a product list that, unlike the notification response's data, is
 * non-null.
 */
package com.example.rahmangrocery.api

data class ProductResponse(
    val success: Boolean,
    val data: List<Product>
)
