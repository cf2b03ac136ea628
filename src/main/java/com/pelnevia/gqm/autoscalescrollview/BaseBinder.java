/*
 * Empty generic base for the binders, typed by a view and a data type.
 */
package com.pelnevia.gqm.autoscalescrollview;

public abstract class BaseBinder<T, D> {
}
