/*
 * Represents each authentication stage, carrying the signed-in user on success or an error
 * message.
 */
package com.example.rahmangrocery.ui

import com.example.rahmangrocery.api.User

sealed class AuthState {
    object Idle : AuthState()
    object Loading : AuthState()
    data class Success(val user: User) : AuthState()
    data class Error(val message: String) : AuthState()
}
