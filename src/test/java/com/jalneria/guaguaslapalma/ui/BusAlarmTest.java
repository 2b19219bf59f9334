/*
 * Tests bus alerts on route 1 with the clock pinned at 10:00. Each case taps a time in the first
 * stop's weekday grid, fills the alert dialog, accepts it and returns the snackbar text. It then
 * checks the alarm that was or was not scheduled. One case also fires the alarm's operation and
 * checks the notification it produces and the route it opens.
 */
package com.jalneria.guaguaslapalma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.ui.activities.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalneria.guaguaslapalma.ui.fragments")
public class BusAlarmTest {

    private DetailActivity activity;
    private Calendar today;

    @Before
    public void openRouteAtTen() {
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 10);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // The clock reads 10:00 today, so 07:00 and 09:30 are past and 12:00 is still ahead.
        SystemClock.setCurrentTimeMillis(today.getTimeInMillis());
        // Index 1 opens the route whose first stop runs at 07:00, 09:30 and 12:00 on weekdays.
        activity = DetailActivityTest.open(1);
    }

    /** Taps a time of the first stop (07:00, 09:30, 12:00, ...) and accepts the dialog. */
    private String accept(int position, String alertTime, boolean tomorrow) {
        GridView grid = (GridView) activity.findViewById(R.id.schedules);
        grid.performItemClick(null, position, position);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (alertTime != null) ((EditText) dialog.getCustomView().findViewById(R.id.time_selector)).setText(alertTime);
        ((RadioButton) dialog.getCustomView().findViewById(tomorrow ? R.id.check_tomorrow : R.id.check_today)).setChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void anAlertLaterTodaySetsTheAlarmAndItsNotificationOpensTheRoute() throws Exception {
        // The 12:00 bus with the default alert time gives an alarm at 11:55, five minutes before
        // departure, as the notification text also says.
        assertEquals(activity.getString(R.string.we_will_alert), accept(2, null, false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        today.set(Calendar.HOUR_OF_DAY, 11);
        today.set(Calendar.MINUTE, 55);
        // Compared in whole minutes, so seconds in the trigger time cannot fail the assertion.
        assertEquals(today.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);

        // Sending the operation delivers the alarm's intent now instead of at trigger time, and
        // idling lets the notification be posted.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Línea 1 a Los Llanos de Aridane", shadowOf(notice).getContentTitle().toString());
        assertEquals("Santa Cruz de La Palma: la guagua sale en 5 minutos", shadowOf(notice).getContentText().toString());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        // The notice opens index 2 although the test opened 1, because the route_id the alarm
        // carries differs from the parent's index.
        assertEquals(2, open.getIntExtra("index", -1));
    }

    @Test
    public void anAlertAfterTheBusOrAlreadyPastSetsNone() {
        // An alert at 12:30 for the 12:00 bus falls after departure and gives bus_left. The 09:30
        // bus is already past at 10:00 and gives too_late. Neither sets an alarm.
        assertEquals(activity.getString(R.string.bus_left), accept(2, "12:30", false));
        assertEquals(activity.getString(R.string.too_late), accept(1, null, false));
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void tomorrowSetsTheAlarmADayLater() {
        // "9:0" is read as 09:00; with tomorrow checked, the alarm falls at 09:00 on the next day,
        // ahead of the 09:30 bus.
        accept(1, "9:0", true);
        today.add(Calendar.DAY_OF_MONTH, 1);
        today.set(Calendar.HOUR_OF_DAY, 9);
        assertEquals(today.getTimeInMillis() / 60000, alarms().getNextScheduledAlarm().triggerAtTime / 60000);
    }
}
