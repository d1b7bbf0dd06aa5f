/*
 * Plain holder of a navigation entry's title text, icon resource id and link string.
 */
package tv.galvivex.nigeria.plugin;

public class NavItem {
    public String mTitle;
    public int mIcon;
    public String link;

    public NavItem(String title, int icon, String link_param){
        mTitle   = title;
        mIcon    = icon;
        link     = link_param;
    }
}
