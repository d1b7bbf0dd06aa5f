/*
 * Application subclass that installs MultiDex right after super.attachBaseContext supplies the
 * base context.
 */
package tv.galvivex.nigeria;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class Apps extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
