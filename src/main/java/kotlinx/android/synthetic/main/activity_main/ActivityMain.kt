/*
 * Extension properties on any Activity, each one a fresh findViewById on every read with nothing
 * cached. The ids must be present in the activity's current content view, and each view must have
 * the declared type.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.brivetor.pro.app.R
import com.brivetor.pro.app.libs.view.AppViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout

// Views of layout activity_main, as the Android extensions plugin would offer them

val Activity.drawerLayout: DrawerLayout
    get() = findViewById(R.id.drawerLayout)

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.appbar: AppBarLayout
    get() = findViewById(R.id.appbar)

val Activity.tabLayout: TabLayout
    get() = findViewById(R.id.tabLayout)

/**
 * Typed as the app's own AppViewPager, so the layout must declare that class for the cast to hold.
 */
val Activity.viewPager: AppViewPager
    get() = findViewById(R.id.viewPager)

val Activity.layoutContainer: FrameLayout
    get() = findViewById(R.id.layoutContainer)

/**
 * The underscore name follows the view id as it stands.
 */
val Activity.banner_container: RelativeLayout
    get() = findViewById(R.id.banner_container)

val Activity.navigationView: NavigationView
    get() = findViewById(R.id.navigationView)
