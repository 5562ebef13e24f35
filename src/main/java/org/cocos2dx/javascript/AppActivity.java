/*
 * Hosts the Cocos2d-x game and connects it to the YyApi account and payment service. onCreate
 * initializes SDKWrapper, sets up a listener that logs the user in again after a logout, and then
 * initializes YyApi. Every lifecycle callback is passed on to both SDKWrapper and YyApi. Script
 * code calls the static methods initByCocos, recharge and reportData. Each of these moves onto the
 * UI thread through the shared static app reference and reports results back to script on the GL
 * thread. Both login paths fill userId; loggedInUid holds the script-started login's uid.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lorlator.common.ApiListenerInfo;
import com.lorlator.common.InitListener;
import com.lorlator.common.UserApiListenerInfo;
import com.lorlator.common.YyApi;
import com.lorlator.model.LoginMessageinfo;
import com.lorlator.model.PaymentInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set only in onCreate, and only on a task-root launch. The static bridge methods all
     * dereference it, so they depend on onCreate having reached that assignment.
     */
    private static AppActivity app;
    public static int appid = 0;
    public static String appkey = "YOUR_APP_KEY";
    /**
     * Uid from the login started by initByCocos. It stays null until that login succeeds with a
     * non-null result, and getUserId_2 reads it.
     */
    static String loggedInUid;
    /**
     * Uid from the last successful login, the script-started one or the re-login that follows a
     * logout. recharge sends this value.
     */
    public static String userId = "";
    /**
     * The recharge parameter with the same name shadows this field, so payments use the amount
     * passed in, not this value.
     */
    public static final int money = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, all SDK setup, the listener and the app
        // assignment are skipped.
        if (!isTaskRoot()) {
            return;
        }
        // SDKWrapper is initialized before app is assigned and before any YyApi call.
        SDKWrapper.getInstance().init(this);
        app = this;

        // When the user logs out inside the SDK, this listener opens login again with the same
        // appid and appkey. A successful result that carries data replaces userId.
        YyApi.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object o) {
                super.onLogout(o);
                Log.i("kk","切换账号");
                YyApi.login(AppActivity.this, appid, appkey, new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // A null result is ignored, so userId keeps its previous value.
                        if (o != null) {
                            LoginMessageinfo info = (LoginMessageinfo) o;
                            String result = info.getResult();
                            String msg = info.getMsg();
                            String gametoken = info.getGametoken();
                            String time = info.getTime();
                            String uid = info.getUid();
                            String sessid = info.getSessid();
                            String username = info.getUserName();
                            Log.i("kk","登录结果:"+result+"|msg"+msg+"|gametoken"+gametoken+"|time"+time+"|uid"+uid+"|sessid"+sessid+"|username"+username);
                            userId= uid;
                        }
                    }
                });


            }
        });


        // YyApi.initInterface runs only after the logout listener is registered, and its outcome
        // is only logged.
        initSDK();


    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {

        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // Requests 5, 6 and 5 bits for red, green and blue, no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        YyApi.onResume(this);

        // Logs the birthday that YyApi reports each time the activity resumes.
        System.out.println("-------------生日----------"+YyApi.getBirthday());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        YyApi.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        YyApi.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        YyApi.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        YyApi.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        YyApi.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        YyApi.onStop(this);
    }

    /**
     * Unlike the callbacks above, this one and the ones below call SDKWrapper before the
     * superclass. The wrapper therefore sees back presses, configuration changes, state bundles
     * and start before the activity handles them.
     */
    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }


    /**
     * 初始化
     */
    public void initSDK() {
        System.out.println("初始化sdk");
        YyApi.initInterface(this, appid, appkey, new InitListener() {
            @Override
            public void fail(String s) {
                Log.i("初始化失败", s);
            }

            @Override
            public void Success(String s) {
                Log.i("初始化成功", s);

            }
        });

    }

    /**
     * Starts the YyApi login on the UI thread. On a successful non-null result, it queues the
     * script function loginBack() on the GL thread, where the script engine runs, and then stores
     * the uid in loggedInUid and userId. A null result triggers neither step.
     */
    public static void initByCocos() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YyApi.login(app,  appid,  appkey,  new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if (o != null) {
                            final String uid = ((LoginMessageinfo) o).getUid();
                            app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("loginBack()");
                                }
                            });
                            loggedInUid = uid;
                            userId = uid;
                        }
                    }
                });

            }
        });

    }

    /**
     * Returns the uid stored by initByCocos, or null if that login has not yet succeeded.
     */
    static String getUserId_2() {
        return loggedInUid;
    }


    /**
     * 充值
     *
     * @param payId      订单
     * @param serverId   游戏服id
     * @param agent      渠道
     * @param tableName  表名
     * @param tableId    表id
     * @param textDesc   文本描述
     * @param money      充值金额
     * @param actorID    角色id
     * @param actorName  角色名字
     * @param actorLevel 角色等级
     */
    public static void recharge(final String payId, final String serverId, final String agent, final String tableName, final String tableId, final String textDesc, String money, final String actorID, final String actorName, final String actorLevel) {

        // Packs the table and actor into the extra info. For example, tableName "pay", tableId "7"
        // and actorID "1001" give "pay_7_1001".
        final String extraInfo = tableName + "_" + tableId + "_" + actorID;

        Log.i("充值打印","订单号:"+payId+"游戏服:"+serverId+"渠道:"+agent+"表名:"+tableName+"表id:"+tableId+"str:"+extraInfo+"文本描述:"+textDesc+"充值金额:"+money+"人物ID:"+actorID+"人物名字:"+actorName+"人物等级:"+actorLevel+"userId:"+userId);

        // Builds the PaymentInfo and opens payment on the UI thread. The uid is read from userId
        // when this runnable runs, not when recharge was called.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaymentInfo info = new PaymentInfo();
                info.setAppid(appid);
                info.setAppKey(appkey);
                info.setAgent(agent);
                info.setAmount(money);
                info.setBillno(payId);
                info.setExtrainfo(extraInfo);
                info.setSubject(textDesc);
                info.setIstest("");
                info.setRoleid(actorID);
                info.setRolename(actorName);
                info.setRolelevel(actorLevel);
                info.setServerid(serverId);
                info.setUid(userId);


                // Only a non-null success result causes script rechargeSuccessBack() to run, and
                // it is evaluated on the GL thread.
                YyApi.payment(app, info, new ApiListenerInfo() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if (o != null) {
                            Log.i("kk","充值界面关闭"+o.toString());

                            app.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("rechargeSuccessBack()");
                                }
                            });
                        }
                    }
                });
            }
        });

    }


    /**
     * 传递角色信息
     *
     * @param type           1 进入服务器, 2 创建角色, 3 升级
     * @param actorID        角色ID
     * @param actorName      角色名字
     * @param actorLevel     角色等级
     * @param zoneId         游戏服id
     * @param zoneName       服务器name
     * @param balance        金额
     * @param Vip            VIP等级
     */
    public static void reportData(final String type, final String actorID, final String actorName, final String actorLevel, final String zoneId,
                                  final String zoneName, final String balance, final String Vip, final String roleLevelMTime) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The type string must be a decimal integer, or parseInt throws on the UI thread.
                // Types 1, 2 and 3 map to "enterServer", "createRole" and "levelUp", so "2"
                // reports role creation. Any other number sends nothing.
                int reportType = Integer.parseInt(type);
                if (reportType == 1) {
                    YyApi.setExtData(app, "enterServer", actorID, actorName, actorLevel, zoneId, zoneName, balance, Vip, "", "", roleLevelMTime);
                } else if (reportType == 2) {
                    YyApi.setExtData(app, "createRole", actorID, actorName, actorLevel, zoneId, zoneName, balance, Vip, "", "", roleLevelMTime);
                } else if (reportType == 3) {
                    YyApi.setExtData(app, "levelUp", actorID, actorName, actorLevel, zoneId, zoneName, balance, Vip, "", "", roleLevelMTime);

                }

            }

        });


    }
}
