/*
 * Shows a live, simulated world population count with hourly and daily birth and death tallies,
 * fullscreen above a banner ad. onCreate projects the population from a fixed starting count and
 * instant at 2.5 people per elapsed second, and seeds the tallies from the current hour and
 * minute. A background thread then posts an update every 10 ms, which randomly adds births and
 * subtracts deaths. All of those updates run on the main thread through mHandler, and the loop
 * ends once the activity is destroyed.
 */
package seldeno.corb.worldpopulation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.util.Calendar;

public class MainActivity extends Activity {
    /**
     * Weighted pools drawn uniformly: dead holds 13 zeros, 12 ones, 2 twos and 1 three, averaging
     * 19/28 per death event; birth has the same shape shifted up by one, averaging 47/28.
     */
    int[] event = {1,1,1,1,1,1,1,1,1,-1,-1,2,2,3,-2}, birth = {1,1,1,1,1,1,1,1,1,1,1,1,1,2,2,2,2,2,2,2,2,2,2,2,2,3,3,4}, dead = {0,0,0,0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,1,1,1,1,1,1,1,2,2,3};
    Handler mHandler;
    int change;
    TextView population, deathsToday, deathsHour, birthsHour, birthsToday;
    double hourDead, hourBirth, todayDead, todayBirth, pop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_layout);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        population = (TextView) findViewById(R.id.textView);
        deathsToday = (TextView) findViewById(R.id.deathsToday);
        deathsHour = (TextView) findViewById(R.id.deathsHour);
        birthsHour = (TextView) findViewById(R.id.birthsHour);
        birthsToday = (TextView) findViewById(R.id.birthsToday);

        final double INITIAL_POPULATION = 7.4348845E09;
        final long INITIAL_TIME = 1467985383982L;

        long timeDifferenceInSeconds = (System.currentTimeMillis() - INITIAL_TIME) / 1000;
        pop = INITIAL_POPULATION;
        // Example: 1000 seconds after INITIAL_TIME adds 2500 to the starting count.
        pop += (int) ((2.5) * timeDifferenceInSeconds);
        population.setText("" + (long) (pop));
        Calendar rightNow = Calendar.getInstance();
        int minutes = rightNow.get(Calendar.MINUTE);
        // Tallies assume a constant rate through the hour, so at minute 30 hourDead starts at 3150
        // and hourBirth at 7740.
        hourDead = minutes*105;
        hourBirth = minutes*258;
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        // At 14:30, todayDead = 14*6316 + 3150 = 91574.
        todayDead = (hour *6316)+hourDead;
        todayBirth = (hour *15206)+hourBirth;
        final DecimalFormat formatter = new DecimalFormat("#,###");
        mHandler = new Handler();
        Thread t = new Thread(new Runnable() {
            int pass = 0;
            public void run() {
                while (!isDestroyed()) {
                    try {
                        Thread.sleep(10);
                        // Each tick posts a Runnable so the TextViews are only touched on the main
                        // thread, where mHandler was created.
                        mHandler.post(new Runnable() {
                            public void run() {
                                // Each draw is 0 with probability 1/40, so deaths and births each
                                // fire roughly 2.5 times a second; the (long) casts truncate the
                                // running doubles for display.
                                pass = (int) (Math.random() * 40);
                                if (pass == 0) {
                                    change = dead[(int) (Math.random() * dead.length)];
                                    pop -= change;
                                    hourDead += change;
                                    todayDead += change;
                                    deathsToday.setText("" + (formatter.format((long) todayDead)));
                                    population.setText("" + (formatter.format((long) pop)));
                                    deathsHour.setText("" + (formatter.format((long) hourDead)));
                                }
                                pass = (int) (Math.random() * 40);
                                if (pass == 0) {
                                    change = birth[(int) (Math.random() * birth.length)];
                                    pop += change;
                                    hourBirth += change;
                                    todayBirth += change;
                                    birthsToday.setText("" + (formatter.format((long) todayBirth)));
                                    population.setText("" + (formatter.format((long) pop)));
                                    birthsHour.setText("" + (formatter.format((long) hourBirth)));
                                }

                            }

                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
        );
        t.start();
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }}
