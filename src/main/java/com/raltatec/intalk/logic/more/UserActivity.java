/*
 * Shows and edits the logged-in user's profile. initViews binds the views, reads the local user
 * object once into field u and fills the screen from it. initListeners wires dialogs and child
 * screens for nickname, gender, signature, other description, password, photos, voices, avatar and
 * card. Gender, signature, description and password edits go through DataAsyncTask, which picks a
 * HttpRestHelper call by an action code in params[0]; on a "1" result it writes the new value back
 * into u and redraws through refreshDatas. Child-screen results come back through onActivityResult
 * by request code, and any other result is offered to QR-scan handling and then to the avatar
 * wrapper.
 */
package com.raltatec.intalk.logic.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.entity.FElementEntity;
import com.common.util.QRCodeUtil;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.logic.more.avatar.ProfileAvatarChangeWrapper;
import com.raltatec.intalk.logic.more.avatar.ShowUserAvatar;
import com.raltatec.intalk.logic.profile.ProfileHelper;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.myself.card.SelfCardAct;
import com.telbelix.myself.use_rules.UseRulesAct;
import com.telbelix.myself.usermore.base.UserMoreAct;

import java.lang.reflect.Field;
import java.util.Observable;
import java.util.Observer;

public class UserActivity extends DataLoadableActivity
{
	private static final String TAG = UserActivity.class.getSimpleName();
	
	/**
	 * Action codes, passed as the first argument of DataAsyncTask.execute, that choose the server
	 * call in doInBackground and the fields onPostExecuteImpl updates afterwards.
	 */
	private static final int IS_CHANGE_BASE_INFO = 0;
	private static final int IS_CHANGE_PASSWORD = 1;
	private static final int IS_CHANGE_WHATSUP = 2;
	private static final int IS_CHANGE_OTHERCAPTION = 3;

	private RelativeLayout nickNameLinerLayout =null ;
	private Button sexLinerLayout ;
    private Button whatsupLinerLayout ;
	private Button othercaptionLinerLayout;
	private Button profilePhotoLinerLayout;
	private Button profileVoiceLinerLayout;
	
	private TextView nameTextView;
	private TextView uidTextView;
	private TextView emailTextView ;
	private TextView sexTextView ;
	private Button changePswBtn;
	private TextView whatsupTextView ;
	private TextView othercaptionTextView;
	private TextView viewPhotosCount;
	private TextView viewPVoiceCount;
	private ImageView viewAvatar = null;
	private ImageView qrcode_iv = null;
	private TextView use_rules_tx;
	
	/**
	 * Used as request codes with startActivityForResult and matched again in onActivityResult.
	 */
	public static final int RESULT_CODE_FOR_UPLOAD_PHOTOS = 1;
	public static final int RESULT_CODE_FOR_UPLOAD_PVOICES = 2;
	public static final int RESULT_CODE_FOR_UPDATA_USERNAME = 3;
	/**
	 * Local user object shared by all handlers. Successful edits are written only into this
	 * in-memory copy, and it is fetched again only after a nickname change comes back.
	 */
	private FElementEntity u ;

	/**
	 * 用于个人头像的设置、修改包装器对象.
	 * 
	 * @see ProfileAvatarChangeWrapper
	 */
	private ProfileAvatarChangeWrapper profilePhotoWrapper = null;



	@Override
	protected void initViews()
	{
		this.customeTitleBarResId = R.id.user_info_title_bar;
		this.setContentView(R.layout.user_info);
		nameTextView = (TextView)findViewById(R.id.user_info_name_text);
		uidTextView = (TextView)findViewById(R.id.user_info_uid_text);
		emailTextView = (TextView)findViewById(R.id.user_info_email_text);
		sexTextView = (TextView)findViewById(R.id.user_info_sex_text);
		changePswBtn = (Button) findViewById(R.id.user_info_update_psw_btn);
		whatsupTextView = (TextView)findViewById(R.id.user_info_update_whatsup_text);
		othercaptionTextView = (TextView)findViewById(R.id.user_info_update_othercaption_text);
		viewPhotosCount = (TextView) findViewById(R.id.user_info_photos_count);
		viewPVoiceCount = (TextView) findViewById(R.id.user_info_voices_count);
		viewAvatar = (ImageView)findViewById(R.id.main_more_settings_avatarView);
		qrcode_iv = (ImageView)findViewById(R.id.qrcode_iv);
		nickNameLinerLayout = (RelativeLayout)findViewById(R.id.user_info_nick_nameBtn);
		sexLinerLayout = (Button)findViewById(R.id.user_info_sexBtn);
		whatsupLinerLayout = (Button)findViewById(R.id.user_info_what_s_up_btn);
		othercaptionLinerLayout = (Button)findViewById(R.id.user_info_other_captionBtn);
		profilePhotoLinerLayout = (Button)findViewById(R.id.user_info_photosBtn);
		profileVoiceLinerLayout = (Button)findViewById(R.id.user_info_profilevoicesBtn);

		use_rules_tx=(TextView)findViewById(R.id.use_rules_tx);
		findViewById(R.id.usermore_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserActivity.this, UserMoreAct.class));
			}
		});

		setTitle(R.string.user_info_title);
		
		// queryData and refreshToView in this class do nothing, so the screen is filled from the
		// local user object below rather than by a server query on create.
		this.setLoadDataOnCreate(false);

		// Read once here; the edit dialogs below compare against and update this copy instead of
		// fetching it again.
		u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		
		// Must come after the findViewById calls above, since it writes into those views; it also
		// starts the async photo and voice count query.
		refreshDatas();

		// 关联此activity的onParentActivityResult()方法以处理拍照返回后的头像设置.
		profilePhotoWrapper = new ProfileAvatarChangeWrapper(this, findViewById(R.id.user_info_MainLL));

		// 头像加载.
		loadAvatar();
	}

	@Override
	protected void initListeners()
	{
		/*查看使用规则*/
		use_rules_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(UserActivity.this, UseRulesAct.class));
			}
		});

		// 查看头像大图的事件触发.
		viewAvatar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 显示自己的头像（无需从服务器获取）放大头像就行
				FElementEntity u =  MyApplication.getInstance(UserActivity.this).getIMClientManager().getLocalUserInfo();
				if(u != null)
				{
					// 大图显示，点击后回调打开头像修改对话框
					AvatarHelper.showAvatarImage(UserActivity.this, u.getUser_uid(), new Observer()
					{
						@Override
						public void update(Observable observable, Object data)
						{
							// Called back from the enlarged avatar view, so tapping the big image
							// leads to the avatar change dialog of the wrapper built in initViews.
							profilePhotoWrapper.showAvatarChangeDialog();
						}
					});
				}
			}
		});

		// 修改用户昵称.
		nickNameLinerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The result is handled in onActivityResult, which fetches u again and updates
				// only the name view.
				startActivityForResult(new Intent(UserActivity.this, ChangeNameAct.class), RESULT_CODE_FOR_UPDATA_USERNAME);
			}
		});

		whatsupLinerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//设置修改个性签名的对话框样式
				LayoutInflater inflater=UserActivity.this.getLayoutInflater();
				View layout =inflater.inflate(R.layout.user_info_update_whatsup,(LinearLayout)UserActivity.this
						.findViewById(R.id.user_info_update_what_s_up_LL));
				final EditText whatsupView = (EditText) layout.findViewById(R.id.user_info_update_whatsupView);
				// The dialog opens with the current signature, or empty when there is no local
				// user.
				whatsupView.setText(u == null ?"":u.getWhatsUp());
				new AlertDialog.Builder(UserActivity.this)
				.setTitle($$(R.string.user_info_what_s_up))
				.setView(layout)
				.setPositiveButton($$(R.string.general_save),
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{//点击保存按钮时,提交修改用户信息请求到服务器端
						// The trimmed input is compared with the stored signature; for example,
						// stored "hi" and typed "hi " are equal after trimming, so no request is
						// sent. A request goes out when nothing was stored or the text differs,
						// and it carries the untrimmed text.
						if(u.getWhatsUp()==null||!u.getWhatsUp().equals(whatsupView.getText().toString().trim()))
						{//条件成立表示用户修改过签名就向服务器进行请求,没修改则不请求
							// Arguments are action code, new text and uid; onPostExecuteImpl reads
							// params[1] back to store the text in u.
							new DataAsyncTask().execute(IS_CHANGE_WHATSUP,whatsupView.getText().toString(),u.getUser_uid());
						}
					}
				})
				.setNegativeButton($$(R.string.general_cancel), null)
				.show();
			}
		});

		othercaptionLinerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//设置修改其他说明的对话框样式
				LayoutInflater inflater=UserActivity.this.getLayoutInflater();
				View layout =inflater.inflate(R.layout.user_info_update_othercaption,(LinearLayout)UserActivity.this.findViewById(R.id.user_info_update_othercaption_LL));
				final EditText othercaptionView = (EditText) layout.findViewById(R.id.user_info_update_othercaptionView);
				othercaptionView.setText(u == null ?"":u.getUserDesc());
				new AlertDialog.Builder(UserActivity.this)
				.setTitle($$(R.string.user_info_other_caption))
				.setView(layout)
				.setPositiveButton($$(R.string.general_save),
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{//点击保存按钮时,提交修改用户信息请求到服务器端
						if(u.getUserDesc()==null||!u.getUserDesc().equals(othercaptionView.getText().toString().trim()))
						{//条件成立表示用户修改过其他说明就向服务器进行请求,没修改则不请求
							new DataAsyncTask().execute(IS_CHANGE_OTHERCAPTION,othercaptionView.getText().toString(),u.getUser_uid());
						}
					}
				})
				.setNegativeButton($$(R.string.general_cancel), null)
				.show();
			}
		});

		sexLinerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//设置修改性别的对话框样式
				LayoutInflater inflater=UserActivity.this.getLayoutInflater();
				View layout =inflater.inflate(R.layout.user_info_update_gender,(RadioGroup)UserActivity.this.findViewById(R.id.user_info_update_gender_radio_group));
				final RadioButton maleBtn = (RadioButton) layout.findViewById(R.id.user_info_update_gender_male);
				final RadioButton femaleBtn = (RadioButton) layout.findViewById(R.id.user_info_update_gender_female);
				// With no local user, or a user who is not male, the female radio starts checked.
				if(u != null&&u.isMan())
					maleBtn.setChecked(true);
				else
					femaleBtn.setChecked(true);
				new AlertDialog.Builder(UserActivity.this)
				.setTitle($$(R.string.user_info_update_gender_title))
				.setView(layout)
				.setPositiveButton($$(R.string.general_save),
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{//点击保存按钮时,提交修改用户信息请求到服务器端
						// Only the male-stays-male case skips the request; any other pair, such as
						// a female user saving with female checked, goes to the else branch.
						if((u.isMan()==true)&&maleBtn.isChecked())
						{//条件成立表示用户没修改过性别就不向服务器进行请求
						}
						else
						{
							// The nickname is sent unchanged, with sex as "1" when male is checked
							// and "0" otherwise; on success onPostExecuteImpl stores both
							// params[1] and params[2] back into u.
							new DataAsyncTask().execute(IS_CHANGE_BASE_INFO,u.getNickname(),maleBtn.isChecked()?"1":"0",u.getUser_uid());
						}
					}
				})
				.setNegativeButton($$(R.string.general_cancel), null)
				.show();
			}
		});

		changePswBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//设置修改密码的对话框样式
				LayoutInflater inflater=UserActivity.this.getLayoutInflater();
				View layout =inflater.inflate(
						R.layout.user_info_update_user_psw,
						(LinearLayout)UserActivity.this.findViewById(R.id.user_info_update_user_psw_LL));
				final EditText oldPswView = (EditText) layout.findViewById(R.id.user_info_update_user_psw_old_psw);
				final EditText newPswView = (EditText) layout.findViewById(R.id.user_info_update_user_psw_new_psw);
				final EditText reNewPswView = (EditText) layout.findViewById(R.id.user_info_update_user_psw_repeat_new_psw);

				// Cleared each time so that values from an earlier dialog are never shown again.
				oldPswView.setText("");
				newPswView.setText("");
				reNewPswView.setText("");

				new AlertDialog.Builder(UserActivity.this)
				.setTitle($$(R.string.user_info_update_psw_title))
				.setView(layout)
				.setPositiveButton($$(R.string.general_save),
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{//点击保存按钮时,提交修改用户信息请求到服务器端
						// When the check fails, the field errors stay visible and
						// allowCloseDialog(false) keeps the dialog open for correction instead of
						// letting the button dismiss it.
						boolean valide = checkPasswordValide(oldPswView, newPswView, reNewPswView);

						if (valide)
						{
							// 密码格式均校验通过后，就发出旧密码给服务器请求验证
							String newPsw = String.valueOf(newPswView.getText());
							String oldPsw = String.valueOf(oldPswView.getText());

							// The order old, new, uid matches the arguments that doInBackground
							// passes to the password call.
							new DataAsyncTask().execute(IS_CHANGE_PASSWORD, oldPsw, newPsw, u.getUser_uid());
							allowCloseDialog(dialog, true);
						}
						else
						{
							allowCloseDialog(dialog, false);
						}
					}
				})
				.setNegativeButton($$(R.string.general_cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Sets the flag back to true so that Cancel still closes the dialog after
						// a failed Save set it to false.
						allowCloseDialog(dialog, true);//此处没做任何校验所以直接关闭即可
					}
				})
				.show();
			}
		});

		//点击查看用户已经传输资料照
		profilePhotoLinerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Photo and voice screens open only when a local user exists, since they need its
				// uid; their counts come back in onActivityResult.
				if(u != null)
					startActivityForResult(IntentFactory.createPhotosViewActivityIntent(UserActivity.this
							, u.getUser_uid(), true), RESULT_CODE_FOR_UPLOAD_PHOTOS);
			}
		});

		profileVoiceLinerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(u != null)
					startActivityForResult(IntentFactory.createPVoiceViewActivityIntent(UserActivity.this
							, u.getUser_uid(), true), RESULT_CODE_FOR_UPLOAD_PVOICES);
			}
		});

		findViewById(R.id.qrcode_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(UserActivity.this, SelfCardAct.class));
			}
		});

		super.initListeners();
	}

	/**
	 * 填充数据到界面上.
	 */
	private void refreshDatas()
	{
		Log.e(TAG,"----> u="+u);

		if(u != null)
		{
			Log.e(TAG,"----> u is not null");

			nameTextView.setText(u.getNickname());
			uidTextView.setText(u.getUser_uid());
			emailTextView.setText(u.getUser_mail());
			// Empty or blank signature and description fields show their hint strings in place of
			// text.
			sexTextView.setText(u.isMan()?$$(R.string.user_info_sex_male):$$(R.string.user_info_sex_female));
			if(!CommonUtils.isStringEmpty(u.getWhatsUp(), true))
				whatsupTextView.setText(u.getWhatsUp());
			else
				whatsupTextView.setText($$(R.string.user_info_what_s_up_enter_hint));
			if(!CommonUtils.isStringEmpty(u.getUserDesc(), true))
				othercaptionTextView.setText(u.getUserDesc());
			else
				othercaptionTextView.setText($$(R.string.user_info_other_caption_hint));

			Log.e(TAG,"----> u.getUserAvatarFileName="+u.getUserAvatarFileName()+", isNull?"+(u.getUserAvatarFileName()==null));
			// With no avatar file name set, only the gender is logged here; the image itself is
			// loaded by loadAvatar.
			if(CommonUtils.isStringEmpty(u.getUserAvatarFileName()))
			{
				Log.e(TAG, "----> u.isMan?"+u.isMan());
			}

			// 照片、语音数加载（异步）.
			loadPhotosAndVoicesCount();
		}
	}

	/**
	 * 加载缓存的头像.
	 */
	private void loadAvatar()
	{
		if(u != null)
		{
			// Shows only the cached avatar, at 120 by 120, in the same image view that opens the
			// enlarged view.
			ShowUserAvatar showUserAvatar = new ShowUserAvatar(this, u.getUser_uid(),
					(ImageView)findViewById(R.id.main_more_settings_avatarView), false, 120, 120);
			showUserAvatar.showCahedAvatar();
		}
	}

	/**
	 * 异步加载此用户的照片数量 & 语音数量, 并显示此数量到界面上来.
	 */
	private void loadPhotosAndVoicesCount()
	{
		// Started on every refreshDatas call, so each successful edit also starts a new count
		// query.
		ProfileHelper.QueryPhotosAndPVoiceCountAsyncTask queryPIRsAsyncTask = new ProfileHelper.QueryPhotosAndPVoiceCountAsyncTask(this, u.getUser_uid())
		{
			@Override
			protected void onPostExecute_findPhotoCount(int allPhotosCount)
			{
				// A count of zero leaves the view's existing text in place rather than showing 0.
				if(allPhotosCount > 0)
					viewPhotosCount.setText(String.valueOf(allPhotosCount));
			}

			@Override
			protected void onPostExecute_findPVoiceCount(int allProfileVoiceCount)
			{
				if(allProfileVoiceCount > 0)
					viewPVoiceCount.setText(String.valueOf(allProfileVoiceCount));
			}
		};

		queryPIRsAsyncTask.execute();
	}

	@Override
	protected DataFromServer queryData(String... params) 
	{
		// No server data is loaded through the base class, so null is returned here and
		// refreshToView is left empty.
		return null;
	}

	@Override
	protected void refreshToView(Object dto) 
	{
	}

	/**
	 * 处理“查看照片”或“查看语音”后的数目显示、昵称修改后的刷新，以及扫码和头像相关的回调.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result other than RESULT_OK, or one without extras, leaves the displayed count
		// unchanged.
		if (requestCode == RESULT_CODE_FOR_UPLOAD_PHOTOS || requestCode == RESULT_CODE_FOR_UPLOAD_PVOICES) {
			if (resultCode == RESULT_OK) {
				Bundle extra = data.getExtras();
				if (extra != null) {
					// The child screen returns its current count under this key; Bundle.getInt
					// gives 0 if the key is absent.
					int currentCount = extra.getInt("__current_count_");
					if (requestCode == RESULT_CODE_FOR_UPLOAD_PHOTOS)
						viewPhotosCount.setText(String.valueOf(currentCount));
					else if (requestCode == RESULT_CODE_FOR_UPLOAD_PVOICES)
						viewPVoiceCount.setText(String.valueOf(currentCount));
				}
			}
		} else if(requestCode == RESULT_CODE_FOR_UPDATA_USERNAME && resultCode == RESULT_OK) {
			// Fetched again because the nickname screen may have updated the local user.
			u = MyApplication.getInstance(UserActivity.this).getIMClientManager().getLocalUserInfo();
			nameTextView.setText(u.getNickname());
		}else{
			// QR scan results are tried first; only when onScanActivityResult returns false does
			// the avatar wrapper get the result, such as a camera shot or gallery pick to be
			// cropped.
			if (!QRCodeUtil.onScanActivityResult(this,requestCode,resultCode,data,null)){
				//处理头像相关的回调(返回拍摄图片或图库中选取图片后的裁剪工作)
				profilePhotoWrapper.onParantActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void finish()
	{
		// The caller always receives RESULT_OK, however this screen is left.
		this.setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * 设置对话框用哪种方式关闭，true表示可以正常关闭，false表示在校验未通过时不能关闭.
	 *
	 * @param dlg
	 * @param close
	 */
	private void allowCloseDialog(DialogInterface dlg, boolean close)
	{
		try {
			// Sets the mShowing field declared on the dialog class's direct superclass. With
			// false, the dialog counts as already hidden, so the button click does not dismiss it;
			// with true, it closes as normal. Any lookup or access failure is only logged.
			Field field = dlg.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dlg, close);
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 执行本地修改用户密码信息校验.
	 *
	 * @param oldPswView
	 * @param newPswView
	 * @param reNewPswView
	 * @return
	 */
	private boolean checkPasswordValide(TextView oldPswView, TextView newPswView, TextView reNewPswView)
	{
		// Checks run in order, and the first failure sets its error and returns false. For
		// example, new "abc12" repeated as "abc12" passes the match but fails the length check,
		// since 5 < 6.
		String oldPsw = String.valueOf(oldPswView.getText());
		String newPsw = String.valueOf(newPswView.getText());
		String reNewPsw = String.valueOf(reNewPswView.getText());

		if (CommonUtils.isStringEmpty(oldPsw))
		{
			oldPswView.setError($$(R.string.user_info_update_user_psw_invalid_hint1));
			return false;
		}

		if (CommonUtils.isStringEmpty(newPsw))
		{
			newPswView.setError($$(R.string.user_info_update_user_psw_invalid_hint2));
			return false;
		}

		if (CommonUtils.isStringEmpty(reNewPsw))
		{
			reNewPswView.setError($$(R.string.user_info_update_user_psw_invalid_hint3));
			return false;
		}

		// Both new-password fields get the mismatch error so the user sees which pair differs.
		if (!newPsw.equals(reNewPsw))
		{
			newPswView.setError($$(R.string.user_info_update_user_psw_new_psw_not_equal));
			reNewPswView.setError($$(R.string.user_info_update_user_psw_new_psw_not_equal));
			return false;
		}

		// The length rule is checked only after both entries match, so a mismatch is reported
		// first.
		if (newPsw.length() < 6)
		{
			newPswView.setError($$(R.string.user_info_update_user_psw_length));
			return false;
		}

		// A new password equal to the old one is rejected before any request is made.
		if (oldPsw.equals(newPsw))
		{
			newPswView.setError($$(R.string.user_info_update_user_psw_old_equal_new));
			return false;
		}

		return true;
	}

	/**
	 * 修改用户信息异步任务类.
	 *
	 */
	protected class DataAsyncTask extends DataLoadingAsyncTask<Object,Integer,DataFromServer>
	{
		/**
		 * Set in doInBackground so that onPostExecuteImpl, on the UI thread, knows which action
		 * and which arguments produced the result.
		 */
		private int sysActionConst = 0;
		private Object[] params=null ;
		public DataAsyncTask() 
		{
			super(UserActivity.this,$$(R.string.general_submitting));
		}

		/* 后台要进行的操作（注意：本操作需在后台new Thread中进行哦）
		 *
		 */
		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			this.params = params;
			// params[0] must be an Integer action code; the later positions hold String arguments
			// whose meaning depends on the code, as in the execute calls above.
			this.sysActionConst = (Integer)params[0];

			// 服务器的执行结果
			DataFromServer resultForServer = null;

			if(sysActionConst == IS_CHANGE_PASSWORD)
			{
				resultForServer = HttpRestHelper.submitUserPasswordModifiyToServer((String)params[1]
						                                                                      ,(String)params[2]
						                                                                      ,(String)params[3]);
			}
			else if(sysActionConst == IS_CHANGE_BASE_INFO)
			{
				resultForServer = HttpRestHelper.submitUserBaseInfoModifiyToServer((String)params[1]
						                                                                    ,(String)params[2]
						                                                                    ,(String)params[3]);
			}
			else if(sysActionConst == IS_CHANGE_WHATSUP)
			{
				resultForServer = HttpRestHelper.submitUserWhatsUpModifiyToServer((String)params[1]
						                                                                   ,(String)params[2]);
			}
			else if(sysActionConst == IS_CHANGE_OTHERCAPTION)
			{
				resultForServer = HttpRestHelper.submitUserOtherCaptionModifiyToServer((String)params[1]
						                                                                        ,(String)params[2]);
			}
			else
			{
				if(sysActionConst == IS_CHANGE_BASE_INFO)
				{
					resultForServer = new DataFromServer();
					resultForServer.setSuccess(false);
				}
			}

			return resultForServer;	
		}

		/* 异步任务执行完成、本方法在UI线程中执行
		 *
		 */
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// A result of "1" counts as success. For password changes, "2" means the old password
			// was wrong, and any other value shows the general error.
			boolean updateSucess = "1".equals((String)result);

			int resId = updateSucess?R.string.user_info_update_success:R.string.general_error;

			if(sysActionConst == IS_CHANGE_PASSWORD)
			{
				if("2".equals((String)result))
					resId = R.string.user_info_update_user_psw_old_psw_false;
			}
			else if(sysActionConst == IS_CHANGE_BASE_INFO)
			{
				// Base-info changes use a specific failure message instead of the general error,
				// and on success they refresh the nickname and sex shown.
				boolean isUpdataSuccessful;
				if(updateSucess)
				{
					u.setNickname((String)params[1]);
					u.setUser_sex((String)params[2]);
					refreshDatas();
					isUpdataSuccessful = true;
				}
				else
					isUpdataSuccessful = false;

				resId = isUpdataSuccessful?R.string.user_info_update_success:R.string.user_info_update_failure;
			}
			else if(sysActionConst == IS_CHANGE_WHATSUP)
			{
				// Signature and description are written into u and redrawn only on success;
				// failures just show the toast.
				if(updateSucess)
				{
					u.setWhatsUp((String)params[1]);
					refreshDatas();
				}
			}
			else if (sysActionConst == IS_CHANGE_OTHERCAPTION) {
				if (updateSucess) {
					u.setUserDesc((String) params[1]);
					refreshDatas();
				}
			}

			// One toast is shown for every action, with the message chosen above.
			Toast.makeText(UserActivity.this, resId, Toast.LENGTH_LONG).show();
		}
	}
}
