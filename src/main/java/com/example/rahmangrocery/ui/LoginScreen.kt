/*
 * Login form bound to AuthViewModel, which does the validation and the network call. The screen
 * reacts to authState by showing a spinner or an error. On Success, an effect calls onLoginSuccess
 * with the returned user. Continue as guest skips login entirely.
 */
package com.example.rahmangrocery.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.example.rahmangrocery.api.User

@Composable
fun LoginScreen(authViewModel: AuthViewModel, onLoginSuccess: (User) -> Unit, onGuestContinue: () -> Unit) {
    val state by authViewModel.authState.collectAsState()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Keyed on state, so it runs each time authState changes. Only Success calls onLoginSuccess;
    // other states do nothing.
    LaunchedEffect(state) {
        (state as? AuthState.Success)?.let { onLoginSuccess(it.user) }
    }
    Column(Modifier.safeDrawingPadding().padding(16.dp)) {
        Text("Rahman Grocery", style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(email, { email = it }, label = { Text("Email") })
        // Masks the password on screen only; the plain text still goes to login.
        OutlinedTextField(password, { password = it }, label = { Text("Password") }, visualTransformation = PasswordVisualTransformation())
        // There is no local validation; blank fields get the view model's error message.
        Button({ authViewModel.login(email, password) }) { Text("Log in") }
        TextButton(onGuestContinue) { Text("Continue as guest") }
        when (val s = state) {
            is AuthState.Loading -> CircularProgressIndicator()
            is AuthState.Error -> Text(s.message, color = MaterialTheme.colorScheme.error)
            else -> {}
        }
    }
}
