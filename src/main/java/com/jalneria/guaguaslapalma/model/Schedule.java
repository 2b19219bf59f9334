/*
 * Mutable model of one schedule entry: an optional database id, the stop it belongs to, the
 * schedule text, and flags for weekend service and disabled access. The three constructors differ
 * only in which of id and stop they set. An id that is not passed stays 0, and a stop that is not
 * passed stays null.
 */
package com.jalneria.guaguaslapalma.model;

public class Schedule {

    private int id;
    private Stop stop;
    private String schedule;
    private boolean runWeekend;
    private boolean disabledAccess;

    public Schedule(int id, Stop stop, String schedule, boolean runWeekend, boolean disabledAccess) {
        this.id = id;
        this.schedule = schedule;
        this.runWeekend = runWeekend;
        this.disabledAccess = disabledAccess;
        setStop(stop);
    }

    /**
     * Sets no stop: setStop receives the field itself, which is still null when the constructor
     * runs, so callers must call setStop afterwards if they need one.
     */
    public Schedule(int id, String schedule, boolean runWeekend, boolean disabledAccess) {
        this.id = id;
        this.schedule = schedule;
        this.runWeekend = runWeekend;
        this.disabledAccess = disabledAccess;
        setStop(stop);
    }

    /**
     * Leaves id at its default of 0, for an entry that has no stored id yet.
     */
    public Schedule(Stop stop, String schedule, boolean runWeekend, boolean disabledAccess) {
        this.schedule = schedule;
        this.runWeekend = runWeekend;
        this.disabledAccess = disabledAccess;
        setStop(stop);
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public boolean isRunWeekend() {
        return runWeekend;
    }

    public void setRunWeekend(boolean runWeekend) {
        this.runWeekend = runWeekend;
    }

    public boolean isDisabledAccess() {
        return disabledAccess;
    }

    public void setDisabledAccess(boolean disabledAccess) {
        this.disabledAccess = disabledAccess;
    }

    public Stop getStop() {
        return stop;
    }

    public void setStop(Stop stop) {
        this.stop = stop;
    }
}
