/*
 * Pairs an order id with a status string for updating an order.
 */
package com.example.rahmangrocery.api

data class DriverUpdateOrderRequest(val order_id: Int, val status: String)
