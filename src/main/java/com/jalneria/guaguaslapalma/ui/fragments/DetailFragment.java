/*
 * Shows one bus route's stops and departure times and lets the user schedule a reminder before a
 * departure. The arguments carry a route index and a direction. onActivityCreated resolves the
 * route, switching a top-level parent to its outbound or return child, and then loadStops fills
 * the stop spinner. Each stop selection calls loadSchedules, which fills the full grid and the
 * weekend grid. Tapping a time opens createAlarmDialog, whose accept button calls setAlarm to
 * check the chosen time and register a broadcast alarm. The options menu toggles the favourite
 * state, which is stored under a parent route id.
 */
package com.jalneria.guaguaslapalma.ui.fragments;

import android.animation.Animator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalneria.guaguaslapalma.R;
import com.jalneria.guaguaslapalma.model.Route;
import com.jalneria.guaguaslapalma.model.Schedule;
import com.jalneria.guaguaslapalma.ui.activities.BaseActivity;
import com.jalneria.guaguaslapalma.ui.widget.ExpandableHeightGridView;
import com.jalneria.guaguaslapalma.util.PrefUtils;
import com.jalneria.guaguaslapalma.util.Utils;
import com.github.library.bubbleview.BubbleTextVew;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DetailFragment extends Fragment {

    private static final String TAG = "DetailFragment";
    /**
     * Direction codes passed as the direction argument. For a parent route, IDA picks the first
     * child returned and any other value picks the second.
     */
    public static final int IDA = 1;
    public static final int VUELTA = 2;

    @InjectView(R.id.stops)
    Spinner spinner;
    @InjectView(R.id.schedules)
    ExpandableHeightGridView mScheduleList;
    @InjectView(R.id.schedules_weekend)
    ExpandableHeightGridView mScheduleWeekendList;

    @InjectView(R.id.to_label_info)
    @Optional
    TextView mToDirectionInfoTabletLabel;

    @InjectView(R.id.stop_select_info_tooltip)
    BubbleTextVew mInfoStopTooltip;

    /**
     * Backs the stop spinner. setAlarm reads the selected stop's name through it, so loadStops
     * must have run before any alarm is made.
     */
    private SimpleCursorAdapter adapter;

    private Cursor stopCursor;
    private ArrayAdapter<String> scheduleAdapter;
    private ArrayAdapter<String> scheduleWeekendAdapter;

    /**
     * Only hour and minute are parsed, so parsed dates fall on the epoch day. setAlarm copies just
     * their hour and minute fields onto real dates.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("HH:mm"); // Hora:Minuto
    private static final SimpleDateFormat completeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm"); // Día:Mes:Año Hora:Minuto
    private static final SimpleDateFormat timeComplete = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"); // Día:Mes:Año Hora:Minuto:Segundo


    private String mTimeSelected;

    /**
     * The route being shown, which may be a child of the route named by the index argument.
     * oldRoute keeps the route the index itself names.
     */
    private Route route;
    private Route oldRoute;

    /**
     * The index argument. onCreateOptionsMenu uses it as the favourite key when the shown route is
     * a parent.
     */
    private int id;
    private int mDirection;
    /**
     * Spinner position used by loadStops. A value of -1 is treated as 0, and the field starts at
     * 0.
     */
    private int mStopPosition;

    private Menu mMenu;

    /**
     * Packs the route index and direction into the arguments bundle, which onActivityCreated reads
     * back. Arguments set this way survive the fragment being recreated.
     */
    public static DetailFragment newInstance(Context context, int index, int direction) {
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putInt("direction", direction);
        return (DetailFragment) Fragment.instantiate(context, DetailFragment.class.getName(), b);
    }

    /**
     * Returns 0 when no index argument was set.
     */
    public int getIndex() {
        return getArguments().getInt("index", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_detail, container, false);

        // Must run before onActivityCreated, which uses the injected views directly.
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retaining the instance keeps fields such as stopCursor across configuration changes,
        // which lets loadStops close the previous cursor.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // First-run hint. Tapping the tooltip fades it out over 280 ms, and the tooltip is hidden
        // and the first-run flag cleared only when the fade ends. A cancelled fade therefore
        // leaves the flag set.
        if (PrefUtils.isFirstTime(getActivity())) {
            mInfoStopTooltip.setVisibility(View.VISIBLE);
            mInfoStopTooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInfoStopTooltip.animate()
                            .alpha(0.f)
                            .setDuration(280L)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mInfoStopTooltip.setVisibility(View.GONE);
                                    PrefUtils.setNotFirstTime(getActivity());
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                }
            });
        }

        mScheduleWeekendList.setExpanded(true);
        mScheduleList.setExpanded(true);

        Bundle b = getArguments();

        id = b.getInt("index");
        mDirection = b.getInt("direction");

        route = Utils.getRouteById(getActivity(), id);
        oldRoute = route;

        if (mToDirectionInfoTabletLabel != null)
            mToDirectionInfoTabletLabel.setText(getResources().getString(R.string.destination) + " " + route.getEnd());

        // A parent that is not itself a child is replaced by one of its children: direction IDA
        // (1) takes routes[0] and any other value takes routes[1]. For a return direction the
        // lookup must return at least two routes.
        if (route.isParent() && !route.isChild()) {
            Route[] routes = Utils.getRoutesByParent(getActivity(), route.getId());
            if (mDirection == IDA) {
                route = routes[0];
            } else {
                route = routes[1];
            }
        }

        // On phones the toolbar shows the number of the resolved route, which may be the child's
        // number.
        if (!Utils.isTablet(getActivity()))
            ((BaseActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.route) + " " + route.getNumber());

        // Must come after the route is resolved, because stops are fetched by the resolved route's
        // id.
        loadStops();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (mMenu == null)
            mMenu = menu;

        // Cleared before inflating, so the menu holds only the one resource chosen below.
        menu.clear();

        // Favourites are keyed by a parent id: the index argument when the shown route is a
        // parent, otherwise the shown route's parent id. The menu variant inflated reflects
        // whether that id is a favourite.
        int routeId;
        if (route.isParent())
            routeId = id;
        else
            routeId = route.getParentId();

        if (Utils.isFavorite(getActivity(), routeId)) {
            inflater.inflate(R.menu.menu_detail, menu);
        } else {
            inflater.inflate(R.menu.menu_detail_not_favorite, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_favorite:

                int id;
                // Toggles the favourite for the parent id and shows a short snackbar. It then
                // invalidates the menu so that onCreateOptionsMenu inflates the variant matching
                // the new state.
                if (route.isParent()) {
                    id = route.getId();
                } else {
                    id = route.getParentId();
                }

                if (Utils.isFavorite(getActivity(), id)) {
                    Utils.deleteFavorite(getActivity(), id);
                    Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.removed_from_favorites, Snackbar.LENGTH_SHORT).show();
                    getActivity().invalidateOptionsMenu();
                } else {
                    Utils.makeFavorite(getActivity(), id);
                    Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.added_to_favorites, Snackbar.LENGTH_SHORT).show();
                    getActivity().invalidateOptionsMenu();
                }

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Builds the reminder dialog for a departure time in HH:mm. The editable field starts five
     * minutes before the departure, so 10:02 gives 09:57, and tapping it opens a 24-hour time
     * picker. If the time cannot be parsed, the exception is printed and the field starts five
     * minutes before the current time. Accept passes the departure, the field's text and the today
     * choice to setAlarm.
     */
    private void createAlarmDialog(final String time) {

        MaterialDialog alertDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.when_we_notify_you)
                .customView(R.layout.dialog_bus_notice, true)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                        // Hora de la alarma
                        View view = materialDialog.getCustomView();
                        EditText timeSelector = (EditText) view.findViewById(R.id.time_selector);
                        RadioButton todayRadioButton = (RadioButton) view.findViewById(R.id.check_today);
                        RadioButton tomorrowRadioButton = (RadioButton) view.findViewById(R.id.check_tomorrow);

                        // setAlarm parses whatever text the field holds as HH:mm. A ParseException
                        // there is only printed, and no alarm is set.
                        String alertTime = timeSelector.getText().toString();

                        try {
                            // Any state other than today checked is treated as tomorrow;
                            // tomorrowRadioButton itself is not read.
                            if (todayRadioButton.isChecked()) {
                                setAlarm(true, time, alertTime);
                            } else {
                                setAlarm(false, time, alertTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).build();


        // Cogemos la hora y la disminuimos 5 minutos
        Calendar timeToSet = GregorianCalendar.getInstance();
        try {
            timeToSet.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeToSet.add(Calendar.MINUTE, -5);

        final int hour = timeToSet.get(Calendar.HOUR_OF_DAY);
        final int minutes = timeToSet.get(Calendar.MINUTE);

        // The custom view exists once build() returns, so its fields can be filled before the
        // dialog is shown.
        View view = alertDialog.getCustomView();

        final EditText timeSelector = (EditText) view.findViewById(R.id.time_selector);
        TextView infoLabel = (TextView) view.findViewById(R.id.info_label);

        timeSelector.setText(format.format(timeToSet.getTime()));

        infoLabel.setText(getResources().getString(R.string.info_alert_dialog_label) + " " + time);

        timeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog d = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        timeSelector.setText(String.format("%s:%s", String.valueOf(hourOfDay), String.valueOf(minute)));
                    }
                }, hour, minutes, true);
                d.show();
            }
        });

        alertDialog.show();
    }

    /**
     * Checks the request and registers a reminder. Both times are parsed as HH:mm, so the
     * before/after checks compare only time of day. The alert's hour and minute are copied onto
     * now, or onto now plus one day when today is false, and now's seconds are kept. The bus
     * calendar gets the same date with the departure's hour and minute. Example: bus 10:30, alert
     * 10:25, today at 09:00 gives an alarm at 10:25 today with time_selected "5".
     */
    private void setAlarm(boolean today, String timeSelected, String timeAlarm) throws ParseException {

        Calendar setTimeCalendar = getCorrectCalendar();

        Calendar timeBusLeft = getCorrectCalendar();
        timeBusLeft.setTime(format.parse(timeSelected));

        Calendar timeSetAlert = getCorrectCalendar();
        timeSetAlert.setTime(format.parse(timeAlarm));

        if (today) {

            // An alert later than the departure, such as 10:40 for a 10:30 bus, is refused with
            // the bus_left message.
            if (timeSetAlert.after(timeBusLeft)) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.bus_left), Snackbar.LENGTH_LONG).show();
                return;
            }

            setTimeCalendar.set(Calendar.HOUR_OF_DAY, timeSetAlert.get(Calendar.HOUR_OF_DAY));
            setTimeCalendar.set(Calendar.MINUTE, timeSetAlert.get(Calendar.MINUTE));

            Log.d("TIME", "Hoy avisará: " + completeFormat.format(setTimeCalendar.getTime()));

            // Rejects a reminder time that has already passed today, such as 08:00 requested at
            // 09:00.
            if (setTimeCalendar.before(getCorrectCalendar())) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.too_late), Snackbar.LENGTH_LONG).show();
                return;
            }

        } else {
            if (timeSetAlert.after(timeBusLeft)) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.bus_left), Snackbar.LENGTH_LONG).show();
                return;
            }
            // Cogemos la fecha del día siguiente
            setTimeCalendar.add(Calendar.DAY_OF_MONTH, 1);
            setTimeCalendar.set(Calendar.HOUR_OF_DAY, timeSetAlert.get(Calendar.HOUR_OF_DAY));
            setTimeCalendar.set(Calendar.MINUTE, timeSetAlert.get(Calendar.MINUTE));

            Log.d("TIME", "Mañana avisará: " + completeFormat.format(setTimeCalendar.getTime()));

            if (setTimeCalendar.before(getCorrectCalendar())) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.too_late), Snackbar.LENGTH_LONG).show();
                return;
            }
        }

        // Creamos la fecha de cuando se va el autobús

        Calendar busTimeCalendar = getCorrectCalendar();
        // The bus calendar takes the alert's date, so both instants fall on the same day. Its
        // seconds match the alert's, which keeps the minute gap exact.
        busTimeCalendar.setTime(setTimeCalendar.getTime());
        busTimeCalendar.set(Calendar.MINUTE, timeBusLeft.get(Calendar.MINUTE));
        busTimeCalendar.set(Calendar.HOUR_OF_DAY, timeBusLeft.get(Calendar.HOUR_OF_DAY));

        long timeAlertMillis = setTimeCalendar.getTimeInMillis();

        long busTimeMillis = busTimeCalendar.getTimeInMillis();
        // Not negative, because the alert has already been checked not to be after the departure.
        // 10:30 minus 10:25 gives 5.
        int minutes = (int) ((busTimeMillis - timeAlertMillis) / (60 * 1000));

        // The stop name comes from the spinner's current row in the adapter's cursor.
        Cursor stopCursor = (Cursor) adapter.getItem(spinner.getSelectedItemPosition());
        String stopName = stopCursor.getString(stopCursor.getColumnIndex("name"));

        Bundle noticeExtras = new Bundle();

        noticeExtras.putInt("route_id", route.getId());
        noticeExtras.putInt("route_number", route.getNumber());
        noticeExtras.putString("stop_name", stopName);
        noticeExtras.putString("time_selected", String.valueOf(minutes));
        noticeExtras.putString("route_final", route.getEnd());
        noticeExtras.putString("schedule_time", format.format(setTimeCalendar.getTime()));

        // The broadcast carries the extras to whichever receiver handles this action. The
        // schedule_time extra holds the alert time, not the departure time.
        Intent noticeIntent = new Intent("com.intent.action.notify");
        noticeIntent.putExtras(noticeExtras);

        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and an intent that differs only in its extras give the same PendingIntent
        // each time. FLAG_UPDATE_CURRENT replaces its extras and AlarmManager replaces the earlier
        // alarm, so only the latest reminder stays scheduled.
        PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Desde la API 19 se usa setExact para que la alarma sea exacta
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, setTimeCalendar.getTimeInMillis(), pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, setTimeCalendar.getTimeInMillis(), pi);
        }

        Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.we_will_alert), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns a new calendar at the current instant in the default time zone. It is called again
     * for each check so that "now" is always current.
     */
    private Calendar getCorrectCalendar() {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }

    private boolean isWeekend(int day) {
        return (day == Calendar.SATURDAY || day == Calendar.SUNDAY);
    }

    private void loadStops() {

        // A retained fragment reloads its stops after a rotation; the previous cursor is closed.
        if (stopCursor != null) stopCursor.close();
        // Holds the stops of the resolved route. The cursor stays open as the adapter's data until
        // it is replaced or onDestroy runs.
        stopCursor = Utils.getStopsById(getActivity(), route.getId());

        adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, stopCursor, new String[]{"name"}, new int[]{android.R.id.text1}, 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The spinner reports its initial selection to this listener, so schedules load without a
        // tap.
        spinner.setSelection(mStopPosition != -1 ? mStopPosition : 0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // adapter.getItem moves the shared cursor to that row and returns it, so the _id
                // read here belongs to the selected stop.
                Cursor selectedStop = (Cursor) adapter.getItem(position);
                int stopId = selectedStop.getInt(selectedStop.getColumnIndex("_id"));
                loadSchedules(stopId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Queries the stop's schedules and rebuilds both grid adapters on every call. Each schedule
     * goes into the full list in query order, so the full grid's positions match scheduleList,
     * which its click handler relies on.
     */
    private void loadSchedules(int stopId) {

        final List<Schedule> scheduleList = new ArrayList<Schedule>();
        scheduleList.addAll(Utils.getSchedulesListByStop(getActivity(), stopId));

        // Todas las horas van a la lista general; las de fin de semana también a la suya
        List<String> scheduleArray = new ArrayList<String>();
        final List<String> scheduleWekeendArray = new ArrayList<String>();

        for (Schedule schedule : scheduleList) {

            if (!schedule.isRunWeekend()) {
                scheduleArray.add(schedule.getSchedule());
            } else {
                scheduleArray.add(schedule.getSchedule());
                scheduleWekeendArray.add(schedule.getSchedule());
            }
        }

        scheduleAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, scheduleArray);
        scheduleWeekendAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, scheduleWekeendArray);

        mScheduleList.setAdapter(scheduleAdapter);
        mScheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTimeSelected = scheduleList.get(position).getSchedule();
                Log.d("DetailFragment", "Time: " + mTimeSelected);

                createAlarmDialog(mTimeSelected);

            }
        });

        mScheduleWeekendList.setAdapter(scheduleWeekendAdapter);
        mScheduleWeekendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The weekend grid reads from its own list, because its positions match only the
                // weekend entries and not scheduleList.
                mTimeSelected = scheduleWekeendArray.get(position);
                Log.d("DetailFragment", "Time: " + mTimeSelected);

                createAlarmDialog(mTimeSelected);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stops cursor is owned by this fragment and the last one is closed when it is
        // destroyed; the adapter is not told.
        if (stopCursor != null) stopCursor.close();
    }
}
