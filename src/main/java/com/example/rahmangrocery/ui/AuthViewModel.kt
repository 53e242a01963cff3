/*
 * Holds login state and the signed-in user's notifications. login checks its input, sets Loading,
 * then calls the API on viewModelScope and moves authState to Success or Error. currentUser is set
 * only on success, and fetchNotifications and the screens read it. logout clears the user and the
 * notifications and returns authState to Idle without calling the server. Notification calls
 * swallow exceptions and leave the list as it was. Marking one read refetches the whole list.
 */
package com.example.rahmangrocery.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.rahmangrocery.api.ApiClient
import com.example.rahmangrocery.api.GetNotificationsRequest
import com.example.rahmangrocery.api.LoginRequest
import com.example.rahmangrocery.api.MarkNotificationReadRequest
import com.example.rahmangrocery.api.NotificationModel
import com.example.rahmangrocery.api.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AuthViewModel : ViewModel() {

    private val _authState = MutableStateFlow<AuthState>(AuthState.Idle)
    val authState: StateFlow<AuthState> = _authState.asStateFlow()

    private val _notifications = MutableStateFlow<List<NotificationModel>>(emptyList())
    val notifications: StateFlow<List<NotificationModel>> = _notifications.asStateFlow()

    /**
     * Only a successful login sets it and only logout clears it; outside code can read it but not
     * write it.
     */
    var currentUser: User? = null
        private set

    fun login(email: String, password: String) {
        // isBlank treats whitespace-only input as empty. No network call is made in that case.
        if (email.isBlank() || password.isBlank()) {
            _authState.value = AuthState.Error("Please enter email and password.")
            return
        }
        _authState.value = AuthState.Loading
        viewModelScope.launch {
            try {
                val response = ApiClient.apiService.login(LoginRequest(email, password))
                // Needs both the success flag and a user. A success response with a null user is
                // shown as an error using the server's message.
                if (response.success && response.user != null) {
                    currentUser = response.user
                    _authState.value = AuthState.Success(response.user)
                } else {
                    _authState.value = AuthState.Error(response.message)
                }
            } catch (e: Exception) {
                // Network and parsing failures show the exception message, with a fallback when
                // the message is null.
                _authState.value = AuthState.Error(e.message ?: "Failed to connect to server.")
            }
        }
    }

    fun logout() {
        currentUser = null
        _notifications.value = emptyList()
        // Returning to Idle means LoginScreen's effect does not see a stale Success.
        _authState.value = AuthState.Idle
    }

    fun fetchNotifications() {
        // Guests have no currentUser, so nothing is fetched and the list stays as it is, which is
        // empty after logout.
        val user = currentUser ?: return
        viewModelScope.launch {
            try {
                val response = ApiClient.apiService.getNotifications(GetNotificationsRequest(user.id))
                if (response.success) {
                    // A success response with null data clears the list; a failure response keeps
                    // the old list.
                    _notifications.value = response.data ?: emptyList()
                }
            } catch (e: Exception) {
            }
        }
    }

    fun markNotificationRead(notificationId: Int) {
        viewModelScope.launch {
            try {
                if (ApiClient.apiService.markNotificationRead(MarkNotificationReadRequest(notificationId)).success) {
                    // The list is refetched so the read flag comes from the server rather than
                    // being changed locally.
                    fetchNotifications()
                }
            } catch (e: Exception) {
            }
        }
    }
}
