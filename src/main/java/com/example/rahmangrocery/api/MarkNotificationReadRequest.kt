/*
 * Carries only the id of the notification to mark read.
 */
package com.example.rahmangrocery.api

data class MarkNotificationReadRequest(val notification_id: Int)
