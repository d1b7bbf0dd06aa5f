/*
 * Shows a standard progress dialog and, through one static Timer shared by every call, cancels it
 * ten seconds later.
 */
package tv.galvivex.nigeria.plugin;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialogTimer extends ProgressDialog{

    /**
     * One background thread runs every scheduled cancel task, one after another, for the life of
     * the process.
     */
    private static Timer mTimer = new Timer();

    public ProgressDialogTimer(Context context) {
        super(context);
    }

    public ProgressDialogTimer(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call schedules one task on the shared timer that cancels the dialog this call showed
     * after 10000 ms.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        ProgressDialog dialog = ProgressDialog.show(context, title, message);

        MyTask task = new MyTask(dialog);

        mTimer.schedule(task, 10000);

        return dialog;
    }

    static class MyTask extends TimerTask {
        private final ProgressDialog shown;

        MyTask(ProgressDialog shown) {
            this.shown = shown;
        }

        @Override
        public void run() {
            // This runs on the Timer's background thread, not on the thread that showed the
            // dialog.
            shown.cancel();
        }
    }
}
