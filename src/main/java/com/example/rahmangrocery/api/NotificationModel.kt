/*
 * Holds one notification; is_read is an Int flag, not a Boolean.
 */
package com.example.rahmangrocery.api

data class NotificationModel(
    val id: Int,
    val title: String,
    val message: String,
    val type: String,
    val is_read: Int,
    val created_at: String
)
