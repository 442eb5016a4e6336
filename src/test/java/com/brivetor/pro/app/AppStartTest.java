/*
 * Drives the app from its splash activity to the main activity, as a launcher start would, against
 * the stub server started once for the class. launch pumps the main looper until the splash has
 * started its next activity, then builds the main activity from that same intent. Both tests
 * therefore get a fully set up main screen. The second test first stores the stub's bundle so the
 * home screen has sections to show.
 */
package com.brivetor.pro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brivetor.pro.app.ui.main.IptvMainActivity;
import com.brivetor.pro.app.ui.splash.IptvSplashActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.core.data.prefs.SharePrefs;
import app.core.data.source.bundle.BundleRepository;
import app.core.data.util.http.HttpClientProvider;

/**
 * The app from its launcher against the stub servers. Also the way to start the app here
 * (README): `mvn -B test -Dtest=AppStartTest` shows the home sections of the stub's bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @ClassRule
    public static final StubServer stub = new StubServer();

    /** Starts the launcher activity and follows it to the main screen. */
    static IptvMainActivity launch() throws InterruptedException {
        ActivityController<IptvSplashActivity> splash = Robolectric.buildActivity(IptvSplashActivity.class).setup();
        // A one-slot array lets the lambda hand the started intent back out.
        Intent[] next = new Intent[1];
        Await.until(() -> {
            // Advancing the looper clock half a second per round lets delayed splash work fire
            // without real waiting, while Await.until still bounds the whole wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null;
        });
        assertEquals(IptvMainActivity.class.getName(), next[0].getComponent().getClassName());
        // Reusing the splash's intent keeps any extras it passed to the main screen.
        return Robolectric.buildActivity(IptvMainActivity.class, next[0]).setup().get();
    }

    @Test
    public void launcherReachesTheMainScreenWithItsTabsAndDrawer() throws InterruptedException {
        IptvMainActivity main = launch();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.title_tab_favorites), tabs.getTabAt(2).getText().toString());
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        assertNotNull(drawer);
        TextView version = ((NavigationView) main.findViewById(R.id.navigationView)).getHeaderView(0).findViewById(R.id.tv_version);
        assertEquals(String.format(main.getString(R.string.format_version), "1.0"), version.getText().toString());
    }

    @Test
    public void homeShowsTheSectionsOfTheBundleAddedBeforehand() throws InterruptedException {
        // The bundle is saved before launch, so the main activity starts with the stub as its
        // current bundle.
        new SharePrefs(RuntimeEnvironment.getApplication()).saveBundle(new BundleRepository(
                RuntimeEnvironment.getApplication(), new HttpClientProvider()).fetchBundle(stub.host).blockingGet().firstModel());
        IptvMainActivity main = launch();
        ViewGroup sections = main.findViewById(R.id.id_container);
        // Sections arrive from background loading, so the count is asserted only once the first
        // section is attached.
        Await.until(() -> sections.getChildCount() > 0);
        assertEquals(4, sections.getChildCount());
        assertEquals(main.getString(R.string.title_featured_movie),
                ((TextView) sections.getChildAt(0).findViewById(R.id.id_title)).getText().toString());
    }
}
