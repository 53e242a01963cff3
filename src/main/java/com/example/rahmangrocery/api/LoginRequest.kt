/*
 * Carries the email and password that AuthViewModel.login sends to the login endpoint.
 */
package com.example.rahmangrocery.api

data class LoginRequest(val email: String, val password: String)
