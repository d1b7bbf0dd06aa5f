/*
 * Checks search from both entry points, the search box page and the action bar's SearchView, and
 * how SearchPage lists matches or keeps its error text visible. results returns the container that
 * holds one row per match.
 */
package tv.galvivex.nigeria;

import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.galvivex.nigeria.pages.ContentPage_;
import tv.galvivex.nigeria.pages.MainMenu_;
import tv.galvivex.nigeria.pages.MenuPage;
import tv.galvivex.nigeria.pages.SearchPage;
import tv.galvivex.nigeria.plugin.SearchBox;

import static org.junit.Assert.assertEquals;

public class SearchTest extends AppTest {

    static LinearLayout results(SearchPage page) {
        return (LinearLayout) page.findViewById(R.id.container);
    }

    @Test
    public void aQueryTypedInSearchBoxListsTheMatchesIgnoringCaseAndATapOpensOne() {
        mainMenu().findViewById(R.id.imgSearch).performClick();
        SearchBox box = open(SearchBox.class, started(SearchBox.class));
        ((EditText) box.findViewById(R.id.txtQuery)).setText("NEWS");
        box.findViewById(R.id.btnSearch).performClick();
        SearchPage page = open(SearchPage.class, started(SearchPage.class));

        assertEquals(View.GONE, page.findViewById(R.id.txtError).getVisibility());
        // NEWS matches three entries regardless of case. Row 0 is the News menu and row 1 is
        // Evening News, so one tap must start a menu page and the other a content page.
        assertEquals(3, results(page).getChildCount());
        assertEquals("Evening News", MainMenuTest.text(results(page).getChildAt(1), R.id.txtShortDesc));
        results(page).getChildAt(0).performClick();
        assertEquals("News", started(MenuPage.class).getStringArrayListExtra("param").get(4));
        results(page).getChildAt(1).performClick();
        assertEquals("Evening News", started(ContentPage_.class).getStringArrayListExtra("param").get(4));
    }

    @Test
    public void aQueryThatMatchesNothingLeavesTheErrorShowing() {
        launch();
        // The query extra is given straight to the page, skipping the search box.
        SearchPage page = open(SearchPage.class, new Intent(RuntimeEnvironment.getApplication(), SearchPage.class).putExtra("query", "cricket"));

        assertEquals(View.VISIBLE, page.findViewById(R.id.txtError).getVisibility());
        assertEquals(0, results(page).getChildCount());
    }

    @Test
    public void theActionBarSearchHandsItsQueryToSearchPage() throws Exception {
        MainMenu_ menu = mainMenu();
        MenuBuilder options = new MenuBuilder(menu);
        menu.onCreateOptionsMenu(options);
        SearchView search = (SearchView) options.findItem(R.id.search).getActionView();
        // Robolectric's SearchManager knows no searchable activity; a phone's reads it from the
        // manifest like this.
        ActivityInfo info = menu.getPackageManager().getActivityInfo(new ComponentName(menu, SearchPage.class), PackageManager.GET_META_DATA);
        search.setSearchableInfo(SearchableInfo.getActivityMetaData(menu, info, 0));

        // Submitting with true sends an ACTION_SEARCH intent to SearchPage, and "weather" matches
        // exactly one entry.
        search.setQuery("weather", true);
        Intent intent = started(SearchPage.class);
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals(1, results(open(SearchPage.class, intent)).getChildCount());
    }
}
