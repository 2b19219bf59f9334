package com.jalneria.guaguaslapalma.model;

/**
 * A stop of one route direction.
 */
public class Stop {

    private int id;
    private String name;

    /**
     * Built from a stops row's _id and name in Utils.
     */
    public Stop(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
