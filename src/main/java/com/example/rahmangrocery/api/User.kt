/*
 * Holds one user's account details; point_available is nullable and defaults to 0.0.
 */
package com.example.rahmangrocery.api

data class User(
    val id: Int,
    val name: String,
    val email: String,
    val role: String,
    val phone: String,
    val point_available: Double? = 0.0
)
