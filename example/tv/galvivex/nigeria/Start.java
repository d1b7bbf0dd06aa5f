package tv.galvivex.nigeria;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;
import tv.galvivex.nigeria.pages.MainMenu_;
import tv.galvivex.nigeria.pages.SplashScreen;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, with Robolectric as the phone and the backend replacement from
 * stubs/ running: SplashScreen syncs with the server and opens MainMenu_, whose title and entries
 * are printed. An example, not a test: it checks nothing.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
        // The phone's AsyncTasks run one after another, so the run reads in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainMenu_ menu = Robolectric.buildActivity(MainMenu_.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + menu.getSupportActionBar().getTitle() + " | "
                + ((TextView) menu.findViewById(R.id.txtAN)).getText() + " | "
                + ((TextView) menu.findViewById(R.id.txtAppsName)).getText());
        LinearLayout container = (LinearLayout) menu.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            System.out.println("[ " + ((TextView) container.getChildAt(i).findViewById(R.id.txtBox1)).getText()
                    + " | " + ((TextView) container.getChildAt(i).findViewById(R.id.txtBox2)).getText() + " ]");
        }
        server.stop();
    }
}
