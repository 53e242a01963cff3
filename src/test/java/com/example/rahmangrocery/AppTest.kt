/*
 * Robolectric end-to-end tests that drive MainActivity's Compose UI against a stub server started
 * once for the whole class. They check both the UI text and the server's state, which they read by
 * calling ApiClient directly. Work happens off the UI thread, so the helpers wait for text to
 * appear rather than asserting at once. Each test relies on the stub's seeded users, products,
 * orders and notifications.
 */
package com.example.rahmangrocery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.rahmangrocery.api.ApiClient
import com.example.rahmangrocery.api.FcmTokenRequest
import com.example.rahmangrocery.api.RazorpayOrderRequest
import com.razorpay.paidPayment
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A fresh MainActivity is launched for each test.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        // The stub server starts once, before any test in the class runs.
        @JvmStatic
        @BeforeClass
        fun startServer() = Stub.start()
    }

    /**
     * Uses substring matching, so "Unread" also counts date lines such as "… · Unread".
     */
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    /**
     * Fails the test if the text does not appear within 10 seconds.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { count(text) > 0 }
    /**
     * Waits for the text, then picks the nth exact match in semantics-tree order. It tries to
     * scroll to the node, ignoring failure when the node is not in a scroll container, then clicks
     * and waits for idle.
     */
    private fun click(text: String, index: Int = 0) {
        waitFor(text)
        val node = rule.onAllNodesWithText(text)[index]
        runCatching { node.performScrollTo() }
        node.performClick()
        rule.waitForIdle()
    }
    /**
     * Finds the field by its label and replaces all of its text; an empty string clears it.
     */
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextReplacement(text)
    private fun login(email: String, password: String) {
        type("Email", email)
        type("Password", password)
        click("Log in")
    }
    /**
     * Runs kill on the stub server's process. STOP freezes it and CONT resumes it, holding its
     * responses in between.
     */
    private fun signal(name: String) = ProcessBuilder("kill", "-$name", "${Stub.server.pid()}").start().waitFor()
    /**
     * Reads orders straight from the server, bypassing the UI; !! fails the test when the list is
     * null.
     */
    private fun orders() = runBlocking { ApiClient.apiService.getAdminOrders() }.orders!!
    /**
     * Add to cart lands on the cart screen, so this helper goes back to the product list.
     */
    private fun addToCart(product: String) {
        click(product)
        click("Add to cart")
        click("Back to shopping")
    }
    /**
     * Expects to start on the home screen with a non-empty cart.
     */
    private fun fillCheckout() {
        click("Cart")
        click("Checkout")
        type("Name", "Test Buyer")
        type("Phone", "9000000000")
        type("Address", "1 Test Street")
    }
    /**
     * Waits for the payment activity to start and consumes that intent, so every later call needs
     * a new launch.
     */
    private fun razorpayIntent(): Intent {
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        return shadowOf(rule.activity).nextStartedActivity
    }

    @Test
    fun loginChecksFieldsAndSendsEachRoleToItsStartScreen() {
        click("Log in")
        waitFor("Please enter email and password.")
        login("admin@shop.test", "wrong")
        waitFor("Invalid email or password")
        for ((email, password, screen) in listOf(
            Triple("admin@shop.test", "admin123", "Inventory"),
            Triple("staff@shop.test", "staff123", "Inventory"),
            Triple("ravi@shop.test", "driver123", "My deliveries"),
        )) {
            login(email, password)
            waitFor(screen)
            click("Log out")
            waitFor("Continue as guest")
        }
        login("customer@shop.test", "customer123")
        waitFor("Search")
    }

    @Test
    fun guestSearchesFiltersAndFillsTheCart() {
        // Freezes the server so the search is typed while requests are held. Once the server
        // resumes, the wait checks that the list settles on the MILK query: categories shown, Ghee
        // gone, and exactly one Milk match.
        signal("STOP")
        click("Continue as guest")
        type("Search", "MILK")
        Thread.sleep(300)
        signal("CONT")
        rule.waitUntil(10_000) { count("Fruits") > 0 && count("Ghee") == 0 }
        assertEquals(1, count("Milk"))
        type("Search", "")
        // The first tap filters to Fruits; the second tap clears the filter and Ghee returns.
        click("Fruits")
        rule.waitUntil(10_000) { count("Ghee") == 0 }
        assertEquals(1, count("Banana"))
        click("Fruits")
        waitFor("Ghee")
        click("Papaya")
        // The detail screen shows full_name, which is why this text only appears after opening
        // Papaya.
        waitFor("Papaya 1 pc")
        click("Add to cart")
        waitFor("Total: ₹60.0")
        click("Back to shopping")
        addToCart("Spinach")
        click("Papaya")
        click("Add to cart")
        // Papaya twice at 60 plus Spinach once gives 140, so Spinach costs 20.
        waitFor("Total: ₹140.0")
        // Index 1 is the Spinach row, so Spinach goes to 2: 120 + 40 = 160.
        click("+", 1)
        waitFor("Total: ₹160.0")
        // Index 0 removes Papaya, which leaves Spinach ×2 = 40.
        click("Remove", 0)
        waitFor("Total: ₹40.0")
        // Spinach goes 2 → 1 → 0, and zero removes it.
        click("−")
        click("−")
        waitFor("Your cart is empty.")
    }

    @Test
    fun cashOrderIsPlacedAndEmptiesTheCart() {
        click("Continue as guest")
        addToCart("Curd")
        addToCart("Potato")
        fillCheckout()
        // A blank name must block the order with a validation message.
        type("Name", "")
        click("Place order")
        waitFor("Please fill out all fields.")
        type("Name", "Test Buyer")
        click("Place order")
        // Success is the return to home plus the toast text.
        waitFor("Search")
        assertEquals("Order Placed Successfully!", ShadowToast.getTextOfLatestToast())
        val order = orders().first()
        assertEquals(listOf("Test Buyer", "1 Test Street", "COD", "Pending"), listOf(order.customer_name, order.shipping_address, order.payment_method, order.status))
        // Curd plus Potato totals 65.0.
        assertEquals(65.0, order.total_amount, 0.0)
        click("Cart")
        waitFor("Your cart is empty.")
    }

    @Test
    fun onlineOrderIsPlacedOnlyWhenPaid() {
        click("Continue as guest")
        addToCart("Paneer")
        fillCheckout()
        click("Pay online")
        click("Place order")
        val intent = razorpayIntent()
        val options = JSONObject(intent.getStringExtra("OPTIONS")!!)
        // Checks the launched payment activity class and the amount string stored in OPTIONS.
        assertEquals(listOf("com.razorpay.CheckoutActivity", "9000"), listOf(intent.component!!.className, options["amount"]))
        val before = orders().size
        // Simulates a cancelled payment on the UI thread; no order may be created.
        rule.runOnUiThread { rule.activity.onPaymentError(0, "Payment cancelled", null) }
        waitFor("Payment cancelled")
        assertEquals(before, orders().size)
        click("Place order")
        // The retry opens a new payment. Its order id is reused to build a matching successful
        // payment with paidPayment.
        val orderId = JSONObject(razorpayIntent().getStringExtra("OPTIONS")!!).getString("order_id")
        rule.runOnUiThread { rule.activity.onPaymentSuccess("pay_test", paidPayment(orderId)) }
        waitFor("Search")
        assertEquals("Razorpay", orders().first().payment_method)
        assertEquals(before + 1, orders().size)
    }

    @Test
    fun notificationsAskGuestsToLogInAndTurnReadOnTap() {
        click("Continue as guest")
        click("Notifications")
        waitFor("Please log in")
        click("Back")
        click("Login")
        login("customer@shop.test", "customer123")
        click("Notifications")
        waitFor("Unread")
        val unread = count("Unread")
        // Tapping the item titled Offer, expected to be unread, must lower the unread count by
        // exactly one.
        click("Offer")
        rule.waitUntil(10_000) { count("Unread") == unread - 1 }
    }

    @Test
    fun adminSetsStatusAndAssignsDriver() {
        login("admin@shop.test", "admin123")
        // Clicks the first Shipped button and assumes it belongs to the first order the server
        // returns.
        click("Shipped")
        val id = orders().first().id
        waitFor("Order #$id: Shipped")
        click("Assign Sunil")
        waitFor("Driver: Sunil")
        // Sunil is user 5 in the stub data.
        assertEquals(listOf("Shipped", 5), orders().first().let { listOf(it.status, it.assigned_delivery_user_id) })
    }

    @Test
    fun adminEditsProductWithPickedImage() {
        login("admin@shop.test", "admin123")
        click("Inventory")
        // Assumes the 12th Edit button (index 11) belongs to Ghee, which is the product checked
        // afterwards.
        click("Edit", 11)
        type("Price", "345")
        type("Stock", "7")
        click("Pick image")
        // Three known bytes; the served image must match them exactly, proving the Base64 upload
        // round-trips.
        val image = byteArrayOf(1, 2, 3)
        val file = File.createTempFile("picked", ".png").apply { writeBytes(image) }
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Delivers the temp file's URI as the picker's result.
        shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        click("Image picked")
        click("Save")
        waitFor("₹345.0")
        val ghee = runBlocking { ApiClient.apiService.getProducts(search = "ghee") }.data.single()
        assertEquals(7, ghee.stock_quantity)
        assertArrayEquals(image, URL(ghee.image_url).readBytes())
    }

    @Test
    fun driverMarksAssignedOrderDelivered() {
        login("ravi@shop.test", "driver123")
        click("Mark delivered")
        // The stub assigns order 1 to this driver.
        waitFor("Order #1: Delivered")
        assertEquals("Delivered", orders().single { it.id == 1 }.status)
    }

    @Test
    fun mainNavigationShowsRepositoryData() {
        // Replaces the content with MainNavigation to reach MainScreen's repository list.
        rule.runOnUiThread { rule.activity.setContent { MainNavigation() } }
        waitFor("Android")
    }

    @Test
    fun apiClientReachesFcmAndRazorpayEndpoints() = runBlocking {
        // The token update succeeds for user 1 and fails for unknown id 99. The Razorpay order for
        // 123.45 comes back as 12345, which is the amount multiplied by 100.
        assertTrue(ApiClient.apiService.updateFcmToken(FcmTokenRequest(1, "token")).success)
        assertFalse(ApiClient.apiService.updateFcmToken(FcmTokenRequest(99, "token")).success)
        assertEquals(12345, ApiClient.apiService.createRazorpayOrder(RazorpayOrderRequest(123.45)).amount)
    }
}
