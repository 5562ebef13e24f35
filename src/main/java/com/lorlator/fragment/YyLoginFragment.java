/*
 * Builds the login view over the game, filled in with the last saved account and its password. The
 * login button trims both fields and sends them through LorlaTor, and the answer is parsed into a
 * GameUserConfig. A failed request, an unreadable body or a false result only shows a message. On
 * success onLogin saves the account, copies the uid and page urls into Constants, asks for the
 * announcement and activity pages, hands the login on through wrapaLoginInfo, shows the float view
 * and removes this fragment.
 */
package com.lorlator.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorlator.adapter.UserAdapter;
import com.lorlator.config.Constants;
import com.lorlator.config.SdkVersionInfo;
import com.lorlator.http.CallBackString;
import com.lorlator.model.GameUserConfig;
import com.lorlator.net.response.JsonResponseParser;
import com.lorlator.sdk.LorlaTor;
import com.lorlator.utils.AppUtils;
import com.lorlator.utils.FloatViewManager;

import org.json.JSONException;

import java.util.List;

/**
 * The login screen shown over the game: account and password, the saved accounts in a popup, and
 * the login button. A successful login hands the LoginMessageinfo on through wrapaLoginInfo.
 */
public class YyLoginFragment extends YyBaseFragment {

	private EditText mNameEt;
	private EditText mPwdEt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Constants.getResourceId(mActivity,
				"lorlator_login", "layout"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mNameEt = (EditText) view.findViewById(Constants.getResourceId(mActivity,
				"et_account", "id"));
		mPwdEt = (EditText) view.findViewById(Constants.getResourceId(mActivity,
				"et_password", "id"));
		// Reads the account name stored under key yyaccount_1 of the yyaccount_file_name store,
		// and fills the password field with the password saved for that name.
		String last = mPreferences.getString("yyaccount_file_name", "yyaccount_1");
		mNameEt.setText(last);
		mPwdEt.setText(mPreferences.getPassword(last));
		view.findViewById(Constants.getResourceId(mActivity, "iv_more", "id"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAccounts();
					}
				});
		view.findViewById(Constants.getResourceId(mActivity, "btn_login", "id"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						login(mNameEt.getText().toString().trim(),
								mPwdEt.getText().toString().trim());
					}
				});
	}

	/**
	 * The saved accounts under the account field; picking one fills both fields.
	 */
	void showAccounts() {
		final List<String> accounts = mPreferences.getAccounts();
		// With no saved accounts the popup is not shown at all.
		if (accounts.isEmpty()) {
			return;
		}
		ListView listView = new ListView(mActivity);
		// The popup is as wide as the account field, and its last argument makes it focusable.
		final PopupWindow popupWindow = new PopupWindow(listView, mNameEt.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listView.setAdapter(new UserAdapter(mActivity, accounts, mNameEt,
				popupWindow, mPreferences, mUserinfo));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list that the adapter shows, so the picked name and
				// its own saved password go into the fields.
				mNameEt.setText(accounts.get(position));
				mPwdEt.setText(mPreferences.getPassword(accounts.get(position)));
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(mNameEt);
	}

	void login(final String uname, final String pwd) {
		// Both values arrive trimmed, so blank or space-only input stops here and no request is
		// sent.
		if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
			showMsg("请输入账号和密码");
			return;
		}
		LorlaTor.get().startLogon(mActivity, Constants.appId, Constants.appKey,
				SdkVersionInfo.ver, uname, pwd, "", new CallBackString() {
					@Override
					public void onResponse(String msg) {
						GameUserConfig config = null;
						try {
							// A null body or JSON that does not parse leaves config null, and that
							// case is shown as a network failure.
							config = msg == null ? null
									: (GameUserConfig) JsonResponseParser.parseGameInfo(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (config == null) {
							showMsg("网络连接失败，请检查您的网络连接!");
						} else if (!config.isResult()) {
							// A parsed answer whose result is false shows the server's own
							// message.
							showMsg(config.getMsg());
						} else {
							onLogin(uname, pwd, config);
						}
					}

					@Override
					public void onFailure(int errorcode, String msg) {
						// The error code is appended to the text, so the toast shows which kind of
						// failure occurred.
						showMsg("网络连接失败，请检查您的网络连接!" + errorcode);
					}
				});
	}

	private void onLogin(String uname, String pwd, GameUserConfig config) {
		// Nothing is saved, set or opened when hasExist returns false.
		if (!hasExist()) {
			return;
		}
		mPreferences.saveAccount(uname, pwd, config.getGametoken());
		// The uid goes into the same store as the last account name, under key yyuid_1.
		mPreferences.putString("yyaccount_file_name", "yyuid_1", config.getUid());
		AppUtils.saveGameUrls(mActivity, config);
		Constants.uid = config.getUid();
		Constants.userName = uname;
		Constants.userUrl = config.getUserUrl();
		Constants.orderUrl = config.getOrderUrl();
		Constants.libaoUrl = config.getLibaoUrl();
		Constants.serviceUrl = config.getServiceUrl();
		Constants.tuijianUrl = config.getTuijianUrl();
		Constants.shareUrl = config.getShareUrl();
		Constants.announcementUrl = config.getAnnouncementUrl();
		Constants.ACTIVITYURL = config.getActivityUrl();
		// The announcement and activity pages are asked for before the login is handed on.
		turnToIntent(config.getAnnouncementUrl(), "ANNOUNCEMENTURL");
		turnToNoticePicIntent(config.getActivityUrl());
		// The login reaches the game only after the uid and urls are in Constants, so they are
		// already in place when the game hears of it.
		wrapaLoginInfo("success", config.getMsg(), uname, config.getUid(),
				config.getTime(), config.getGametoken(), Constants.sessionId);
		FloatViewManager.show();
		// commitAllowingStateLoss lets the removal go through even after the activity has saved
		// its state.
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}
}
