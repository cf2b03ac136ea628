package com.pelnevia.gqm.api;

import android.content.Context;

import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.model.Building;
import com.pelnevia.gqm.model.CityMarket;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.model.CouponDetail;
import com.pelnevia.gqm.model.GQActivity;
import com.pelnevia.gqm.model.GQActivityDetail;
import com.pelnevia.gqm.model.GQActivityDetail_1;
import com.pelnevia.gqm.model.GQActivity_1;
import com.pelnevia.gqm.model.GQMessage;
import com.pelnevia.gqm.model.IGuang;
import com.pelnevia.gqm.model.IGuangDetail;
import com.pelnevia.gqm.model.Level;
import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.model.MarketOrDistrictDetail;
import com.pelnevia.gqm.model.PaiyipaiCoupon;
import com.pelnevia.gqm.model.RecognizedResult;
import com.pelnevia.gqm.model.ShareComment;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.Shop;
import com.pelnevia.gqm.model.ShopClass;
import com.pelnevia.gqm.model.ShopLocation;
import com.pelnevia.gqm.model.SortClass;
import com.pelnevia.gqm.model.SuggestFeedbackDetail;
import com.pelnevia.gqm.model.UpdateVersion;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.parser.ModelParser;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.PrefsHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json网络
 */
class JsonNetOperator extends NetOperator {
	
	/**
	 * 回调
	 */
	private final ResultCallback callback;
	
	/**
	 * 请求类型
	 */
	private final int requestType;
	
	/**
	 * 用于保存数据的context
	 */
	private final Context context2;

	/**
	 * 构造方法
	 * @param context
	 * @param serverUrl
	 * @param showLoading
	 * @param cancelable
	 * @param callback
	 * @param requestType
	 * @param context2
	 */
	JsonNetOperator(Context context, String serverUrl, boolean showLoading, boolean cancelable, 
			ResultCallback callback, int requestType, Context context2) {
		
		// context2 is used only to store results for types 5, 32 and 83. Types 24 and 46 store
		// into the base context instead.
		super(context, serverUrl, showLoading, cancelable);
		this.callback = callback;
		this.requestType = requestType;
		this.context2 = context2;
	}

	/**
	 * 实现NetOperator中的方法
	 */
	@Override
	public void onFailure() {
		if (callback != null) {
			NetResult localNetResult = new NetResult();
			// Network failure gives code 1111 with null data. This is distinct from 0 (success)
			// and -1 (server-reported failure).
			localNetResult.setCode(1111);
			localNetResult.setData(null);
			localNetResult.setMessage("网络异常");
			callback.onResult(localNetResult, requestType);
		}
	}
	
	/**
	 * 成功回调
	 */
	@Override
	public void onSuccess(String rtnInformation) {
		// Parses the server JSON and calls the callback once per response, if a callback is set.
		Logger.debug("NetOperatorInstance context=", rtnInformation);
				
		// total stays 0 when the response has no total key.
		int total = 0;

		NetResult localNetResult = new NetResult();
		JSONObject localObject = null;
		try {
			// A JSONException anywhere below skips the rest of the parsing. The callback at the
			// end still runs, with the code set to -1 and null data.
			localObject = new JSONObject(rtnInformation);
			
			// A missing success key counts as success. Otherwise only the string "true" does.
			if(!localObject.has("success") || "true".equals(localObject.getString("success"))) {
				localNetResult.setCode(0);
				
				if (localObject.has("total")) {
					total = localObject.getInt("total");
					localNetResult.setTotal(total);
				}

				if (localObject.has("searchname")) {
					String searchName = localObject.getString("searchname");
					localNetResult.setSearchName(searchName);
				}
				
				// requestType picks the key that holds the payload and the parser that reads it.
				// Types not listed return only code, total and searchName, with null data.
				switch (requestType) {
					case 2:
					{
						String userStr = localObject.getString("member");
						User user = ModelParser.parseUser(userStr);
						localNetResult.setData(user);
					}
					break;
		
					case 4:
					{
						String message = localObject.getString("message");
						localNetResult.setData(message);
					}
					break;
		
					case 5:
					{
						String suffix = localObject.getString("port");
						// The port value is stored, not returned, so data stays null for this
						// type.
						PrefsHelper.putObject(context2, "pic_path_suffix", "pic_path_suffix", suffix);
					}
					break;

					case 8:
					{
						String message = localObject.getString("message");
						localNetResult.setData(message);
					}
					break;

					case 9:
					{
						String message = localObject.getString("message");
						User user = ModelParser.parseUser(message);
						localNetResult.setData(user);
					}
					break;

					case 13:
					{
						String message = localObject.getString("rows");
						List<Level> list = ModelParser.parseLevelList(message);
		
						localNetResult.setData(list);
					}
					break;

					case 14:
					case 16:
					case 49:
					{
						String message = localObject.getString("rows");
						List<ShareProduct> list = ModelParser.parseShareProductList(message);
		
						localNetResult.setData(list);
					}
					break;

					case 17:
					{
						String message = localObject.getString("rows");
						List<ShareComment> list = ModelParser.parseShareCommentList(message);
		
						localNetResult.setData(list);
		
					}
					break;
		
					case 18:
					{
						// Parses the whole response text, not one field.
						Map<String, Object> map = ModelParser.parseShareCommentMap(rtnInformation);
						localNetResult.setData(map);
					}
					break;
		
					case 21:
					{
						String message = localObject.getString("gqUserShare");
						ShareProduct shareProduct = ModelParser.parseShareDetail(message);
						localNetResult.setData(shareProduct);
					}
					break;
		
					case 23:
					case 41:
					case 55:
					case 68:
					case 72:
					{
						String message = localObject.getString("rows");
						List<Attention> attentionList = ModelParser.parseAttentionList(message);
		
						localNetResult.setData(attentionList);
					}
					break;
		
					case 24:
					{
						String message = localObject.getString("message");
						UpdateVersion version = ModelParser.parseUpdateVersion(message);
						// The version is both stored and returned. A server failure for type 24
						// removes the stored value again below.
						PrefsHelper.putObject(context, "temp_data", "have_new_version", version);
						
						localNetResult.setData(version);
					}
					break;
		
					case 26:
					{
						String message = localObject.getString("message");
						List<Market> list = ModelParser.parseMarketList(message);
		
						localNetResult.setData(list);
					}
					break;

					case 27:
					{
						String message = localObject.getString("message");
						List<CityMarket> list = ModelParser.parseCityMarketList(message);

						localNetResult.setData(list);
					}
					break;

					case 28:
					case 56:
					case 82:
					{
						String message = localObject.getString("message");
						List<ShopClass> list = ModelParser.parseShopClassList(message);

						localNetResult.setData(list);
					}
					break;

					case 29:
					case 31:
					case 84:
					{
						String message = localObject.getString("message");
						List<Shop> list = ModelParser.parseShopList(message);
		
						localNetResult.setData(list);
					}
					break;

					case 30:
					{
						String message = localObject.getString("message");
						Shop shop = ModelParser.parseShopDetail(message);
		
						localNetResult.setData(shop);
					}
					break;

					case 32:
					{
						String message = localObject.getString("message");
						List<SortClass> list = ModelParser.parseSortClassList(message);
		
						// Stored in prefs only, so the callback gets null data.
						PrefsHelper.putObject(context2, "temp_data", "sort_class", list);
					}
					break;
		
					case 33:
					{
						String message = localObject.getString("rows");
						List<GQMessage> list = ModelParser.parseGQMessageList(message);
		
						localNetResult.setData(list);
					}
					break;
		

					case 34:
					{
						String message = localObject.getString("message");
						GQMessage gqMessage = ModelParser.parseGQMessageDetail(message);
		
						localNetResult.setData(gqMessage);
					}
					break;

					case 38:
					{
						if (localObject.has("total")) {
							total = localObject.getInt("total");
							localNetResult.setTotal(total);
						}
		
						String message = localObject.getString("rows");
						List<GQActivity> list = ModelParser.parseGQActivityList(message);
		
						localNetResult.setData(list);
					}
					break;

					case 39:
					{
						String strActivity = localObject.getString("activity");
						GQActivityDetail activity = ModelParser.parseGQActivityDetail(strActivity);
		
						localNetResult.setData(activity);
					}
					break;

					case 42:
					case 58:
					{
						String message = localObject.getString("rows");
						List<Coupon> list = ModelParser.parseCouponList(message);
		
						localNetResult.setData(list);
					}
					break;

					case 43:
					case 45:
					{
						String message = localObject.getString("message");
						CouponDetail coupon = ModelParser.parseCouponDetail(message);
		
						localNetResult.setData(coupon);
					}
					break;

					case 46:
					{
						// With a loading dialog the coupon list is returned. Without one it is
						// only stored in prefs, and data stays null.
						if (this.showLoading) {
							String message = localObject.getString("rows");
							List<Coupon> list = ModelParser.parseCouponList(message);
		
							localNetResult.setData(list);
						} else {
							String message = localObject.getString("rows");
							List<Coupon> list = ModelParser.parseCouponList(message);
		
							PrefsHelper.putObject(context, "temp_data", "have_new_coupon", list);
						}
					}
					break;

					case 47:
					{
						String message = localObject.getString("rows");
						List<IGuang> list = ModelParser.parseIGuangList(message);
		
						localNetResult.setData(list);
					}
					break;

					case 48:
					{
						String message = localObject.getString("istroll");
						IGuangDetail iGuang = ModelParser.parseIGuangDetail(message);
		
						localNetResult.setData(iGuang);
					}
					break;

					case 51:
					{
						// Parses the whole response text, not one field.
						Object result = ModelParser.parseIGuangCommentMap(rtnInformation);

						localNetResult.setData(result);
					}
					break;

					case 52:
					{
						String message = localObject.getString("rows");
						Object result = ModelParser.parseIGuangCommentList(message);

						localNetResult.setData(result);
					}
					break;

					case 57:
					case 60:
					{
						// Parses the whole response text, not one field.
						PaiyipaiCoupon coupon = ModelParser.parsePaiyipaiCoupon(rtnInformation);
		
						localNetResult.setData(coupon);
					}
					break;

					case 59:
					{
						String message = localObject.getString("shops");
						List<ShopLocation> list = ModelParser.parseShopLocationList(message);
		
						localNetResult.setData(list);
					}
					break;

					case 63:
					case 69:
					{
						String message = localObject.getString("message");
						MarketOrDistrictDetail marketOrDistrict = ModelParser.parseMarketOrDistrictDetail(message);
						localNetResult.setData(marketOrDistrict);
					}
					break;

					case 73:
					{
						String message = localObject.getString("message");
						SuggestFeedbackDetail feedback = ModelParser.parseSuggestFeedbackDetail(message);
		
						localNetResult.setData(feedback);
					}
					break;

					case 75:
					{
						String message = localObject.getString("message");
						UpdateVersion updateVersion = ModelParser.parseUpdateVersion(message);
		
						localNetResult.setData(updateVersion);
					}
					break;

					case 76:
					{
						String message = localObject.getString("result");
						localNetResult.setData(message);
					}
					break;

					case 77:
					{
						String message = localObject.getString("imgparam");
						List<RecognizedResult> rsList = ModelParser.parseRecognizedResultList(message);

						localNetResult.setData(rsList);
					}
					break;
					
					case 80:
					{
						if (localObject.has("total")) {
							total = localObject.getInt("total");
							localNetResult.setTotal(total);
						}

						String message = localObject.getString("rows");
						List<GQActivity_1> list = ModelParser.parseGQActivity1List(message);

						localNetResult.setData(list);
					}
					break;

					case 81:
					{
						String strActivity = localObject.getString("promdiscount");
						GQActivityDetail_1 activity = ModelParser.parseGQActivityDetail1(strActivity);

						localNetResult.setData(activity);
					}
					break; 
					
					case 83:
					{
						String strBuildings = localObject.getString("message");
						List<Building> buildingList = ModelParser.parseBuildingList(strBuildings);
		
						// Stored in prefs only, so data stays null.
						PrefsHelper.putObject(context2, "temp_data", "building_list", buildingList);
					}
					break;
					
                    case 35:
                    {
                    	String memberStr = localObject.getString("member");
                    	User user = ModelParser.parseUser(memberStr);

                        localNetResult.setData(user);
                    }
                    break;
                    
					default:
						break;
				}
			}
			else {
				// Server-reported failure. message and errcode are copied only when present, with
				// errcode carried as data.
				localNetResult.setCode(-1);
				
				if(localObject.has("message")) {
					localNetResult.setMessage(localObject.getString("message"));
				}
				
				if(localObject.has("errcode")) {
					localNetResult.setData(localObject.getString("errcode"));
				}
				
				if(callback != null) {
					callback.onResult(localNetResult, requestType);
				}
				
				// The stored version is removed after the callback returns.
				if(requestType == 24) {
					PrefsHelper.removePref(context, "temp_data", "have_new_version");
				}
				
				// Returning here keeps the callback below from running a second time.
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			localNetResult.setCode(-1);
			localNetResult.setData(null);
		}

		// Reached on success and after a JSONException.
		if(callback != null) {
			callback.onResult(localNetResult, requestType);	             
		}
	}
}
