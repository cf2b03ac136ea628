/*
 * Holds a task's name, description and finished flag; the class is not Serializable, and the flag
 * defaults to false.
 */
package com.pelnevia.gqm.model;

public class Task {
    private String _task_name;
    private boolean _task_finished;
    private String _task_description;

    public String get_task_description() {
        return _task_description;
    }

    public String get_task_name() {
        return _task_name;
    }

    /**
     * The boolean accessor uses the is prefix, while the text fields use get.
     */
    public boolean is_task_finished() {
        return _task_finished;
    }

    public void set_task_description(String value) {
        this._task_description = value;
    }

    public void set_task_finished(boolean value) {
        this._task_finished = value;
    }

    public void set_task_name(String value) {
        this._task_name = value;
    }
}
