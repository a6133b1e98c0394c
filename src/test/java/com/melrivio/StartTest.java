/*
 * Checks the launch timing, the main screen's first state, and what a recreated activity shows.
 * The splash must start nothing at 1900 ms, then start MainActivity and finish at 2000 ms;
 * MainActivity must show four single-line tab labels, the Propiedades bar and start fragment, and
 * launch PollActivity, and switching to Ayuda must retitle the bar.
 */
package com.melrivio;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, then MainActivity with its four tabs, the start screen and the first-run poll. */
public class StartTest extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashOpensMainWithFourTabsAndOnFirstRunThePoll() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Split into 1900 ms and 100 ms so the start is shown to happen only once the 2000 ms mark
        // is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle();
        TabHost tabs = main.findViewById(R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        for (int i = 0; i < 4; i++)
            assertEquals(1, ((TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.txtinfo)).getLineCount());
        assertNotNull(withText(main.findViewById(R.id.fragmentBarra), "Propiedades"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentPropiedades) instanceof PropiedadInicioFragment);
        // The first activity MainActivity starts on this fresh run is the poll.
        assertEquals(PollActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tab(main, "Ayuda");
        assertNotNull(withText(main.findViewById(R.id.fragmentBarra), "Ayuda"));
    }

    // Turning the device on a sub-screen of another tab starts again on Propiedades, whose back leaves.
    @Test
    public void aTurnedScreenStartsOnPropiedadesAndBackLeaves() {
        // The controller is kept so the same activity can be recreated and its new instance
        // fetched with get.
        ActivityController<MainActivity> c = startMainController();
        tab(c.get(), "Ajustes");
        click(c.get(), R.id.rlt_agregar_propiedad);
        // recreate destroys and rebuilds the activity as a configuration change does; c.get() then
        // returns the new instance.
        c.recreate();
        idle();
        assertNotNull(withText(c.get().findViewById(R.id.fragmentBarra), "Propiedades"));
        // Back finishes at once, since the Ajustes sub-screen is not restored on Propiedades.
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }
}
