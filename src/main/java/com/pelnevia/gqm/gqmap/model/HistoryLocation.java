package com.pelnevia.gqm.gqmap.model;

import java.io.Serializable;

/**
 * One start-point history entry. ChooseStartLocActivity keeps a HashMap of these lists in the
 * "poi_data" preferences through PrefsHelper, so the class must stay Serializable.
 */
public class HistoryLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private int nodeId;
    /**
     * Degrees scaled by 3686400, as in JNICoord.
     */
    private int latitude;
    private int longitude;
    private String name;
    private String address;
    private int areaId;

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
