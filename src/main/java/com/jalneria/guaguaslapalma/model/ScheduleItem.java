/*
 * Plain mutable holder of schedule text with a weekend-service flag and an access flag. Unlike
 * Schedule, it carries no id and no stop.
 */
package com.jalneria.guaguaslapalma.model;

public class ScheduleItem {

    private String schedule;
    private boolean runWeekend;
    /**
     * Set from the third constructor argument and exposed as isAllowAccess.
     */
    private boolean allowAccess;

    public ScheduleItem(String schedule, boolean runWeekend, boolean allowAccess) {
        this.schedule = schedule;
        this.runWeekend = runWeekend;
        this.allowAccess = allowAccess;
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

    public boolean isAllowAccess() {
        return allowAccess;
    }

    public void setAllowAccess(boolean allowAccess) {
        this.allowAccess = allowAccess;
    }
}
