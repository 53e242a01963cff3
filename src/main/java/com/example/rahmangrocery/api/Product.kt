/*
 * Describes a product with a selling price, an MRP price and a stock count; variations defaults to
 * null when it is not passed.
 */
package com.example.rahmangrocery.api

data class Product(
    val id: Int,
    val name: String,
    val full_name: String?,
    val price: Double,
    val mrp_price: Double,
    val image_url: String,
    val stock_quantity: Int,
    val variations: List<Variation>? = null
)
