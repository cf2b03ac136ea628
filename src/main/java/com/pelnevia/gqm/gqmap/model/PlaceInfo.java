/*
 * Mutable description of a selected place. PlaceSearchTask fills it from either a matched
 * navigation node or a custom point, and RouteStepList links instances as origins and
 * destinations. Name, address, coordinates, kind, node id and JNINode can be read back.
 */
package com.pelnevia.gqm.gqmap.model;

import Android.Navi.Public.JNINode;

/**
 * 选中地点信息
 *
 */
public class PlaceInfo {

    private String name;
    private String address;
    /**
     * PlaceSearchTask sets this to 1 for every place it builds.
     */
    private int kind;
    /**
     * Degrees, taken straight from a LatLng or obtained by dividing a scaled integer by 3686400.
     */
    private double longitude;
    private double latitude;
    /**
     * -1 when the coordinate lookup found no node; otherwise the node's uiNodeID.
     */
    private int nodeId;
    /**
     * Its nNodeID matches nodeId in both branches of PlaceSearchTask.
     */
    private JNINode node;
    private String tag;
    private int level;
    private int index;

    public JNINode getNode() {
        return node;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setNode(JNINode node) {
        this.node = node;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
