package com.jalneria.guaguaslapalma.model;

/**
 * A bus route. A parent route is what the lists show; its two child routes are its directions,
 * each with its own stops, and point back to it through parentId.
 */
public class Route {

    private int id;
    private int number;
    private String end;
    private boolean parent;
    private boolean child;
    /**
     * Read from the parent_id column; getRoutesByParent finds a parent's two directions by
     * matching it.
     */
    private int parentId;

    /**
     * Built by Utils.toRoute from one routes row, taking its arguments in ROUTE_COLUMNS order.
     */
    public Route(int id, int number, String end, boolean parent, boolean child, int parentId) {
        this.id = id;
        this.number = number;
        this.end = end;
        this.parent = parent;
        this.child = child;
        this.parentId = parentId;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    /**
     * The last stop, shown as the route's destination.
     */
    public String getEnd() {
        return end;
    }

    public boolean isParent() {
        return parent;
    }

    public boolean isChild() {
        return child;
    }

    public int getParentId() {
        return parentId;
    }
}
