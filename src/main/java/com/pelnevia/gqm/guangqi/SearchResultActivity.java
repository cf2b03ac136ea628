/*
 * Lets the user search shops by keyword, pages the matches in from the server, and turns a picked
 * shop into the route end point or a map view. loadData finds the views, bindListeners wires them,
 * and initExtras reads the intent and stored city, circle, building and history values, then fires
 * the first search. initExtras and bindListeners both use views that loadData finds, so loadData
 * must run first. Server replies arrive in onResult, which fills the result list, the tag strip
 * and the service-class grid and posts a message to the handler. A chosen shop is written into the
 * shared RouteState and then either returned to the caller with result code 101 or handed to the
 * map fragment.
 */
package com.pelnevia.gqm.guangqi;

import Android.Navi.INavi;
import Android.Navi.Public.JNICoord;
import Android.Navi.Public.JNINode;
import Android.Navi.Public.JNIPOIInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.gqmap.model.PlaceInfo;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.Shop;
import com.pelnevia.gqm.model.ShopClass;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.ClearableEditTextForSearch;
import com.pelnevia.gqm.widget.MyGridView;
import com.pelnevia.gqm.widget.MyScrollView;
import com.pelnevia.gqm.widget.tagview.TagItem;
import com.pelnevia.gqm.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ResultCallback for its own ServerApi calls, so every reply from getShopList and
 * loadCommonClasses comes back through onResult.
 */
@SuppressLint("HandlerLeak")
public class SearchResultActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {

	private ClearableEditTextForSearch searchEdit;
	PullToRefreshListView shopList = null;
	LinearLayout resultContainer = null;
	private ShopListAdapter historyAdapter;
	private ListView historyList = null;
	private RelativeLayout emptyLayout;
	private TextView clearHistoryButton;
	private MyScrollView scrollView;
	private ImageView tagArrowImage;
	private ImageView serviceArrowImage;

	
	/**
	 * Created on the first non-empty page and reused after that; restartSearch checks it for null
	 * because no page may have arrived yet.
	 */
	ShopAdapter shopAdapter;

	/**
	 * Holds every page fetched so far, because each page is appended; restartSearch is the only
	 * place it is emptied.
	 */
	ArrayList<Shop> resultShops = new ArrayList<Shop>();
	/**
	 * Newest first, at most 10 entries, no two with the same shopmapid; replaced in initExtras by
	 * the list stored in preferences.
	 */
	ArrayList<Shop> historyShops = new ArrayList<Shop>();

	private String keyword;// 查询关键字
	private String cityCode = null;
	private String circleCode = null;
	private String buildCode = null;
	/**
	 * The page that getShopList asks for next; onResult advances it and restartSearch sets it back
	 * to 1.
	 */
	private int pageNo = 1;
	/**
	 * Set from the "end_loc" extra. It decides whether a picked shop becomes the route end
	 * returned to the caller or is shown on the map, and which history key is used.
	 */
	boolean endLocation = false;
	private boolean isIndoor = false;// 终点的位置，true上一界面位于室内，反之则位于户外
	private boolean isFromNearby = false;// 是否来自“附近”跳转过来的
	private MyGridView serviceGrid = null;
	private TagListView tagList = null;
	private List<TagItem> tags = new ArrayList<TagItem>();
	Map<String, Integer> codeMap = null;
	ArrayList<ShopClass> shopClasses = new ArrayList<ShopClass>();
	private ShopClassAdapter serviceAdapter = null;
	/**
	 * Static so the static setListViewHeight can read the top bar's height; loadData must assign
	 * it before any list is sized.
	 */
	static View topBarView;

	
	private Handler handler = new SearchResultHandler(this);

	/**
	 * Looks the node up in the navigation engine for the current RouteState.planIndex; a returned
	 * uiNodeID of -1 is treated as not found and only shows a toast.
	 */
	void queryAndShowNode(int regionId, int nodeId) {

		JNIPOIInfo poi = INavi.QueryNodeByID(RouteState.planIndex, regionId, nodeId);
		if (poi.uiNodeID == -1) {
			Toast.makeText(SearchResultActivity.this, "未找到该位置！", Toast.LENGTH_SHORT).show();
		} else {
			// Shadows the field of the same name; a node counts as indoor only when neither indoor
			// coordinate is -1.
			boolean isIndoor = false;
			if (poi.indoorCoord.nYLatitude != -1 && poi.indoorCoord.nXLongitude != -1) {
				isIndoor = true;
			}
			
			// Replaces any earlier end point, so fields set for a previous selection never carry
			// over.
			RouteState.endPoint = new PlaceInfo();
			
			// Indoor nodes set the building name, floor level and building id, and store the id as
			// selected_build_code so later screens read the same building.
			if (isIndoor) {
				RouteState.startName = poi.strSqlite;
				RouteState.zoomLevel = poi.sLevel;
				RouteState.planType = INavi.GetBuildingInfo(RouteState.planIndex, RouteState.startName).uiID;
				PrefsHelper.putObject(SearchResultActivity.this, "temp_data", "selected_build_code", RouteState.planType + "");
				RouteState.endPoint.setKind(0);
			} 
			else {
				// Engine coordinates are integers scaled by 3.6864E06, so dividing gives degrees,
				// e.g. 429096960 / 3.6864E06 = 116.4.
				RouteState.lastLongitude = poi.outdoorCoord.nXLongitude/3.6864E06;
				RouteState.lastLatitude = poi.outdoorCoord.nYLatitude/3.6864E06;
				RouteState.endPoint.setKind(1);
			}
			// The end point takes the outdoor coordinates even when the node is indoor.
			RouteState.endPoint.setLatitude(poi.outdoorCoord.nYLatitude/3.6864E06);
			RouteState.endPoint.setLongitude(poi.outdoorCoord.nXLongitude/3.6864E06);
			RouteState.endPoint.setNodeId(poi.uiNodeID);
			RouteState.endPoint.setName(poi.strName);
			RouteState.endPoint.setAddress(poi.strAddress);
			RouteState.endPoint.setTag("Test===========");
			RouteState.endPoint.setLevel(poi.uiShopType);

			// The node copies the indoor coordinates as they are, so an outdoor place keeps the
			// (-1, -1) pair that marks it as outdoor.
			JNINode node = new JNINode();
			node.coord = poi.indoorCoord;
			node.outdoorCoord = poi.outdoorCoord;
			node.nNodeID = poi.uiNodeID;
			node.sLevel = poi.sLevel;
			node.strSqlite = poi.strSqlite;
			RouteState.endPoint.setNode(node);
			// When choosing an end point, the caller gets result code 101 with the indoor flag.
			// Otherwise the open map fragment is sent message 8 with the flag, and nothing is sent
			// if no fragment tagged "map" exists.
			if (endLocation) {
				Intent mIntent = new Intent();
				mIntent.putExtra("isIndoor", isIndoor);
				setResult(101, mIntent);
				finish();
			} else {
				FragmentGuangqi mapFragment = (FragmentGuangqi) FragmentMain.fragmentManager
						.findFragmentByTag("map");
				if (mapFragment != null) {
					Message message = Message.obtain();
					message.what = 8;
					message.obj = isIndoor;
					mapFragment.getMapView().getMapHandle().sendMessage(message);
				}
			}
		}
	}

	/**
	 * Sizes a list inside a scroll view by building and measuring a fresh row for every item, so
	 * the cost grows with the number of rows. Example: 4 rows of 120 px with a 2 px divider give
	 * 480 + 2 * 3 = 486 px. Any height above the screen height minus the top bar becomes
	 * MATCH_PARENT.
	 */
	public static void setListViewHeight(PullToRefreshListView listView) {
		/**
		 * set the ListView height in the ScrollView
		 */
		ListAdapter listAdapter = ((ListView) listView
				.getRefreshableView()).getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (((ListView) listView.getRefreshableView()).getDividerHeight() * (listAdapter
						.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		int screenHeight = Utils.getScreenHeight(AppApplication.appContext);
		int actionBarHeight = topBarView.getHeight();
		if (params.height > screenHeight - actionBarHeight) {
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Duplicates are matched by shopmapid and left where they are, not moved to the front. A new
	 * shop goes in at index 0, so an eleventh entry pushes the oldest one, now at index 10, out.
	 */
	void saveSearchHistory(Shop shop) {
		if (historyShops == null) {
			historyShops = new ArrayList<Shop>();
		}
		boolean isAdd = true;
		if (historyShops.size() != 0) {
			for (Shop item : historyShops) {
				if (item.getShopmapid().equals(shop.getShopmapid())) {
					isAdd = false;
					break;
				}
			}
		}
		// 若历史记录不存在，则添加。
		if (isAdd) {
			historyShops.add(0, shop);
			if (historyShops.size() > 10) {
				historyShops.remove(10);
			}
		}
		// Written under the key the history was loaded from (per city and circle for end places).
		if (endLocation)
			PrefsHelper.putObject(SearchResultActivity.this, "search_history_end_data",
					"search_history_end_data" + cityCode + circleCode, historyShops);
		else
			PrefsHelper.putObject(SearchResultActivity.this, "search_history_data",
					"search_history_data", historyShops);
	}

	/**
	 * Each call sends three requests: the shop page, the common service classes and the buildings.
	 * The last one passes a null callback, so its reply never reaches onResult.
	 */
	void searchShops(boolean showDialog) {
		boolean flag = false;
		if (searchEdit.getText() != null
				&& searchEdit.getText().toString().length() != 0) {
			// An empty box sends a null keyword, and the first argument to getShopList is true
			// exactly in that case.
			keyword = searchEdit.getText().toString();
		} else {
			keyword = null;
		}
		if (RouteState.routeCache.getLocation() != null) {
			// The device location is scaled by 3.6864E06 and cut to an int, e.g. 39.9 degrees
			// becomes 147087360; with no location both coordinates are sent as empty strings.
			int latitude = (int) (RouteState.routeCache.getLocation().getLatitude() * 3.6864E06);
			int longitude = (int) (RouteState.routeCache.getLocation().getLongitude() * 3.6864E06);
			flag = keyword == null ? true : false;
			ServerApi.getShopList(flag, SearchResultActivity.this, cityCode,
					endLocation ? circleCode : "0", buildCode, pageNo,
					"distance", keyword, String.valueOf(longitude),
					String.valueOf(latitude), SearchResultActivity.this, showDialog);
		} else {
			flag = keyword == null ? true : false;
			ServerApi.getShopList(flag, SearchResultActivity.this, cityCode,
					endLocation ? circleCode : "0", buildCode, pageNo,
					"distance", keyword, "", "", SearchResultActivity.this, showDialog);
		}
		// Asks for "N" when the earlier screen was indoors and "Y" otherwise; the reply comes back
		// under key 82.
		ServerApi.loadCommonClasses(SearchResultActivity.this, isIndoor ? "N" : "Y", this);
		BDLocation loc = RouteState.routeCache.getLocation();
		ServerApi.loadBuildings(this, cityCode, circleCode, loc != null ? (int) (loc.getLongitude() * 3.6864E06) + "" : "", loc != null ? (int) (loc.getLatitude() * 3.6864E06) + "" : "", null);
	}

	/**
	 * 当点击列表中某项的处理方案
	 * 
	 * @param shop
	 */
	final void onShopSelected(Shop shop) {
		if (endLocation) {// 终点
			// A shopmapid of -1 marks a shop with no map node, so the end point is built from the
			// shop's own latitude and longitude strings. Parsing throws if they are not numbers.
			int mapID = (int) Long.parseLong(shop.getShopmapid());
			if (mapID == -1) {
				RouteState.endPoint = new PlaceInfo();
				RouteState.lastLatitude = Double.parseDouble(shop.getLatitude());
				RouteState.lastLongitude = Double.parseDouble(shop.getLongitude());
				RouteState.endPoint.setKind(1);
				RouteState.endPoint.setLatitude(Double.parseDouble(shop.getLatitude()));
				RouteState.endPoint.setLongitude(Double.parseDouble(shop.getLongitude()));
				RouteState.endPoint.setNodeId(-1);
				RouteState.endPoint.setName(shop.getName());
				RouteState.endPoint.setAddress(shop.getAddress());
				RouteState.endPoint.setTag("Test===========");

				JNINode node = new JNINode();
				// The (-1, -1) indoor coordinate is the same marker queryAndShowNode tests, so
				// this end point reads as outdoor.
				node.coord = new JNICoord(-1, -1);
				node.outdoorCoord = new JNICoord((int) (Double.parseDouble(shop.getLongitude())*3.6864E06), (int) (Double.parseDouble(shop.getLatitude())*3.6864E06));
				node.nNodeID = -1;
				node.sLevel = 127;
				node.strSqlite = "";
				RouteState.endPoint.setNode(node);
				Intent mIntent = new Intent();
				mIntent.putExtra("isIndoor", false);
				setResult(101, mIntent);
				finish();
			} 
			else {
				queryAndShowNode(Integer.parseInt(shop.getAreaid()), (int) Long.parseLong(shop.getShopmapid()));
			}
			
		} 
		else {
			// Saves the shop's area and map ids in temp_data before the map fragment is created.
			PrefsHelper.putObject(SearchResultActivity.this, "temp_data",
					"selected_build_code", shop.getAreaid());// 选择的楼层
			PrefsHelper.putObject(SearchResultActivity.this, "temp_data",
					"selected_shop_code", shop.getShopmapid());
			FragmentGuangqi mapFragment = new FragmentGuangqi();
			android.support.v4.app.FragmentTransaction transaction = FragmentMain.fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			// Shops whose isshop value is "B" pass "4" and their area id as arguments; all other
			// shops pass "1" and "1".
			if (shop.getIsshop().equals("B")) {// 停车场
				bundle.putString("latitude", "4");
				bundle.putString("longitude", shop.getAreaid());
			} else {// 普通商铺直接定位即可
				bundle.putString("latitude", "1");
				bundle.putString("longitude", "1");
			}
			mapFragment.setArguments(bundle);
			// 如果当前选择的是“地图”
			if (FragmentMain.currentTabIndex == 0) {
				// 移除前一个fragment
				if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {
					FragmentMain.fragmentManager.popBackStack();
				}
				AppApplication.retryCount = 2;
				RouteState.resetAll();
				transaction.add(R.id.main_fragment_container, mapFragment, "map").addToBackStack("2");
				transaction.commit();
			} else {// 否则切换到“地图”并显示地图
				FragmentMain.currentTabIndex = 0;
				FragmentMain.switchTab(0);
				// retryCount 2 is the value set whenever a map fragment is added here, so in that
				// case the node is only shown on the existing map instead of rebuilding it.
				if (AppApplication.retryCount == 2) {// 如果已处于2级页面，则直接更新信息即可
					queryAndShowNode(Integer.parseInt(shop.getAreaid()), (int) Long.parseLong(shop.getShopmapid()));
				}
				else {// 否则重新加载楼层地图界面
					if (FragmentMain.fragmentManager.findFragmentByTag("map") != null) {
						FragmentMain.fragmentManager.popBackStack();
					}
					AppApplication.retryCount = 2;
					RouteState.resetAll();
					transaction.add(R.id.main_fragment_container, mapFragment, "map").addToBackStack("2");
					transaction.commit();
				}
			}
			// 清除除“首页”外的其他界面
			AppApplication.finishAllActivities(false);
		}
	}

	/**
	 * Empties the results and resets paging before any new request, so old pages are never mixed
	 * with new ones. An empty box only hides the list and sends nothing.
	 */
	final void restartSearch() {
		// Update UI
		resultShops.clear();
		if (shopAdapter != null) {
			shopAdapter.notifyDataSetChanged();
			setListViewHeight(shopList);
		}
		pageNo = 1;
		if (TextUtils.isEmpty(searchEdit.getText().toString())) {
			shopList.setVisibility(View.GONE);
			resultContainer.setVisibility(View.GONE);
		} else {
			searchShops(false);
		}
	}

	/**
	 * Clears the flag on every class but does not notify serviceAdapter, so the grid redraws only
	 * when something else refreshes it.
	 */
	final void clearShopClassSelection() {
		for (ShopClass item : shopClasses) {
			item.setIs_selected(false);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.search_result_activity_layout);
	}

	@Override
	public void onResult(Object obj, int methodKey) {
		// Every reply is cast to NetResult, and a null reply on keys 31 and 84 becomes message 3.
		NetResult result = (NetResult) obj;
		Message msg = Message.obtain(handler);
		switch (methodKey) {
		case 31:
		// Keys 31 and 84 share one path; key 84 fills the tag strip, not the result list.
		case 84:
			if (result == null) {
				msg.what = 3;
			} else {
				boolean isCarport = methodKey == 84 ? true
						: false;
				if (result.getCode() == 0) {
					if (!isCarport) {
						@SuppressWarnings("unchecked")
						ArrayList<Shop> res = (ArrayList<Shop>) result
								.getData();
						emptyLayout.setVisibility(View.GONE);
						shopList.setVisibility(View.VISIBLE);
						resultContainer.setVisibility(View.VISIBLE);
						// An empty page sends message 2 and shows a toast only if no earlier page
						// produced results.
						if (res == null || res.size() == 0) {
							msg.what = 2;
							if (resultShops == null || resultShops.size() == 0) {
								Utils.showToast(SearchResultActivity.this,
										"没有找到您输入的商户，请重新输入关键字");
							}
						} else {
							resultShops.addAll(res);
							if (resultShops != null) {
								if (shopAdapter == null) {
									shopAdapter = new ShopAdapter(
											SearchResultActivity.this,
											resultShops, true);
									shopList.setAdapter(shopAdapter);
									setListViewHeight(shopList);
								} else {
									shopAdapter.notifyDataSetChanged();
									setListViewHeight(shopList);
								}
							}

							msg.what = 1;
							// More than 5 accumulated shops turns on pull-from-end and advances
							// pageNo. Example: a first page of 10 shops makes pageNo 2, so the
							// next pull asks for page 2.
							if (resultShops.size() > 5) {
								shopList.setMode(Mode.PULL_FROM_END);
								pageNo++;
							} else {
								shopList.setMode(Mode.DISABLED);
							}
						}
					} else {
						@SuppressWarnings("unchecked")
						ArrayList<Shop> res = (ArrayList<Shop>) result
								.getData();
						if (res != null) {
							// At most 6 tags are shown, e.g. 9 results give 6 tags. The list is
							// stored as tag_list, which loadData reads back next time.
							int count = res.size() > 6 ? 6 : res.size();
							tags.clear();
							for (int i = 0; i < count; i++) {
								TagItem item = new TagItem();
								item.setId(i);
								item.setChecked(true);
								item.setTitle(res.get(i).getName());
								item.setData(res.get(i));
								tags.add(item);
								tagList.setTags(tags);
							}
							tagList.setVisibility(View.VISIBLE);
							tagList.startAnimation(AnimationUtils.loadAnimation(
									SearchResultActivity.this, R.anim.arrow_rotate_anim));
							tagArrowImage.setVisibility(View.VISIBLE);
							PrefsHelper.putObject(SearchResultActivity.this,
									"temp_data", "tag_list", tags);
						} else {
							tagList.setVisibility(View.GONE);
							tagArrowImage.setVisibility(View.GONE);
						}
					}

				} else {
					// A failed tag request hides the strip and breaks out before sendToTarget, so
					// the handler gets no message for it.
					msg.what = 3;
					if (isCarport) {
						tagList.setVisibility(View.GONE);
						tagArrowImage.setVisibility(View.GONE);
						// 标签请求失败时不通知界面
						break;
					} else {
						// Code 1111 with no results yet swaps the list for the empty layout;
						// tapping that layout runs restartSearch.
						if (1111 == result.getCode()) {// 数据为空
							if (resultShops == null || resultShops.size() == 0) {// 当搜索结果当前为空时，应处理空白界面。
								shopList.setVisibility(View.GONE);
								resultContainer.setVisibility(View.GONE);
								// 显示空数据，选择结果监听
								emptyLayout.setVisibility(View.VISIBLE);
								emptyLayout.setOnClickListener(this);
							}
						} else {
							String message = result.getMessage();
							if (TextUtils.isEmpty(message)) {
								Utils.showToast(SearchResultActivity.this,
										"查找商户失败");
							} else {
								Utils.showToast(SearchResultActivity.this,
										message);
							}
						}
					}
				}
			}
			msg.sendToTarget();
			break;
		// The grid contents are replaced only by a non-empty list. The current list is still saved
		// as service_class even when the reply was empty.
		case 82:// 服务分类
			if (result == null) {
				break;
			}
			if (result.getCode() == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<ShopClass> res = (ArrayList<ShopClass>) result
						.getData();
				if (res != null && res.size() != 0) {
					if (shopClasses != null && shopClasses.size() != 0)
						shopClasses.clear();
					serviceGrid.setVisibility(View.VISIBLE);
					serviceArrowImage.setVisibility(View.VISIBLE);
					shopClasses.addAll(res);
					serviceAdapter.notifyDataSetChanged();
				}
				PrefsHelper.putObject(SearchResultActivity.this, "temp_data",
						"service_class", shopClasses);
			} else {
				if (1111 == result.getCode()) {// 数据为空
					// An empty class list hides the grid only when the screen was opened from
					// nearby.
					if (isFromNearby) {
						serviceGrid.setVisibility(View.GONE);
						serviceArrowImage.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void loadData() {
		findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
		findViewById(R.id.pb_loading).setVisibility(View.GONE);

		serviceGrid = (MyGridView) findViewById(R.id.search_servce_mgv);
		tagList = (TagListView) findViewById(R.id.tagview_get_msg_from_network);
		tagArrowImage = (ImageView) findViewById(R.id.arrow_img);
		serviceArrowImage = (ImageView) findViewById(R.id.arrow_img_service);
		// 尚无定位信息时隐藏标签栏
		if (RouteState.routeCache == null) {
			tagList.setVisibility(View.GONE);
		} else {
			tags = (List<TagItem>) PrefsHelper.getObject(
					SearchResultActivity.this, "temp_data", "tag_list");
			if (tags != null) {
				tagList.setVisibility(View.VISIBLE);
				tagArrowImage.setVisibility(View.VISIBLE);
				tagList.setTags(tags);
			} else {
				tags = new ArrayList<TagItem>();
			}
		}

		shopList = (PullToRefreshListView) findViewById(R.id.list_shops);
		resultContainer = (LinearLayout) findViewById(R.id.result_container);
		shopList.setMode(Mode.DISABLED);
		searchEdit = (ClearableEditTextForSearch) findViewById(R.id.sceet_shop_name);
		searchEdit.setCursorVisible(true);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

		historyList = (ListView) findViewById(R.id.list_shops_history);
		clearHistoryButton = (TextView) findViewById(R.id.btn_clear_history);
		scrollView = (MyScrollView) findViewById(R.id.scrollview);
		topBarView = findViewById(R.id.top_bar);
	}

	@Override
	public void bindListeners() {
		// Each listener is built with this activity.
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		resultContainer.setOnTouchListener(new TouchBlockListener(this));
		clearHistoryButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setRefreshListener(new EmptyStateListener(this));
		shopList.setOnRefreshListener(new PullRefreshListener(this));
		shopList.setOnItemClickListener(new SearchShopClickListener(this));
		historyList.setOnItemClickListener(new SearchResultClickListener(this));
		serviceGrid.setOnItemClickListener(new ShopClassClickListener(this));
		tagList.setOnTagClickListener(new TagClickListener(this));
	}

	@Override
	public void initExtras() {
		Intent intent = getIntent();
		// All three flags default to false when the extra is missing.
		endLocation = intent.getBooleanExtra("end_loc", false);
		isIndoor = intent.getBooleanExtra("isIndoor", false);
		isFromNearby = intent.getBooleanExtra("isfromnearby", false);
		cityCode = (String) PrefsHelper.getObject(SearchResultActivity.this,
				"temp_data", "selected_city_code");
		circleCode = (String) PrefsHelper.getObject(SearchResultActivity.this,
				"temp_data", "selected_circle_code");
		buildCode = (String) PrefsHelper.getObject(SearchResultActivity.this,
				"temp_data", "selected_build_code");
		// A one-character building code is padded, e.g. "5" becomes "05"; null and longer codes
		// are left as they are.
		if (buildCode != null && buildCode.length() < 2) {
			buildCode = "0" + buildCode;
		}
		Object obj;
		// End-point history is stored per city and circle by joining both codes onto the key, the
		// same key saveSearchHistory and the clear button use.
		if (endLocation) {
			obj = PrefsHelper.getObject(SearchResultActivity.this,
					"search_history_end_data", "search_history_end_data"
							+ cityCode + circleCode);
		} else {
			obj = PrefsHelper.getObject(SearchResultActivity.this,
					"search_history_data", "search_history_data");
		}
		if (obj == null) {
			historyShops = new ArrayList<Shop>();
		} else {
			historyShops = (ArrayList<Shop>) obj;
		}
		if (historyShops.size() == 0) {
			clearHistoryButton.setVisibility(View.GONE);
		}
		shopList.setVisibility(View.GONE);
		resultContainer.setVisibility(View.GONE);

		historyAdapter = new ShopListAdapter(SearchResultActivity.this,
				SearchResultActivity.this, historyShops);
		historyList.setAdapter(historyAdapter);
		// The history list is sized to its rows right after its adapter is set.
		Utils.setListViewHeightBasedOnChildren(historyList);
		// 服务分类
		serviceAdapter = new ShopClassAdapter(SearchResultActivity.this,
				SearchResultActivity.this, shopClasses);
		serviceGrid.setAdapter(serviceAdapter);
		codeMap = Utils.getCategoryIcons();

		// The first request is sent without a dialog; keyword is null unless the box already holds
		// text.
		searchShops(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 101 and 100 from a child screen are passed on unchanged and this screen closes, so
		// the result reaches whoever opened it.
		if (resultCode == 101) {
			setResult(101, data);
			finish();
		} else if (resultCode == 100) {
			setResult(100, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:// 取消按钮
			Utils.hideKeyboard(SearchResultActivity.this, searchEdit);
			finish();
			break;
		case R.id.btn_clear_history:// 清空历史记录
			if (endLocation)
				PrefsHelper.removePref(SearchResultActivity.this,
						"search_history_end_data",
						"search_history_end_data" + cityCode + circleCode);
			else
				PrefsHelper.removePref(SearchResultActivity.this,
						"search_history_data", "search_history_data");
			// Clearing empties the shared list the adapter shows and hides the whole scroll view,
			// not just the history rows.
			if (historyShops != null && historyAdapter != null) {
				historyShops.clear();
				historyAdapter.notifyDataSetChanged();
				scrollView.setVisibility(View.GONE);
			}
			break;
		case R.id.empty_layout:// 重新刷新
			restartSearch();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with text in the box only clears the text, so a second back press is needed to
		// leave.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& searchEdit.getText().length() != 0) {
			searchEdit.getText().clear();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
