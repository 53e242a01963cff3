/*
 * Partial product update keyed by id; every other field defaults to null, which default Gson
 * omits.
 */
package com.example.rahmangrocery.api

data class AdminUpdateProductRequest(
    val id: Int,
    val price: Double? = null,
    val mrp_price: Double? = null,
    val stock_quantity: Int? = null,
    val full_name: String? = null,
    val image_base64: String? = null
)
