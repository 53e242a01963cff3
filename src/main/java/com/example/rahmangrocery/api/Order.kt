/*
 * Describes one order with its total, status and delivery details; customer, address, payment,
 * assignee, coordinates and remarks are nullable and may be absent.
 */
package com.example.rahmangrocery.api

data class Order(
    val id: Int,
    val user_id: Int,
    val customer_name: String?,
    val customer_phone: String?,
    val total_amount: Double,
    val status: String,
    val shipping_address: String?,
    val payment_method: String?,
    val created_at: String,
    val assigned_delivery_user_id: Int?,
    val latitude: Double?,
    val longitude: Double?,
    val remarks: String?
)
