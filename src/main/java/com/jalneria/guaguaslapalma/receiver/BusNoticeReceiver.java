/*
 * Turns an alarm broadcast into a notification. The route number, destination, stop name and
 * chosen time come from the intent's extras and fill the title and text. The tap target is
 * DetailActivity, given the broadcast's route_id under index, the key DetailActivity reads.
 */
package com.jalneria.guaguaslapalma.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.activities.DetailActivity;

/**
 * Receives the alarm that DetailFragment sets ("com.intent.action.notify") and tells the user that
 * the bus is coming; a tap on the notification opens the route.
 */
public class BusNoticeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent detail = new Intent(context, DetailActivity.class);
        // When route_id is absent, -1 is passed on as the index.
        detail.putExtra("index", intent.getIntExtra("route_id", -1));
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notice share one PendingIntent, and
        // its extras are replaced by those of the latest route.
        PendingIntent open = PendingIntent.getActivity(context, 0, detail, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notice_title, intent.getIntExtra("route_number", 0),
                        intent.getStringExtra("route_final")))
                .setContentText(context.getString(R.string.notice_text, intent.getStringExtra("stop_name"),
                        intent.getStringExtra("time_selected")))
                .setContentIntent(open)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notice uses id 0, so a new one replaces any notice still shown instead of stacking
        // beside it.
        manager.notify(0, builder.build());
    }
}
