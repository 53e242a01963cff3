/*
 * Lists the signed-in user's notifications from AuthViewModel and fetches them once on entry.
 * Guests see a login prompt, because the fetch returns early when there is no user. Tapping an
 * unread item calls markNotificationRead. On success that refetches the list, so the row switches
 * to the read style.
 */
package com.example.rahmangrocery.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun NotificationsScreen(authViewModel: AuthViewModel, onBackClick: () -> Unit) {
    val notifications by authViewModel.notifications.collectAsState()
    // Runs once each time the screen enters composition.
    LaunchedEffect(Unit) { authViewModel.fetchNotifications() }
    Column(Modifier.safeDrawingPadding().padding(16.dp).verticalScroll(rememberScrollState())) {
        TextButton(onBackClick) { Text("Back") }
        Text("Notifications", style = MaterialTheme.typography.headlineSmall)
        if (authViewModel.currentUser == null) Text("Please log in to see your notifications.")
        notifications.forEach { n ->
            val unread = n.is_read == 0
            // Taps on read items do nothing.
            Column(Modifier.fillMaxWidth().clickable { if (unread) authViewModel.markNotificationRead(n.id) }.padding(8.dp)) {
                Text(n.title, fontWeight = if (unread) FontWeight.Bold else null)
                Text(n.message)
                // created_at is shown as the server sent it.
                Text(if (unread) "${n.created_at} · Unread" else n.created_at, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
