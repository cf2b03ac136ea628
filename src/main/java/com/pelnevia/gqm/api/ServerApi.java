/*
 * Builds and sends the app's server requests. Each public static method fills a string-to-string
 * parameter map for one endpoint path and hands it to sendRequest with a fixed integer message id
 * and the caller's ResultCallback. sendRequest is the single place where requests are created: it
 * writes the static NetOperator.loadingMessage from the message id, works out an isClose flag,
 * builds a JsonNetOperator, attaches the parameters and calls execute. Login, register and
 * findBackPassword instead gather their fields into a JSONObject, pass its text through
 * DesCipher.encrypt and send the result as the lone "data" parameter. Because loadingMessage is
 * static, each request overwrites what the previous one set. Besides sendRequest, only
 * getCircleList, getCircleListByCity and getShopList return the operator; every other method
 * discards it.
 */
package com.pelnevia.gqm.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelnevia.gqm.crypto.DesCipher;
import com.pelnevia.gqm.util.AppConfig;
import com.pelnevia.gqm.util.Logger;
import com.pelnevia.gqm.util.Utils;

/**
 * Each endpoint method pairs a path with its own message id, and sendRequest branches on that id,
 * so changing an id also changes the loading text and the isClose value used for that call.
 */
public class ServerApi {

	/**
	 * Creates, configures and starts one request, and returns the operator. When context is null
	 * it returns null: no operator is built, the callback is never handed on, and only the debug
	 * line is written. The last argument is passed unchanged to the JsonNetOperator constructor;
	 * endpoint methods pass their showDialog or isShow flag there, or a fixed true or false.
	 */
	public static NetOperator sendRequest(Context context, String url, Map<String, String> paraMap, ResultCallback callback, int messageId, boolean appendParam) {
		NetOperator op = null;
		// Runs before the null check, so a null context still produces this line, with string
		// concatenation printing it as "null".
		Logger.debug("NetOperatorInstance context=", context + " url=" + url + " type=" + messageId);
		if (context != null) {
			// isClose stays false only for message ids 2, 9, 5 and 32, which come from login,
			// loginOther, getPicPort and loadShopSortList. Every other id sets it to true; for
			// example, id 27 from getCircleList gives true.
			boolean isClose = false;
			if (messageId != 2 && messageId != 9 && messageId != 5
					&& messageId != 32) {
				isClose = true;
			}
			// The loading text goes into a static field shared by all operators, and it is written
			// before the operator is constructed. Ids 19, 54 and 37, from removeEvaluation,
			// removeIstrollEvaluation and deleteMessage, get the deleting label.
			if (messageId == 19 || messageId == 54 || messageId == 37) {
				NetOperator.loadingMessage = "删除中...";
			} else if (messageId == 6 || messageId == 4) {
				// Ids 6 and 4 come from editMember and editIcon and get the updating label.
				NetOperator.loadingMessage = "更新中...";
			} else {
				// Resetting to null for every other id keeps a label left by an earlier delete or
				// update request from carrying over to this one.
				NetOperator.loadingMessage = null;
			}
			// The context is passed as both the first and the last constructor argument. The
			// message id and the isClose flag computed above go in with it.
			op = new JsonNetOperator(context, url, appendParam, isClose, callback, messageId, context);
			// Endpoints without parameters pass null, so sendParams is skipped for them.
			// Parameters are attached here, before execute is called on the next statement.
			if (paraMap != null) {
				op.sendParams(paraMap);
			}
			// The operator is returned after execute, so callers of the three returning wrappers
			// hold the started request.
			op.execute();
		}
		return op;
	}

	/**
	 * Sends no parameters, so sendParams is skipped. Message id 27 makes isClose true, and the
	 * caller's showDialog goes through as the last argument.
	 */
	public static NetOperator getCircleList(Context context, ResultCallback callback, boolean showDialog) {
		return sendRequest(context, "/app/position/getCricleList", null, callback, 27, showDialog);
	}

	/**
	 * Only non-empty city id and coordinate strings are sent; TextUtils.isEmpty treats null and ""
	 * alike, so either one leaves the key out instead of sending it blank. The timestamp is always
	 * added. Message id 26.
	 */
	public static NetOperator getCircleListByCity(Context context, String cityId, String lngSource, String latSource, ResultCallback callback, boolean showDialog) {
		String url = "/app/position/getciclelistbycityid";
		Map<String, String> map = new HashMap<String, String>();
		// Each builder wraps its puts in a try whose catch only prints the trace. sendRequest runs
		// after the block, so any keys put before an exception are still sent.
		try {
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(lngSource))
				map.put("lngSource", lngSource);
			if (!TextUtils.isEmpty(latSource))
				map.put("latSource", latSource);
			// The current epoch milliseconds go in as a decimal string. Most builders in this
			// class add this key.
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sendRequest(context, url, map, callback, 26, showDialog);
	}

	/**
	 * isNearby picks both the path and the message id: true gives the nearby path with id 84,
	 * false gives the search path with id 31. City, circle, area, sort and coordinate keys are
	 * optional, while page, rows, name and time are always put.
	 */
	public static NetOperator getShopList(boolean isNearby, Context context, String cityId, String circleId, String areaId, int page, String sortType, String keyword,
			String lngSource, String latSource, ResultCallback callback, boolean showDialog) {
		String historyUrl = isNearby ? "/app/shop/getnearshoplist" : "/app/shop/getshoplistbysearch";
		Map<String, String> map = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(areaId))
				map.put("areaid", areaId);
			// The int page is turned into text by concatenation, so page 2 is sent as "2". Every
			// paged call in this class fixes rows at "10".
			map.put("page", page + "");
			map.put("rows", "10");
			// This put has no emptiness check, so a null keyword is stored as a null value, which
			// HashMap accepts; what sendParams then does with it is decided there.
			map.put("name", keyword);
			if (!TextUtils.isEmpty(lngSource))
				map.put("lngSource", lngSource);
			if (!TextUtils.isEmpty(latSource))
				map.put("latSource", latSource);
			if (!TextUtils.isEmpty(sortType))
				map.put("sorttype", sortType);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sendRequest(context, historyUrl, map, callback, isNearby ? 84 : 31, showDialog);
	}

	/**
	 * Pages through evaluations for one id sent as "istrolid". Here reqdeivetype is built as 2 +
	 * "", which yields the same "2" the other methods write as a literal. The last sendRequest
	 * argument is fixed to true, message id 52, and the operator is discarded.
	 */
	public static void loadTrollEvaluations(Context context, int page, String istrollId, ResultCallback callback) {
		String url = "/app/istrollEva/loadData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("istrolid", istrollId);
			map.put("reqdeivetype", 2 + "");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 52, true);
	}

	/**
	 * Paged list sent with the token as given, even when it is null or empty. The caller's
	 * showDialog goes through, message id 46.
	 */
	public static void loadMyCoupons(Context context, int page, String token, ResultCallback callback, boolean showDialog) {
		String url = "/app/coupon/loadMyCoupons";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 46, showDialog);
	}

	/**
	 * Paged list keyed by mid with the token, both put without checks. The last argument is fixed
	 * to true, message id 16.
	 */
	public static void loadShareEnjoys(Context context, int page, String mid, String token, ResultCallback callback) {
		String url = "/app/shareEnjoy/loadEnjoys";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("mid", mid);
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 16, true);
	}

	/**
	 * userId goes out under "mid". Unlike loadShareEnjoys, the token is optional here and is left
	 * out when null or empty. Message id 49.
	 */
	public static void loadUserShares(Context context, int page, String userId, String token, ResultCallback callback, boolean showDialog) {
		String url = "/app/gqUserShare/userShares";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("mid", userId);
			if (!TextUtils.isEmpty(token))
				map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 49, showDialog);
	}

	/**
	 * 查找附近优惠信息
	 * 
	 * @param context
	 * @param page
	 * @param cityId
	 * @param circleId
	 * @param shopMapId
	 * @param longitude
	 * @param latitude
	 * @param callback
	 * @param showDialog
	 */
	public static void loadBesideCoupons(Context context, int page, String cityId, String circleId, String shopMapId, double longitude, double latitude, ResultCallback callback,
			boolean showDialog) {
		// Coordinates arrive as doubles and are sent as their Double.toString text, so a longitude
		// of 121.5 goes out as "121.5". City and circle ids are optional, while shopmapid is
		// always put, even when null. Message id 58.
		String url = "/app/beside/coupon";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(latitude + ""))
				map.put("latitude", latitude + "");
			if (!TextUtils.isEmpty(longitude + ""))
				map.put("longitude", longitude + "");
			map.put("shopmapid", shopMapId);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 58, showDialog);
	}

	/**
	 * 查找附近优惠信息
	 * 
	 * @param context
	 * @param page
	 * @param cityId
	 * @param circleId
	 * @param areaId
	 * @param longitude
	 * @param latitude
	 * @param feature
	 * @param builId
	 * @param callback
	 */
	public static void findCoupons(Context context, int page, String cityId, String circleId, String areaId, double longitude, double latitude, String feature, String builId,
			ResultCallback callback) {
		// Builds the same location keys as loadBesideCoupons, with areaid and builId as further
		// optional keys. feature is always put and have_image is fixed to "1". The last
		// sendRequest argument is fixed to false, message id 60.
		String url = "/app/coupon/findcoupon";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(areaId))
				map.put("areaid", areaId);
			if (!TextUtils.isEmpty(latitude + ""))
				map.put("latitude", latitude + "");
			if (!TextUtils.isEmpty(longitude + ""))
				map.put("longitude", longitude + "");
			map.put("feature", feature);
			if (!TextUtils.isEmpty(builId))
				map.put("builId", builId);
			map.put("have_image", "1");
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 60, false);
	}

	/**
	 * 优惠信息列表
	 * 
	 * @param context
	 * @param page
	 * @param cityId
	 * @param circleId
	 * @param token
	 * @param callback
	 * @param showDialog
	 */
	public static void loadCoupons(Context context, int page, String cityId, String circleId, String token, ResultCallback callback, boolean showDialog) {
		// cityid, circleid and token are each left out when null or empty; page, rows,
		// reqdeivetype and time are always sent. Message id 42.
		String url = "/app/coupon/loadData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(token))
				map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 42, showDialog);
	}

	/**
	 * 活动列表
	 * 
	 * @param context
	 * @param page
	 * @param cityId
	 * @param circleId
	 * @param callback
	 */
	public static void loadActivities(Context context, int page, String cityId, String circleId, String areaId,String userId, ResultCallback callback) {
		// Unlike most list calls here, cityid and circleid are put without an emptiness check,
		// while areaid is optional. The userId argument is what goes out under the "token" key.
		// The last argument is fixed to true, message id 38.
		String url = "/app/activity/loadActivity";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("cityid", cityId);
			map.put("circleid", circleId);
			if(!TextUtils.isEmpty(areaId))
				map.put("areaid", areaId);
			map.put("token", userId);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 38, true);
	}

	/**
	 * 店铺优惠列表
	 * 
	 * @param context
	 * @param page
	 * @param cityId
	 * @param circleId
	 * @param callback
	 * @param showDialog
	 */
	public static void loadShopCoupons(Context context, int page, String cityId, String circleId, String shopMapId, String userId, ResultCallback callback, boolean showDialog) {
		// Paged coupon list for one shop: shopmapid is always put and the city id is optional. The
		// caller's showDialog goes through, message id 57.
		String url = "/app/coupon/shopCoupon";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(userId))
				map.put("circleid", userId);
			map.put("shopmapid", shopMapId);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 57, showDialog);
	}

	/**
	 * Troll列表
	 * 
	 * @param context
	 * @param page
	 * @param cityId
	 * @param circleId
	 * @param areaId
	 * @param mid
	 * @param token
	 * @param callback
	 */
	public static void loadIstrolls(Context context, int page, String cityId, String circleId, String areaId, String mid, String token, ResultCallback callback) {
		// Location ids are optional, while mid and token are always put, even when null. The last
		// argument is fixed to true, message id 47.
		String url = "/app/istroll/loadIstroll";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(areaId))
				map.put("areaid", areaId);
			map.put("mid", mid);
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 47, true);
	}

	/**
	 * 店铺列表
	 * 
	 * @param context
	 * @param cityId
	 * @param circleId
	 * @param token
	 * @param callback
	 * @param showDialog
	 */
	public static void loadCircleShops(Context context, int page, String cityId, String circleId, String circleShopId, String areaId, String mid, String token,
			ResultCallback callback, boolean showDialog) {
		// The endpoint path is read from AppConfig.shareDataUrl instead of a literal, so changing
		// that field redirects this call. Every identifier, the token included, is optional here.
		// Message id 14.
		String url = AppConfig.shareDataUrl;
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(circleShopId))
				map.put("circleshopid", circleShopId);
			if (!TextUtils.isEmpty(mid))
				map.put("mid", mid);
			if (!TextUtils.isEmpty(areaId))
				map.put("areaid", areaId);
			if (!TextUtils.isEmpty(token))
				map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 14, showDialog);
	}

	/**
	 * 校验电话号码
	 */
	public static void verifyPhone(Context context, String phone, int type, ResultCallback callback) {
		// Sends the phone, the device id from Utils.getDeviceId and a caller-chosen int type,
		// which is converted to text. verifyPhoneCode uses the same path, adds the code and uses
		// message id 7 instead of 8.
		String url = "/app/account/verifyphone";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("phone", phone);
			map.put("identId", Utils.getDeviceId());
			map.put("type", type + "");
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 8, true);
	}

	/**
	 * Ends the session; the userId argument is what goes out under "token". Message id 3, last
	 * argument true.
	 */
	public static void logout(Context context, String userId, ResultCallback callback) {
		String url = "/app/account/loginout";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("token", userId);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 3, true);
	}

	/**
	 * 获取资源服务器端口
	 * 
	 * @param context
	 * @param callback
	 */
	public static void getPicPort(Context context, ResultCallback callback) {
		// Sends no parameters. Message id 5 is one of the four that leave isClose false, and the
		// last argument is false.
		String url = "/picPORT";
		sendRequest(context, url, null, callback, 5, false);
	}

	/**
	 * 获取优惠详情
	 * 
	 * @param context
	 * @param couponId
	 * @param callback
	 * @param userId
	 */
	public static void getCouponDetail(Context context, String couponId, ResultCallback callback, String userId) {
		// The token is put unconditionally here, unlike the optional token in loadCoupons. Message
		// id 43.
		String url = "/app/coupon/getCouponDetail";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", couponId);
			map.put("reqdeivetype", "2");
			map.put("token", userId);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 43, true);
	}

	/**
	 * Sends only the id and the timestamp, with no reqdeivetype key. The caller's showDialog goes
	 * through, message id 81.
	 */
	public static void loadPromDiscountDetail(Context context, String couponId, ResultCallback callback, boolean showDialog) {
		String url = "/app/promdiscount/loadPromDiscountDetail";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", couponId);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 81, showDialog);
	}

	/**
	 * 验证验证码
	 * 
	 * @param context
	 * @param phone
	 * @param code
	 * @param callback
	 */
	public static void verifyPhoneCode(Context context, String phone, String code, int type, ResultCallback callback) {
		// Same path and fields as verifyPhone, plus the code. Message id 7, with the last argument
		// fixed to false.
		String url = "/app/account/verifyphone";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("phone", phone);
			map.put("code", code);
			map.put("identId", Utils.getDeviceId());
			map.put("type", type + "");
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 7, false);
	}

	/**
	 * All profile fields are put as given. The int sex is converted by concatenation, so 1 becomes
	 * "1". Message id 6 makes sendRequest set the updating label before the operator is built.
	 */
	public static void editMember(Context context, String id, String name, int sex, String birthday, String about, String token, ResultCallback callback) {
		String url = "/app/account/editMember";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", id);
			map.put("name", name);
			map.put("sex", sex + "");
			map.put("birthday", birthday);
			map.put("about", about);
			map.put("time", System.currentTimeMillis() + "");
			map.put("token", token);
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 6, true);
	}

	/**
	 * 依据分类获取店铺
	 * 
	 * @param context
	 * @param cityId
	 * @param circleId
	 * @param areaId
	 * @param page
	 * @param sortType
	 * @param classCode
	 * @param lngSource
	 * @param latSource
	 * @param callback
	 */
	public static void loadShopsByClass(Context context, String cityId, String circleId, int page, String classCode, String sortType, String areaId, String lngSource,
			String latSource, ResultCallback callback, boolean showDialog) {
		// classCode is sent under "type" and areaId is always put, while sortType, the
		// coordinates, cityid and circleid are optional. Message id 29.
		String url = "/app/shop/getshoplistbycalss";
		Map<String, String> map = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("type", classCode);
			map.put("areaid", areaId);
			if (!TextUtils.isEmpty(sortType))
				map.put("sorttype", sortType);
			if (!TextUtils.isEmpty(lngSource))
				map.put("lngSource", lngSource);
			if (!TextUtils.isEmpty(latSource))
				map.put("latSource", latSource);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 29, showDialog);
	}

	/**
	 * 修改用户头像
	 * 
	 * @param context
	 * @param userId
	 * @param icon
	 * @param callback
	 */
	public static void editIcon(Context context, String userId, String icon, ResultCallback callback) {
		// The userId argument goes under "token", and the icon value is sent with have_image fixed
		// to "1". Message id 4 makes sendRequest set the updating label.
		String url = "/app/account/editIcon";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("token", userId);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
			map.put("icon", icon);
			map.put("have_image", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 4, true);
	}

	/**
	 * 第三方登陆
	 * 
	 * @param context
	 * @param qq
	 * @param wechat
	 * @param callback
	 */
	public static void loginOther(Context context, String qq, String wechat, ResultCallback callback, boolean isShow) {
		// Identifies the device by Build.PRODUCT and Utils.getDeviceId. qq and wechat are both put
		// whether null or not. Message id 9 keeps isClose false, and isShow goes through as the
		// last argument.
		String url = "/app/account/other";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("qq", qq);
			map.put("wechat", wechat);
			map.put("logindevice", android.os.Build.PRODUCT);
			map.put("androidtoken", Utils.getDeviceId());
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 9, isShow);
	}

	public static void findPosition(Context context, String cityId, String circleId, String areaId, double longitude, double latitude, String feature, String builId,
			ResultCallback callback) {
		// Builds the same parameter set as findCoupons without page and rows, so coordinates also
		// go out as Double.toString text. Message id 59, last argument false.
		String url = "/app/beside/findposition";
		Map<String, String> map = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(areaId))
				map.put("areaid", areaId);
			if (!TextUtils.isEmpty(latitude + ""))
				map.put("latitude", latitude + "");
			if (!TextUtils.isEmpty(longitude + ""))
				map.put("longitude", longitude + "");
			map.put("feature", feature);
			if (!TextUtils.isEmpty(builId))
				map.put("builId", builId);
			map.put("have_image", "1");
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 59, false);
	}

	/**
	 * 解除绑定qq
	 * 
	 * @param context
	 * @param qq
	 * @param openid
	 * @param token
	 * @param callback
	 */
	public static void unchainQq(Context context, String qq, String openid, String token, ResultCallback callback) {
		// The request carries the openid, a fixed type of "qq" and the token. unchainWechat posts
		// to the same path with type "wechat" and message id 66; this call uses 65.
		String url = "/app/account/unchain";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("openid", openid);
			map.put("type", "qq");
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
			map.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 65, true);
	}

	/**
	 * 写字楼列表
	 * 
	 * @param context
	 * @param cityId
	 * @param circleId
	 * @param lngSource
	 * @param latSource
	 * @param callback
	 */
	public static void loadBuildings(Context context, String cityId, String circleId, String lngSource, String latSource, ResultCallback callback) {
		// cityid and circleid are always put, while the coordinates are optional. Unlike most
		// calls, no time or reqdeivetype key is added. Message id 83, last argument false.
		String url = "/app/position/getbuildinglist";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("cityid", cityId);
			map.put("circleid", circleId);
			if (!TextUtils.isEmpty(lngSource))
				map.put("lngSource", lngSource);
			if (!TextUtils.isEmpty(latSource))
				map.put("latSource", latSource);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 83, false);
	}

	/**
	 * 登陆
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param callback
	 */
	public static void login(Context context, String account, String password, String qq, String wechat, ResultCallback callback, boolean isShow) {
		// Fields are gathered in a JSONObject instead of the map. org.json's put removes a key
		// whose value is null, so a null qq or wechat leaves that field out. reqdeivetype and time
		// are stored as JSON numbers, not strings.
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("password", password);
			json.put("logindevice", android.os.Build.PRODUCT);
			json.put("qq", qq);
			json.put("wechat", wechat);
			json.put("androidtoken", Utils.getDeviceId());
			json.put("reqdeivetype", 2);
			json.put("time", System.currentTimeMillis());
			// The whole JSON text is passed through DesCipher.encrypt and sent as the single
			// "data" parameter. If building or encrypting throws, a catch below runs and
			// sendRequest is never reached, so no request is made and the callback is never handed
			// on.
			String enStr = DesCipher.encrypt(json.toString());
			Map<String, String> map = new HashMap<String, String>();
			map.put("data", enStr);
			// Message id 2 keeps isClose false in sendRequest, and isShow goes through as the last
			// argument.
			sendRequest(context, "/app/account/login", map, callback, 2, isShow);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取店家信息
	 * 
	 * @param context
	 * @param cityId
	 * @param circleId
	 * @param userId
	 * @param callback
	 */
	public static void loadShopInfo(Context context, String cityId, String circleId, String userId, String shopMapId, String areaId, ResultCallback callback) {
		// userId is optional and is sent as "token", while shopmapid is always put. No
		// reqdeivetype is added. Message id 30, last argument true.
		String url = "/app/shop/getshopinfo";
		Map<String, String> map = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(areaId))
				map.put("areaid", areaId);
			if (!TextUtils.isEmpty(userId))
				map.put("token", userId);
			map.put("shopmapid", shopMapId);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 30, true);
	}

	/**
	 * 注册新用户
	 * 
	 * @param context
	 * @param account
	 * @param nick
	 * @param password
	 * @param callback
	 */
	public static void register(Context context, String nick, String password, String account, String code, String qq, String wechat, ResultCallback callback) {
		// The account value is written twice, under "account" and "phone". As in login, null
		// fields drop out of the JSON, and the encrypted text travels as "data". Message id 1.
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("name", nick);
			json.put("password", password);
			json.put("phone", account);
			json.put("code", code);
			json.put("qq", qq);
			json.put("wechat", wechat);
			json.put("identId", Utils.getDeviceId());
			json.put("reqdeivetype", 2);
			json.put("time", System.currentTimeMillis());
			String enStr = DesCipher.encrypt(json.toString());
			Map<String, String> map = new HashMap<String, String>();
			map.put("data", enStr);
			sendRequest(context, "/app/account/register", map, callback, 1, true);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发短信
	 * 
	 * @param context
	 * @param userId
	 * @param userName
	 * @param cityId
	 * @param circleId
	 * @param callback
	 */
	public static void sendMsg(Context context, String userId, String userName, String shopMapId, String cityId, String circleId, String buildId, String token,
			ResultCallback callback) {
		// Every argument is put without a check, so nulls pass through as map values. Message id
		// 36, last argument false.
		String url = "/app/message/sendMsg";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("userid", userId);
			map.put("username", userName);
			map.put("cityid", cityId);
			map.put("circleid", circleId);
			map.put("buildid", buildId);
			map.put("shopmapid", shopMapId);
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 36, false);
	}

	/**
	 * 添加评论
	 */
	public static void addEvaluation(Context context, String mid, String muname, String content, String shareId, String fid, String renid, String rename, String token,
			ResultCallback callback) {
		// content goes under "evadetail", and renid and rename go under "reid" and "reuname";
		// every value is put as given. Message id 18.
		String url = "/app/share/eval/addData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("mid", mid);
			map.put("muname", muname);
			map.put("evadetail", content);
			map.put("reid", renid);
			map.put("reuname", rename);
			map.put("shareid", shareId);
			map.put("fid", fid);
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 18, true);
	}

	/**
	 * 添加导航历史
	 * 
	 * @param context
	 * @param originName
	 * @param destName
	 * @param originCityid
	 * @param destCityid
	 * @param originCircleid
	 * @param destCircleid
	 * @param token
	 * @param callback
	 */
	public static void addNaviHistory(Context context, String originName, String originCityid, String originCircleid, String originAreaid, String originFloor, String destName,
			String destCityid, String destCircleid, String destAreaid, String destFloor, String originShopMapId, String destShopMapId, String token, ResultCallback callback) {
		// Dotted originShop. and destShop. prefixes pair each endpoint's name, city, circle, area,
		// floor and shop map id, giving twelve keys. These and the token are all put as given, and
		// there is no reqdeivetype key. Message id 78, last argument false.
		String url = "/app/position/addnavihistory";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("originShop.name", originName);
			map.put("originShop.cityid", originCityid);
			map.put("originShop.circleid", originCircleid);
			map.put("originShop.areaid", originAreaid);
			map.put("originShop.floor", originFloor);
			map.put("destShop.name", destName);
			map.put("destShop.cityid", destCityid);
			map.put("destShop.circleid", destCircleid);
			map.put("destShop.areaid", destAreaid);
			map.put("destShop.floor", destFloor);
			map.put("originShop.shopmapid", originShopMapId);
			map.put("destShop.shopmapid", destShopMapId);
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 78, false);
	}

	/**
	 * 添加意见反馈
	 * 
	 * @param context
	 * @param content
	 * @param userId
	 * @param imgs
	 * @param callback
	 */
	public static void addSuggestion(Context context, String content, List<String> imgs, String userId, ResultCallback callback) {
		// Images are numbered from 1: a list of three strings gives icon1, icon2 and icon3,
		// followed by have_image "1". A null or empty list adds neither. Empty content is left
		// out, while the token is always put. Message id 53.
		String url = "/app/suggestion/addSuggestion";
		Map<String, String> map = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(content))
				map.put("suggestion", content);
			map.put("token", userId);
			if (imgs != null && imgs.size() > 0) {
				for (int i = 0, size = imgs.size(); i < size; i++) {
					map.put("icon" + (i + 1), imgs.get(i));
				}
				map.put("have_image", "1");
			}
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 53, true);
	}

	/**
	 * 添加用户分享
	 * 
	 * @param context
	 * @param content
	 * @param icons
	 * @param cityId
	 * @param circleId
	 * @param mid
	 * @param token
	 * @param callback
	 */
	public static void addUserShare(Context context, String content, List<String> icons, String cityId, String circleId, String mid, String token, ResultCallback callback) {
		// Icons are numbered from 1 as in addSuggestion, and have_image is set only when at least
		// one is present. detail is optional, while token and mid are always put. Message id 20.
		String url = "/app/gqUserShare/addData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(content))
				map.put("detail", content);
			map.put("token", token);
			map.put("mid", mid);
			if (icons != null && icons.size() > 0) {
				for (int i = 0, size = icons.size(); i < size; i++) {
					map.put("icon" + (i + 1), icons.get(i));
				}
				map.put("have_image", "1");
			}
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
			map.put("circleid", cityId);
			map.put("cityid", circleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 20, true);
	}

	/**
	 * 获取分享评论列表
	 * 
	 * @param context
	 * @param page
	 * @param shareId
	 * @param mid
	 * @param callback
	 */
	public static void loadShareEvaluations(Context context, int page, String shareId, String mid, ResultCallback callback) {
		// The mid argument is sent under "token", and only when it is non-empty. Message id 17,
		// last argument false.
		String url = "/app/share/eval/loadData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("shareid", shareId);
			if (!TextUtils.isEmpty(mid))
				map.put("token", mid);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 17, false);
	}

	/**
	 * 特惠信息列表
	 * 
	 * @param context
	 * @param page
	 * @param cityId
	 * @param circleId
	 * @param callback
	 * @param showDialog
	 */
	public static void loadPromDiscounts(Context context, int page, String cityId, String circleId, String areaId, ResultCallback callback, boolean showDialog) {
		// Paged request with rows fixed at 10 and no reqdeivetype key. The caller's showDialog
		// goes through, message id 80.
		String url = "/app/promdiscount/loadPromDiscount";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 80, showDialog);
	}

	/**
	 * requestType is used twice: it selects paytype, where 76 picks a fixed pay type string and
	 * any other value leaves it as the empty string, and it is passed to sendRequest as the
	 * message id. The other arguments are put as given.
	 */
	public static void buildOrder(Context context, int requestType, String shopId, String couponId, String userId, String bond, ResultCallback callback) {
		String url = "/app/order/buildOrder";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("gid", shopId);
			map.put("type", couponId);
			map.put("token", userId);
			map.put("count", bond);
			String payType = "";
			switch (requestType) {
			case 76:
				payType = "wechart";
				break;
			default:
				break;
			}
			map.put("paytype", payType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, requestType, true);
	}

	/**
	 * 获取会员等级
	 * 
	 * @param context
	 * @param callback
	 */
	public static void getMemberLevels(Context context, ResultCallback callback) {
		// Sends no parameters. Message id 13, last argument true.
		String url = "/app/memberlevel/getAll";
		sendRequest(context, url, null, callback, 13, true);
	}

	/**
	 * The version is prefixed with "V", so a version written x.y goes out as Vx.y, and
	 * is_outter_version is fixed to "1". No time key is added. Message id 24, last argument false.
	 */
	public static void checkAppVersion(Context context, String version, ResultCallback callback) {
		String url = "/app/version/getappversion";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("oldVersion", "V" + version);
			map.put("is_outter_version", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 24, false);
	}

	/**
	 * messageId here is the record id sent as "id", not the sendRequest message id. That id is 37,
	 * which makes sendRequest set the deleting label.
	 */
	public static void deleteMessage(Context context, String messageId, String userId, ResultCallback callback) {
		String url = "/app/message/delMsg";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", messageId);
			map.put("token", userId);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 37, true);
	}

	/**
	 * mid goes under "uid", and the token is optional. The caller's showDialog goes through,
	 * message id 35.
	 */
	public static void loadUserInfo(Context context, String mid, String token, ResultCallback callback, boolean showDialog) {
		String url = "/app/account/userinfo";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("uid", mid);
			if (!TextUtils.isEmpty(token))
				map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 35, showDialog);
	}

	/**
	 * 绑定qq
	 * 
	 * @param context
	 * @param userId
	 * @param qq
	 * @param token
	 * @param callback
	 */
	public static void editMemberQq(Context context, String userId, String qq, String token, ResultCallback callback) {
		// Sends the member id, Build.PRODUCT, the qq value and the token, all put as given.
		// Message id 10.
		String url = "/app/account/editMemberQQ";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", userId);
			map.put("gqMember.logindevice", android.os.Build.PRODUCT);
			map.put("qq", qq);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
			map.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 10, true);
	}

	/**
	 * 获取区域信息
	 * 
	 * @param context
	 * @param cityId
	 * @param circleId
	 * @param areaId
	 * @param token
	 * @param callback
	 */
	public static void loadAreaDetail(Context context, String cityId, String circleId, String areaId, String token, ResultCallback callback) {
		// Every identifier and the token are optional and are dropped when null or empty. Message
		// id 63.
		String url = "/app/position/getareadetailinfo";
		Map<String, String> map = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(areaId))
				map.put("areaid", areaId);
			if (!TextUtils.isEmpty(token))
				map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 63, true);
	}

	/**
	 * 添加区域关注
	 * 
	 * @param context
	 * @param userId
	 * @param cityId
	 * @param areaId
	 * @param circleId
	 * @param token
	 * @param callback
	 */
	public static void addAreaAttention(Context context, String userId, String cityId, String areaId, String circleId, String token, ResultCallback callback) {
		// userId goes under "mid", and every value is put without a check. Message id 71.
		String url = "/app/areaAttention/addAttention";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("mid", userId);
			map.put("cityid", cityId);
			map.put("areaid", areaId);
			map.put("circleid", circleId);
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 71, true);
	}

	/**
	 * 赞
	 * 
	 * @param context
	 * @param mid
	 * @param muname
	 * @param shareId
	 * @param fid
	 * @param fidname
	 * @param token
	 * @param callback
	 */
	public static void enjoyShare(Context context, String mid, String muname, String shareId, String fid, String fidname, String token, ResultCallback callback) {
		// fid and fidname are sent as "userid" and "username", alongside the liker's mid and
		// muname. Message id 15.
		String url = "/app/shareEnjoy/enjoy";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("mid", mid);
			map.put("muname", muname);
			map.put("shareid", shareId);
			map.put("userid", fid);
			map.put("username", fidname);
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 15, true);
	}

	/**
	 * 添加Troll评论
	 * 
	 * @param context
	 * @param mid
	 * @param muname
	 * @param redetail
	 * @param istrollid
	 * @param reid
	 * @param reuname
	 * @param callback
	 */
	public static void addIstrollEvaluation(Context context, String mid, String muname, String redetail, String istrollid, String fid, String reid, String reuname, String token,
			ResultCallback callback) {
		// istrollid goes under "istrolid", while redetail, reid, reuname and fid keep their names.
		// All values are put as given. Message id 51.
		String url = "/app/istrollEva/addData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("mid", mid);
			map.put("muname", muname);
			map.put("redetail", redetail);
			map.put("reid", reid);
			map.put("reuname", reuname);
			map.put("istrolid", istrollid);
			map.put("fid", fid);
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 51, true);
	}

	/**
	 * 关注列表
	 * 
	 * @param context
	 * @param page
	 * @param mid
	 * @param token
	 * @param callback
	 */
	public static void loadUserAttentions(Context context, int page, String mid, String token, ResultCallback callback) {
		// Paged list where mid and token are always put. loadFollowers uses the same shape with
		// message id 55; this call uses 23.
		String url = "/app/userAttention/loadData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("mid", mid);
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 23, true);
	}

	/**
	 * Sends no parameters. Message id 28, last argument false.
	 */
	public static void loadShopClasses(Context context, ResultCallback callback) {
		String url = "/app/shop/loadshopclass";
		sendRequest(context, url, null, callback, 28, false);
	}

	/**
	 * Sends the same two keys as checkAppVersion to a different path. Message id 75, last argument
	 * false.
	 */
	public static void checkForcedUpdate(Context context, String version, ResultCallback callback) {
		String url = "/app/version/isforcedupdate";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("oldVersion", "V" + version);
			map.put("is_outter_version", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 75, false);
	}

	/**
	 * The activity id and the token are always put. Message id 39.
	 */
	public static void loadActivityDetail(Context context, String activityId, String token, ResultCallback callback) {
		String url = "/app/activity/loadActDetail";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", activityId);
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 39, true);
	}

	/**
	 * 绑定微信
	 * 
	 * @param context
	 * @param userId
	 * @param wechat
	 * @param token
	 * @param callback
	 */
	public static void editMemberWechat(Context context, String userId, String wechat, String token, ResultCallback callback) {
		// Sends the member id, Build.PRODUCT under "logindevice", the wechat value and the token.
		// Message id 11.
		String url = "/app/account/editMemberWechat";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", userId);
			map.put("logindevice", android.os.Build.PRODUCT);
			map.put("wechat", wechat);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
			map.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 11, true);
	}

	/**
	 * 图片比对
	 * 
	 * @param context
	 * @param image
	 * @param cityId
	 * @param circleId
	 * @param areaId
	 * @param callback
	 */
	public static void uploadShopImage(Context context, String image, String cityId, String circleId, String areaId, ResultCallback callback) {
		// The URL is built by joining AppConfig.imageServerUrl and AppConfig.imageComparePath
		// directly, unlike the literal paths elsewhere. The image and have_image are added only
		// for a non-null, non-empty image, while the three location ids are always put. Message id
		// 77, last argument false.
		String url = AppConfig.imageServerUrl + AppConfig.imageComparePath;
		Map<String, String> map = new HashMap<String, String>();
		try {
			if (image != null && image.length() > 0) {
				map.put("image", image);
				map.put("have_image", "1");
			}
			map.put("cityid", cityId);
			map.put("circleid", circleId);
			map.put("areaid", areaId);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 77, false);
	}

	/**
	 * 添加店铺关注
	 * 
	 * @param context
	 * @param mid
	 * @param shopId
	 * @param cityId
	 * @param circleId
	 * @param areaId
	 * @param token
	 * @param callback
	 */
	public static void addShopAttention(Context context, String mid, String shopId, String cityId, String circleId, String areaId, String token, ResultCallback callback) {
		// shopId is sent as "shopmapid". Location ids are optional, while mid and token are always
		// put. Message id 40.
		String url = "/app/shopAttention/addAttention";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("mid", mid);
			map.put("shopmapid", shopId);
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circleid", circleId);
			if (!TextUtils.isEmpty(areaId))
				map.put("areaid", areaId);
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 40, true);
	}

	/**
	 * lasttime is added only when non-empty, so passing null or "" leaves it out. The token, page
	 * and rows are always sent. Message id 33.
	 */
	public static void loadMessages(Context context, int page, String lastTime, String token, ResultCallback callback) {
		String url = "/app/message/loadmsgData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("token", token);
			map.put("page", page + "");
			map.put("rows", "10");
			if (!TextUtils.isEmpty(lastTime))
				map.put("lasttime", lastTime);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 33, true);
	}

	/**
	 * Sends no parameters. Message id 32 is one of the four that keep isClose false.
	 */
	public static void loadShopSortList(Context context, ResultCallback callback) {
		String url = "/app/shop/getshopsortlist";
		sendRequest(context, url, null, callback, 32, false);
	}

	/**
	 * messageId goes under "linkid", and no token is sent. loadSuggestionDetail has the same shape
	 * with message id 73; this call uses 34.
	 */
	public static void loadMessageDetail(Context context, String messageId, ResultCallback callback) {
		String url = "/app/message/detail";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("linkid", messageId);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 34, true);
	}

	/**
	 * The coupon id and the token are always put. Message id 44.
	 */
	public static void receiveCoupon(Context context, String couponId, String token, ResultCallback callback) {
		String url = "/app/coupon/receive";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", couponId);
			map.put("reqdeivetype", "2");
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 44, true);
	}

	/**
	 * 解除绑定微信
	 * 
	 * @param context
	 * @param wechat
	 * @param openid
	 * @param token
	 * @param callback
	 */
	public static void unchainWechat(Context context, String wechat, String openid, String token, ResultCallback callback) {
		// Shares its path with unchainQq; the fixed type is "wechat" and the message id is 66.
		String url = "/app/account/unchain";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("type", "wechat");
			map.put("openid", openid);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
			map.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 66, true);
	}

	/**
	 * Paged list where mid and token are always put. Message id 41.
	 */
	public static void loadShopAttentions(Context context, int page, String mid, String token, ResultCallback callback) {
		String url = "/app/shopAttention/loadAttentions";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("mid", mid);
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 41, true);
	}

	/**
	 * 获取公共分类信息
	 * 
	 * @param context
	 * @param isOutdoor
	 * @param callback
	 */
	public static void loadCommonClasses(Context context, String isOutdoor, ResultCallback callback) {
		// isOutdoor is a string put as given, together with the timestamp. Message id 82, last
		// argument false.
		String url = "/app/common/loadcommonclass";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("isoutdoor", isOutdoor);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 82, false);
	}

	/**
	 * The coupon id and the token are always put. Message id 45.
	 */
	public static void loadMyCouponDetail(Context context, String couponId, String token, ResultCallback callback) {
		String url = "/app/coupon/myCouponDetail";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", couponId);
			map.put("reqdeivetype", "2");
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 45, true);
	}

	/**
	 * 找回密码
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param code
	 * @param callback
	 */
	public static void findBackPassword(Context context, String account, String password, String code, ResultCallback callback) {
		// Encrypted like login: the account goes under "phone" in the JSON, the whole text is sent
		// as "data", and any failure skips sendRequest. Message id 12.
		JSONObject json = new JSONObject();
		try {
			json.put("identId", Utils.getDeviceId());
			json.put("password", password);
			json.put("phone", account);
			json.put("code", code);
			json.put("reqdeivetype", 2);
			json.put("time", System.currentTimeMillis());
			String enStr = DesCipher.encrypt(json.toString());
			Map<String, String> map = new HashMap<String, String>();
			map.put("data", enStr);
			sendRequest(context, "/app/account/findBackPassword", map, callback, 12, true);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取粉丝列表
	 * 
	 * @param context
	 * @param page
	 * @param mid
	 * @param token
	 * @param callback
	 */
	public static void loadFollowers(Context context, int page, String mid, String token, ResultCallback callback) {
		// Paged list with mid and token always put. Message id 55.
		String url = "/app/userAttention/loadVermicelli";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("mid", mid);
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 55, true);
	}

	/**
	 * messageId goes under "linkid". Message id 73.
	 */
	public static void loadSuggestionDetail(Context context, String messageId, ResultCallback callback) {
		String url = "/app/suggestion/detail";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("linkid", messageId);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 73, true);
	}

	/**
	 * 删除评论
	 */
	public static void removeEvaluation(Context context, String id, String shareId, String token, ResultCallback callback) {
		// Message id 19 makes sendRequest set the deleting label before the request is built.
		String url = "/app/share/eval/removeData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", id);
			map.put("shareid", shareId);
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 19, true);
	}

	/**
	 * 获取区域关注列表
	 * 
	 * @param context
	 * @param page
	 * @param mid
	 * @param token
	 * @param callback
	 */
	public static void loadAreaAttentions(Context context, int page, String mid, String token, ResultCallback callback) {
		// Paged list with mid and token always put. Message id 72.
		String url = "/app/areaAttention/loadData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("page", page + "");
			map.put("rows", "10");
			map.put("mid", mid);
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 72, true);
	}

	/**
	 * The account is sent under "phone". Message id 74.
	 */
	public static void verifyExist(Context context, String account, ResultCallback callback) {
		String url = "/app/account/verifyexist";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("phone", account);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 74, true);
	}

	/**
	 * 获取用户分享详情
	 * 
	 * @param context
	 * @param userId
	 * @param mid
	 * @param token
	 * @param callback
	 */
	public static void findUserShareById(Context context, String userId, String mid, String token, ResultCallback callback) {
		// userId goes under "id" and mid under "userid", and the token is optional. Message id 21.
		String url = "/app/gqUserShare/findUserShareById";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", userId);
			map.put("userid", mid);
			if (!TextUtils.isEmpty(token))
				map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 21, true);
	}

	/**
	 * 增加用户关注
	 * 
	 * @param context
	 * @param userId
	 * @param shareId
	 * @param token
	 * @param callback
	 */
	public static void addUserAttention(Context context, String userId, String shareId, String token, ResultCallback callback) {
		// shareId is sent as "friendid" and userId as "mid". Message id 22.
		String url = "/app/userAttention/addData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("mid", userId);
			map.put("friendid", shareId);
			map.put("token", token);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 22, true);
	}

	/**
	 * Troll详情
	 * 
	 * @param context
	 * @param istrollId
	 * @param mid
	 * @param token
	 * @param callback
	 */
	public static void loadIstrollDetail(Context context, String istrollId, String mid, String token, ResultCallback callback) {
		// The id, mid and token are all put as given. Message id 48.
		String url = "/app/istroll/loadIstrollDetail";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", istrollId);
			map.put("mid", mid);
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 48, true);
	}

	/**
	 * 添加Troll赞
	 * 
	 * @param context
	 * @param istrollId
	 * @param mid
	 * @param token
	 * @param callback
	 */
	public static void addIstrollEnjoy(Context context, String istrollId, String mid, String token, ResultCallback callback) {
		// mid is optional here, while the token is always put. Message id 50.
		String url = "/app/istrollEnjoy/istrollEnjoyAdd";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", istrollId);
			map.put("token", token);
			if (!TextUtils.isEmpty(mid))
				map.put("mid", mid);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 50, true);
	}

	/**
	 * 删除Troll评论
	 * 
	 * @param context
	 * @param id
	 * @param istrolId
	 * @param token
	 * @param callback
	 */
	public static void removeIstrollEvaluation(Context context, String id, String istrolId, String token, ResultCallback callback) {
		// Message id 54 makes sendRequest set the deleting label.
		String url = "/app/istrollEva/removeData";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("id", id);
			map.put("istrolid", istrolId);
			map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 54, true);
	}

	/**
	 * 加载服务分类
	 * 
	 * @param context
	 * @param isOutdoor
	 * @param cityId
	 * @param circleId
	 * @param callback
	 */
	public static void loadServiceClasses(Context context, String isOutdoor, String cityId, String circleId, ResultCallback callback) {
		// isoutdoor is always put, while the city and circle ids are optional. Message id 56.
		String url = "/app/service/loadserviceclass";
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("isoutdoor", isOutdoor);
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circleId))
				map.put("circieid", circleId);
			map.put("time", System.currentTimeMillis() + "");
			map.put("reqdeivetype", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 56, true);
	}

	/**
	 * 加载圈子详情
	 * 
	 * @param context
	 * @param cityId
	 * @param circieId
	 * @param token
	 * @param callback
	 */
	public static void loadCircleDetail(Context context, String cityId, String circieId, String token, ResultCallback callback) {
		// The circieId parameter is sent under "circleid". Every identifier and the token are
		// optional. Message id 69.
		String url = "/app/position/getcircledetailinfo";
		Map<String, String> map = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(cityId))
				map.put("cityid", cityId);
			if (!TextUtils.isEmpty(circieId))
				map.put("circleid", circieId);
			if (!TextUtils.isEmpty(token))
				map.put("token", token);
			map.put("reqdeivetype", "2");
			map.put("time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(context, url, map, callback, 69, true);
	}
}
