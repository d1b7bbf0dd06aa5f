/*
 * Checks the content page opened from a menu row. It covers the title, date and image, the
 * Previous and Next buttons that step between sibling entries and disable at either end, and the
 * favorite toggle, whose state must survive a restart. The helpers open whichever content page or
 * favorites page the last tap started.
 */
package tv.galvivex.nigeria;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import tv.galvivex.nigeria.data.StaticData;
import tv.galvivex.nigeria.pages.ContentPage_;
import tv.galvivex.nigeria.pages.MenuPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ContentPageTest extends AppTest {

    static ContentPage_ contentPage() {
        return open(ContentPage_.class, started(ContentPage_.class));
    }

    static MenuPage favorites() {
        mainMenu().findViewById(R.id.imgFavorites).performClick();
        return open(MenuPage.class, started(MenuPage.class));
    }

    @Test
    public void anEntryShowsAndStepsToItsSiblings() {
        // Row 0 of the first box's menu is Evening News, the first of two siblings, so Previous
        // starts disabled.
        MenuPageTest.row(MenuPageTest.menuPage(0, R.id.imgBox1), 0).performClick();
        ContentPage_ evening = contentPage();

        assertEquals("Evening News", evening.getSupportActionBar().getTitle());
        assertEquals("2016-05-01 10:00:00", ((TextView) evening.findViewById(R.id.txtDate)).getText());
        assertFalse(evening.findViewById(R.id.btnPrevious).isEnabled());
        evening.findViewById(R.id.btnNext).performClick();
        ContentPage_ morning = contentPage();

        assertEquals("Morning News", ((TextView) morning.findViewById(R.id.txtTitle)).getText());
        ImageView image = (ImageView) morning.findViewById(R.id.imgContent);
        // The entry's image is expected to be the icon drawable resource.
        assertEquals(R.drawable.icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(morning.findViewById(R.id.btnNext).isEnabled());
        morning.findViewById(R.id.btnPrevious).performClick();
        // Stepping back from Morning News must start a content page whose first param is 2.
        assertEquals("2", started(ContentPage_.class).getStringArrayListExtra("param").get(0));
    }

    @Test
    public void aMarkedFavoriteIsListedAlsoAfterARestartAndUnmarkingRemovesIt() {
        MainMenuTest.box(mainMenu(), 1).findViewById(R.id.imgBox1).performClick();
        Button favorite = (Button) contentPage().findViewById(R.id.btnFavorite);
        favorite.performClick();
        assertEquals("Unfavorite", favorite.getText());

        // A restart begins with nothing in memory: the favorites come back from favorites.json.
        StaticData.favorites = null;
        // favorites() starts from a freshly launched main menu, so the list can only come from
        // storage, not from the cleared field.
        MenuPage page = favorites();
        assertEquals(1, ((ListView) page.findViewById(R.id.listContent)).getAdapter().getCount());
        MenuPageTest.row(page, 0).performClick();
        contentPage().findViewById(R.id.btnFavorite).performClick();

        // Unmarking the only favorite leaves the list empty, and the page shows this as its error
        // text.
        assertEquals("No Data", ((TextView) favorites().findViewById(R.id.txtError)).getText());
    }
}
