/*
 * One variation, with its own price, mrp_price and stock_quantity values.
 */
package com.example.rahmangrocery.api

data class Variation(
    val id: Int,
    val variation_name: String,
    val price: Double,
    val mrp_price: Double,
    val stock_quantity: Int
)
