/*
 * Builds an ordered list of route steps, numbering each step by its position.
 */
package com.pelnevia.gqm.gqmap.model;

import java.util.ArrayList;

/**
 * 路线指引
 *
 */
public class RouteStepList {

    private ArrayList<RouteStep> steps;

    public RouteStepList() {
        steps = new ArrayList<>();
    }

    /**
     * Returns the internal list itself, so removing items through it leaves the stored index
     * values out of step with their positions.
     */
    public ArrayList<RouteStep> getSteps() {
        return steps;
    }

    public void addStep(int type, PlaceInfo origin, PlaceInfo destination, String label, int mode) {
        RouteStep step = new RouteStep();
        step.type = type;
        step.origin = origin;
        step.destination = destination;
        step.label = label;
        step.mode = mode;
        // The index is the size before appending, so the first step gets 0 and the second gets 1.
        step.index = steps.size();
        steps.add(step);
    }
}
