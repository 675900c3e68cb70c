/*
 * Holds shared Android helpers used across the app. It can schedule a wake-up alarm that
 * AlarmReceiver later turns into a notification that opens AndroidLauncher, read string resources,
 * show a one-button dialog, and show a toast from any thread. The alarm path works through intent
 * extras: setNotification stores the app name as "title" and the message as "text", and
 * AlarmReceiver reads those same keys back.
 */
package id.renrorix.brossie;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

public class Utils
{
    /**
     * Schedules a notification for ahead minutes after time. For example, time 10:00 with ahead 30
     * fires at 10:30, and a negative ahead moves the alarm earlier.
     */
    public static void setNotification(Context context, Calendar time, int id, String text, int ahead)
    {
        // Changes the caller's Calendar in place, so the caller sees the shifted time afterwards.
        time.add(Calendar.MINUTE, ahead);

        Intent alarm = new Intent(context, AlarmReceiver.class);
        alarm.putExtra("title",getStr(context, R.string.app_name));
        alarm.putExtra("text",text);

        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if(am != null)
            {
                // The id is the request code. Scheduling again with the same id replaces the
                // pending alarm and its extras instead of adding a second alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
                am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
            }
            Log.v("RECEIVER","set alarm notification");
        } catch (Exception e) {
            Log.v("RECEIVER","set alarm notification failed");
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            //notification alarm
            Bundle b = intent.getExtras();

            // An intent without extras shows nothing.
            if(b != null)
            {
                String title = b.getString("title");
                String body = b.getString("text");

                // Tapping the notification opens AndroidLauncher.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        0, new Intent(context,AndroidLauncher.class), 0);
                NotificationManager alarmNotificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification notif;
                // Devices before Jelly Bean get the notification from getNotification(), and newer
                // ones use build(). Both branches set the same fields.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    notif = new Notification.Builder(context)
                            .setContentIntent(contentIntent)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLights(Color.YELLOW,500,500)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setAutoCancel(true)
                            .getNotification();
                else
                    notif = new Notification.Builder(context)
                            .setContentIntent(contentIntent)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLights(Color.YELLOW,500,500)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setAutoCancel(true)
                            .build();

                notif.flags |= Notification.FLAG_AUTO_CANCEL;

                // Every notification uses id 0, so a new one replaces the one already shown.
                if(alarmNotificationManager != null)
                    alarmNotificationManager.notify(0, notif);
            }
        }
    }

    public static String getStr(Context c, int res)
    {
        return c.getResources().getString(res);
    }

    /**
     * The dialog does not block, so listener.skip(true) runs at once, before the user responds.
     * skip(false) then runs when the button is pressed or the dialog is cancelled.
     */
    public static void dialogMessage(Context context, String title, String message, String ok, final Listener listener)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.skip(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    public void onCancel(DialogInterface dialog) {
                        listener.skip(false);
                    }
                })
                .show();
        listener.skip(true);
    }

    public interface Listener
    {
        void skip(boolean action);
    }

    /**
     * True only when called on the main thread's looper.
     */
    public static boolean mainUI()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void showToast(final Activity act, final String msg)
    {
        // Toasts are shown on the UI thread. From any other thread, the toast is posted through
        // runOnUiThread.
        if(mainUI() == true)
            Toast.makeText(act.getApplicationContext(),msg,Toast.LENGTH_LONG).show();
        else
            act.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(act.getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                }
            });
    }
}
