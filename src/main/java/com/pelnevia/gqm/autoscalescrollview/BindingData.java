/*
 * Marker interface with no members, used as MarketPresenter's data type.
 */
package com.pelnevia.gqm.autoscalescrollview;

public interface BindingData {
}
