/*
 * Drives the fragment stack, dialog manager and ad controller through Robolectric activities. The
 * stack test builds two screens, recreates the activity so the stack must come back from saved
 * state, then pops down to empty. The other tests click dialog buttons and a list row, or show an
 * interstitial, and check which callbacks ran and in what order.
 */
package com.brivetor.pro.app.libs

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.afollestad.materialdialogs.list.listItems
import com.brivetor.pro.app.R
import com.brivetor.pro.app.libs.ads.AdController
import com.brivetor.pro.app.libs.dialog.DialogManager
import com.brivetor.pro.app.libs.fragment.BaseFragment
import com.brivetor.pro.app.libs.fragment.ConfigureModel
import com.brivetor.pro.app.libs.fragment.FragmentStackController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screen kit the main screen stands on: its fragment stack, dialogs and ads. */
@RunWith(RobolectricTestRunner::class)
class ScreenKitTest {
    /**
     * A minimal host: a bare container carrying R.id.layoutContainer for the screens, and a stack
     * controller that restores from the saved bundle, which is null on first start, so recreate
     * can bring the screens back.
     */
    class StackActivity : AppCompatActivity() {
        lateinit var stack: FragmentStackController

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.layoutContainer })
            stack = FragmentStackController(this)
            stack.restoreState(savedInstanceState)
        }
    }

    class ScreenFragment : BaseFragment() {
        override fun getLayoutId() = R.layout.fragment_add_bundle
    }

    /**
     * Packs a ConfigureModel under the configure_model key with title t plus the type, so
     * screen(11) carries type 11, which is read back after recreate.
     */
    private fun screen(type: Int) = Bundle().apply {
        putParcelable("configure_model", ConfigureModel.Builder.create(type).setTitle("t$type").build())
    }

    @Test
    fun fragmentStackAddsPopsAndRestoresScreensByTag() {
        val controller = Robolectric.buildActivity(StackActivity::class.java).setup()
        val stack = controller.get().stack
        stack.addFragment("TAG_SEASONS", R.id.layoutContainer, ScreenFragment::class.java.name, null, screen(10))
        // The fourth argument names the screen this one came from, which back returns to; the
        // first screen has none.
        stack.addFragment("TAG_EPISODES", R.id.layoutContainer, ScreenFragment::class.java.name, "TAG_SEASONS", screen(11))
        assertEquals(listOf("TAG_SEASONS", "TAG_EPISODES"), stack.fragments()!!.map { it.tag })

        // This saves state, destroys the activity and builds a new one, so the checks below see
        // only what survived the saved bundle.
        controller.recreate()
        val restored = controller.get().stack
        assertEquals(2, restored.backStackCount())
        assertEquals("TAG_EPISODES", restored.currentTag())
        assertEquals(11, (restored.currentFragment() as BaseFragment).getConfig()!!.type)

        // Back goes to the screen the top one came from, which shows again
        assertTrue(restored.popBackStack())
        assertEquals("TAG_SEASONS", restored.currentTag())
        assertTrue(restored.currentFragment()!!.isVisible)
        // The first screen came from the tabs: popping it empties the stack and leaves the tabs to the caller
        assertFalse(restored.popBackStack())
        assertNull(restored.currentTag())
        assertTrue(restored.canPop())
    }

    @Test
    fun confirmAndListDialogsCallBackOnTheirButtons() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialogs = DialogManager(activity)
        val calls = ArrayList<String>()
        // showConfirmDialog returns the dialog, so its positive button can be clicked straight
        // away; the second copy clicks negative, which gives ok and then cancel.
        dialogs.showConfirmDialog(R.string.title_confirm, R.string.title_delete, R.string.title_cancel, "Delete?",
            callback = { calls.add("ok") }, negativeCallback = { calls.add("cancel") })
            .getActionButton(WhichButton.POSITIVE).performClick()
        dialogs.showConfirmDialog(R.string.title_confirm, R.string.title_delete, R.string.title_cancel, "Delete?",
            callback = { calls.add("ok") }, negativeCallback = { calls.add("cancel") })
            .getActionButton(WhichButton.NEGATIVE).performClick()

        // With waitForPositiveButton false, a tap on a row calls back at once instead of waiting
        // for the positive button.
        val list = dialogs.createListDialog(R.string.title_filter, R.string.title_cancel)
            .listItems(items = listOf("All videos", "News"), waitForPositiveButton = false) { _, index, text -> calls.add("$index $text") }
        list.show()
        // This lets the list lay out its rows; before that, no view holder exists for position 1.
        shadowOf(Looper.getMainLooper()).idle()
        list.getRecyclerView().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("ok", "cancel", "1 News"), calls)
    }

    @Test
    fun interstitialCallbackRunsWhenNoAdIsLoaded() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val closed = ArrayList<String>()
        for (network in listOf("admob", "facebook")) {
            // Each network gets its own controller from the same id strings; the loop order fixes
            // the expected order of closed.
            val ads = AdController.create(activity, network, "banner", "interstitial", "test-device")
            ads.loadInterstitial()
            // The callback is expected to run even though no ad is shown, or the list checked
            // below would miss that network.
            ads.showInterstitial { closed.add(network); Unit }
            ads.release()
        }
        assertEquals(listOf("admob", "facebook"), closed)
    }
}
