/*
 * Admin orders reply; the order and driver lists may be null.
 */
package com.example.rahmangrocery.api

data class AdminOrdersResponse(val success: Boolean, val orders: List<Order>?, val drivers: List<Driver>?)
