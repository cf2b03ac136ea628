/*
 * Horizontal tab bar of route steps. refreshPlans reads RouteState.planStore and fills up to five
 * buttons and the separators between them, both looked up by resource name. It colours the tab at
 * RouteState.selectedItem as selected, tags each visible button with its RouteStep and attaches a
 * click listener. When a selected tab was recorded, it posts ScrollToTabTask. hideDetailViews
 * collapses the route sections of the outdoor or indoor detail panel and lowers the location or
 * floor bar by the height it removed. clickPlan fires a tab's click listener by index.
 */
package com.pelnevia.gqm.gqmap.view;

import Android.Navi.INavi;
import Android.Navi.Public.JNIBuildingInfo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.gqmap.model.RouteStep;
import com.pelnevia.gqm.gqmap.state.RouteState;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class RoutePlanView extends FrameLayout {
	/**
	 * Assigned only in the multi-step branch of refreshPlans; a non-null value makes refreshPlans
	 * post ScrollToTabTask.
	 */
	Button selectedButton;
	Context context;
	HorizontalScrollView planScroll;
	NaviMapView mapView;
	public ImageButton backButton;

	public RoutePlanView(Context context, NaviMapView _mapView) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.route_plan_bar, null);
		addView(view);
		this.context = context;
		mapView = _mapView;
		// RouteState.planStore must already be set, because refreshPlans reads it while the view
		// is being built.
		refreshPlans();
	}

	/**
	 * Puts the go button on a detail panel back to its enabled 去那里 state after the route sections
	 * are hidden.
	 */
	private void setupGoButton(View result) {
		Button go = (Button) result.findViewById(R.id.btn_go);
		go.setText("去那里");
		go.setEnabled(true);
	}

	public void refreshPlans() {
		ArrayList<RouteStep> planArray = RouteState.planStore.getSteps();
		// Views are looked up again on every refresh, so a repeated call rebinds the back button
		// and tabs to the current plan list.
		planScroll = (HorizontalScrollView) findViewById(R.id.route_tab_scroll);
		backButton = (ImageButton) findViewById(R.id.route_plan_back);
		backButton.setOnClickListener(new RoutePlanClickListener(this));
		// A single step gets two tabs, its origin and destination, both bound to step 0 and both
		// coloured by whether selectedItem is 0. Tabs 2 to 4 and their separators are hidden.
		if (planArray.size() < 2) {
			// Requires at least one step, since both visible tabs read planArray.get(0).
			for (int i = 0; i < 5; i++) {
				// Tabs are found by building the id name at run time, so the layout must define
				// btn_plan0 to btn_plan4 and iv_plan0 to iv_plan3.
				Button button = (Button) this.findViewById(getResources()
						.getIdentifier("btn_plan" + i, "id",
								context.getPackageName()));
				ImageView line = null;
				// Separator k sits before tab k+1, so tab i uses iv_plan(i-1) and tab 0 has no
				// separator.
				if (i != 0) {
					line = (ImageView) findViewById(getResources()
							.getIdentifier("iv_plan" + (i - 1), "id",
									context.getPackageName()));
				}
				if (i == 0) {
					button.setVisibility(View.VISIBLE);
					String b = planArray.get(0).origin.getName().trim();
					if (b == null || b.length() == 0) {
						b = getResources().getString(R.string.location_text);
					}
					button.setText(b);
					if (RouteState.selectedItem == 0) {
						button.setTextColor(context.getResources().getColor(
								R.color.item_selected));
					} else {
						button.setTextColor(context.getResources().getColor(
								R.color.item_un_selected));
					}
				} else if (i == 1) {
					button.setVisibility(View.VISIBLE);
					button.setVisibility(View.VISIBLE);
					String b = planArray.get(0).destination.getName().trim();
					if (b == null || b.length() == 0) {
						b = getResources().getString(R.string.location_text);
					}
					button.setText(b);
					if (RouteState.selectedItem == 0) {
						button.setTextColor(context.getResources().getColor(
								R.color.item_selected));
					} else {
						button.setTextColor(context.getResources().getColor(
								R.color.item_un_selected));
					}
					line.setVisibility(View.VISIBLE);
				} else {
					button.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
				// Both tabs carry step 0 as their tag and use BuildingSelectListener, while the
				// multi-step branch uses TabClickListener.
				if (i == 0 || i == 1) {
					button.setTag(planArray.get(0));
					button.setOnClickListener(new BuildingSelectListener(this));
				}
			}
		} else {
			// Tab i shows step i; tabs past the last step are hidden along with their separators,
			// and with more than five steps only the first five get tabs.
			for (int i = 0; i < 5; i++) {
				final int index = i;
				// val decides whether tab i and its separator are shown, tagged and given a
				// listener.
				boolean val = false;
				if (planArray.size() > i) {
					val = true;
				}
				Button button = (Button) this.findViewById(getResources()
						.getIdentifier("btn_plan" + i, "id",
								context.getPackageName()));
				ImageView line = null;
				if (i != 0) {
					line = (ImageView) findViewById(getResources()
							.getIdentifier("iv_plan" + (i - 1), "id",
									context.getPackageName()));
				}
				if (i < planArray.size()) {
					// Steps whose type is not 1 show "name#floor": the start name on the first tab,
					// the end name on the last, and the building name on those between.
					if (planArray.get(i).type != 1) {
						RouteStep step = planArray.get(i);
						// planIndex and step.label pick the building from the native navigation
						// data; floorArray and floorStringArray are read at the same index, as
						// floor value and floor label.
						JNIBuildingInfo buildInfo = INavi.GetBuildingInfo(
								RouteState.planIndex, step.label);
						// The loop runs over floorArray's length, so floorStringArray needs at
						// least that many entries.
						int floorCount = buildInfo.floorArray.length;
						String floorName = "";
						// The floor label is the floorStringArray entry whose floorArray value
						// equals step.mode. With no match it stays empty and the label ends in "#".
						for (int j = 0; j < floorCount; j++) {
							if (buildInfo.floorArray[j] == step.mode) {
								floorName = buildInfo.floorStringArray[j];
								break;
							}
						}
						// start is the floor label length and sets where the third span ends.
						int start = floorName.length();

						String s = "";
						// Every name is trimmed first, so a name made only of spaces also falls
						// back to location_text.
						if (i == 0) {
							s = planArray.get(i).origin.getName().trim();
							if (s == null || s.length() == 0) {
								s = getResources().getString(
										R.string.location_text);
							}
						} else if (i == planArray.size() - 1) {
							s = planArray.get(i).destination.getName().trim();
							if (s == null || s.length() == 0) {
								s = getResources().getString(
										R.string.location_text);
							}
						} else {
							s = buildInfo.strCHNName.trim();
							if (s == null || s.length() == 0) {
								s = getResources().getString(
										R.string.location_text);
							}
						}
						// For s = Library (7 chars) and floorName = F3, ns is Library#F3 and the
						// spans cover 0 to 7 for the name, 7 to 8 for the #, and 8 to 10 for the
						// floor.
						int tmp = s.length();
						// 名称#楼层,三段分别着色
						String ns = s + "#" + floorName;
						SpannableStringBuilder spb = new SpannableStringBuilder(
								ns);
						// In both branches the # keeps line_item_color; only the name and floor
						// spans switch between item_selected and item_un_selected.
						if (i == RouteState.selectedItem) {
							spb.setSpan(
									new ForegroundColorSpan(
											context.getResources().getColor(
													R.color.item_selected)), 0,
									tmp, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							spb.setSpan(new ForegroundColorSpan(context
									.getResources().getColor(
											R.color.line_item_color)), tmp,
									tmp + 1,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							spb.setSpan(
									new ForegroundColorSpan(
											context.getResources().getColor(
													R.color.item_selected)),
									tmp + 1, tmp + 1 + start,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						} else {
							spb.setSpan(new ForegroundColorSpan(context
									.getResources().getColor(
											R.color.item_un_selected)), 0, tmp,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							spb.setSpan(new ForegroundColorSpan(context
									.getResources().getColor(
											R.color.line_item_color)), tmp,
									tmp + 1,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							spb.setSpan(
									new ForegroundColorSpan(
											context.getResources().getColor(
													R.color.item_un_selected)),
									tmp + 1, tmp + 1 + start,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
						button.setText(spb);
					} else {
						// Steps with type 1 show plain text; middle tabs read
						// unknown_detail_address.
						if (i == 0) {
							String b = planArray.get(i).origin.getName().trim();
							if (b == null || b.length() == 0) {
								b = getResources().getString(
										R.string.location_text);
							}
							button.setText(b);
						} else if (i == planArray.size() - 1) {
							String e = planArray.get(i).destination.getName().trim();
							if (e == null || e.length() == 0) {
								e = getResources().getString(
										R.string.location_text);
							}
							button.setText(e);
						} else {
							button.setText(R.string.unknown_detail_address);
						}
						if (i == RouteState.selectedItem) {
							button.setTextColor(context.getResources()
									.getColor(R.color.item_selected));
						} else {
							button.setTextColor(context.getResources()
									.getColor(R.color.item_un_selected));
						}
					}
				}
				// Every index from 0 to 4 is checked, hidden tabs included.
				if (i == RouteState.selectedItem) {
					selectedButton = button;
				}
				button.setVisibility(val ? View.VISIBLE : View.GONE);
				if (line != null)
					line.setVisibility(val ? View.VISIBLE : View.GONE);
				// Only tabs for existing steps get their RouteStep as a tag and a
				// TabClickListener.
				if (val) {
					button.setTag(planArray.get(index));
					button.setOnClickListener(new TabClickListener(this));
				}
			}
		}
		// ScrollToTabTask is posted to this view with a 100 ms delay, so it runs after
		// refreshPlans has returned.
		if (selectedButton != null) {
			postDelayed(new ScrollToTabTask(this), 100);
		}
	}

	/**
	 * Finds btn_plan<i> by name and fires its click listener; with i outside 0 to 4 no button is
	 * found.
	 */
	public void clickPlan(int i) {
		((Button) this.findViewById(getResources().getIdentifier(
				"btn_plan" + i, "id", context.getPackageName()))).performClick();
	}

	/**
	 * Map index 0 clears the outdoor panel and moves the location bar. Any other index clears the
	 * indoor panel and moves the floor control bar, then also clears the outdoor panel's route
	 * sections. Each step returns early when its panel is null.
	 */
	public void hideDetailViews() {
		if (mapView.getmMapIndex() == 0) {
			if (mapView.getShowDetail_baidu() == null) {
				return;
			}
			// The panel's tag picks the path: with a tag the route sections are removed here by
			// hand, and without one updateDetailPanel(2, false) is called instead.
			if (mapView.getShowDetail_baidu().getTag() != null) {
				// Both heights are read before anything is hidden; isShown() in particular has to
				// be checked while the plan bar is still visible.
				int normalH = ((ViewGroup) mapView.getShowDetail_baidu()
						.findViewById(R.id.bottom_container)).getHeight();
				int h = 0;
				if (((ViewGroup) mapView.getShowDetail_baidu().findViewById(
						R.id.route_plan_bar)).isShown()) {
					h = ((ViewGroup) mapView.getShowDetail_baidu().findViewById(
							R.id.route_plan_bar)).getHeight();
				}

				View result = mapView.getShowDetail_baidu();
				((ViewGroup) result.findViewById(R.id.bottom_container))
						.removeAllViews();
				result.findViewById(R.id.bottom_container).setVisibility(
						View.GONE);
				result.findViewById(R.id.container_line).setVisibility(
						View.GONE);
				result.findViewById(R.id.route_plan_bar).setVisibility(
						View.GONE);
				result.findViewById(R.id.list_node).setVisibility(View.GONE);
				result.findViewById(R.id.talk_input).setVisibility(View.GONE);

				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mapView
						.getMyLocBar().getLayoutParams();
				// The bar drops by the removed height, for example a 400 px margin with a 250 px
				// container and a 60 px plan bar becomes 400 - 250 - 60 = 90 px.
				lp.bottomMargin = lp.bottomMargin - normalH - h;
				mapView.getMyLocBar().setLayoutParams(lp);

				setupGoButton(result);
			} else {
				mapView.updateDetailPanel(2,
						false);
			}
		} else {
			if (mapView.getShowDetail_indoor() == null) {
				return;
			}

			// These are the same steps as the outdoor branch, but the floor control bar moves, and
			// without a tag updateDetailPanel(0, false) is called.
			if (mapView.getShowDetail_indoor().getTag() != null) {
				int normalH = ((ViewGroup) mapView.getShowDetail_indoor()
						.findViewById(R.id.bottom_container)).getHeight();

				int h = 0;
				if (((ViewGroup) mapView.getShowDetail_indoor().findViewById(
						R.id.route_plan_bar)).isShown()) {
					h = ((ViewGroup) mapView.getShowDetail_indoor()
							.findViewById(R.id.route_plan_bar)).getHeight();
				}

				View result = mapView.getShowDetail_indoor();
				((ViewGroup) result.findViewById(R.id.bottom_container))
						.removeAllViews();

				result.findViewById(R.id.bottom_container).setVisibility(
						View.GONE);
				result.findViewById(R.id.container_line).setVisibility(
						View.GONE);
				result.findViewById(R.id.route_plan_bar).setVisibility(
						View.GONE);
				result.findViewById(R.id.list_node).setVisibility(View.GONE);
				result.findViewById(R.id.talk_input).setVisibility(View.GONE);

				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mapView
						.getFloorControlBar().getLayoutParams();
				lp.bottomMargin = lp.bottomMargin - normalH - h;
				mapView.getFloorControlBar().setLayoutParams(lp);

				setupGoButton(result);
			} else {
				mapView.updateDetailPanel(0,
						false);
			}

			// While indoors the outdoor panel's route sections are also cleared, but with no
			// height reads and no margin change.
			if (mapView.getShowDetail_baidu() == null) {
				return;
			}
			if (mapView.getShowDetail_baidu().getTag() != null) {
				View result = mapView.getShowDetail_baidu();
				((ViewGroup) result.findViewById(R.id.bottom_container))
						.removeAllViews();

				result.findViewById(R.id.bottom_container).setVisibility(
						View.GONE);
				result.findViewById(R.id.list_node).setVisibility(View.GONE);
				result.findViewById(R.id.talk_input).setVisibility(View.GONE);
				result.findViewById(R.id.container_line).setVisibility(
						View.GONE);
				result.findViewById(R.id.route_plan_bar).setVisibility(
						View.GONE);

				setupGoButton(result);
			}
		}
	}
}
