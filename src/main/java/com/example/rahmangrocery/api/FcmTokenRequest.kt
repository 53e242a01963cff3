/*
 * Pairs a user id with a Firebase Cloud Messaging token string.
 */
package com.example.rahmangrocery.api

data class FcmTokenRequest(
    val user_id: Int,
    val fcm_token: String
)
