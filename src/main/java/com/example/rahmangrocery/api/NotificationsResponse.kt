/*
 * Wraps notifications with a success flag; message and data may both be null.
 */
package com.example.rahmangrocery.api

data class NotificationsResponse(
    val success: Boolean,
    val message: String?,
    val data: List<NotificationModel>?
)
