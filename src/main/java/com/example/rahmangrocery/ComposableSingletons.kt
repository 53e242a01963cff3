/*
 * Runs the app's whole navigation. One Compose state holds the current Screen, and the when block
 * draws the matching screen composable. Each screen's callbacks move the app by replacing that
 * state. The cart and auth view models are fetched once at the top and passed down, so Home,
 * Details, Cart and Checkout all share the same cart.
 */
package com.example.rahmangrocery

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.rahmangrocery.api.Product
import com.example.rahmangrocery.api.User
import com.example.rahmangrocery.theme.RahmanGroceryTheme
import com.example.rahmangrocery.ui.AdminDashboardScreen
import com.example.rahmangrocery.ui.AuthViewModel
import com.example.rahmangrocery.ui.CartScreen
import com.example.rahmangrocery.ui.CartViewModel
import com.example.rahmangrocery.ui.CheckoutScreen
import com.example.rahmangrocery.ui.DriverDashboardScreen
import com.example.rahmangrocery.ui.HomeScreen
import com.example.rahmangrocery.ui.LoginScreen
import com.example.rahmangrocery.ui.NotificationsScreen
import com.example.rahmangrocery.ui.ProductDetailScreen

/**
 * Invokes the lambda that the object below builds once and reuses on every call.
 */
@Composable
fun App() = ComposableSingletons.appContent()

internal object ComposableSingletons {
  // viewModel() scopes both view models to the nearest ViewModelStoreOwner, so they outlive
  // recomposition.
  internal val screenContent: @Composable () -> Unit = {
      val cartViewModel: CartViewModel = viewModel()
      val authViewModel: AuthViewModel = viewModel()
      val currentScreen = remember {
          // Starts at Login. Because this uses remember rather than rememberSaveable, recreating
          // the activity resets navigation to Login.
          mutableStateOf<Screen>(Screen.Login)
      }
      val context = LocalContext.current

      val screen = currentScreen.value
      when (screen) {
        is Screen.Login -> {
          LoginScreen(
          authViewModel,
          onLoginSuccess = { user: User ->
            // Route each role to its own start screen
            when (user.role) {
              "admin" -> {
                currentScreen.value = Screen.AdminDashboard
              }

              "staff" -> {
                // Staff land on the same dashboard as admin.
                currentScreen.value = Screen.AdminDashboard
              }

              "delivery" -> {
                currentScreen.value = Screen.DriverDashboard
              }

              else -> {
                // Any role string not matched above, including empty or unknown values, is treated
                // as a shopper.
                currentScreen.value = Screen.Home
              }
            }
          },
          onGuestContinue = {
            currentScreen.value = Screen.Home
          }
        )
        }

        is Screen.Home -> {
          HomeScreen(
          onProductClick = { product: Product ->
            currentScreen.value = Screen.Details(product)
          },
          onCartClick = {
            currentScreen.value = Screen.Cart
          },
          onNotificationsClick = {
            currentScreen.value = Screen.Notifications
          },
          onLoginClick = {
            currentScreen.value = Screen.Login
          }
        )
        }

        is Screen.Details -> {
          // The when branch smart-casts screen, which gives access to the product it carries.
          // Adding to the cart also jumps straight to the Cart screen.
          ProductDetailScreen(
          product = screen.product,
          onBackClick = {
            currentScreen.value = Screen.Home
          },
          onAddToCart = { product: Product ->
            cartViewModel.addToCart(product)
            currentScreen.value = Screen.Cart
          }
        )
        }

        is Screen.Cart -> {
          // Receives the shared cartViewModel, so it shows whatever Details added.
          CartScreen(
          cartViewModel = cartViewModel,
          onBackToShopping = {
            currentScreen.value = Screen.Home
          },
          onCheckout = {
            currentScreen.value = Screen.Checkout
          }
        )
        }

        is Screen.Checkout -> {
          // The Toast uses the context captured from LocalContext during composition, because the
          // callback runs outside composition.
          CheckoutScreen(
          cartViewModel = cartViewModel,
          onBackClick = {
            currentScreen.value = Screen.Cart
          },
          onOrderPlaced = {
            currentScreen.value = Screen.Home
            Toast.makeText(context, "Order Placed Successfully!", Toast.LENGTH_LONG).show()
          }
        )
        }

        is Screen.Notifications -> {
          NotificationsScreen(
          authViewModel,
          onBackClick = {
            currentScreen.value = Screen.Home
          }
        )
        }

        is Screen.AdminDashboard -> {
          // Logout clears the auth state first, so the Login screen that follows starts signed
          // out.
          AdminDashboardScreen(
          onLogout = {
            authViewModel.logout()
            currentScreen.value = Screen.Login
          }
        )
        }

        is Screen.DriverDashboard ->
          DriverDashboardScreen(
          authViewModel,
          onLogout = {
            authViewModel.logout()
            currentScreen.value = Screen.Login
          }
        )

      }
  }

  // Wraps the router in the app theme, so every screen inherits it.
  internal val appContent: @Composable () -> Unit = {
      RahmanGroceryTheme(content = screenContent)
  }

}
