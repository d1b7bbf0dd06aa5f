/*
 * Holds two lists passed at construction so that an anonymous subclass can read them in its own
 * onClick.
 */
package tv.galvivex.nigeria.plugin;

import android.view.View;

import java.util.ArrayList;

public class ClickListener implements View.OnClickListener {

    public ArrayList extra_variable;
    public ArrayList extra_variable_ads;

    public ClickListener(ArrayList extra, ArrayList extra_ads) {
        extra_variable = extra;
        extra_variable_ads = extra_ads;
    }

    /**
     * The base click handler does nothing; callers override it.
     */
    @Override
    public void onClick(View v) {

    }
}
