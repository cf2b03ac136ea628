/*
 * Search entry screen that loads shop and service category grids. Tapping the search box opens
 * SearchResultActivity for a result. initExtras creates each grid adapter over its list before
 * sending the matching request. onResult replaces the list contents in place, refreshes the
 * adapter and caches the list in preferences. Result codes 100 to 103 from the result screen are
 * passed back to this screen's caller, and then this screen closes.
 */
package com.pelnevia.gqm.guangqi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pelnevia.gqm.BaseActivity;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.api.NetResult;
import com.pelnevia.gqm.api.ResultCallback;
import com.pelnevia.gqm.api.ServerApi;
import com.pelnevia.gqm.gqmap.state.RouteState;
import com.pelnevia.gqm.model.ShopClass;
import com.pelnevia.gqm.util.PrefsHelper;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.MyGridView;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity implements OnClickListener,ResultCallback {

    private MyGridView shopClassGrid = null;
    private MyGridView serviceClassGrid = null;
    private ShopClassGridAdapter shopClassAdapter=null;
    
    /**
     * Read from the end_loc extra and passed to SearchResultActivity only when it is true.
     */
    boolean endLoc = false;
    ArrayList<ShopClass> shopClasses = new ArrayList<ShopClass>();
    ArrayList<ShopClass> serviceClasses = new ArrayList<ShopClass>();
    private ShopClassGridAdapter serviceClassAdapter=null;
    
    private LinearLayout shopClassLayout;
    private LinearLayout serviceClassLayout;
    /**
     * cityCode and circleCode are read from the temp_data preferences and sent with the building
     * and service-class requests.
     */
    String cityCode=null;
    String circleCode=null;
    private TextView searchBox;
    
    private RelativeLayout emptyLayout;
    /**
     * Decides which request's 1111 code shows the empty view: the shop-class request when false,
     * the service-class request when true.
     */
    private boolean fromNearby = false;
    
    boolean isIndoor = false;
    Map<String,Integer> codeMap=null;
    
    /**
     * Clears the selection flag on each loaded shop class.
     */
    final void clearShopClassSelection() {
        for (ShopClass sc : shopClasses) {
            sc.setIs_selected(false);
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void onResult(Object result, int serverId) {
        NetResult netResult = (NetResult) result;
        
        switch (serverId) {
        case 28:
        	if(netResult!=null){
        		int code = netResult.getCode();
                if (code == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ShopClass> shopClasses = (ArrayList<ShopClass>) netResult.getData();
                    emptyLayout.setVisibility(View.GONE);
                    // A null or empty list keeps the previous items. In both cases the current
                    // list is written to preferences afterwards.
                    if (shopClasses != null && shopClasses.size() != 0) {
                        shopClassLayout.setVisibility(View.VISIBLE);
                        // Contents are cleared and refilled rather than the list being replaced,
                        // because the adapter was built over this same list object.
                        if(this.shopClasses != null && this.shopClasses.size() != 0){
                        	this.shopClasses.clear();
                        }
                        this.shopClasses.addAll(shopClasses);
                        shopClassAdapter.notifyDataSetChanged();
                    }
                    PrefsHelper.putObject(this, "temp_data", "shop_class",this.shopClasses);
                } else {
                    if (1111==netResult.getCode() && !fromNearby) {
                        shopClassLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setOnClickListener(new SearchSubmitClickListener(this));
                    }
                }
        	}
            break;
        case 56:
        	if(netResult!=null){
        		int code = netResult.getCode();
                if (code == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<ShopClass> serviceClasses = (ArrayList<ShopClass>) netResult.getData();
                    emptyLayout.setVisibility(View.GONE);
                    if (serviceClasses != null && serviceClasses.size() != 0) {
                        serviceClassLayout.setVisibility(View.VISIBLE);
                        if(this.serviceClasses != null && this.serviceClasses.size() != 0){
                        	this.serviceClasses.clear();
                        }
                        this.serviceClasses.addAll(serviceClasses);
                        serviceClassAdapter.notifyDataSetChanged();
                    }
                    PrefsHelper.putObject(this, "temp_data", "service_class",this.serviceClasses);
                } else {
                    // Unlike the shop-class case, this hides both sections, and the empty view
                    // gets the reset listener instead of the submit one.
                    if (1111==netResult.getCode() && fromNearby) {
                        shopClassLayout.setVisibility(View.GONE);
                        serviceClassLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setOnClickListener(new SearchResetClickListener(this));
                    }
                }
        	}
            break;
        }
    }

    @Override
    public void loadData() {
        findViewById(R.id.voice_view).setVisibility(View.VISIBLE);
        findViewById(R.id.back_view).setVisibility(View.VISIBLE);
        
        shopClassGrid = (MyGridView)findViewById(R.id.down_class_grid);
        searchBox = (TextView)findViewById(R.id.search_text);
        serviceClassLayout=(LinearLayout)findViewById(R.id.layout_shop_server_class);
        shopClassLayout=(LinearLayout)findViewById(R.id.layout_shop_class);
        serviceClassGrid=(MyGridView)findViewById(R.id.down_service_class_grid);
        emptyLayout = (RelativeLayout)findViewById(R.id.empty_view);
    }

    @Override
    public void bindListeners() {
        searchBox.setOnClickListener(this);
        findViewById(R.id.back_view).setOnClickListener(this);
        findViewById(R.id.cancel_view).setOnClickListener(this);
        findViewById(R.id.go_view).setVisibility(View.GONE);
        shopClassGrid.setOnItemClickListener(new ShopClassItemClickListener(this));
        serviceClassGrid.setOnItemClickListener(new ShopClassPickListener(this));
    }

    @Override
    public void initExtras() {
        codeMap=Utils.getCategoryIcons();
        endLoc=getIntent().getBooleanExtra("end_loc", false);
        cityCode=(String)PrefsHelper.getObject(this, "temp_data", "selected_city_code");
        circleCode=(String)PrefsHelper.getObject(this, "temp_data", "selected_circle_code");
        shopClassAdapter=new ShopClassGridAdapter(SearchActivity.this, this, shopClasses);
		shopClassGrid.setAdapter(shopClassAdapter);
        ServerApi.loadShopClasses(this,this);
        BDLocation loc = RouteState.routeCache.getLocation();
        // Coordinates from the cached location are multiplied by 3.6864E06, truncated to int and
        // sent as strings, or as empty strings when no location is cached. No callback is passed.
        ServerApi.loadBuildings(this, cityCode, circleCode, loc ==null ? "" : (int) (loc.getLongitude()*3.6864E06)+ "", loc ==null ? "" : (int) (loc.getLatitude()*3.6864E06)+ "", null);
        
        Intent intent = getIntent();
        if(intent != null){
        	fromNearby = intent.getBooleanExtra("isfromnearby", false);
        	isIndoor = intent.getBooleanExtra("isIndoor", false);
        }
        serviceClassAdapter=new ShopClassGridAdapter(SearchActivity.this, this, serviceClasses);
		serviceClassGrid.setAdapter(serviceClassAdapter);
		// isIndoor true sends "N" and false sends "Y". The value is read from the intent just
		// above.
		ServerApi.loadServiceClasses(this,isIndoor?"N":"Y",cityCode,circleCode, this);
		
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            setResult(101, data);
            finish();
        } else if (resultCode == 100) {
            setResult(100, data);
            finish();
        }else if(resultCode == 103){
        	setResult(103, data);
            finish();
        }else if(resultCode == 102){
        	setResult(102, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_view:
        case R.id.cancel_view:
            finish();
            break;
        case R.id.search_text:
            Intent intent = new Intent(this, SearchResultActivity.class);
            // isIndoor is read again from the intent rather than taken from the field, which
            // initExtras filled from the same extra.
            intent.putExtra("isIndoor", getIntent().getBooleanExtra("isIndoor", false));
            if(endLoc)
            	intent.putExtra("end_loc", endLoc);
            startActivityForResult(intent, 0);
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
