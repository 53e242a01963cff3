/*
 * Holds a success flag and a nullable list of orders.
 */
package com.example.rahmangrocery.api

data class DriverOrdersResponse(val success: Boolean, val orders: List<Order>?)
