/*
 * Order update body; status and driver id default to null, which default Gson leaves out.
 */
package com.example.rahmangrocery.api

data class AdminUpdateOrderRequest(
    val order_id: Int,
    val status: String? = null,
    val assigned_delivery_user_id: Int? = null
)
