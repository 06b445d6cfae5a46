/*
 * Robolectric tests of the first-run walkthrough, the help screen's topic slides and flag loading.
 * Each test builds an activity with Robolectric and clicks its views. It then checks the stored
 * completion flag and the shadow's next started activity. Robolectric's main looper runs only when
 * a test idles it, so work posted after a click waits until then. The flag test runs a local HTTP
 * server that records each request path and answers every request with 404, so the request itself
 * is what the test checks.
 */
package com.obvetia.bullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvetia.bullet.activity.CustomIntroActivity;
import com.obvetia.bullet.activity.HelpActivity;
import com.obvetia.bullet.activity.IntroActivity;
import com.obvetia.bullet.activity.MainActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.support.FlagLoader;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Reads the flag from the "intro" preferences file under "intro_completed". When the key has
     * never been written it yields false, so a fresh install reads as not completed.
     */
    private static boolean introCompleted(Context context) {
        return context.getSharedPreferences("intro", Context.MODE_PRIVATE).getBoolean("intro_completed", false);
    }

    /**
     * The same end state after Done or Skip: the flag is stored, MainActivity is started and the
     * intro finishes itself. getNextStartedActivity takes the intent off the shadow's queue, so it
     * is read once here.
     */
    private static void assertCompletedAndOpenedMain(Activity activity) {
        assertTrue(introCompleted(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void walkthroughDoneOnLastSlideRecordsCompletionAndOpensMain() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.appintro_pager);
        TextView next = activity.findViewById(R.id.appintro_next);
        // Ten slides, indexed 0 to 9.
        assertEquals(10, pager.getAdapter().getCount());

        // Nine Next clicks move the pager from slide 0 to slide 9. The looper is idled after each
        // click so the page change settles before the next one.
        for (int i = 0; i < 9; i++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(9, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.appintro_done), next.getText().toString());
        // Reaching the last slide stores nothing: only the Done click below records completion.
        assertFalse(introCompleted(activity));

        next.performClick();
        assertCompletedAndOpenedMain(activity);
    }

    @Test
    public void walkthroughSkipRecordsCompletionAndOpensMain() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Skip on the first slide has the same effect as Done on the last.
        activity.findViewById(R.id.appintro_skip).performClick();
        assertCompletedAndOpenedMain(activity);
    }

    @Test
    public void firstStartShowsTheWalkthroughThenMatchAnalysisAndLaterStartsGoStraightThere() {
        IntroActivity walkthrough = TestSupport.startAsNewUser();
        walkthrough.findViewById(R.id.appintro_skip).performClick();
        // The intent the walkthrough started is launched for real. The new MainActivity not
        // finishing shows it stays instead of sending the user back.
        MainActivity afterSkip = TestSupport.launch(shadowOf(walkthrough).getNextStartedActivity()).get();
        assertFalse(afterSkip.isFinishing());

        // A second launch from the launcher starts nothing more, because completion is now stored.
        MainActivity again = TestSupport.launch(TestSupport.launcherIntent()).get();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void helpListsTheWalkthroughTopicsAndShowsTheTappedOnesSlide() {
        MainActivity main = TestSupport.launchMain().get();
        // The info drawer item starts HelpActivity, and that intent builds the help screen.
        TestSupport.select(main, R.id.nav_info);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The topic list is the first child of the help screen's content view.
        ListView topics = (ListView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(10, topics.getAdapter().getCount());
        assertEquals(help.getString(R.string.intro_title_statistics), topics.getAdapter().getItem(0));
        assertEquals(help.getString(R.string.intro_title_bonus), topics.getAdapter().getItem(9));

        // No row view is passed. The assertions below show that position 5 opens the machine
        // slide.
        topics.performItemClick(null, 5, 0);
        Intent slide = shadowOf(help).getNextStartedActivity();
        // The slide's colour arrives as a resource id in the "COLOR" extra. The default of 0 would
        // show that the extra is missing.
        assertEquals(R.color.colorPrimary, slide.getIntExtra("COLOR", 0));
        CustomIntroActivity activity = Robolectric.buildActivity(CustomIntroActivity.class, slide).setup().get();
        assertEquals(help.getString(R.string.intro_title_machine),
                ((TextView) activity.findViewById(R.id.appintro_title)).getText().toString());
        assertEquals(help.getString(R.string.intro_description_machine),
                ((TextView) activity.findViewById(R.id.appintro_description)).getText().toString());
        ImageView image = activity.findViewById(R.id.appintro_image);
        // getCreatedFromResId gives the resource the image's drawable was made from.
        assertEquals(R.drawable.machine_intro, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Done closes the slide and starts nothing, so the topic list shows again.
        TextView done = activity.findViewById(R.id.appintro_next);
        assertEquals(activity.getString(R.string.appintro_done), done.getText().toString());
        done.performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(help.isFinishing());
    }

    @Test
    public void flagOfKnownNationIsBundledAndOfUnknownOneIsFetchedUnderPath() throws Exception {
        // A copy-on-write list, because the server's handler thread adds paths while the test
        // thread reads them.
        List<String> requested = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body. Only the requested path matters here.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // Robolectric creates no content provider at start, as the system does: Picasso's gets its context here.
        Robolectric.setupContentProvider(PicassoProvider.class);
        try {
            // The base path ends in a slash, and the loader adds the file name after it.
            String path = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/a/";
            Context context = RuntimeEnvironment.getApplication();
            FlagLoader loader = new FlagLoader();

            ImageView known = new ImageView(context);
            loader.setFlag("Italy", path, known);
            // A nation with a bundled drawable gets it at once, with no request.
            assertEquals(R.drawable.italy, shadowOf(known.getDrawable()).getCreatedFromResId());

            // Per the assertion below, "Côte d'Ivoire" becomes cotedivoire.png: lower case, with
            // no space, accent or apostrophe.
            loader.setFlag("Côte d'Ivoire", path, new ImageView(context));
            // Polls up to 100 times, about 50 ms apart. Each pass idles the main looper so
            // Picasso's hand-offs can run, and the loop stops as soon as a request arrives.
            for (int i = 0; i < 100 && requested.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Exactly one request was made: the bundled flag fetched nothing.
            assertEquals(Collections.singletonList("/img/a/cotedivoire.png"), requested);
        } finally {
            // stop(0) closes at once. It sits in finally so the server stops even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
