package tv.galvivex.nigeria.plugin;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressDialogTimer extends ProgressDialog{

    private static ProgressDialog dialog;
    private static Timer mTimer = new Timer();

    public ProgressDialogTimer(Context context) {
        super(context);
    }

    public ProgressDialogTimer(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only the latest dialog is kept in the static field. Each call schedules another task on the
     * shared timer that starts without delay and repeats every 10000 ms, cancelling whichever
     * dialog is current.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        MyTask task = new MyTask();

        mTimer.schedule(task, 0, 10000);

        dialog = ProgressDialog.show(context, title, message);

        return dialog;
    }

    static class MyTask extends TimerTask {
        @Override
        public void run() {
            if (dialog != null)
                dialog.cancel();
        }
    }
}
