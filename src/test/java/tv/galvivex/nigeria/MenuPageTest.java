/*
 * Checks the menu page: listing a top-level entry's children, its No Data state, and a page opened
 * from a pushed entry. menuPage taps a main-menu slot and opens the page that the tap started. row
 * populates the list so its child views exist under Robolectric.
 */
package tv.galvivex.nigeria;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import tv.galvivex.nigeria.pages.ContentPage_;
import tv.galvivex.nigeria.pages.MainMenu_;
import tv.galvivex.nigeria.pages.MenuPage;
import tv.galvivex.nigeria.plugin.Dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MenuPageTest extends AppTest {

    /** Opens the menu page of a main menu box's slot. */
    static MenuPage menuPage(int box, int slot) {
        MainMenuTest.box(mainMenu(), box).findViewById(slot).performClick();
        return open(MenuPage.class, started(MenuPage.class));
    }

    static View row(MenuPage page, int position) {
        ListView list = (ListView) page.findViewById(R.id.listContent);
        // Robolectric does not lay out ListView rows on its own. populateItems creates them, so
        // getChildAt returns a view instead of null.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void aMenuListsItsChildrenAndATapOnARowOpensItsPage() {
        MenuPage page = menuPage(0, R.id.imgBox1);

        assertEquals("News", ((TextView) page.findViewById(R.id.txtMenuName)).getText());
        assertEquals(2, ((ListView) page.findViewById(R.id.listContent)).getAdapter().getCount());
        assertEquals("Morning News", MainMenuTest.text(row(page, 1), R.id.txtContentDescription));
        row(page, 1).performClick();
        assertEquals("3", started(ContentPage_.class).getStringArrayListExtra("param").get(0));
    }

    @Test
    public void aMenuWithoutChildrenShowsNoData() {
        // The entry in box 1's second slot has no children in the server data, so the error text
        // must be visible.
        MenuPage page = menuPage(1, R.id.imgBox2);

        TextView error = (TextView) page.findViewById(R.id.txtError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No Data", error.getText());
    }

    @Test
    public void aPushedEntryShowsItsMessageAndBackReturnsToTheMainMenu() {
        launch();
        // This param list has the shape a pushed entry carries, and its message field makes the
        // page start the Dialog page on open.
        ArrayList<String> param = new ArrayList<>(Arrays.asList("1", "1", "1", "1", "News", "0", "1", "2016-05-01", "GCM", "Match tonight", "no img"));
        MenuPage page = open(MenuPage.class, new Intent(RuntimeEnvironment.getApplication(), MenuPage.class).putStringArrayListExtra("param", param));

        assertEquals("Match tonight", started(Dialog.class).getStringExtra("message"));
        // Back must start the main menu and finish the page. The call to started fails the test if
        // no main menu start was recorded.
        page.onBackPressed();
        started(MainMenu_.class);
        assertEquals(true, page.isFinishing());
    }
}
