/*
 * Holds a success flag and message; user defaults to null.
 */
package com.example.rahmangrocery.api

data class LoginResponse(val success: Boolean, val message: String, val user: User? = null)
