/*
 * Stub starts in the init block, before the rule launches MainActivity; the test then waits for
 * idle, prints the unmerged semantics text and renders the root to a PNG.
 */
package com.example.rahmangrocery

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app here (see README): MainActivity on the stub server; prints the screen's text, saves target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    /**
     * Runs at construction, before JUnit applies the rule and creates the activity, so the base
     * URL is set first.
     */
    init {
        Stub.start()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        rule.waitForIdle()
        // An empty substring matches every text node; true reads the unmerged tree, so each
        // child's text prints separately.
        rule.onAllNodes(hasText("", substring = true), true).fetchSemanticsNodes()
            .forEach { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.forEach { t -> println(t) } }
        File("target/screen.png").outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
