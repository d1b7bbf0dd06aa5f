/*
 * Checks the main menu: the grid of boxes built from the top-level entries, the back drawable in
 * the odd last box, the navigation drawer, the rate and share actions, and a pushed message. box
 * and text are lookups shared with the other page tests. box picks a row of the container, each
 * row holding two slots.
 */
package tv.galvivex.nigeria;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.galvivex.nigeria.pages.ContentPage_;
import tv.galvivex.nigeria.pages.MainMenu_;
import tv.galvivex.nigeria.pages.MenuPage;
import tv.galvivex.nigeria.plugin.Dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends AppTest {

    static View box(MainMenu_ menu, int index) {
        return ((LinearLayout) menu.findViewById(R.id.container)).getChildAt(index);
    }

    static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    @Test
    public void theGridShowsTheTopLevelEntriesTwoToABoxAndATapOpensTheirPage() {
        MainMenu_ menu = mainMenu();

        // Online, the top-level entries fill three boxes, the last with a single entry in its
        // first slot.
        assertEquals(3, ((LinearLayout) menu.findViewById(R.id.container)).getChildCount());
        assertEquals("News", text(box(menu, 0), R.id.txtBox1));
        assertEquals("Music", text(box(menu, 0), R.id.txtBox2));
        assertEquals("Weather", text(box(menu, 2), R.id.txtBox1));

        box(menu, 0).findViewById(R.id.imgBox2).performClick();
        // Music's slot starts a menu page whose first param is 4. About Nigeria, in box 1's first
        // slot, starts a content page with its name at param index 4.
        assertEquals("4", started(MenuPage.class).getStringArrayListExtra("param").get(0));
        box(menu, 1).findViewById(R.id.imgBox1).performClick();
        assertEquals("About Nigeria", started(ContentPage_.class).getStringArrayListExtra("param").get(4));
    }

    @Test
    public void anOddLastBoxShowsTheFallbackWhenTheNativeAdFails() {
        // The empty second slot of the odd last box is reserved for a native ad. That ad reports
        // no fill here, so the back drawable must be shown.
        ImageView slot = (ImageView) box(mainMenu(), 2).findViewById(R.id.imgBox2);
        assertEquals(R.drawable.back, shadowOf(slot.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineTheBannerIsHiddenAndTheOddBoxStillGetsItsFallback() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, only the bundled entries load, so the odd box is box 1 instead of box 2, and
        // the banner is hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainMenu_ menu = mainMenu();

        assertEquals(View.GONE, menu.findViewById(R.id.magBanner).getVisibility());
        ImageView slot = (ImageView) box(menu, 1).findViewById(R.id.imgBox2);
        assertEquals(R.drawable.back, shadowOf(slot.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theDrawersAboutOpensTheDialogAndItsOtherEntriesTheirLinks() {
        MainMenu_ menu = mainMenu();
        ListView nav = (ListView) menu.findViewById(R.id.navList);
        assertEquals("About Us", text(nav.getAdapter().getView(0, null, nav), R.id.title));

        // Position 0 is About Us. It starts the Dialog page with a message extra, which the page
        // shows until OK finishes it.
        nav.performItemClick(null, 0, 0);
        Intent about = started(Dialog.class);
        Dialog dialog = open(Dialog.class, about);
        assertEquals(about.getStringExtra("message"), text(dialog.getWindow().getDecorView(), R.id.txtMessage));
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(true, dialog.isFinishing());

        // Position 2 opens the app's market page.
        nav.performItemClick(null, 2, 2);
        assertEquals("market://details?id=tv.galvivex.nigeria", started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStoreAndShareOpensTheChooser() {
        MainMenu_ menu = mainMenu();
        // The options menu is inflated into a MenuBuilder so items can be triggered by id without
        // an action bar.
        MenuBuilder options = new MenuBuilder(menu);
        menu.onCreateOptionsMenu(options);

        options.performIdentifierAction(R.id.menu_item_rate, 0);
        assertEquals("market://details?id=tv.galvivex.nigeria", started(Intent.ACTION_VIEW).getDataString());
        options.performIdentifierAction(R.id.menu_item_share, 0);
        // The share action wraps its send intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent share = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(true, share.getStringExtra(Intent.EXTRA_TEXT).contains("Nigeria TV"));

        // A phone with a browser but no market app opens the web store.
        String web = "http://play.google.com/store/apps/details?id=tv.galvivex.nigeria";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // checkActivities makes Robolectric throw for intents that no activity resolves. The
        // market link therefore fails, and only the web address, which the registered browser
        // resolves, can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.findViewById(R.id.imgRate).performClick();
        assertEquals(web, started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void aPushedMessageOpensTheDialog() {
        // The splash screen's intent is reused with a message extra, as a push would carry it, and
        // the menu must pass that message to the Dialog page.
        Intent intent = launch().putExtra("message", "Match tonight");
        open(MainMenu_.class, intent);
        assertEquals("Match tonight", started(Dialog.class).getStringExtra("message"));
    }
}
