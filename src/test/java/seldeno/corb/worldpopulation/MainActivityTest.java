/*
 * Drives MainActivity under Robolectric, reading its five counter TextViews as numbers and
 * checking them against the wall clock, against each other between two snapshots, and after
 * destroy. waitForChange sleeps in real time and idles the main looper so the activity's posted
 * work runs. It returns once every counter differs from an earlier snapshot.
 */
package seldeno.corb.worldpopulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters: results are indexed as 0 population, 1 births today, 2 births this hour, 3
     * deaths today, 4 deaths this hour.
     */
    static final int[] IDS = {R.id.textView, R.id.birthsToday, R.id.birthsHour, R.id.deathsToday, R.id.deathsHour};

    static long number(MainActivity activity, int id) {
        String text = ((TextView) activity.findViewById(id)).getText().toString().replace(",", "");
        // Commas are stripped so "1,234" parses as 1234; empty text gives -1, which waitForChange
        // treats as not yet shown.
        return text.isEmpty() ? -1 : Long.parseLong(text);
    }

    static long[] waitForChange(MainActivity activity, long[] before) throws InterruptedException {
        long[] now = new long[IDS.length];
        // Up to 1000 polls of at least 20 ms each, roughly 20 s of sleep, before giving up.
        for (int tries = 0; tries < 1000; tries++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = true;
            for (int i = 0; i < IDS.length; i++) {
                now[i] = number(activity, IDS[i]);
                // All five must be shown and differ from before in the same poll; an all-zero
                // before accepts any first nonzero reading.
                changed &= now[i] >= 0 && now[i] != before[i];
            }
            if (changed) {
                return now;
            }
        }
        throw new AssertionError("counters did not move");
    }

    @Test
    public void opensWithPopulationFromBaselineAndCountersFromClock() throws Exception {
        // Skips the last seconds of a minute so the minute and hour read later are likely the ones
        // the activity used.
        while (Calendar.getInstance().get(Calendar.SECOND) > 50) {
            Thread.sleep(100);
        }
        long start = System.currentTimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Integer division drops partial seconds before scaling: 10500 ms elapsed gives 10 s,
        // adding 25 to the baseline.
        long expected = 7434884500L + (long) (2.5 * ((start - 1467985383982L) / 1000));
        long shown = number(activity, R.id.textView);
        assertTrue(Math.abs(shown - expected) < 100);
        assertTrue(activity.findViewById(R.id.adView).isShown());

        long[] n = waitForChange(activity, new long[IDS.length]);
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        // Today minus this hour must equal the hour times the hourly figure, e.g. hour 3 gives
        // 45618 births.
        assertEquals(hour * 15206, n[1] - n[2]);
        assertEquals(hour * 6316, n[3] - n[4]);
        // This hour's count is minute times the per-minute figure plus under 500 of progress
        // within the minute.
        assertTrue(n[2] - minute * 258 >= 0 && n[2] - minute * 258 < 500);
        assertTrue(n[4] - minute * 105 >= 0 && n[4] - minute * 105 < 500);
    }

    @Test
    public void randomBirthsAndDeathsMoveAllCountersTogether() throws Exception {
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        long[] a = waitForChange(activity, new long[IDS.length]);
        long[] b = waitForChange(activity, a);
        // Population growth equals births minus deaths, and each today counter grows exactly as
        // much as its this-hour counter.
        assertEquals(b[0] - a[0], (b[1] - a[1]) - (b[3] - a[3]));
        assertEquals(b[1] - a[1], b[2] - a[2]);
        assertEquals(b[3] - a[3], b[4] - a[4]);

        controller.destroy();
        // Sleeping and idling lets any pending posted work run before checking that no message
        // with what 0 is still queued.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        assertTrue(!activity.mHandler.hasMessages(0));
    }

    @Test
    public void declaresItsOwnSignaturePermission() throws Exception {
        // Reads the C2D_MESSAGE permission from the app's merged package info.
        PermissionInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
    }
}
