package tv.galvivex.nigeria;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;
import tv.galvivex.nigeria.pages.MainMenu_;
import tv.galvivex.nigeria.pages.SplashScreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would, under Robolectric, against the backend replacement from stubs/.
 * AsyncTasks run as soon as they are started, so each step of a job has finished when the next
 * line runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpPhone() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setDevice("device-" + System.nanoTime());
    }

    protected static void setDevice(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Launches SplashScreen and returns the intent it opens MainMenu_ with. */
    protected static Intent launch() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        idle();
        return started(MainMenu_.class);
    }

    /** Launches the app and opens the main menu it leads to. */
    protected static MainMenu_ mainMenu() {
        MainMenu_ menu = open(MainMenu_.class, launch());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return menu;
    }

    protected static <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last activity started for the page; the ones started before it are dropped. */
    protected static Intent started(Class<?> page) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(page.getName()));
    }

    /** The last activity started with the action; the ones started before it are dropped. */
    protected static Intent started(String action) {
        return started(i -> action.equals(i.getAction()));
    }

    static Intent started(Predicate<Intent> wanted) {
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (wanted.test(i)) {
                last = i;
            }
        }
        assertNotNull(last);
        return last;
    }

    /** Waits for work off the main thread, such as an image load. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
