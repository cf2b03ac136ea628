/*
 * Turns a decoded JSON response body into a NetResult and hands it to a ResultCallback together
 * with the integer request type fixed at construction. NetOperator's constructor registers the
 * NetCallback chain: a successful stream reaches onSuccess through StreamRunnable on the handler's
 * thread, and a failure reaches onFailure through FailureRunnable. A success flag in the body
 * selects either the per-type parsing switch (code 0) or an error result (code -1). Some request
 * types save parsed data through PrefsHelper instead of, or as well as, returning it, so their
 * NetResult carries no data.
 */
package com.pelnevia.gqm.api;

import android.content.Context;

import com.pelnevia.gqm.model.Attention;
import com.pelnevia.gqm.model.Building;
import com.pelnevia.gqm.model.CityMarket;
import com.pelnevia.gqm.model.Coupon;
import com.pelnevia.gqm.model.CouponDetail;
import com.pelnevia.gqm.model.GQActivity;
import com.pelnevia.gqm.model.GQActivityDetail;
import com.pelnevia.gqm.model.PromDiscountDetail;
import com.pelnevia.gqm.model.PromDiscount;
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
		
		super(context, serverUrl, showLoading, cancelable);
		this.callback = callback;
		this.requestType = requestType;
		// context2 is the context passed to PrefsHelper for types 5, 32 and 83, while types 24 and
		// 46 and the error branch use the superclass context.
		this.context2 = context2;
	}

	/**
	 * 实现NetOperator中的方法
	 */
	@Override
	public void onFailure() {
		// With no callback a network failure is dropped. Otherwise the caller gets code 1111, null
		// data and a fixed network-error message, which tells it apart from parse or server errors
		// (-1) and success (0).
		if (callback != null) {
			NetResult netResult = new NetResult();
			netResult.setCode(1111);
			netResult.setData(null);
			netResult.setMessage("网络异常");
			callback.onResult(netResult, requestType);
		}
	}
	
	/**
	 * 成功回调
	 */
	@Override
	public void onSuccess(String rtnInformation) {
		Logger.debug("NetOperatorInstance context=", rtnInformation);
				
		int total = 0;

		NetResult netResult = new NetResult();
		JSONObject json = null;
		try {
			// A JSONException anywhere below skips the rest of the parsing. The callback at the
			// end still runs, with the code set to -1 and null data.
			json = new JSONObject(rtnInformation);
			
			// A body without a success key counts as success; otherwise only the exact string
			// "true" does. Example: {"success":"false","message":"x"} takes the error branch and
			// reports code -1 with message x.
			if(!json.has("success") || "true".equals(json.getString("success"))) {
				netResult.setCode(0);
				
				// total and searchname are copied for every request type when present; without
				// them total stays at NetResult's default 0 and searchName stays null.
				if (json.has("total")) {
					total = json.getInt("total");
					netResult.setTotal(total);
				}

				if (json.has("searchname")) {
					String searchName = json.getString("searchname");
					netResult.setSearchName(searchName);
				}
				
				// Each case reads one key, passes its string to a ModelParser method and sets the
				// result as data; stacked case labels share one parser. Types 5, 32 and 83, type
				// 46 without the loading dialog, and any unlisted type leave data null, so the
				// callback gets code 0 with no data.
				switch (requestType) {
					case 2:
					{
						// Types 2 and 35 parse a User from the member key, while type 9 parses one
						// from the message key.
						String userStr = json.getString("member");
						User user = ModelParser.parseUser(userStr);
						netResult.setData(user);
					}
					break;
		
					case 4:
					{
						// Types 4 and 8 return the message value itself as a String.
						String message = json.getString("message");
						netResult.setData(message);
					}
					break;
		
					case 5:
					{
						// Type 5 returns no data; the port value is only saved through PrefsHelper
						// under pic_path_suffix, using context2.
						String suffix = json.getString("port");
						PrefsHelper.putObject(context2, "pic_path_suffix", "pic_path_suffix", suffix);
					}
					break;

					case 8:
					{
						String message = json.getString("message");
						netResult.setData(message);
					}
					break;

					case 9:
					{
						String message = json.getString("message");
						User user = ModelParser.parseUser(message);
						netResult.setData(user);
					}
					break;

					case 13:
					{
						// List types read rows with getString, so the parser receives JSON text
						// rather than a parsed array.
						String message = json.getString("rows");
						List<Level> list = ModelParser.parseLevelList(message);
		
						netResult.setData(list);
					}
					break;

					case 14:
					case 16:
					case 49:
					{
						String message = json.getString("rows");
						List<ShareProduct> list = ModelParser.parseShareProductList(message);
		
						netResult.setData(list);
					}
					break;

					case 17:
					{
						String message = json.getString("rows");
						List<ShareComment> list = ModelParser.parseShareCommentList(message);
		
						netResult.setData(list);
		
					}
					break;
		
					case 18:
					{
						// Type 18 hands the whole raw body, not a single key, to the parser; json
						// here only served the success check and the total and searchname reads.
						Map<String, Object> map = ModelParser.parseShareCommentMap(rtnInformation);
						netResult.setData(map);
					}
					break;
		
					case 21:
					{
						String message = json.getString("gqUserShare");
						ShareProduct shareProduct = ModelParser.parseShareDetail(message);
						netResult.setData(shareProduct);
					}
					break;
		
					case 23:
					case 41:
					case 55:
					case 68:
					case 72:
					{
						String message = json.getString("rows");
						List<Attention> attentionList = ModelParser.parseAttentionList(message);
		
						netResult.setData(attentionList);
					}
					break;
		
					case 24:
					{
						String message = json.getString("message");
						UpdateVersion version = ModelParser.parseUpdateVersion(message);
						// Type 24 both saves the version under temp_data/have_new_version and
						// returns it; a failed response for this type removes that entry again in
						// the error branch.
						PrefsHelper.putObject(context, "temp_data", "have_new_version", version);
						
						netResult.setData(version);
					}
					break;
		
					case 26:
					{
						String message = json.getString("message");
						List<Market> list = ModelParser.parseMarketList(message);
		
						netResult.setData(list);
					}
					break;

					case 27:
					{
						String message = json.getString("message");
						List<CityMarket> list = ModelParser.parseCityMarketList(message);

						netResult.setData(list);
					}
					break;

					case 28:
					case 56:
					case 82:
					{
						String message = json.getString("message");
						List<ShopClass> list = ModelParser.parseShopClassList(message);

						netResult.setData(list);
					}
					break;

					case 29:
					case 31:
					case 84:
					{
						String message = json.getString("message");
						List<Shop> list = ModelParser.parseShopList(message);
		
						netResult.setData(list);
					}
					break;

					case 30:
					{
						String message = json.getString("message");
						Shop shop = ModelParser.parseShopDetail(message);
		
						netResult.setData(shop);
					}
					break;

					case 32:
					{
						String message = json.getString("message");
						List<SortClass> list = ModelParser.parseSortClassList(message);
		
						// Type 32 only saves the sort class list through context2; the caller gets
						// code 0 with null data.
						PrefsHelper.putObject(context2, "temp_data", "sort_class", list);
					}
					break;
		
					case 33:
					{
						String message = json.getString("rows");
						List<GQMessage> list = ModelParser.parseGQMessageList(message);
		
						netResult.setData(list);
					}
					break;
		

					case 34:
					{
						String message = json.getString("message");
						GQMessage gqMessage = ModelParser.parseGQMessageDetail(message);
		
						netResult.setData(gqMessage);
					}
					break;

					case 38:
					{
						if (json.has("total")) {
							total = json.getInt("total");
							netResult.setTotal(total);
						}
		
						String message = json.getString("rows");
						List<GQActivity> list = ModelParser.parseGQActivityList(message);
		
						netResult.setData(list);
					}
					break;

					case 39:
					{
						String strActivity = json.getString("activity");
						GQActivityDetail activity = ModelParser.parseGQActivityDetail(strActivity);
		
						netResult.setData(activity);
					}
					break;

					case 42:
					case 58:
					{
						String message = json.getString("rows");
						List<Coupon> list = ModelParser.parseCouponList(message);
		
						netResult.setData(list);
					}
					break;

					case 43:
					case 45:
					{
						String message = json.getString("message");
						CouponDetail coupon = ModelParser.parseCouponDetail(message);
		
						netResult.setData(coupon);
					}
					break;

					case 46:
					{
						// Type 46 parses rows the same way in both branches: with showLoading set
						// the list is returned as data, otherwise it is saved under
						// temp_data/have_new_coupon and data stays null.
						if (this.showLoading) {
							String message = json.getString("rows");
							List<Coupon> list = ModelParser.parseCouponList(message);
		
							netResult.setData(list);
						} else {
							String message = json.getString("rows");
							List<Coupon> list = ModelParser.parseCouponList(message);
		
							PrefsHelper.putObject(context, "temp_data", "have_new_coupon", list);
						}
					}
					break;

					case 47:
					{
						String message = json.getString("rows");
						List<IGuang> list = ModelParser.parseIGuangList(message);
		
						netResult.setData(list);
					}
					break;

					case 48:
					{
						String message = json.getString("istroll");
						IGuangDetail iGuang = ModelParser.parseIGuangDetail(message);
		
						netResult.setData(iGuang);
					}
					break;

					case 51:
					{
						// Type 51 also parses the full raw body, whereas type 52 parses only the
						// rows value.
						Object result = ModelParser.parseIGuangCommentMap(rtnInformation);

						netResult.setData(result);
					}
					break;

					case 52:
					{
						String message = json.getString("rows");
						Object result = ModelParser.parseIGuangCommentList(message);

						netResult.setData(result);
					}
					break;

					case 57:
					case 60:
					{
						// Types 57 and 60 pass the full raw body to parsePaiyipaiCoupon.
						PaiyipaiCoupon coupon = ModelParser.parsePaiyipaiCoupon(rtnInformation);
		
						netResult.setData(coupon);
					}
					break;

					case 59:
					{
						String message = json.getString("shops");
						List<ShopLocation> list = ModelParser.parseShopLocationList(message);
		
						netResult.setData(list);
					}
					break;

					case 63:
					case 69:
					{
						String message = json.getString("message");
						MarketOrDistrictDetail marketOrDistrict = ModelParser.parseMarketOrDistrictDetail(message);
						netResult.setData(marketOrDistrict);
					}
					break;

					case 73:
					{
						String message = json.getString("message");
						SuggestFeedbackDetail feedback = ModelParser.parseSuggestFeedbackDetail(message);
		
						netResult.setData(feedback);
					}
					break;

					case 75:
					{
						String message = json.getString("message");
						// Type 75 parses an UpdateVersion like type 24 but does not store it.
						UpdateVersion updateVersion = ModelParser.parseUpdateVersion(message);
		
						netResult.setData(updateVersion);
					}
					break;

					case 76:
					{
						String message = json.getString("result");
						netResult.setData(message);
					}
					break;

					case 77:
					{
						String message = json.getString("imgparam");
						List<RecognizedResult> rsList = ModelParser.parseRecognizedResultList(message);

						netResult.setData(rsList);
					}
					break;
					
					case 80:
					{
						if (json.has("total")) {
							total = json.getInt("total");
							netResult.setTotal(total);
						}

						String message = json.getString("rows");
						List<PromDiscount> list = ModelParser.parsePromDiscountList(message);

						netResult.setData(list);
					}
					break;

					case 81:
					{
						String strActivity = json.getString("promdiscount");
						PromDiscountDetail activity = ModelParser.parsePromDiscountDetail(strActivity);

						netResult.setData(activity);
					}
					break; 
					
					case 83:
					{
						String strBuildings = json.getString("message");
						List<Building> buildingList = ModelParser.parseBuildingList(strBuildings);
		
						// Type 83 only saves the building list through context2; the result has
						// code 0 and null data.
						PrefsHelper.putObject(context2, "temp_data", "building_list", buildingList);
					}
					break;
					
                    case 35:
                    {
                    	String memberStr = json.getString("member");
                    	User user = ModelParser.parseUser(memberStr);

                        netResult.setData(user);
                    }
                    break;
                    
					// Unlisted types still report code 0 plus any total or searchname found above.
					default:
						break;
				}
			}
			else {
				// Error branch: code -1, with the server's message and its errcode (as a String in
				// data) copied only when those keys exist.
				netResult.setCode(-1);
				
				if(json.has("message")) {
					netResult.setMessage(json.getString("message"));
				}
				
				if(json.has("errcode")) {
					netResult.setData(json.getString("errcode"));
				}
				
				// The callback is invoked here and the method returns, so the final callback below
				// does not run a second time for an error response.
				if(callback != null) {
					callback.onResult(netResult, requestType);
				}
				
				// The have_new_version entry is removed only after the callback has run, so during
				// the callback any version saved earlier is still stored.
				if(requestType == 24) {
					PrefsHelper.removePref(context, "temp_data", "have_new_version");
				}
				
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSONException, from a malformed body or a missing key, resets code to -1 and data
			// to null, but any total or searchName already set stays on the result.
			netResult.setCode(-1);
			netResult.setData(null);
		}

		if(callback != null) {
			// Reached after a successful parse and after a JSONException; only the error branch
			// returns early.
			callback.onResult(netResult, requestType);	             
		}
	}
}
