/*
 * Carries only the user id whose notifications are requested.
 */
package com.example.rahmangrocery.api

data class GetNotificationsRequest(val user_id: Int)
