/*
 * Launch screen that, when it is the task's root, requests runtime permissions and runs a version
 * check, then either auto-logs in with cached credentials or fades in and opens a login screen.
 * Control runs from onCreate through the permission result (or straight) to checkVersion; every
 * non-update outcome reaches doNotUpdate, which picks postDoLogin or doAnimStart. A successful
 * HTTP login caches credentials and a token, then doLoginIMServer sends a UDP login and waits on
 * observers for the IM server's reply. The cached user name and password decide which login intent
 * every fallback path opens.
 */
package com.raltatec.intalk.logic.launch;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.FElementEntity;
import com.common.entity.FToken;
import com.common.net.req.POST_DO_LOGIN;
import com.common.util.CheckUpdatesVersionUtil;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupVersionSelectView;
import com.eva.android.widget.BaseActivity;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.google.gson.Gson;
import com.raltatec.hunxin.helper.HxHepler;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.BusinessIntelligence;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.jchat.util.PermissionUtils;
import com.quavinex.net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import com.telbelix.chat.alias.FidAliasProvider;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;

import java.util.Observable;
import java.util.Observer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppStart extends BaseActivity {


	/**
	 * Name of the SharedPreferences file that redirectTo reads the "isFirstIn" flag from.
	 */
	public static String SHAREDPREFERENCES_NAME = "first_pref";
	String TAG = AppStart.class.getSimpleName();

	View btn_rl;

	TextView torgiste_tv;
	TextView tologin_tv;
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 1:
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						T.showShort(this, getString(R.string.AppStart_string));
						new Handler().postDelayed(new Runnable() {
							public void run() {
								System.exit(0);
							}
						}, 2000);
						// Returning here keeps checkVersion from starting while the delayed exit
						// is pending.
						return;
					}
				}
				checkVersion();
				break;
			default:
				break;
		}
	}

	/**
	 * All entries are checked together and requested under code 1, so denying any one of them,
	 * including a newly added one, ends the app.
	 */
	public String[] PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.VIBRATE,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A second launch while the task already has another root just finishes this instance, so
		// the existing task comes forward. Both branches call super.onCreate before finish, as the
		// Activity lifecycle requires. They return before the receiver is registered, so onDestroy
		// sees broisReg false.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				super.onCreate(savedInstanceState);
				finish();
				return;
			}
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		try {
			// setStatusBarColor exists only from API 21. This runs before super.onCreate, and any
			// failure is only printed.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.c_108ee9));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		// Must run before any login request, since constructLoginInfo sends versionCode.
		initProgrammVersion();
		// Registered before any path that can broadcast LOGIN_SUCCESS_ACTION, so this screen
		// closes itself after a successful login.
		registerBro();
		// Kept in the view field because checkVersion anchors its popup on it and doAnimStart
		// animates it.
		view = View.inflate(this, R.layout.start, null);
		setContentView(view);
		btn_rl = findViewById(R.id.btn_rl);
		torgiste_tv = (TextView) findViewById(R.id.torgiste_tv);
		tologin_tv = (TextView) findViewById(R.id.tologin_tv);
		torgiste_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentFactory.createRegisterIntent2(AppStart.this);
				startActivity(intent);
			}
		});
		tologin_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same choice as doAnimStart and lofinFail: createLoginIntent if either cached
				// value is null, otherwise createLoginIntent1. This splash stays open underneath.
				String name = ACache.get(AppStart.this).getAsString(ACEConstant.ACR_JNCHAT_USER_NAME);
				String pwd = ACache.get(AppStart.this).getAsString(ACEConstant.ACR_JNCHAT_USER_PSW);
				Intent intent;
				if (name == null || pwd == null) {
					intent = IntentFactory.createLoginIntent(AppStart.this);
				} else {
					intent = IntentFactory.createLoginIntent1(AppStart.this);
				}
				startActivity(intent);
			}
		});
		// Request code 1 must match the case handled in onRequestPermissionsResult.
		if (PermissionUtils.lacksPermissions(this, PERMISSIONS)) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
		} else {
			checkVersion();
		}
	}

	/**
	 * Finishes the splash on matching broadcasts, including the LOGIN_SUCCESS_ACTION that
	 * afterLoginIMServerSucess sends.
	 */
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "LOGIN_SUCCESS_ACTION":
					finish();
					break;
				case "EXIT_APP_ACTION":
					finish();
					break;
				case "CLOSE_TRAGETACT_ACTION":
					try {
						String act_name = intent.getStringExtra("CLOSE_TRAGETACT_KEY");
						String act = this.getClass().getSimpleName();
						if (act_name.contains(act))
							finish();
					} catch (Exception e) {
					}
					break;

				default:
					break;
			}
		}
	};


	public void registerBro() {
		// Only LOGIN_SUCCESS_ACTION is added to the filter. broisReg records the registration so
		// onDestroy unregisters at most once.
		IntentFilter itf = new IntentFilter();

		itf.addAction("LOGIN_SUCCESS_ACTION");

		registerReceiver(exitReceiver, itf);
		broisReg = true;
	}

	public boolean broisReg;

	/**
	 * Auto-login needs both cached values non-empty by ToolUtils.isNull. Otherwise the fade
	 * animation plays and then a login screen opens.
	 */
	public void doNotUpdate() {
		String name = ACache.get(AppStart.this).getAsString(ACEConstant.ACR_JNCHAT_USER_NAME);
		String pwd = ACache.get(AppStart.this).getAsString(ACEConstant.ACR_JNCHAT_USER_PSW);
		if (!ToolUtils.isNull(name) && !ToolUtils.isNull(pwd)) {
			// 自动登录
			doLogin(name, pwd);

		} else {
			doAnimStart();
		}
	}

	/**
	 * The error, no-update and declined outcomes all continue through doNotUpdate. After
	 * agreeUpdate the splash stays while readyDownload runs, and no login is attempted.
	 */
	private void checkVersion() {
		CheckUpdatesVersionUtil.getInstance().doVersionCheck(this, view, new PopupVersionSelectView.ISelectUpdate() {
			@Override
			public void erro() {
				AppStart.this.doNotUpdate();
			}
			@Override
			public void doNotUpdate() {
				AppStart.this.doNotUpdate();
			}

			@Override
			public void agreeUpdate() {
				// 升级 readyDownload
				CheckUpdatesVersionUtil.getInstance().readyDownload(AppStart.this);

			}

			@Override
			public void disagreeUpdate() {
				AppStart.this.doNotUpdate();
			}
		});
	}

	View view;

	public void doAnimStart() {

		// Fades the whole layout from 30% to full opacity over 2000 ms.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				String name = ACache.get(AppStart.this).getAsString(ACEConstant.ACR_JNCHAT_USER_NAME);
				String pwd = ACache.get(AppStart.this).getAsString(ACEConstant.ACR_JNCHAT_USER_PSW);
				Intent intent;
				if (name == null || pwd == null) {
					intent = IntentFactory.createLoginIntent(AppStart.this);
				} else {
					intent = IntentFactory.createLoginIntent1(AppStart.this);
				}
				startActivity(intent);
				finish();

			}
		});
	}

	private void redirectTo() {
		// A missing "isFirstIn" key counts as a first launch, so a fresh install opens the help
		// screen at page 1 and later launches open createLoginIntent. Both branches finish this
		// screen.
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		boolean isFrist=true;
		if (preferences.contains("isFirstIn"))
			isFrist = preferences.getBoolean("isFirstIn", true);
		if (isFrist) {// 第一次进入应用
			Intent intent = IntentFactory.createHelpActivityIntent(AppStart.this, 1, false);
			startActivity(intent);
			finish();
		} else {// 否则就转到密码输入界面
			Intent intent = IntentFactory.createLoginIntent(AppStart.this);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag and the try/catch keep an unregistered receiver (the early-finish path of
		// onCreate) or a second unregister from throwing.
		if (exitReceiver != null && broisReg == true) {
			try {
				unregisterReceiver(exitReceiver);
				broisReg = false;
			} catch (Exception e) {
				// 防止 has not been register 问题
			}
		}

	}

	@Override
	public void onBackPressed() {
		LoginActivity.doLogout(this, true, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed here and opens the home screen through ACTION_MAIN with CATEGORY_HOME,
		// leaving this activity in the background. Other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startActivity(startMain);
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	private void doLogin(String userName, String userPsw) {
		postDoLogin(userName, userPsw);
	}

	int versionCode;
	String versionName;

	/**
	 * 获取本应用的版本信息：代码中的版本号versionCode和作为展现用的versionName。
	 */
	protected void initProgrammVersion() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Also stored in LoginActivity's static fields. If the package lookup fails, both keep
			// their defaults, 0 and null.
			versionCode = LoginActivity.versionCode = pi.versionCode;
			versionName = LoginActivity.versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}


	/**
	 * The login name is trimmed and lowercased, so " AbC12 " is sent as "abc12"; the password is
	 * only trimmed. String.valueOf turns a null argument into "null". Device info is
	 * BusinessIntelligence serialized to JSON by fastjson, and the OS type is sent as "0".
	 */
	private POST_DO_LOGIN constructLoginInfo(String userName, String userPsd) {
		BusinessIntelligence bi = new BusinessIntelligence(this);
		String biObj = JSONObject.toJSONString(bi);
		String uidOrMail = String.valueOf(userName).trim().toLowerCase();

		uidOrMail.replace("\\n", "");
		uidOrMail.replace("\\t", "");
		POST_DO_LOGIN ai = new POST_DO_LOGIN();
		ai.setLoginName(uidOrMail);
		ai.setLoginPsw(String.valueOf(userPsd).trim());
		ai.setClientVersion(versionCode + "");
		ai.setDeviceInfo(biObj);
		ai.setOsType("0");
		return ai;
	}

	public String $$(int id) {
		return getResources().getString(id);
	}

	public void postDoLogin(final String userName, final String userPwd) {

		final POST_DO_LOGIN req = constructLoginInfo(userName, userPwd);
		// The progress dialog shows on subscribe on the main thread. The response's datas string
		// is parsed into a JSONObject on an io thread, and the result is handled back on the main
		// thread. Network or parse errors close the dialog, show a message and fall through to
		// lofinFail.
		API_Factory.API_doLogin(req)
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						OnLoginIMServerDialogProgress.getInstance(AppStart.this).showProgressDialogForPairing(true);

					}
				})
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(Schedulers.io())
				.map(new Func1<BaseResponse, JSONObject>() {
					@Override
					public JSONObject call(BaseResponse baseResponse) {
						return JSONObject.parseObject(baseResponse.datas);
					}

				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<JSONObject>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

						OnLoginIMServerDialogProgress.getInstance(AppStart.this).showProgressDialogForPairing(false);
						ToolUtils.doNetErroMsg(AppStart.this, e, true, true);
						lofinFail();
					}

					@Override
					public void onNext(JSONObject o) {
						OnLoginIMServerDialogProgress.getInstance(AppStart.this).showProgressDialogForPairing(false);
						String updateInfoJson = o.getString("update_info");
						String userInfoJson = o.getString("authed_info");
						// A missing "authed_info" means the credentials were rejected. The dialog
						// is shown only while the activity is not finishing, so it is not attached
						// to a closing window.
						if (userInfoJson == null) {
							try {
								if (!isFinishing()) {
									new AlertDialog.Builder(AppStart.this)
											.setTitle(R.string.login_form_error_psw_tip)
											.setMessage(R.string.login_form_error_psw_message)
											.setPositiveButton(R.string.general_ok, null)
											.show();
								}
								lofinFail();
							} catch (Exception e) {
							}
						} else {
							AutoUpdateInfoFromServer server = JSONObject.parseObject(updateInfoJson, AutoUpdateInfoFromServer.class);
							FElementEntity userAuthedInfo = new Gson().fromJson((userInfoJson), FElementEntity.class);
							// Caches the normalized values from the request rather than the raw
							// input, so the next launch auto-logs in with exactly what succeeded.
							if (req != null) {
								ACache.get(AppStart.this).put(ACEConstant.ACR_JNCHAT_USER_NAME, req.getLoginName());
								ACache.get(AppStart.this).put(ACEConstant.ACR_JNCHAT_USER_PSW,
										req.getLoginPsw());
							}
							MyApplication.getInstance(AppStart.this).getIMClientManager().setLocalUserInfo(userAuthedInfo);
							String mobile = o.getString("mobile");
							String country = o.getString("country");

							// Stays false when "sec_pwd" is absent or unreadable as a boolean.
							boolean sec_pwd = false;
							try {
								sec_pwd = o.getBoolean("sec_pwd");

							} catch (Exception e) {

							}

							// The saved FToken takes the top-level "token" field, while the IM
							// login below uses the token inside authed_info.
							ToolUtils.saveToken(AppStart.this,new FToken(o.getString("token"), userAuthedInfo.getUser_uid(), userAuthedInfo.getNickname(), mobile, sec_pwd, country));

							String token = userAuthedInfo.getToken();
							// 登录IM服务器
							doLoginIMServer(userAuthedInfo.getUser_uid(), token);
						}

					}
				});

	}

	/**
	 * A send code of 0 means only that the login packet went out. The server's answer arrives
	 * later through setLoginOkForLaunchObserver as an Integer, where 0 is success. The retry
	 * observer's timeout dialog calls this method again with the same uid and token. A nonzero
	 * send code shows a toast and leaves the user on the splash.
	 */
	protected void doLoginIMServer(final String loginUserId, final String loginToken) {
		new LocalUDPDataSender.SendLoginDataAsync(this, loginUserId, loginToken) {
			@Override
			protected void fireAfterSendLogin(int code) {
				if (code == 0) {
					// Shown again because the earlier HTTP-login dialog was closed in onNext, and
					// the reply from the server is still pending.
					OnLoginIMServerDialogProgress.getInstance(AppStart.this).showProgressDialogForPairing(true);
					OnLoginIMServerDialogProgress.getInstance(AppStart.this).setRetryObsrver(new Observer() {
						@Override
						public void update(Observable observable, Object o) {
							try {
								if (!isFinishing()) {
									new AlertDialog.Builder(AppStart.this)
											.setTitle($$(R.string.login_form_connect_to_chatserver_timeout_title))
											.setMessage($$(R.string.login_form_connect_to_chatserver_timeout_content))
											.setPositiveButton($$(R.string.login_form_connect_to_chatserver_timeout_retry),
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface paramDialogInterface, int paramInt) {
															doLoginIMServer(loginUserId, loginToken);
														}
													})
											.setNegativeButton($$(R.string.general_cancel), new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface paramDialogInterface, int paramInt) {
													OnLoginIMServerDialogProgress.getInstance(AppStart.this).showProgressDialogForPairing(false);
												}
											})
											.show();
								}

							} catch (Exception e) {
							}
						}
					});
					MyApplication.getInstance(AppStart.this).getIMClientManager().getBaseEventListener().setLoginOkForLaunchObserver(new Observer() {
						@Override
						public void update(Observable observable, Object data) {
							OnLoginIMServerDialogProgress.getInstance(AppStart.this).showProgressDialogForPairing(false);
							// A nonzero code is passed as the format argument of the error
							// message, so the user sees the server's code.
							int code = (Integer) data;
							//如果登录IM服务成功了=0
							if (code == 0) {
								afterLoginIMServerSucess();
							} else {
								try {
									if (!isFinishing()) {
										new AlertDialog.Builder(AppStart.this)
												.setTitle(R.string.general_error)
												//设置信息内容
												.setMessage(getString(R.string.LoginActivity_connected_failure, code))
												//设置positybutton
												.setPositiveButton(R.string.general_ok, null)
												//显示alertdialog
												.show();
									}
								} catch (Exception e) {
								}
							}
						}
					});
					Log.d(TAG, "登录IM服务器的信息已成功发出！");
				} else {
					WidgetUtils.showToast(AppStart.this, getString(R.string.LoginActivity_connected_warning), WidgetUtils.ToastType.ERROR);
					OnLoginIMServerDialogProgress.getInstance(AppStart.this).showProgressDialogForPairing(false);
				}
			}
		}.execute();
	}

	protected void afterLoginIMServerSucess() {

		// Besides any other listeners, this activity's own exitReceiver also receives this. The
		// uid passed to HxHepler comes from the user info that onNext set before the IM login
		// began.
		sendBroadcast(new Intent("LOGIN_SUCCESS_ACTION"));

		startActivity(IntentFactory.createPortalIntent(AppStart.this));
		HxHepler.getInstance().doRegisterAndLogin(
				MyApplication.getInstance2(), MyApplication.getInstance(AppStart.this).getIMClientManager().getLocalUserInfo().getUser_uid());

		FidAliasProvider.getInstance().initData(this);
		finish();
	}





	/**
	 * Only a successful login writes the cache, so the values checked here come from an earlier
	 * session. Either way a login screen opens and the splash finishes.
	 */
	protected void lofinFail() {

		String name = ACache.get(this).getAsString(ACEConstant.ACR_JNCHAT_USER_NAME);
		String pwd = ACache.get(this).getAsString(ACEConstant.ACR_JNCHAT_USER_PSW);
		Intent intent;
		if (name == null || pwd == null) {
			intent = IntentFactory.createLoginIntent(AppStart.this);
		} else {
			intent = IntentFactory.createLoginIntent1(AppStart.this);
		}
		startActivity(intent);
		finish();
	}
}
