/*
 * Runs MainActivity under Robolectric for about five seconds of real time, idling the main looper
 * every 20 ms so its queued updates run. Once per second it prints the population and the four
 * birth and death counters for manual inspection.
 */
package seldeno.corb.worldpopulation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app on its host, Robolectric, and prints the screen's numbers once a second. */
@RunWith(RobolectricTestRunner.class)
public class RunMainActivity {
    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int second = 0; second < 5; second++) {
            // Fifty ticks of 20 ms make roughly one second of sleep per printed line; idle() runs
            // whatever the activity posted to the main looper since the previous tick.
            for (int tick = 0; tick < 50; tick++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("population " + activity.population.getText() + ", births today " + activity.birthsToday.getText()
                    + ", births this hour " + activity.birthsHour.getText() + ", deaths today " + activity.deathsToday.getText()
                    + ", deaths this hour " + activity.deathsHour.getText());
        }
    }
}
