/*
 * Displays each string from DefaultDataRepository's data flow as a line of text, starting from an
 * empty list.
 */
package com.example.rahmangrocery.ui.main

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavKey
import com.example.rahmangrocery.data.DefaultDataRepository

@Composable
fun MainScreen(onNavigate: (NavKey) -> Unit, modifier: Modifier = Modifier) {
    // remember keeps one repository and flow across recompositions instead of creating new ones
    // each time.
    val data by remember { DefaultDataRepository().data }.collectAsState(emptyList())
    Column(modifier) {
        data.forEach { Text(it) }
    }
}
