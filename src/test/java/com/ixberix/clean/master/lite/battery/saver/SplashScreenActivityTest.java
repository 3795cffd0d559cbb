/*
 * Robolectric tests for the splash screen's timing. The first checks, on a paused main looper,
 * that MainActivity starts and the splash finishes exactly one second after creation and not a
 * millisecond earlier. The second runs queued main-thread tasks one by one to see the app name and
 * tag pass through partial alpha before ending fully opaque.
 */
package com.ixberix.clean.master.lite.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashOpensMainActivityOnceItsOneSecondDelayHasPassed() {
        // Frames held and the window not drawn: the logo animation's frames would carry the clock
        // past the delay, and a held frame would block the screen's posts.
        ShadowChoreographer.setPaused(true);
        // Read before the activity is built, so the one-second target below is measured from
        // creation even if setup moves the clock.
        long created = SystemClock.uptimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class)
                .create().start().resume().get();

        // Idles up to one millisecond short of the delay. For example, if created is 100 and
        // uptime is still 100, it idles 999 ms and the clock stands at 1099.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // This last millisecond reaches created + 1000, when the posted start of MainActivity is
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appNameAndTagFadeInStepByStepWithinTheSplash() throws InterruptedException {
        // Only created, so the fade work is queued without the rest of the lifecycle running.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        View name = splash.findViewById(R.id.app_name);
        View tag = splash.findViewById(R.id.app_tag);
        // the fade threads sleep for real, while the splash's own clock stands still
        Thread.sleep(2500);

        boolean nameHalfWay = false;
        boolean tagHalfWay = false;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs the queued tasks one at a time so every intermediate alpha can be sampled; a single
        // idle would show only the final values.
        while (!main.isIdle()) {
            main.runOneTask();
            nameHalfWay |= name.getAlpha() > 0 && name.getAlpha() < 1;
            tagHalfWay |= tag.getAlpha() > 0 && tag.getAlpha() < 1;
        }
        // Each view must have been seen at some alpha strictly between 0 and 1 at least once.
        assertTrue(nameHalfWay && tagHalfWay);
        assertEquals(1f, name.getAlpha(), 0);
        assertEquals(1f, tag.getAlpha(), 0);
    }
}
