/*
 * Turns JSON reply text into model objects, one static method per reply type, each returning
 * Object for the caller to cast. Most methods copy a top-level boolean "result" and string "msg"
 * into the model, then read the nested "data" object only when result is true. parseSimpleResult
 * stops at result and msg, and parseAdInfo keys on "status" instead. Through the opt getters,
 * missing fields become empty strings, false or zero, while malformed text makes the JSONObject
 * constructor throw JSONException. parsePaymentList also writes the pay URL to the static
 * Constants.payUrl, which other code can read.
 */
package com.lorlator.net.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorlator.config.Constants;
import com.lorlator.model.GameUserConfig;
import com.lorlator.model.LoginInfo;
import com.lorlator.model.NoticeInfo;
import com.lorlator.model.PayOrder;
import com.lorlator.model.PayRouteInfo;
import com.lorlator.model.PayResult;
import com.lorlator.model.PaymentMethod;
import com.lorlator.model.RegisterResult;
import com.lorlator.model.Reward;
import com.lorlator.model.SimpleResult;
import com.lorlator.model.UpdateInfo;
import com.lorlator.model.ValidResult;

public class JsonResponseParser {

	/**
	 * Builds a LoginInfo; on success it fills the token, session id, contact fields and the
	 * float/new flags, all read as strings.
	 */
	public static Object parseLoginInfo(String jsonStr) throws JSONException {
		LoginInfo mLgUser = new LoginInfo();
		JSONObject jsonObj = new JSONObject(jsonStr);
		boolean status = jsonObj.optBoolean("result");

		mLgUser.setResult(status);
		mLgUser.setMsg(jsonObj.optString("msg"));
		// When result is false or missing, only result and msg are set and every data field is
		// left unset.
		if (status) {

			JSONObject data = jsonObj.optJSONObject("data");
			mLgUser.setToken(data.optString("token"));
			mLgUser.setSessid(data.optString("sessid"));
			mLgUser.setQq(data.optString("qq"));
			mLgUser.setPhone(data.optString("phone"));
			mLgUser.setFpwd(data.optString("fpwd"));
			mLgUser.setDscret(data.optString("dscret"));

			mLgUser.setLibaofloat(data.optString("libaofloat"));
			mLgUser.setUserfloat(data.optString("userfloat"));
			mLgUser.setServicefloat(data.optString("servicefloat"));
			mLgUser.setTuijianfloat(data.optString("tuijianfloat"));
			mLgUser.setLibaonew(data.optString("libaonew"));
			mLgUser.setServicenew(data.optString("servicenew"));
			mLgUser.setAgree(data.optString("agree"));

			mLgUser.setSharefloat(data.optString("sharefloat"));
			mLgUser.setAnnouncementfloat(data.optString("announcementfloat"));

		}

		return mLgUser;

	}

	/**
	 * Builds an UpdateInfo. announcemenstatus and newversion are read as booleans, and the other
	 * data fields as strings.
	 */
	public static Object parseUpdateInfo(String jsonStr) throws JSONException {

		UpdateInfo mLgupdate = new UpdateInfo();

		JSONObject jsonObj = new JSONObject(jsonStr);
		boolean status = jsonObj.optBoolean("result");

		mLgupdate.setResult(status);
		mLgupdate.setMsg(jsonObj.optString("msg"));

		if (status) {

			JSONObject data = jsonObj.optJSONObject("data");
			mLgupdate.setAnnouncemenstatus(data.optBoolean("announcemenstatus"));
			mLgupdate.setAnnouncementurl(data.optString("announcementurl"));

			mLgupdate.setUpdatecontent(data.optString("updatecontent"));
			mLgupdate.setNewversion(data.optBoolean("newversion"));
			mLgupdate.setVersionurl(data.optString("versionurl"));
			// Unlike the opt reads, getString throws JSONException when "updatetype" is missing,
			// so a successful reply without it fails the whole parse.
			mLgupdate.setUpdatetype(data.getString("updatetype"));

		}

		return mLgupdate;

	}

	/**
	 * Builds a RegisterResult with code and is_register, both kept as strings.
	 */
	public static Object parseRegisterResult(String jsonStr)
			throws JSONException {
		RegisterResult mLgReg = new RegisterResult();
		JSONObject jsonObj = new JSONObject(jsonStr);
		boolean status = jsonObj.optBoolean("result");

		mLgReg.setResult(status);
		mLgReg.setMsg(jsonObj.optString("msg"));

		if (status) {

			JSONObject data = jsonObj.optJSONObject("data");
			mLgReg.setCode(data.optString("code"));
			mLgReg.setIsRegister(data.optString("is_register"));

		}

		return mLgReg;

	}

	/**
	 * Builds a GameUserConfig. Its URLs, credentials, ids and flags are all read as strings, so
	 * numeric or boolean JSON values arrive as their text form.
	 */
	public static Object parseGameInfo(String jsonStr) throws JSONException {

		GameUserConfig mgame = new GameUserConfig();
		JSONObject jsonObj = new JSONObject(jsonStr);
		boolean status = jsonObj.optBoolean("result");

		mgame.setResult(status);
		mgame.setMsg(jsonObj.optString("msg"));
		if (status) {
			JSONObject data = jsonObj.optJSONObject("data");

			mgame.setGametoken(data.optString("gametoken"));
			mgame.setTime(data.optString("time"));
			mgame.setUid(data.optString("uid"));
			mgame.setUserurl(data.optString("userurl"));
			mgame.setOrderurl(data.optString("orderurl"));
			mgame.setUname(data.optString("uname"));
			mgame.setPwd(data.optString("pwd"));
			mgame.setLibaourl(data.optString("libaourl"));
			mgame.setService(data.optString("service"));
			mgame.setTuijian(data.optString("tuijian"));
			mgame.setValid(data.optString("valid"));
			mgame.setGameurl(data.optString("gameurl"));
			mgame.setIsMobile(data.optString("is_mobile"));
			mgame.setWebH5(data.optString("web_h5"));
			mgame.setActivityurl(data.optString("activityurl"));
			mgame.setShareurl(data.optString("shareurl"));
			mgame.setAnnouncementurl(data.optString("announcementurl"));
			mgame.setVisuals(data.optString("visuals"));

			mgame.setAuthentication(data.optString("authentication"));
			mgame.setBirthday(data.optString("birthday"));
			mgame.setSimulatorurl(data.optString("simulatorurl"));
			mgame.setCashnew(data.optString("cashnew"));

		}

		return mgame;

	}

	/**
	 * Builds a PayResult with balances, a payment-method list and a reward list. Both lists stay
	 * empty when result is false.
	 */
	public static Object parsePaymentList(String jsonStr) throws JSONException {

		PayResult mPayData = new PayResult();
		List<PaymentMethod> ppList = new ArrayList<PaymentMethod>();
		List<Reward> slist = new ArrayList<Reward>();

		JSONObject jsonObj = new JSONObject(jsonStr);
		boolean status = jsonObj.optBoolean("result");

		mPayData.setResult(status);
		mPayData.setMsg(jsonObj.optString("msg"));

		if (status) {
			JSONObject data = jsonObj.optJSONObject("data");
			mPayData.setGlod(data.optInt("glod")); // 当前游戏币

			// money and rate are read as ints, so a numeric 9.5 is stored as 9.
			mPayData.setMoney(data.optInt("money"));
			mPayData.setRate(data.optInt("rate"));
			mPayData.setActivity(data.optString("activity"));

			// 充值地址
			Constants.payUrl = data.optString("purl");

			JSONArray paylist = data.optJSONArray("paylist");
			// Entries keep the array's order; overdrawn is read as a long, paychar and payname as
			// strings.
			for (int i = 0; i < paylist.length(); i++) {

				JSONObject jsonobj = (JSONObject) paylist.opt(i);
				PaymentMethod vo = new PaymentMethod();
				vo.setOverdrawn(jsonobj.optLong("overdrawn"));
				vo.setPaychar(jsonobj.optString("paychar"));
				vo.setPayname(jsonobj.optString("payname"));
				ppList.add(vo);
			}
			mPayData.setPaylist(ppList);

			// 充值阈值参数
			JSONArray rewards = data.optJSONArray("reward");
			// Each reward pairs an int amount with a double award; for example
			// {"amount":100,"award":0.1} becomes a Reward with 100 and 0.1.
			for (int j = 0; j < rewards.length(); j++) {
				JSONObject rewardObj = (JSONObject) rewards.opt(j);
				Reward sv = new Reward();
				sv.setAmount(rewardObj.optInt("amount"));
				sv.setAward(rewardObj.optDouble("award"));
				slist.add(sv);
			}
			mPayData.setRewardList(slist);

		}

		return mPayData;

	}

	// 解析验证返回值
	public static Object parseSimpleResult(String jsonStr) throws JSONException {
		// Only result and msg are read; any data object in the reply is ignored.
		SimpleResult vot = new SimpleResult();
		JSONObject jsonObj = new JSONObject(jsonStr);

		vot.setResult(jsonObj.optBoolean("result"));
		vot.setMsg(jsonObj.optString("msg"));

		return vot;

	}

	// 第三方支付返回值   包含数据
	public static Object parsePayUrl(String jsonStr) throws JSONException {

		// Builds a PayOrder from a payment reply that carries order data.
		PayOrder sv = new PayOrder();

		JSONObject jsonObj = new JSONObject(jsonStr);
		boolean status = jsonObj.optBoolean("result");

		sv.setResult(status);
		sv.setMsg(jsonObj.optString("msg"));

		if (status) {
			JSONObject data = jsonObj.optJSONObject("data");
			// Here data and extinfo are null-checked, so a successful reply without them yields a
			// PayOrder with only result and msg, plus PayUrl and Billno when data exists.
			if (data != null) {

				// These keys are capitalised and must match exactly, since JSON keys are
				// case-sensitive.
				sv.setPayUrl(data.optString("PayUrl"));
				sv.setBillno(data.optString("Billno"));

				JSONObject extinfo = data.optJSONObject("extinfo");
				if (extinfo != null) {
					sv.setMz(extinfo.optString("mz"));
					sv.setOid(extinfo.optString("oid"));
					sv.setSessid(extinfo.optString("sessid"));
					sv.setSpid(extinfo.optString("spid"));
					sv.setSpurl(extinfo.optString("spurl"));
					sv.setWzm(extinfo.optString("wzm"));
					sv.setSign(extinfo.optString("sign"));
				}

			}

		}
		return sv;

	}

	public static Object parseValidResult(String jsonStr) throws JSONException {
		// Builds a ValidResult whose valid field is read as a string.
		ValidResult mLgValid = new ValidResult();
		JSONObject jsonObj = new JSONObject(jsonStr);
		boolean status = jsonObj.optBoolean("result");

		mLgValid.setResult(status);
		mLgValid.setMsg(jsonObj.optString("msg"));

		if (status) {

			JSONObject data = jsonObj.optJSONObject("data");
			mLgValid.setValid(data.optString("valid"));

		}

		return mLgValid;

	}

	public static Object parseAdInfo(String jsonStr) throws JSONException {
		// Builds a NoticeInfo with title, description, image and link.
		NoticeInfo classInfo = new NoticeInfo();

		JSONObject jsonObj = new JSONObject(jsonStr);
		// This reply is keyed on "status" rather than "result", and no msg is read.
		boolean status = jsonObj.optBoolean("status");
		classInfo.setStatus(status);
		if (status) {
			JSONObject data = jsonObj.optJSONObject("data");

			if (data != null) {
				classInfo.setTitle(data.optString("title"));
				classInfo.setDesc(data.optString("desc"));
				classInfo.setImage(data.optString("image"));
				classInfo.setLink(data.optString("link"));

			}
		}

		return classInfo;

	}

	public static Object parseUserData(String jsonStr) throws JSONException {

		// Builds a PayRouteInfo with uid, payself and purl. Here purl is stored only in the model,
		// not in Constants.payUrl.
		PayRouteInfo route = new PayRouteInfo();
		JSONObject jsonObj = new JSONObject(jsonStr);
		boolean status = jsonObj.optBoolean("result");

		route.setResult(status);
		route.setMsg(jsonObj.optString("msg"));
		if (status) {
			JSONObject data = jsonObj.optJSONObject("data");
			route.setUid(data.optString("uid"));
			route.setPayself(data.optString("payself"));
			route.setPurl(data.optString("purl"));

		}

		return route;

	}

}
