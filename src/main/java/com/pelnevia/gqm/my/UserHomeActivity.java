/*
 * Shows a user's profile page: a header with name, cover image, avatar, level icon and follow
 * counts, above a pull-to-refresh list of that user's shares. onCreate builds the views, wires
 * listeners and calls loadUserInfo. Its result (request 35) binds the user, resets the shares to
 * page 1 and starts loadShares. Share results (request 49) append items and post a what code to
 * the handler. Follow and unfollow use one server call (request 22), and the attention flag
 * decides which outcome is reported. A right swipe or the back button finishes, and finish
 * notifies a static RefreshListener only when userChanged is set.
 */
package com.pelnevia.gqm.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.stat.StatService;
import com.pelnevia.gqm.AppApplication;
import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.login.LoginActivity;
import com.pelnevia.gqm.model.Level;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.share.ShareListAdapter;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.LoadingDialog;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 用户首页
 */
public class UserHomeActivity extends Activity implements GestureDetector.OnGestureListener ,
		View.OnClickListener ,View.OnTouchListener,RefreshListener, ResultCallback {

    RelativeLayout rootLayout;
    private ImageView backButton;
    private TextView nameView;
    private TextView followButton;
    private TextView unfollowButton;
    private ImageView avatarView;
    private ImageView levelView;
    private RoundImageView iconView;
    private TextView nameLabel;
    private TextView attentionCountView;
    private TextView fansCountView;
    private RelativeLayout contentLayout;
    private TextView emptyView;
    private View headerView ;

    PullToRefreshListView listView;
    LoadingDialog loadingDialog;
    ShareListAdapter adapter=null;
    ArrayList<ShareProduct> shareProducts=new ArrayList<ShareProduct>();

    private GestureDetector gestureDetector;
    /**
     * Both thresholds stay 0, so any horizontal travel with any nonzero velocity counts as a
     * swipe.
     */
    private int minSwipeDistance=0;
    private int minSwipeVelocity=0;

    private String userId=null;
    private User user=null;
    /**
     * Next share page to request. It starts at 1, resets to 1 when user info arrives, and advances
     * only when a full page of 10 comes back.
     */
    private int page=1;

    /**
     * True while the viewed user is followed. onResult reads it to tell whether request 22 was a
     * follow or an unfollow.
     */
    private boolean attention=false;
    /**
     * Static, so the listener given to setCallback outlives any one instance and is shared by all
     * of them.
     */
    private static RefreshListener callback=null;
    /**
     * Flipped on each successful follow or unfollow. Following and then unfollowing leaves it
     * false, so finish skips the callback.
     */
    private boolean userChanged = false;
    public static void setCallback(RefreshListener callback1){
    	callback=callback1;
    }
	
    /**
     * Receives what codes 1, 2 and 3 from the share request handling in onResult.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler=new UserHomeHandler(this);
    
    private void initGesture(){ // 初始化
        // The single-argument constructor makes this activity the gesture listener. It must exist
        // before any touch reaches dispatchTouchEvent.
        gestureDetector = new GestureDetector(this);
    }

    final void loadShares(){
    	// Without a logged-in user, the request goes out with an empty token.
    	if(currentUser==null){
    		ServerApi.loadUserShares(this, page, userId, "", this, false);
    	}else{
            ServerApi.loadUserShares(this, page, userId, currentUser.getToken(),this,false);
    	}
    }

	final void bindUser(){
        // In this class it is only called from the request 35 branch, after user has been checked
        // for null.
        nameView.setText(user.getName());
        nameLabel.setText(user.getName());
        if(currentUser!=null){
        	// For a logged-in viewer, id 10001 hides both buttons. Viewing your own profile leaves
        	// them as the layout set them. For anyone else, an attention value of Y selects the
        	// unfollow button.
        	if(userId.equals("10001")){
        		unfollowButton.setVisibility(View.GONE);
            	followButton.setVisibility(View.GONE);
        	}else if(!user.getId().equals(currentUser.getId())){
        		attention=user.getAttention().equals("Y");
            	if(attention){
            		unfollowButton.setVisibility(View.VISIBLE);
            		followButton.setVisibility(View.GONE);
            	}else{
            		followButton.setVisibility(View.VISIBLE);
            	}
        	}
        }else{
        	// Logged-out viewers see the follow button, and tapping it leads to login.
        	followButton.setVisibility(View.VISIBLE);
        }
        attentionCountView.setText(user.getAttentionnum());
        fansCountView.setText(user.getFansnum());
        ImageLoadHelper.getInstance(this).displayImageWithListener(user.getImg1(), avatarView, new UserHomeImageListener(this));
        ImageLoadHelper.getInstance(this).displayImageWithListener(user.getIcon(), iconView, new UserHomeAvatarListener(this));
        Level level = user.getMemberlevel();
        if (level != null) {
        	ImageLoadHelper.getInstance(this).displayImage(level.getIcon(), levelView );
        }
	}

	@Override
	public void onResult(Object obj, int requestId) {
        // All three requests deliver a NetResult. A null result is treated as a failure.
        NetResult result=(NetResult)obj;
        String message=null;
        switch(requestId){
            // For request 22, attention still holds the state from before the call. It picks the
            // message to show and is flipped only on success.
            case 22:
            	if(result==null){
                    if(attention){
                        Utils.showToast(this,"取消关注失败");
                    }else{
                        Utils.showToast(this, "关注失败");
                    }
                }else if(result.getCode()==0){
                    if(attention){
                        Utils.showToast(this,"取消关注成功");
                        unfollowButton.setVisibility(View.GONE);
                        followButton.setVisibility(View.VISIBLE);
                        attention=false;
                        userChanged = !userChanged;
                    }else{
                        Utils.showToast(this,"关注成功");
                        attention=true;
                        unfollowButton.setVisibility(View.VISIBLE);
                        followButton.setVisibility(View.GONE);
                        userChanged = !userChanged;
                    }
                }else{
                    if(attention){
                        Utils.showToast(this,"取消关注失败");
                    }else{
                        Utils.showToast(this, "关注失败");
                    }
                }
            	break;
            case 49:
                // Every branch sets what before sendToTarget: 1 when items arrived, 2 when the
                // page was empty, and 3 on failure.
                Message ret= Message.obtain(handler);
                if(result==null){
                    Utils.showToast(this, "获取分享失败");
                    ret.what=3;
                }else if(result.getCode()==0){
                    ArrayList<ShareProduct> temp=(ArrayList<ShareProduct>)(result.getData());
                    // An empty page leaves the list as it is. The no-content text appears only if
                    // nothing has been loaded at all, using the 她 wording when sex is 0 and 他
                    // otherwise.
                    if(temp==null||temp.size()==0){
                        ret.what=2;
                        if(shareProducts==null||shareProducts.size()==0){
                        	if(user!=null&&user.getSex()==0){
                        		emptyView.setText("她还没有发过内容哦!");
                        	}else{
                        		emptyView.setText("他还没有发过内容哦!");
                        	}
                        	emptyView.setVisibility(View.VISIBLE);
                        }
                    }else{
                    	emptyView.setVisibility(View.GONE);
                    	contentLayout.setVisibility(View.VISIBLE);
                        shareProducts.addAll(temp);
                        adapter.notifyDataSetChanged();
                        ret.what=1;
                        // Tests the page size. With 7 items load-more is disabled and page stays 1;
                        // with 10 it is enabled and page becomes 2.
                        if(temp.size()<10){
                        	listView.setMode(Mode.DISABLED);
                        }else{
                        	listView.setMode(Mode.PULL_FROM_END);
                        	page++;// 显示下一页
                        }
                    }
                }else{
                    message=result.getMessage();
                    ret.what=3;
                    if(TextUtils.isEmpty(message)){
                        Utils.showToast(this,"获取分享失败");
                    }else{
                        Utils.showToast(this, message);
                    }
                }
                ret.sendToTarget();
                break;
            case 35:
                if(result==null){
                    Utils.showToast(this,"获取用户信息失败");
                }else if(result.getCode()==0){
                	// The list and page reset even when data is null, so the share load below
                	// starts from page 1 into an empty list.
                	user=(User)(result.getData());
                	if (user != null) {
                        bindUser();
                	}
                    shareProducts.clear();
                    adapter.notifyDataSetChanged();
                    page=1;
                    loadShares();
                }else{
                    message=result.getMessage();
                    if(TextUtils.isEmpty(message)){
                        Utils.showToast(this, "获取用户信息失败");
                    }else{
                        Utils.showToast(this, message);
                    }
                }
                break;
        }
		
	}

	@Override
	public void onFinish() {
		// Rereads the stored login. When someone is logged in, it requests the profile again with
		// that token, so the follow buttons are rebound for that user.
		this.currentUser = (User)PrefsHelper.getObject(this, "user_info", "user_info");
        if(currentUser!=null){
        	ServerApi.loadUserInfo(this, userId,currentUser.getToken() , this, false);
        }
	}
	/**
	 * 绑定事件
	 */
    public void bindListeners(){
    	backButton.setOnClickListener(this);
    	followButton.setOnClickListener(this);
        unfollowButton.setOnClickListener(this);
        listView.setOnRefreshListener(new UserHomeRefreshListener(this));
        listView.setOnScrollListener(new UserHomeScrollListener(this));
    }
    /**
     * 初始化界面元素
     */
    public void initViews(){
    	rootLayout=(RelativeLayout)findViewById(R.id.rl_top_root);
        // The profile header is a separate layout inflated without a parent and added as a list
        // header. Its views are therefore looked up on headerView, not on the activity.
        headerView = LayoutInflater.from(this).inflate(R.layout.user_header, null);
        emptyView = (TextView)headerView.findViewById(R.id.tv_homepage_visitors_no_share);
        contentLayout = (RelativeLayout) headerView.findViewById(R.id.rl_top_body);
        headerView.setClickable(false);
        avatarView=(ImageView)headerView.findViewById(R.id.imgv_homepage_visitors_panoramic);
        levelView=(ImageView)headerView.findViewById(R.id.imgv_homepage_visitors_user_grade);
        iconView=(RoundImageView)headerView.findViewById(R.id.rimgv_homepage_visitors_user_img);
        nameLabel=(TextView)headerView.findViewById(R.id.tv_homepage_visitors_user_name);
        attentionCountView=(TextView)headerView.findViewById(R.id.tv_homepage_visitors_focus);
        fansCountView=(TextView)headerView.findViewById(R.id.tv_homepage_visitors_fans);

        nameView=(TextView)findViewById(R.id.tv_top_title);
        nameView.setVisibility(View.VISIBLE);
        followButton=(TextView)findViewById(R.id.tv_top_add_attention);
        unfollowButton=(TextView)findViewById(R.id.tv_top_deteted);
        unfollowButton.setText("取消关注");
        backButton=(ImageView)findViewById(R.id.imgv_top_back);
        backButton.setVisibility(View.VISIBLE);
        listView=(PullToRefreshListView)findViewById(R.id.ptrlv_top_share_list);
        // Load-more starts disabled, and onResult enables PULL_FROM_END only after a full page
        // arrives.
        listView.setMode(Mode.DISABLED);
        adapter=new ShareListAdapter(this, shareProducts, true);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        ((ListView)listView.getRefreshableView()).addHeaderView(headerView);
        levelView.setVisibility(View.GONE);
    }
    /**
     * The logged-in user read from the user_info preferences, or null when nobody is logged in.
     * Null means requests carry an empty token and follow taps open login.
     */
    User currentUser=null;
	/**
     * 获取用户信息
     */
    public void loadUserInfo(){
    	currentUser = (User) PrefsHelper.getObject(this, "user_info", "user_info");
		Intent intent=getIntent();
    	// userId stays null when the intent has no user_id extra.
    	if(intent!=null){
    		userId=intent.getStringExtra("user_id");
    	}
    	if(currentUser==null){
    		ServerApi.loadUserInfo(this, userId,"", this, true);
    	}else{
            ServerApi.loadUserInfo(this, userId,currentUser.getToken(), this, true);
    	}
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	// Every touch goes to the gesture detector first, even those a child view will consume, so
    	// a swipe across the list still counts.
    	gestureDetector.onTouchEvent(event);
    	return super.dispatchTouchEvent(event);
    }

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float arg3) {
		// e1 is the press and e2 the release, so the difference is the total horizontal travel.
		// Pressing at x=100 and releasing at x=300 gives 200 > 0, which finishes the activity with
		// a slide animation. A leftward fling does nothing.
		if ((e1.getX() - e2.getX() > minSwipeDistance && Math
                .abs(velocityX) > minSwipeVelocity)){
			// swipe to the left: nothing to do
        }else if (e2.getX() - e1.getX() > minSwipeDistance && Math
                .abs(velocityX) > minSwipeVelocity){
        	finish();
        	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
        return gestureDetector.onTouchEvent(arg1);
	}

	@Override
	public void finish() {
		super.finish();
		// Notifies the caller only when the follow state ended up different from when the page
		// opened.
		if((callback!=null)&&userChanged){
    		callback.onFinish();
    	}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_top_add_attention:
		case R.id.tv_top_deteted:
			// Follow and unfollow share one request, addUserAttention, and onResult uses attention
			// to tell which one it was.
			if(currentUser==null){
	            LoginActivity.startLoginWithCallback(this, true,
	                    UserHomeActivity.class.getSimpleName(), new UserHomeUserCallback(this));
            } else{
                ServerApi.addUserAttention(UserHomeActivity.this, currentUser.getId(), user.getId(), currentUser.getToken(), this);
            }
			break;
		case R.id.imgv_top_back:
			finish();
			break;
		}  
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the window. Android 4.4 and up
		// get the full-bleed theme and its layout; older releases get a no-title theme and the old
		// layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4以上
            setTheme(R.style.FullBleedTheme);
        } else {
        	 setTheme(android.R.style.Theme_NoTitleBar);
        }
        super.onCreate(savedInstanceState);
        // Registered with AppApplication here and unregistered in onDestroy.
        AppApplication.registerActivity(this);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4以上
            setContentView(R.layout.activity_user_home);
        } else {
            setContentView(R.layout.activity_user_home_old);
        }
        initGesture();
        loadingDialog=new LoadingDialog(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4以上
            loadingDialog.setTranslucent(true);
        }
        
        // Order matters here. The views must exist before listeners are bound, and the result of
        // the request in loadUserInfo writes into those views.
        initViews();
        bindListeners();
        loadUserInfo();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.unregisterActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StatService pause and resume calls are paired across onPause and onResume.
        StatService.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
