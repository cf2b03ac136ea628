/*
 * Serializable data holder for a place's details: an id, detail text, label, count, rank and
 * status, each set and read independently through plain accessors.
 */
package com.pelnevia.gqm.gqmap.model;

import java.io.Serializable;

/**
 * POI详细信息
 *
 */
public class PlaceDetail implements Serializable {

    /**
     * Every int field defaults to 0 and every string to null until it is set; no setter checks its
     * input.
     */
    private int id;

    private String detail;

    private String label;

    private int count;

    private int rank;

    private int status;

    public int getRank() {
        return rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }
}
