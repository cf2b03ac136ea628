/*
 * Record of one route leg, filled and numbered by RouteStepList.addStep.
 */
package com.pelnevia.gqm.gqmap.model;

/**
 * 路线步骤
 *
 */
public class RouteStep {

    public int type;

    public PlaceInfo origin;

    public PlaceInfo destination;

    public int mode;

    public String label;

    public int index;
}
