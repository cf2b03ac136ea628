/*
 * Holds the current position state: the raw BDLocation fix from the location library together with
 * a JNINode and a JNILocation. Each is set and read on its own, without checks.
 */
package com.pelnevia.gqm.gqmap.model;

import Android.Navi.Public.JNILocation;
import Android.Navi.Public.JNINode;

import com.baidu.location.BDLocation;

/**
 * 当前位置状态信息
 *
 */
public class LocationState {

    /**
     * Null until setLocation is called.
     */
    private BDLocation location;
    private JNINode node;
    private JNILocation nodeLocation;

    public JNILocation getNodeLocation() {
        return nodeLocation;
    }

    public void setNodeLocation(JNILocation nodeLocation) {
        this.nodeLocation = nodeLocation;
    }

    public void setNode(JNINode node) {
        this.node = node;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public BDLocation getLocation() {
        return location;
    }

    public JNINode getNode() {
        return node;
    }
}
