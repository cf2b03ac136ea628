/*
 * Converts JSON text into model objects, one static method per model or list type. Each method
 * builds its own Gson and pairs it with a package-private TypeToken subclass, whose type argument,
 * List types included, tells Gson what to build. The two comment-map methods and
 * parsePaiyipaiCoupon first open the text with org.json's JSONObject. They pull named fields out
 * as text and hand each field to Gson, and parsePaiyipaiCoupon reuses parseShopDetail for one of
 * them. Nothing is stored between calls, so the methods need no set-up and can be called in any
 * order.
 */
package com.pelnevia.gqm.parser;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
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
import com.pelnevia.gqm.model.GQMessageDetail;
import com.pelnevia.gqm.model.IGuang;
import com.pelnevia.gqm.model.IGuangComment;
import com.pelnevia.gqm.model.IGuangCommentReply;
import com.pelnevia.gqm.model.IGuangDetail;
import com.pelnevia.gqm.model.Level;
import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.model.MarketOrDistrictDetail;
import com.pelnevia.gqm.model.PaiyipaiCoupon;
import com.pelnevia.gqm.model.RecognizedResult;
import com.pelnevia.gqm.model.ShareComment;
import com.pelnevia.gqm.model.ShareCommentReply;
import com.pelnevia.gqm.model.ShareDetail;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.Shop;
import com.pelnevia.gqm.model.ShopClass;
import com.pelnevia.gqm.model.ShopDetail;
import com.pelnevia.gqm.model.ShopLocation;
import com.pelnevia.gqm.model.SortClass;
import com.pelnevia.gqm.model.SuggestFeedbackDetail;
import com.pelnevia.gqm.model.UpdateVersion;
import com.pelnevia.gqm.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn JSON text into model objects. Null or empty input never reaches
 * gson.fromJson: detail parsers return a new default object, and list parsers return a new empty
 * ArrayList. A whitespace-only string is not empty and is passed on.
 */
public class ModelParser {

	//解析市场或区域详情
	public static MarketOrDistrictDetail parseMarketOrDistrictDetail(String json){
		// Starts as null, but both branches below assign it before it is returned.
		MarketOrDistrictDetail marketOrDistrictDetail = null;
		// TextUtils.isEmpty is true for null and for a zero-length string, and both take the else
		// branch.
		if (!TextUtils.isEmpty(json)) {
			// A new Gson per call means no state is shared between calls to any method here.
			Gson gson = new Gson();
			// The named subclass fixes the generic argument at runtime, and getType() hands Gson
			// the exact target type.
			TypeToken<MarketOrDistrictDetail> typeToken = new MarketOrDistrictDetailToken();
			// For non-empty input the result of gson.fromJson is returned as is. No
			// JsonSyntaxException is caught here; parseShopDetail is the only parser that catches it.
			marketOrDistrictDetail = gson.fromJson(json, typeToken.getType());
		} else {
			// Empty input yields a new object from the no-argument constructor instead of null.
			marketOrDistrictDetail = new MarketOrDistrictDetail();
		}
		return marketOrDistrictDetail;
	}

	//解析建议反馈详情
	public static SuggestFeedbackDetail parseSuggestFeedbackDetail(String json){
		SuggestFeedbackDetail suggestFeedbackDetail = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<SuggestFeedbackDetail> typeToken = new SuggestFeedbackDetailToken();
			// JSON text holding an array instead of an object makes gson.fromJson throw
			// JsonSyntaxException straight to the caller.
			suggestFeedbackDetail = gson.fromJson(json, typeToken.getType());
		} else {
			suggestFeedbackDetail = new SuggestFeedbackDetail();
		}
		return suggestFeedbackDetail;
	}

	//解析消息详情
	public static GQMessageDetail parseGQMessageDetail(String json){
		GQMessageDetail gqMessageDetail = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<GQMessageDetail> typeToken = new GQMessageDetailToken();
			// The literal JSON text null makes gson.fromJson return null, so non-empty input can
			// still give a null result.
			gqMessageDetail = gson.fromJson(json, typeToken.getType());
		} else {
			gqMessageDetail = new GQMessageDetail();
		}
		return gqMessageDetail;

	}
	//解析活动列表
	public static List<PromDiscount> parsePromDiscountList(String json){
		// Starts as an empty ArrayList so empty input returns a list rather than null. Non-empty
		// input replaces it with the result of gson.fromJson.
		List<PromDiscount> lists = new ArrayList<PromDiscount>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<PromDiscount>> typeToken = new PromDiscountListToken();
			// The token carries List<PromDiscount>, so the text must be a JSON array, and each
			// element is built as a PromDiscount.
			lists = gson.fromJson(json, typeToken.getType());
		}
		return lists;
	}
	//解析活动一详情
	public static PromDiscountDetail parsePromDiscountDetail(String json){
		PromDiscountDetail promDiscountDetail = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<PromDiscountDetail> typeToken = new PromDiscountDetailToken();
			// Uses PromDiscountDetailToken, not the GQActivityDetailToken of
			// parseGQActivityDetail, so the two detail types are built separately.
			promDiscountDetail = gson.fromJson(json, typeToken.getType());
		} else {
			promDiscountDetail = new PromDiscountDetail();
		}
		return promDiscountDetail;
	}

	//解析识别结果列表
	public static List<RecognizedResult> parseRecognizedResultList(String json){
		List<RecognizedResult> lists = new ArrayList<RecognizedResult>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<RecognizedResult>> typeToken = new RecognizedResultListToken();
			// For example, [] yields an empty list, while a top-level object such as {"a":1} makes
			// Gson throw JsonSyntaxException.
			lists = gson.fromJson(json, typeToken.getType());
		}
		return lists;
	}

	//解析用户
	public static User parseUser(String json){
		User user = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<User> typeToken = new UserToken();
			// Fields absent from the JSON keep whatever the User no-argument constructor sets, and
			// unknown JSON fields are ignored.
			user = gson.fromJson(json, typeToken.getType());
		} else {
			user = new User();
		}
		return user;
	}

	//解析等级列表
	public static List<Level> parseLevelList(String json) {
		List<Level> levelList = new ArrayList<Level>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<Level>> typeToken = new LevelListToken();
			// Elements keep the order of the JSON array, so [{...},{...}] gives a two-element list
			// in that order.
			levelList = gson.fromJson(json, typeToken.getType());
		}
		return levelList;
	}

	//解析分享商品列表
	public static List<ShareProduct> parseShareProductList(String json) {
		List<ShareProduct> shareProductList = new ArrayList<ShareProduct>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<ShareProduct>> typeToken = new ShareProductListToken();
			shareProductList = gson.fromJson(json, typeToken.getType());
		}
		return shareProductList;
	}

	//解析分享详情
	public static ShareDetail parseShareDetail(String json) {
		ShareDetail shareDetail = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<ShareDetail> typeToken = new ShareDetailToken();
			shareDetail = gson.fromJson(json, typeToken.getType());
		} else {
			shareDetail = new ShareDetail();
		}
		return shareDetail;
	}

	//解析分享评论列表
	public static List<ShareComment> parseShareCommentList(String json) {
		List<ShareComment> shareCommentList = new ArrayList<ShareComment>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<ShareComment>> typeToken = new ShareCommentListToken();
			// Each element is a ShareComment; a single comment with its reply goes through
			// parseShareCommentMap instead.
			shareCommentList = gson.fromJson(json, typeToken.getType());
		}
		return shareCommentList;
	}
	
	//解析关注列表
	public static List<Attention> parseAttentionList(String json) {
		List<Attention> attentionList = new ArrayList<Attention>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<Attention>> typeToken = new AttentionListToken();
			attentionList = gson.fromJson(json, typeToken.getType());
		}
		return attentionList;
	}

	//解析分享评论及回复
	public static Map<String, Object> parseShareCommentMap(String json) {
		// Result keys are "comment", a ShareComment from field eval, and "reply", a
		// ShareCommentReply from field reEvals; a missing field leaves its key out.
		Map<String, Object> shareCommentMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			try {
				// Throws JSONException when the text is not a JSON object, such as a top-level
				// array, and the catch then returns the map still empty.
				JSONObject jsonObject = new JSONObject(json);
				String eval = null;
				String reEvals = null;
				if (jsonObject.has("eval")) {
					// getString yields the field's value as text, which gson.fromJson parses a
					// second time below.
					eval = jsonObject.getString("eval");
				}
				if (jsonObject.has("reEvals")) {
					reEvals = jsonObject.getString("reEvals");
				}
				// Both fields are read before either is parsed, so a JSONException while reading
				// leaves the map with no entries.
				if (eval != null) {
					TypeToken<ShareComment> typeToken = new ShareCommentToken();
					// A JsonSyntaxException here is not a JSONException, so it escapes the catch
					// and the map is not returned.
					ShareComment shareComment = gson.fromJson(eval, typeToken.getType());
					shareCommentMap.put("comment", shareComment);
				}
				if (reEvals != null) {
					TypeToken<ShareCommentReply> shareCommentReplyToken = new ShareCommentReplyToken();
					// The reEvals text is deserialized as one ShareCommentReply object.
					ShareCommentReply shareCommentReply = gson.fromJson(reEvals, shareCommentReplyToken.getType());
					shareCommentMap.put("reply", shareCommentReply);
				}
			} catch (JSONException e) {
				// The failure is only printed, and the caller gets the map with whatever entries
				// were added before it.
				e.printStackTrace();
			}
		} else {
			// Empty input returns an empty map with neither key.
			shareCommentMap = new HashMap<String, Object>();
		}
		return shareCommentMap;
	}

	//解析版本升级
	public static UpdateVersion parseUpdateVersion(String json) {
		UpdateVersion update = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<UpdateVersion> typeToken = new UpdateVersionToken();
			update = gson.fromJson(json, typeToken.getType());
		}else{
			update = new UpdateVersion();
		}
		return update;
	}

	//解析市场列表
	public static List<Market> parseMarketList(String json){
		List<Market> markets = new ArrayList<Market>();
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<List<Market>> typeToken = new MarketListToken();
			markets = gson.fromJson(json, typeToken.getType());
		}
		return markets;
	}

	//解析城市市场列表
	public static List<CityMarket> parseCityMarketList(String json) {
		List<CityMarket> market = new ArrayList<CityMarket>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<CityMarket>> typeToken = new CityMarketListToken();
			market = gson.fromJson(json, typeToken.getType());
		}
		return market;
	}

	//解析店铺分类列表
	public static List<ShopClass> parseShopClassList(String json){
		List<ShopClass> shopClassLists = new ArrayList<ShopClass>();
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<List<ShopClass>> typeToken = new ShopClassListToken();
			shopClassLists = gson.fromJson(json, typeToken.getType());
		}
		return shopClassLists;
	}

	//解析店铺列表
	public static List<Shop> parseShopList(String json){
		List<Shop> shopLists = new ArrayList<Shop>();
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<List<Shop>> typeToken = new ShopListToken();
			shopLists = gson.fromJson(json, typeToken.getType());
		}
		return shopLists;
	}

	//解析店铺详情
	public static ShopDetail parseShopDetail(String json){
		ShopDetail shopDetail = null;
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			// Both a JsonSyntaxException thrown by gson.fromJson and empty input give a new default
			// ShopDetail, so this method never returns null.
			try {
				TypeToken<ShopDetail> typeToken = new ShopDetailToken();
				shopDetail= gson.fromJson(json, typeToken.getType());
			} catch (JsonSyntaxException e) {
				shopDetail = new ShopDetail();
			}
		}else{
			shopDetail = new ShopDetail();
		}
		return shopDetail;
	}

	//解析类目列表
	public static List<SortClass> parseSortClassList(String json){
		List<SortClass> sortClassList = new ArrayList<SortClass>();
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<List<SortClass>> typeToken = new SortClassListToken();
			sortClassList = gson.fromJson(json, typeToken.getType());
		}
		return sortClassList;
	}

	//解析楼宇列表
	public static List<Building> parseBuildingList(String json){
		List<Building> building = new ArrayList<Building>();
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<List<Building>> typeToken = new BuildingListToken();
			building = gson.fromJson(json, typeToken.getType());
		}
		return building;
	}

	//解析消息列表
	public static List<GQMessage> parseGQMessageList(String json){
		List<GQMessage> lists = new ArrayList<GQMessage>();
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<List<GQMessage>> typeToken = new GQMessageListToken();
			lists = gson.fromJson(json, typeToken.getType());
		}
		return lists;
	}

	//解析活动列表
	public static List<GQActivity> parseGQActivityList(String json){
		List<GQActivity> lists = new ArrayList<GQActivity>();
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<List<GQActivity>> typeToken = new GQActivityListToken();
			// Shares its list label with parsePromDiscountList, but builds GQActivity elements
			// through GQActivityListToken.
			lists = gson.fromJson(json, typeToken.getType());
		}
		return lists;
	}

	//解析活动详情
	public static GQActivityDetail parseGQActivityDetail(String json){
		GQActivityDetail gqActivityDetail = null;
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<GQActivityDetail> typeToken = new GQActivityDetailToken();
			gqActivityDetail = gson.fromJson(json, typeToken.getType());
		}else{
			gqActivityDetail = new GQActivityDetail();
		}
		return gqActivityDetail;
	}

	//解析优惠券列表
	public static List<Coupon> parseCouponList(String json){
		List<Coupon> coupons = new ArrayList<Coupon>();
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<List<Coupon>> typeToken = new CouponListToken();
			// Same element type as the rows list in parsePaiyipaiCoupon, which reaches it through
			// PaiyipaiCouponListToken.
			coupons = gson.fromJson(json, typeToken.getType());
		}
		return coupons;
	}

	//解析优惠券详情
	public static CouponDetail parseCouponDetail(String json){
		CouponDetail couponDetail = null;
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<CouponDetail> typeToken = new CouponDetailToken();
			couponDetail = gson.fromJson(json, typeToken.getType());
		}else{
			couponDetail = new CouponDetail();
		}
		return couponDetail;
	}
	
	//解析iGuang列表
	public static List<IGuang> parseIGuangList(String json) {
		List<IGuang> iGuangList = new ArrayList<IGuang>();

		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<IGuang>> typeToken = new IGuangListToken();
			iGuangList = gson.fromJson(json, typeToken.getType());
		}
		return iGuangList;
	}

	//解析iGuang详情
	public static IGuangDetail parseIGuangDetail(String json){
		IGuangDetail iGuangDetail = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<IGuangDetail> typeToken = new IGuangDetailToken();
			iGuangDetail = gson.fromJson(json, typeToken.getType());
		} else {
			iGuangDetail = new IGuangDetail();
		}
		return iGuangDetail;
	}

	//解析iGuang评论列表
	public static List<IGuangComment> parseIGuangCommentList(String json) {
		List<IGuangComment> iGuangCommentList = new ArrayList<IGuangComment>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			TypeToken<List<IGuangComment>> typeToken = new IGuangCommentListToken();
			iGuangCommentList = gson.fromJson(json, typeToken.getType());
		}
		return iGuangCommentList;
	}

	//解析iGuang评论及回复
	public static Map<String, Object> parseIGuangCommentMap(String json) {
		// Same flow as parseShareCommentMap, with IGuangComment and IGuangCommentReply values
		// under the same "comment" and "reply" keys, so callers cast by key.
		Map<String, Object> iGuangCommentMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			try {
				JSONObject jsonObject = new JSONObject(json);
				String eval = null;
				String reEvals = null;
				if (jsonObject.has("eval")) {
					eval = jsonObject.getString("eval");
				}
				if (jsonObject.has("reEvals")) {
					reEvals = jsonObject.getString("reEvals");
				}
				if (eval != null) {
					TypeToken<IGuangComment> typeToken = new IGuangCommentToken();
					// A JsonSyntaxException from either fromJson call escapes the JSONException
					// catch and reaches the caller.
					IGuangComment iGuangComment = gson.fromJson(eval, typeToken.getType());
					iGuangCommentMap.put("comment", iGuangComment);
				}
				if (reEvals != null) {
					TypeToken<IGuangCommentReply> iGuangCommentReplyToken = new IGuangCommentReplyToken();
					IGuangCommentReply iGuangCommentReply = gson.fromJson(reEvals, iGuangCommentReplyToken.getType());
					iGuangCommentMap.put("reply", iGuangCommentReply);
				}
			} catch (JSONException e) {
				// Entries added before the failure remain, and the map is returned as is.
				e.printStackTrace();
			}
		} else {
			iGuangCommentMap = new HashMap<String, Object>();
		}
		return iGuangCommentMap;
	}

	//解析店铺位置列表
	public static List<ShopLocation> parseShopLocationList(String json){
		List<ShopLocation> shopLocations = new ArrayList<ShopLocation>();
		if(!TextUtils.isEmpty(json)){
			Gson gson = new Gson();
			TypeToken<List<ShopLocation>> typeToken = new ShopLocationListToken();
			shopLocations = gson.fromJson(json, typeToken.getType());
		}
		return shopLocations;
	}

	//解析拍一拍优惠券
	public static PaiyipaiCoupon parsePaiyipaiCoupon(String json){
		// p is assigned on every path: before the try, again in the catch, or in the else branch.
		PaiyipaiCoupon p = null;
		if(!TextUtils.isEmpty(json)){
			// Created before parsing so that each field found is set on it as the JSON is read.
			p = new PaiyipaiCoupon();
			try {
				// A top-level array or malformed text throws JSONException here and ends in the
				// catch with an empty coupon.
				JSONObject jsonObject = new JSONObject(json);
				// Both shopdetails and rows are optional, and a missing key leaves that field as
				// the PaiyipaiCoupon constructor set it.
				if(jsonObject.has("shopdetails")){
					// Goes through parseShopDetail, so a JsonSyntaxException there becomes a default
					// ShopDetail instead of aborting the coupon.
					p.setShopdetails(parseShopDetail(jsonObject.getString("shopdetails")));
				}
				if(jsonObject.has("rows")){
					// The rows text is parsed with a fresh Gson as List<Coupon>; a
					// JsonSyntaxException here is not caught and reaches the caller.
					p.setRows(new Gson().fromJson(jsonObject.getString("rows"), new PaiyipaiCouponListToken().getType()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Replacing p drops any shop details set before the failure, so neither field
				// carries data from the JSON.
				p = new PaiyipaiCoupon();
			}
		}else{
			p = new PaiyipaiCoupon();
		}
		return p;
	}
}
