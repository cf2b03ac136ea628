/*
 * Drives the "my" tab. It reads the logged-in User from preferences, fills the profile header,
 * routes menu taps to their screens, and keeps the tab icon and badges in step with pending
 * updates, new coupons and new messages. Taps go through onClick or onTouch to ensureLogin, which
 * runs handleMenuClick at once or starts login and saves the tapped id for onComplete to replay.
 * onResume and onHiddenChanged reload the cached update and coupon data, call updateIcons, and
 * fetch fresh user data only while the tab is shown. Network answers come back through onResult.
 */
package com.pelnevia.gqm.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.LoginCallback;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.main.FragmentMain;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.model.Level;
import com.pelnevia.gqm.model.UpdateVersion;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.nearby.CouponListActivity;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;

public class FragmentMy extends Fragment implements View.OnClickListener, View.OnTouchListener, LoginCallback, RefreshListener, ResultCallback {

	private RoundImageView avatarImage;// 头像
	private RoundImageView updateBadge;
	RoundImageView couponBadge;
	ImageView  coverImage;// 封面

	private RelativeLayout couponLayout;
	private RelativeLayout taskLayout;
	private RelativeLayout favoriteLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout rankLayout;

	private LinearLayout levelLayout;
	

	private TextView attentionCount;// 关注
	private TextView fansCount;// 粉丝数
	private TextView couponCount;// 优惠券数量
	private TextView favoriteCount;// 收藏数量
	private TextView shareCount;// 分享数量
	private TextView rankText;// 排行
	private TextView couponText;
	private TextView taskText;
	
	private ImageView levelIcon;// 等级图标
	private ImageView attentionIcon;
	private ImageView favoriteIcon;
	private ImageView rankIcon;
	private ImageView couponIcon;
	private ImageView taskIcon;

	private View rootView = null;
	Context context = null;
	private TextView nameText = null;
	private User user = null;
	ArrayList<Coupon> coupons = null;
	UpdateVersion updateVersion = null;
	GQMessage message = null;
	ImageView messageIcon;

	/**
	 * Holds the id of the view tapped while logged out, for onComplete to replay after login. It
	 * is -1 until a tap needs login.
	 */
	private int pendingActionId = -1;
	/**
	 * Mirrors the last onHiddenChanged value. updateIcons and onResult use it to pick the inactive
	 * or the active tab drawable.
	 */
	boolean hidden = false;

	/**
	 * Registered in onCreateView for the coupon-used and message-icon actions, and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver receiver = new CouponReceiver(this);

	/**
	 * Reads the stored user on every call, so a login or logout made elsewhere is seen. Without a
	 * user it saves viewId, opens login with this fragment as callback and returns false. With a
	 * user it runs the action at once and returns true.
	 */
	final boolean ensureLogin(int viewId) {
		this.user = (User) PrefsHelper.getObject(context, "user_info",
				"user_info");
		boolean isLogined = true;
		if (this.user == null) {
			isLogined = false;
			this.pendingActionId = viewId;
			LoginActivity.startLoginWithCallback(this.context, true,
					"FragmentMy", this);
		} else {
			handleMenuClick(viewId);
		}

		return isLogined;
	}

	/**
	 * Fills the header from the stored user. When none is stored it changes nothing; the
	 * logged-out look is set in onFinish.
	 */
	final void updateUserInfo() {
		this.user = (User) PrefsHelper.getObject(this.context, "user_info",
				"user_info");
		if (this.user != null) {
			String name = user.getName();
			// An empty or null name falls back to the account.
			if (!TextUtils.isEmpty(name)) {
				this.nameText.setText(name);
			} else {
				String account = user.getAccount();
				this.nameText.setText(account);
			}
			Level memberlevel = user.getMemberlevel();

			// 加载封面图片
			ImageLoadHelper.getInstance(this.context).displayImageWithListener(
					this.user.getImg1(), this.coverImage,
					new AvatarLoadListener(this));

			ImageLoadHelper.getInstance(this.context).displayImageWithListener(
					this.user.getIcon(), this.avatarImage,
					new RoundAvatarLoadListener(this));

			// Without a member level, the icon's visibility is left as it was.
			if (memberlevel != null) {
				ImageLoadHelper.getInstance(this.context).displayImage(
						memberlevel.getIcon(), this.levelIcon);
				this.levelIcon.setVisibility(View.VISIBLE);
			}

			this.attentionCount.setText(this.user.getAttentionnum());
			this.fansCount.setText(this.user.getFansnum());
			// The flag is cleared right after the message list opens, so the list opens once and
			// not on every header refresh.
			if (FragmentMain.openUserTabOnStart) {
				startActivity(new Intent(this.context,
						MessageListActivity.class));
				FragmentMain.openUserTabOnStart = false;
			}
		}
	}

	// 0 关注，1 粉丝，2 收藏，3 分享，4 个人资料
	private void openMenuPage(int menuId) {
		// Ids outside 0 to 4 open nothing.
		switch (menuId) {
		case 0:
			MyAttentionListActivity.start(this.context, this);
			break;
		case 1:
			MyFensiListActivity.start(this.context, this);
			break;
		case 2:
			MyFavoriteActivity.start(this.context, this);
			break;
		case 3:
			MyShareActivity.start(this.context, this);
			break;
		case 4:
			PersonalInfoActivity.start(this.context, this);
			break;
		}
	}

	/**
	 * Refreshes the header from the cached user before asking the server, so stored data shows
	 * while the request runs. When logged out it does nothing.
	 */
	private void requestUserData() {
		this.user = (User) PrefsHelper.getObject(this.context, "user_info",
				"user_info");
		if (this.user != null) {
			updateUserInfo();
			ServerApi.loadUserInfo(this.context, this.user.getId(),
					this.user.getToken(), this, false);

			Object obj = PrefsHelper.getObject(this.context, "coupon_tip",
					"have_new_coupon");
			// The badge shows from cache only when coupons are cached and the new-coupon flag is
			// true. Otherwise the badge is hidden and the first page of coupons is requested; the
			// answer comes to onResult.
			if ((this.coupons != null) && (this.coupons.size() > 0)
					&& (obj != null) && ((Boolean) obj).booleanValue()) {
				couponBadge.setVisibility(View.VISIBLE);
			} else {
				couponBadge.setVisibility(View.GONE);
				ServerApi.loadMyCoupons(this.context, 1, this.user.getToken(),
						this, false);
			}
		}
	}

	/**
	 * Maps a tapped view id to a page for openMenuPage: avatar and name go to 4, attention to 0,
	 * fans to 1, favorite to 2 and share to 3. Coupon, level, task and message taps start their
	 * screens here and set page to -1, as does any other id, so openMenuPage is skipped.
	 */
	private void handleMenuClick(int viewId) {
		int page = 0;
		switch (viewId) {
		case R.id.avatar_image:
		case R.id.menu_login_text:
			page = 4;
			break;
		case R.id.menu_attention_layout:
			page = 0;
			break;
		case R.id.menu_fans_layout:
			page = 1;
			break;
		case R.id.menu_favorite_layout:
			page = 2;
			break;
		case R.id.share_layout:
			page = 3;
			break;
		case R.id.coupon_layout:
			Intent intent = new Intent();
			intent.setClass(this.context, CouponListActivity.class);
			intent.putExtra("from", "user_coupon");
			startActivity(intent);
			page = -1;
			break;
		case R.id.menu_level_layout:
			startActivity(new Intent(this.context, MyLevelActivity.class));
			page = -1;
			break;
		case R.id.task_layout:
			startActivity(new Intent(this.context, MyTaskListActivity.class));
			page = -1;
			break;
		case R.id.message_icon:
			// The new-message flag is cleared and updateIcons runs before the list opens, so the
			// tab and the message icon drop their new-message look.
			AppApplication.hasNewMessage = false;
			updateIcons();
			startActivity(new Intent(this.context, MessageListActivity.class));
			page = -1;
			break;
		default:
			page = -1;
			break;
		}

		if (-1 != page)
			openMenuPage(page);
	}

	private void initViews() {

		// Needs rootView to be inflated already; onCreateView calls this after inflating.
		avatarImage = (RoundImageView) rootView.findViewById(R.id.avatar_image);
		updateBadge = (RoundImageView) rootView.findViewById(R.id.version_badge_imageview);
		couponBadge = (RoundImageView) rootView.findViewById(R.id.coupon_badge_imageview);
		nameText = (TextView) rootView.findViewById(R.id.menu_login_text);
		levelIcon = (ImageView) rootView.findViewById(R.id.menu_level_icon);
		levelLayout = (LinearLayout) rootView.findViewById(R.id.menu_level_layout);
		coverImage = (ImageView) rootView.findViewById(R.id.avatar_layout);
		avatarImage.setOnClickListener(this);
		// The name text gets a touch listener, not a click listener. onTouch gives it press
		// feedback and starts login.
		nameText.setOnTouchListener(this);
		levelLayout.setOnClickListener(this);
		
		rootView.findViewById(R.id.menu_attention_layout).setOnClickListener(this);
		rootView.findViewById(R.id.menu_fans_layout).setOnClickListener(this);
		rootView.findViewById(R.id.setting_layout).setOnClickListener(this);
		rootView.findViewById(R.id.coupon_layout).setOnClickListener(this);

		nameText = (TextView) rootView.findViewById(R.id.menu_login_text);
		attentionCount = (TextView) rootView
				.findViewById(R.id.menu_attention_text);
		fansCount = (TextView) rootView.findViewById(R.id.menu_fans_text);
		favoriteCount = (TextView) rootView
				.findViewById(R.id.menu_favorite_text);
		shareCount = (TextView) rootView.findViewById(R.id.menu_share_text);
		attentionIcon = (ImageView)rootView.findViewById(R.id.menu_attention_icon);
		favoriteIcon = (ImageView)rootView.findViewById(R.id.menu_favorite_icon);
		couponCount = (TextView) rootView
				.findViewById(R.id.menu_coupon_number_text);

		rootView.findViewById(R.id.menu_favorite_layout).setOnClickListener(this);
		rootView.findViewById(R.id.share_layout).setOnClickListener(this);

		rankText = (TextView) rootView.findViewById(R.id.rank_text);
		couponText = (TextView) rootView.findViewById(R.id.menu_coupon_text);
		taskText = (TextView) rootView.findViewById(R.id.task_text);
		rankIcon = (ImageView) rootView.findViewById(R.id.rank_icon);
		taskIcon = (ImageView) rootView.findViewById(R.id.task_icon);
		couponIcon = (ImageView) rootView.findViewById(R.id.menu_coupon_icon);
		couponLayout = (RelativeLayout)rootView.findViewById(R.id.menu_favorite_layout);
		shareLayout = (RelativeLayout)rootView.findViewById(R.id.share_layout);
		rankLayout = (RelativeLayout)rootView.findViewById(R.id.rank_layout);
		taskLayout = (RelativeLayout)rootView.findViewById(R.id.task_layout);
		favoriteLayout = (RelativeLayout)rootView.findViewById(R.id.favorite_layout);
		taskLayout.setOnClickListener(this);
		/**
		 * 初始化UI图片可见性
		 */
		levelLayout.setVisibility(View.GONE);
		attentionIcon.setVisibility(View.GONE);
		favoriteIcon.setVisibility(View.GONE);
		rankIcon.setVisibility(View.GONE);
		taskIcon.setVisibility(View.GONE);
		couponIcon.setVisibility(View.GONE);
		rankLayout.setVisibility(View.GONE);
		taskLayout.setVisibility(View.GONE);
		favoriteLayout.setVisibility(View.GONE);
		couponLayout.setVisibility(View.GONE);
		shareLayout.setVisibility(View.GONE);

	}

	private boolean hasUpdate() {
		return this.updateVersion != null;
	}

	/**
	 * When logged in, the tab uses the "new" drawables if an update is pending, if coupons are
	 * cached with the new-coupon flag set, or if a new message is flagged. The hidden flag then
	 * picks the inactive or the active variant. For example, hidden with only an update pending
	 * gives tab3_new_selector. The update badge, the coupon badge and the message icon each follow
	 * their own one of these conditions.
	 */
	private void updateIcons() {
		if (this.user != null) {
			Object obj = PrefsHelper.getObject(this.context, "coupon_tip",
					"have_new_coupon");
			// A missing flag counts as false.
			boolean haveNewCoupon = obj != null ? ((Boolean) obj)
					.booleanValue() : false;
			if ((hasUpdate()) || ((this.coupons != null)
					&& (this.coupons.size() > 0) && haveNewCoupon)
					|| (AppApplication.hasNewMessage)) {
				if (this.hidden)
					FragmentMain.setTabInactive(FragmentMain.tabButton3,
							R.drawable.tab3_new_selector, getActivity());
				else
					FragmentMain.setTabActive(FragmentMain.tabButton3,
							R.drawable.tab3_new_selected_selector,
							getActivity());
			} else if (this.hidden)
				FragmentMain.setTabInactive(FragmentMain.tabButton3,
						R.drawable.tab3_selector, getActivity());
			else {
				FragmentMain.setTabActive(FragmentMain.tabButton3,
						R.drawable.tab3_selected_selector, getActivity());
			}
			if (this.updateVersion != null)
				this.updateBadge.setVisibility(View.VISIBLE);
			else {
				this.updateBadge.setVisibility(View.GONE);
			}
			if ((this.coupons != null) && (this.coupons.size() > 0)
					&& haveNewCoupon)
				this.couponBadge.setVisibility(View.VISIBLE);
			else {
				this.couponBadge.setVisibility(View.GONE);
			}
			if (AppApplication.hasNewMessage)
				this.messageIcon.setImageResource(R.drawable.nav_icon_notice_new_selector);
			else
				this.messageIcon.setImageResource(R.drawable.nav_icon_notice_selector);
		} else {
			// When logged out, the tab uses the plain drawables, the coupon badge is hidden and
			// the message icon shows no new state. Only the update badge still follows
			// updateVersion.
			if (this.hidden) {
				FragmentMain.setTabInactive(FragmentMain.tabButton3,
						R.drawable.tab3_selector, getActivity());
			} else {
				FragmentMain.setTabActive(FragmentMain.tabButton3,
						R.drawable.tab3_selected_selector, getActivity());
			}

			if (this.updateVersion != null) {
				this.updateBadge.setVisibility(View.VISIBLE);
			} else {
				this.updateBadge.setVisibility(View.GONE);
			}

			this.couponBadge.setVisibility(View.GONE);

			this.messageIcon
					.setImageResource(R.drawable.nav_icon_notice_selector);
		}
	}

	@Override
	public void onComplete() {
		this.user = (User) PrefsHelper.getObject(this.context, "user_info",
				"user_info");
		this.updateUserInfo();

		if ((this.pendingActionId != R.id.menu_login_text)
				&& (this.pendingActionId != R.id.avatar_image))
			handleMenuClick(this.pendingActionId);
	}

	@Override
	public void onResult(Object obj, int requestCode) {
		NetResult result = (NetResult) obj;
		switch (requestCode) {
		// For request code 46 the coupon list is read back from the temp_data preferences, not
		// from result. The tab and the badge are then set from that list and the new-coupon flag.
		case 46:
			this.coupons = ((ArrayList<Coupon>) PrefsHelper.getObject(
					this.context, "temp_data", "have_new_coupon"));
			if ((this.coupons != null) && (this.coupons.size() > 0)) {
				Object stored = PrefsHelper.getObject(this.context,
						"coupon_tip", "have_new_coupon");

				boolean haveNewCoupon = stored != null ? ((Boolean) stored)
						.booleanValue() : false;
				if (haveNewCoupon) {
					// With no attached activity, the inactive drawable is used.
					if (this.hidden || getActivity() == null)
						FragmentMain.setTabInactive(FragmentMain.tabButton3,
								R.drawable.tab3_new_selector, getActivity());
					else
						FragmentMain.setTabActive(FragmentMain.tabButton3,
								R.drawable.tab3_new_selected_selector, getActivity());
					this.couponBadge.setVisibility(View.VISIBLE);
				} else {
					this.couponBadge.setVisibility(View.GONE);
				}
			} else {
				// With no cached coupons the badge hides. The tab still gets the "new" drawable if
				// an update is pending; otherwise it is left as it was.
				this.couponBadge.setVisibility(View.GONE);
				if (this.updateVersion != null) {
					if (this.hidden || getActivity() == null)
						FragmentMain.setTabInactive(FragmentMain.tabButton3,
								R.drawable.tab3_new_selector, getActivity());
					else
						FragmentMain.setTabActive(FragmentMain.tabButton3,
								R.drawable.tab3_new_selected_selector, getActivity());
				}
			}
			break;
		// For request code 35, a result with code 0 carries a User. It is stored in preferences
		// before the header refreshes, so later reads of user_info see it.
		case 35:
			if ((result != null) && (result.getCode() == 0)) {
				this.user = ((User) result.getData());
				PrefsHelper.putObject(this.context, "user_info", "user_info",
						this.user);
				updateUserInfo();
			}
			break;
		}
	}

	@Override
	public void onFinish() {
		this.user = (User) PrefsHelper.getObject(this.context, "user_info",
				"user_info");
		if (this.user != null) {
			ServerApi.loadUserInfo(this.context, this.user.getId(),
					this.user.getToken(), this, false);
		} else {
			this.nameText.setText("点击登录");
			this.coverImage.setImageResource(R.drawable.user_cover_bg);
			this.avatarImage.setImageResource(R.drawable.avatar_icon);
			this.levelIcon.setVisibility(View.GONE);
			this.attentionCount.setText("0");
			this.fansCount.setText("0");
		}
	}

	public void onClick(View v) {
		// Settings opens without a login check; every other tapped view goes through ensureLogin.
		if (R.id.setting_layout == v.getId())
			SettingsActivity.start(this.context,
					new RefreshCallback(this));
		else
			ensureLogin(v.getId());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_my, container, false);
		// context comes from the attached activity here. Every later preference, image and server
		// call uses it, so none of them may run before onCreateView.
		this.context = getActivity();

		this.messageIcon = ((ImageView) this.rootView.findViewById(R.id.message_icon));
		this.messageIcon.setVisibility(View.VISIBLE);
		// The message icon uses its own listener, which holds this fragment, instead of onClick.
		this.messageIcon.setOnClickListener(new FragmentClickListener(this));

		initViews();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelnevia.gqm.coupon_used_message");
		filter.addAction("com.pelnevia.gqm.my.messagelist.receiver.updateicon");
		// Only local broadcasts with these two actions reach the receiver.
		LocalBroadcastManager.getInstance(this.context).registerReceiver(this.receiver, filter);
		return this.rootView;
	}

	public void onDestroy() {
		super.onDestroy();
		// This unregistering pairs with the registration in onCreateView.
		LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Saved before updateIcons so the tab drawable matches the new visibility.
		this.hidden = hidden;

		this.updateVersion = ((UpdateVersion) PrefsHelper.getObject(
				this.context, "temp_data",
				"have_new_version"));
		this.coupons = ((ArrayList<Coupon>) PrefsHelper.getObject(this.context,
				"temp_data", "have_new_coupon"));
		updateIcons();

		// User data is fetched only when the tab becomes visible and FragmentMain.tab3Clicked is
		// set.
		if ((!hidden) && (FragmentMain.tab3Clicked))
			requestUserData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Same refresh as in onHiddenChanged, using the last saved hidden value.
		this.updateVersion = ((UpdateVersion) PrefsHelper.getObject(
				this.context, "temp_data",
				"have_new_version"));
		this.coupons = ((ArrayList<Coupon>) PrefsHelper.getObject(this.context,
				"temp_data", "have_new_coupon"));
		updateIcons();

		if ((!hidden) && (FragmentMain.tab3Clicked))
			requestUserData();
	}

	public void onStop() {
		super.onStop();
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setBackgroundColor(Color.GRAY);
			break;
		case MotionEvent.ACTION_UP:
			view.setBackgroundColor(Color.TRANSPARENT);
			if (R.id.menu_login_text == view.getId())
				ensureLogin(view.getId());
			break;
		case MotionEvent.ACTION_CANCEL:
			view.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		// Returning true consumes every touch event, so the view's own click handling does not
		// run. Login starts here on ACTION_UP, and only for the name text; ACTION_CANCEL just
		// clears the gray pressed color.
		return true;
	}
}
