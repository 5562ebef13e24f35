/*
 * Base fragment that gives subclasses the host activity, a GameUrlStore, a UserInfo and shared
 * helpers. onAttach stores the activity, onCreate builds the helpers and loads the session from
 * it, and onDetach clears it, so helpers that touch the activity first check hasExist or test for
 * null. Login results are packed into a LoginMessageinfo and posted to YyApi.handler, and every
 * touch on the root view is consumed.
 */
package com.lorlator.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorlator.activity.YyNoticePicActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.common.YyApi;
import com.lorlator.config.Constants;
import com.lorlator.model.LoginMessageinfo;
import com.lorlator.utils.GameUrlStore;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.UserInfo;
import com.lorlator.utils.AppUtils;

public class YyBaseFragment extends Fragment implements View.OnTouchListener {

	/**
	 * Non-null only between onAttach and onDetach.
	 */
	public Activity mActivity;
	public GameUrlStore mPreferences;
	public UserInfo mUserinfo;

	@Deprecated
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs after onAttach, so mActivity is already set when the store and the session
		// load use it.
		mPreferences = new GameUrlStore(mActivity);
		mUserinfo = new UserInfo();
		AppUtils.loadSession(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void addFragmentToActivity(FragmentManager fragmentManager,
			Fragment fragment, int frameId) {
		// Returns without doing anything once the fragment is detached or the activity is
		// finishing.
		if (mActivity != null && !mActivity.isFinishing()) {
			AppUtils.requireNonNull(fragmentManager);
			AppUtils.requireNonNull(fragment);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// addToBackStack lets Back pop this fragment off again, and commitAllowingStateLoss
			// lets the commit go ahead even after the activity saved its state, though the change
			// may then be lost on restore.
			transaction.add(frameId, fragment).addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference stops the fragment from holding on to the old activity after
		// detach.
		mActivity = null;
	}

	public void wrapaLoginInfo(String state, String msg, String result1,
			String result, String result2, String result3, String result4) {
		// state must be non-null. Any value but "success" leaves Constants.isShow as it was.
		if (state.equals("success")) {
			Constants.isShow = true;
		}
		LoginMessageinfo loginmessageinfo = new LoginMessageinfo();
		loginmessageinfo.setMsg(msg);
		loginmessageinfo.setResult(state);
		// result1 becomes the user name, result2 the time, result3 the game token, result the uid
		// and result4 the session id.
		loginmessageinfo.setUserName(result1);
		loginmessageinfo.setTime(result2);
		loginmessageinfo.setGametoken(result3);
		loginmessageinfo.setUid(result);
		loginmessageinfo.setSessid(result4);

		// what = 1 tells YyApi.handler that obj is a LoginMessageinfo.
		Message msgs = new Message();
		msgs.obj = loginmessageinfo;
		msgs.what = 1;
		YyApi.handler.sendMessage(msgs);
	}

	public void sendData(int code, Object obj, Handler mhandler) {
		// obtainMessage returns a Message already targeted at mhandler, so sendToTarget delivers
		// it there; mhandler must be non-null.
		Message msg = mhandler.obtainMessage();
		msg.what = code;
		msg.obj = obj;
		msg.sendToTarget();
	}

	public void showMsg(String msg) {
		try {
			// Any exception from the toast is swallowed, so a failed toast never reaches the
			// caller.
			if (hasExist()) {
				new ToastUtil(mActivity).showToast(msg);
			}
		} catch (Exception cause) {
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch, so taps do not fall through to views beneath, such
		// as a fragment stacked over another by addFragmentToActivity.
		return true;
	}

	// 跳转到个人设置界面
	public void turnToIntent(String url, String type) {
		if (hasExist()) {
			// An empty or null url starts nothing.
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("url", url);
				intent.putExtra("type", type);
				intent.setClass(mActivity, YyUserinfoActivity.class);
				mActivity.startActivity(intent);

			}
		}
	}

	public void turnToNoticePicIntent(String url) {
		if (hasExist()) {
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("url", url);
				intent.putExtra("JumpType", "0");
				intent.setClass(mActivity, YyNoticePicActivity.class);
				mActivity.startActivity(intent);

			}
		}
	}

	public boolean hasExist() {
		// True only while added and not detached.
		return isAdded() && !isDetached();
	}

}
