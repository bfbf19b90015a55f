/*
 * Shows a gesture-password layer through one shared holder, used either to unlock (verify mode) or
 * to set or change the pattern. init inflates the layout and picks the starting step from whether
 * a password is stored. It also sets up the title bar, fingerprint and face buttons, and attaches
 * an SPGestureWidget that reports each drawn pattern to OnGestureCode. OnGestureCode moves through
 * a small step machine, and onVerified or a button click ends the session through dismissPopup and
 * an OnSPGestureCallback close code. popup acts only in verify mode: it locks the orientation,
 * sizes the layer, starts fingerprint auth and shows either a PopupWindow or a full-screen
 * AlertDialog.
 */
package com.garvira.sportal.sdk.gesture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvira.PLog;
import com.garvira.comm.app.SPAppLifecycleHandler;
import com.garvira.comm.app.SPOEM;
import com.garvira.comm.app.SPResourseKit;
import com.garvira.comm.utils.SPFingerprintCallback;
import com.garvira.comm.utils.SPFingerprintUtil;
import com.garvira.comm.utils.SPViewUtil;
import com.garvira.comm.view.SPPopup;
import com.garvira.libsportal.R;
import com.garvira.sportal.secid.uniq.SPUniqueIDProtection;

/**
 * Receives drawn patterns from the widget, fingerprint results and clicks, so all session state
 * lives in this one object, which build re-initialises in place.
 */
public class SPGestureHolder
	implements SPGestureWidget.GPCallback, SPFingerprintCallback, View.OnClickListener
{
	/**
	 * Called once when the layer closes, with one of the RESULT_* codes below.
	 */
	public interface OnSPGestureCallback
	{
		void OnGestureClose(int closeCode);
	}
	
	// 登录验证的结果为
	public static final int RESULT_CANCEL = 0;
	public static final int RESULT_SUCC = 1;
	public static final int RESULT_FAIL = 2;
	/**
	 * RESULT_SWITCH comes only from the secondary back text; the back or close icon gives
	 * RESULT_CANCEL.
	 */
	public static final int RESULT_SWITCH = 3;
	
	/**
	 * VERIFY and OLD both check the pattern against the stored password in OnGestureCode; they
	 * differ only in what follows success.
	 */
	private static final int STEP_INPUT_VERIFY = 0;
	private static final int STEP_INPUT_OLD = 1;
	private static final int STEP_INPUT_NEW_FIRST = 2;
	private static final int STEP_INPUT_NEW_SECOND = 3;
	
	/**
	 * Shared by every build call, so a second build overwrites the views and listener of the
	 * first.
	 */
	private static SPGestureHolder _popupInstance = null;
	
	/**
	 * Creates the instance on first use; later calls return the same object.
	 */
	public static SPGestureHolder getInstance()
	{
		if (_popupInstance == null) {
			_popupInstance = new SPGestureHolder();
		}
		return _popupInstance;
	}
	
	/**
	 * Same as the longer overload, with cancelable false and reqID 0.
	 */
	public static SPGestureHolder build(Context ctx, boolean verify, OnSPGestureCallback cb)
	{
		SPGestureHolder obj = getInstance();
		obj.init(ctx, verify, false, 0, cb);
		return obj;
	}
	
	public static SPGestureHolder build(Context ctx, boolean verify, boolean cancelable, long reqID, OnSPGestureCallback cb)
	{
		SPGestureHolder obj = getInstance();
		obj.init(ctx, verify, cancelable, reqID, cb);
		return obj;
	}
	
	/**
	 * Does nothing until getInstance has run at least once.
	 */
	public static void clearPopup()
	{
		if (_popupInstance != null) {
			_popupInstance.dismissPopup();
		}
	}
	
	/**
	 * Looks only at mDialog, so it reflects the AlertDialog path used from API 23 up.
	 */
	public static boolean isPopuping()
	{
		if (_popupInstance != null) {
			if (_popupInstance.mDialog != null) {
				return _popupInstance.mDialog.isShowing();
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the shared holder in verify mode and shows it, unless no instance exists yet and
	 * force is false.
	 */
	public static void replacePopup(Activity activity, boolean force, OnSPGestureCallback cb)
	{
		if (_popupInstance != null || force) {
			SPGestureHolder.build(activity, true, cb).popup(activity);
		}
	}
	
	// 手势错误次数
	private int mFailTimes;
	
	// popup
	private PopupWindow mPopup;
	/**
	 * Set only by the API 23+ branch of popup.
	 */
	private AlertDialog mDialog;
	private View mRootView;
	private Toast mToast;
	
	// work layer
	private View mGPLayer;
	private SPGestureWidget mGPWidget;
	
	// hint
	private TextView mHintText;
	private OnSPGestureCallback mListener;
	
	// 用于屏幕方向显示
	private Activity mActivity;
	/**
	 * -2 means no orientation was saved; dismissPopup restores the orientation only when the value
	 * differs from -2.
	 */
	private int mOrientation = -2;
	
	// business data
	private boolean mIsVerify;
	private int mStep;
	/**
	 * Holds the first entry of a new pattern until the second entry confirms it.
	 */
	private String mFirstPassw;

	private boolean mCancelable;
	/**
	 * Passed to SPUniqueIDProtection when a verify attempt fails.
	 */
	private long mReqID;

	private View mFPIcon;
	private View mFPConfigBtn;
	private View mFaceSwitchBtn;
	private ImageView mBackView;
	private TextView mBackExView;
	
	/**
	 * The top activity, when there is one, replaces ctx, so views inflate against it. Start step:
	 * stored password and verify gives VERIFY, stored password without verify gives OLD, no
	 * password gives NEW_FIRST.
	 */
	private void init(Context ctx, boolean needverify, boolean cancelable, long reqID, OnSPGestureCallback listener)
	{
		if(null != SPAppLifecycleHandler.topActivity) {
			ctx = SPAppLifecycleHandler.topActivity;
		}
		
		mListener = listener;
		
		mIsVerify = needverify;
		
		mStep = SPGestureData.hasPassword(ctx)?(mIsVerify ? STEP_INPUT_VERIFY : STEP_INPUT_OLD) : STEP_INPUT_NEW_FIRST;
		mFirstPassw = "";
		
		// Counts down in onVerified; the fifth failed check closes the layer with RESULT_FAIL.
		mFailTimes = 5;
		mReqID = reqID;
		mCancelable = cancelable;
		
		mRootView = SPResourseKit.inflateByName(ctx, "sportal_gesture");
		
		mGPLayer = SPResourseKit.findViewByName(mRootView, "sportal_guesture_gplayer");
		
		mFPIcon = SPResourseKit.findViewByName(mGPLayer, "sportal_fp_icon");
		mFPConfigBtn = SPResourseKit.findViewByName(mGPLayer, "sportal_fp_config");
		mFaceSwitchBtn = SPResourseKit.findViewByName(mGPLayer, "face_auth");
		
		View titlebar = SPResourseKit.findViewByName(mGPLayer, "sportal_guesture_title_bar");
		TextView titleText = (TextView) SPResourseKit.findViewByNameEx(titlebar, "sportal_guesture_title_text");
		mBackView = (ImageView) SPResourseKit.findViewByNameEx(titlebar, "sportal_guesture_btn_back");
		mBackExView = (TextView) SPResourseKit.findViewByNameEx(mRootView, "sportal_guesture_btn_backex");
		mBackView.setOnClickListener(this);
		mBackExView.setOnClickListener(this);
		mFaceSwitchBtn.setVisibility(View.GONE);
		mFaceSwitchBtn.setOnClickListener(this);
		
		// Setup/change mode always shows the title and hides both fingerprint views.
		if(!mIsVerify){
			titlebar.setVisibility(View.VISIBLE);
			titleText.setText(mRootView.getResources().getString(R.string.sportal_gesture_title));
			mBackView.setEnabled(true);
			
			mFPIcon.setVisibility(View.GONE);
			mFPConfigBtn.setVisibility(View.GONE);
			
			{	// 圆圈上下居中
				View box = SPResourseKit.findViewByName(mGPLayer, "sportal_guesture_box");
				if (SPViewUtil.isLandscape(ctx)) {
					box.setPadding(4, 4, 4, 4);
				} else {
					Point ssize = SPViewUtil.screenSize(ctx);
					// Centres the square pattern box vertically; e.g. a 1080x1920 screen, 72px
					// status bar and 96dp = 288px gives (1920-1080-72-288)/2 = 240px top and
					// bottom.
					int yy = (ssize.y-ssize.x-SPViewUtil.getStatusBarHeight(ctx)-(int)SPViewUtil.dp2px(ctx, 96)) / 2;
					box.setPadding(0, yy, 0, yy);
				}
			}
		} else {
			// 可取消时显示"关闭"按钮
			if(mCancelable){
				// In cancelable verify mode the title bar becomes a bare close icon, and the
				// secondary back text is shown as well.
				titlebar.setVisibility(View.VISIBLE);
				titleText.setText("");
				titlebar.setBackgroundDrawable(null);
				mBackView.setEnabled(true);
				mBackView.setImageDrawable(SPResourseKit.getDrawable(ctx, "sportal_ic_gesture_close"));
				
				mBackExView.setVisibility(View.VISIBLE);
				mBackExView.setEnabled(true);
			} else {
				mBackView.setEnabled(false);
				titlebar.setVisibility(View.GONE);
				mBackExView.setVisibility(View.GONE);
				mBackExView.setEnabled(false);
			}
				
			
			//设置人脸识别为开启状态
			if(SPGestureData.hasFaceAuth(ctx)){
				mFaceSwitchBtn.setVisibility(View.VISIBLE);
			}
			else{
				mFaceSwitchBtn.setVisibility(View.GONE);
			}
			
			
			// With no stored password both fingerprint views stay hidden. Otherwise the icon shows
			// when fingerprint is usable, and the settings button shows when the hardware exists
			// but fingerprint is not usable.
			if (!SPGestureData.hasPassword(ctx)) {
				mFPIcon.setVisibility(View.GONE);
				mFPConfigBtn.setVisibility(View.GONE);
			} else {
				if (fpIsAvailable(ctx)) {
					// 手势密码，指纹启用绑定
					mFPIcon.setVisibility(View.VISIBLE);
					mFPConfigBtn.setVisibility(View.GONE);
				} else {
					// 手势密码，指纹无效
					mFPIcon.setVisibility(View.GONE);
					if (fpIsHardwareDetected(ctx)) {
						mFPConfigBtn.setVisibility(View.VISIBLE);
						mFPConfigBtn.setOnClickListener(this);
					} else {
						mFPConfigBtn.setVisibility(View.GONE);
					}
				}
			}
			
			// For this OEM, the verify step turns the secondary back text into a non-clickable
			// notice at the bottom; other steps hide it.
			if(SPOEM.isOEM_ProcGuangxi()){
				if (mStep == STEP_INPUT_VERIFY) {
					android.widget.FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBackExView.getLayoutParams();
					lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					lp.setMargins(0, 0, 0, (int)SPViewUtil.dp2px(ctx, 48));
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					mBackExView.setLayoutParams(lp);
					
					mBackExView.setOnClickListener(null);
					mBackExView.setVisibility(View.VISIBLE);
					mBackExView.setTextColor(0xFF000000);
					mBackExView.setText("忘记密码，请联系管理员重置（内线1234）");
					
				} else {
					mBackExView.setVisibility(View.GONE);
				}
			}
		}
		
		mToast = null;
		
		// 这里才是核心的密码处理过程，上面都是UI显示相关处理
		mGPWidget = new SPGestureWidget(ctx, this);
		
		{
			// The widget draws into this container rather than into the layout root.
			ViewGroup parent = (ViewGroup) SPResourseKit.findViewByName(mGPLayer, "sportal_guesture_container");
			mGPWidget.setParentViewGroup(parent);
		}
		mHintText = (TextView)SPResourseKit.findViewByName(mGPLayer, "sportal_guesture_hint");
		
		// Must run last, because it reads mHintText and mFPIcon visibility set above.
		updateHintText();
	}
	
	public View rootView()
	{
		return mRootView;
	}
	
	/**
	 * Shows the layer over the current activity; setup mode is never shown here.
	 */
	@SuppressLint("InlinedApi")
	public void popup(Activity activity)
	{
		// 只处理验证模式
		if(!mIsVerify){
			return;
		}
		
		// 避免手势层重复交叉显示
		clearPopup();
		// Clearing first keeps two gesture layers from being shown at once.
		if (SPAppLifecycleHandler.topActivity != null) {
			Log.e("TAG", SPAppLifecycleHandler.topActivity.getLocalClassName());
		}
		// The tracked top activity wins over the argument, which is used only as a fallback.
		mActivity = SPAppLifecycleHandler.topActivity;
		if(mActivity == null){
			mActivity = activity;
		}
		
		
		if(mIsVerify){
			PLog.v("topActivity is %s", mActivity.getLocalClassName());
			// 1/ 锁定当前屏幕方向
			mOrientation = mActivity.getRequestedOrientation();
			// SCREEN_ORIENTATION_LOCKED needs API 18, so older devices pin landscape or portrait
			// from the current shape.
			if( Build.VERSION.SDK_INT < 18 ){
				int ri = SPViewUtil.isLandscape(mActivity) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				mActivity.setRequestedOrientation(ri);
			}else{
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}
			
			// 2/ 非全屏时扣除状态栏高度
			Window w = mActivity.getWindow();
			final Point ssize = SPViewUtil.screenSize(mActivity);
			final Rect statusRect = new Rect(0, 0, 0, 0);
			// statusRect.top becomes the status bar height when the window is not fullscreen; in
			// fullscreen it stays 0 and nothing is subtracted.
			if ((w.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
				w.getDecorView().getWindowVisibleDisplayFrame(statusRect);
			}
			
			// 后续按实际调整手势图形
			ssize.y -= statusRect.top;
			
			int vbdp;
			
			if (ssize.y > ssize.x) {
				// 竖向处理
				int i = 48;
				if (mFPConfigBtn.getVisibility() != View.GONE) {
					i += 40;
				}
				// Vertical padding that centres the square pad; e.g. 1080x1848 with 48dp = 144px
				// gives (1848-1080-144)/2 = 312px. Each side gets at least 24dp.
				vbdp = (ssize.y - ssize.x - (int)SPViewUtil.dp2px(mActivity, i)) / 2;
				vbdp = Math.max(vbdp, (int)SPViewUtil.dp2px(mActivity, 24));
			} else {
				// 水平处理
				vbdp = (int)SPViewUtil.dp2px(mActivity, 12);
			}
			View titlebar = SPResourseKit.findViewByName(mGPLayer, "sportal_guesture_title_bar");
			
			// 标题栏可见时用其底部间距代替顶部留白
			if (mIsVerify && titlebar != null && titlebar.getVisibility() == View.VISIBLE) {
				// The title bar's height plus its bottom margin equals vbdp, so the pad sits at
				// the same height whether or not the bar is shown.
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
				lp.bottomMargin = Math.max(0, vbdp - lp.height);
				titlebar.setLayoutParams(lp);
				mGPLayer.setPadding(0, 0, 0, vbdp);
			} else {
				mGPLayer.setPadding(0, vbdp, 0, vbdp);
			}
			// Permission is requested first, and fingerprint auth starts only when a gesture
			// password exists.
			try {
				fpRequestPermission(mActivity);
				
				if (SPGestureData.hasPassword(mActivity)) {
					if (fpIsAvailable(mActivity)) {
						fpAuthenticate(mActivity, this);
					}
				}
				
				// Below API 23 a focusable PopupWindow of the measured size is posted to the decor
				// view's queue and placed below the status bar.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					final View token = w.getDecorView();
					token.post(new Runnable() {
						@Override
						public void run() {
							mPopup = new PopupWindow(mRootView, ssize.x, ssize.y, true);
							try {
								mPopup.showAtLocation(token, Gravity.START | Gravity.TOP, 0, statusRect.top);
							} catch (Exception e) {
							}
						}
					});
				} else {
					// From API 23 a full-screen, non-cancelable dialog is used; the size is
					// applied after show so it changes the dialog's live window.
					AlertDialog.Builder ab = new AlertDialog.Builder(mGPLayer.getContext(), SPPopup.themeFS());
					ab.setView(mRootView);
					ab.setCancelable(false);
					mDialog = ab.create();
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setCanceledOnTouchOutside(false);
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(mDialog.getWindow().getAttributes());
					lp.gravity = Gravity.CENTER;
					lp.width = ssize.x;
					lp.height = ssize.y;
					mDialog.show();
					mDialog.getWindow().setAttributes(lp);
					mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE)); // 防止背景色没填满窗口
				}
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Both back views close the layer, then report CANCEL for the icon and SWITCH for the
		// text.
		if (v == mBackView || v == mBackExView) {
			dismissPopup();
			try {
				mListener.OnGestureClose(v != mBackView ? RESULT_SWITCH : RESULT_CANCEL);
			} catch(Exception e) {
			}
		} else if (v == mFaceSwitchBtn) {
			// 启动人脸认证页面，稍后关闭手势层
			Intent it = new Intent("action.start.face.auth");
			// Opens face authentication in non-register mode with the stored face id.
			it.putExtra("is_register", false);
			it.putExtra("face_id", SPGestureData.getFaceId(v.getContext(), false));
			Context ctx = v.getContext();
			ctx.startActivity(it);
		
			// The layer closes 500 ms after the face screen starts, and reports RESULT_CANCEL.
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					SPGestureHolder.this.dismissPopup();
					if (mListener != null) {
						mListener.OnGestureClose(RESULT_CANCEL);
					}
				}
			}, 500);
		} else if (v == mFPConfigBtn) {
			// 打开指纹设置，失败则打开系统设置
			try {
				// If the fingerprint settings action cannot start, general settings opens instead;
				// a second failure is ignored.
				Intent it = new Intent("android.settings.fingerprint_settings");
				v.getContext().startActivity(it);
			} catch(Exception e) {
				try {
					Intent it = new Intent(android.provider.Settings.ACTION_SETTINGS);
					v.getContext().startActivity(it);
				} catch (Exception e2) {
				}
			}
		}
	}
	
	/**
	 * NEW steps show the input prompts. Verify mode shows the combined unlock hint only while the
	 * fingerprint icon is visible and fingerprint is usable; change mode asks for the old pattern.
	 */
	private void updateHintText()
	{
		if (mStep == STEP_INPUT_NEW_SECOND) {
			mHintText.setText(mRootView.getResources().getString(R.string.sportal_gesture_input_again));
		} else if (mStep == STEP_INPUT_NEW_FIRST) {
			mHintText.setText(mRootView.getResources().getString(R.string.sportal_gesture_input));
		} else if (mIsVerify) {
			if (fpIsAvailable(mHintText.getContext()) && mFPIcon.getVisibility() == View.VISIBLE) {
				mHintText.setText(mRootView.getResources().getString(R.string.sportal_unlock));
			} else {
				mHintText.setText(mRootView.getResources().getString(R.string.sportal_gesture_unlock));
			}
		} else {
			mHintText.setText(mRootView.getResources().getString(R.string.sportal_gesture_input_old));
		}
	}
	
	@Override
	public void OnGestureCode(String passw, SPGestureWidget wid)
	{
		// Confirmation step: a matching pattern saves the first entry, and a different one sends
		// the user back to NEW_FIRST.
		if (mStep == STEP_INPUT_NEW_SECOND) {
			if (passw.equals(mFirstPassw)) {
				wid.clearWithState(3, 200, new Runnable(){
					@Override
					public void run()
					{
						SPGestureData.setPassword(SPGestureHolder.this.mRootView.getContext(), SPGestureHolder.this.mFirstPassw);
						
						toastMsg(SPGestureHolder.this.mRootView.getResources().getString(R.string.sportal_gesture_input_success));
						// onVerified returns mIsVerify, so in setup mode the listener gets
						// RESULT_SUCC, or without a listener the activity backs out.
						if(!onVerified(true)){
							if(SPGestureHolder.this.mListener != null){
								try {
									SPGestureHolder.this.mListener.OnGestureClose(RESULT_SUCC);
								} catch(Exception e){
								}
							}
							else{
								if(SPGestureHolder.this.mRootView.getContext() instanceof Activity){
									((Activity)SPGestureHolder.this.mRootView.getContext()).onBackPressed();
								}
							}
						}
					}
				});
			} else {
				mStep = STEP_INPUT_NEW_FIRST;
				toastMsg(mRootView.getResources().getString(R.string.sportal_gesture_input_dismatch));
				wid.clearWithState(2, 500, null);
			}
		} else if (mStep == STEP_INPUT_NEW_FIRST) {
			// A new pattern needs more than 3 characters; shorter ones stay at NEW_FIRST.
			if (passw.length() > 3) {
				mFirstPassw = passw;
				mStep = STEP_INPUT_NEW_SECOND;
				wid.clearWithState(3, 200, null);
			} else {
				toastMsg(mRootView.getResources().getString(R.string.sportal_gesture_input_invalid));
				wid.clearWithState(2, 500, null);
			}
		} else {
			if (SPGestureData.validatePassword(mRootView.getContext(), passw)) {
				// In change mode, a correct old pattern moves on to entering the new one.
				if (!mIsVerify) {
					// 修改密码模式，验证后更新步骤
					mStep = STEP_INPUT_NEW_FIRST;
				}
				wid.clearWithState(3, 200, new Runnable(){
					@Override
					public void run()
					{
						onVerified(true);
					}
				});
			} else {
				// When the protection check returns true for this request, the failure ends as a
				// cancel, skipping the toast, fail count and hint update.
				if (mIsVerify && mCancelable && SPUniqueIDProtection.onProtectResult(mReqID, 1, 3)) {
					onClick(mBackView); // 相当于取消
					return;
				}
				toastMsg(mRootView.getResources().getString(R.string.sportal_gesture_failed));
				wid.clearWithState(2, 500, new Runnable(){
					@Override
					public void run()
					{
						onVerified(false);
					}
				});
			}
		}
		// Runs after every step change so the prompt matches the new mStep.
		updateHintText();
	}
	
	/**
	 * Setup mode ignores fingerprint failures; an empty message falls back to the default text.
	 */
	@Override
	public void onFPAuthFailed(CharSequence errmsg)
	{
		// 指纹校验失败的处理
		if (mIsVerify) {
			if (TextUtils.isEmpty(errmsg)){
				toastMsg(mRootView.getResources().getString(R.string.sportal_fingerprint_failed));
			} else {
				toastMsg(errmsg.toString());
			}
		}
	}
	
	@Override
	public void onFPAuthSucceeded()
	{
		// Fingerprint listening stops before success is handled, and only when a gesture password
		// is stored.
		if (mIsVerify) {
			if (SPGestureData.hasPassword(mRootView.getContext())) {
				try {
					fpCancel();
				} catch(Throwable t) {
				}
				onVerified(true);
			}
		}
	}
	
	@Override
	public void onFPAuthBlocked(int errId, CharSequence errMsg)
	{
		// 指纹被锁定后改用手势解锁
		if(mIsVerify){
			// Hiding the icon also makes later updateHintText calls choose the gesture-only hint.
			toastMsg(mRootView.getResources().getString(R.string.sportal_fingerprint_locked));
			
			mFPIcon.setVisibility(View.GONE);
			mHintText.setText(mRootView.getResources().getString(R.string.sportal_gesture_unlock));
			
			fpCancel();
		}
	}
	
	/**
	 * Returns mIsVerify, which tells callers whether verify-mode handling took place. Failures
	 * count down from 5, and the fifth one dismisses the layer with RESULT_FAIL.
	 */
	private boolean onVerified(boolean verifed)
	{
		if (mIsVerify) {
			if (verifed) {
				SPGestureData.setLastTime(0);
				dismissPopup();
				
				if (mListener != null) {
					// An empty message cancels any toast still on screen before success is
					// reported.
					toastMsg("");
					try {
						mListener.OnGestureClose(RESULT_SUCC);
					} catch (Exception e) {
					}
				}
			} else {
				mFailTimes--;
				if (mFailTimes < 1) {
					dismissPopup();
					
					try{
						mListener.OnGestureClose(RESULT_FAIL);
					}catch(Exception e){
					}
				}
			}
		}
		return mIsVerify;
	}
	
	/**
	 * Stops fingerprint auth, closes whichever window exists and puts back the saved orientation.
	 * The -2 reset keeps a second call from restoring it again.
	 */
	private void dismissPopup()
	{
		fpCancel();
		
		if (mPopup != null) {
			try {
				mPopup.dismiss();
			} catch (Exception ex) {
				PLog.v(ex);
			}
		} else  if (mDialog != null) {
			try {
				mDialog.dismiss();
			} catch (Exception ex) {
				PLog.v(ex);
			}
		}
		
		if (mActivity != null && mOrientation != -2) {
			mActivity.setRequestedOrientation(mOrientation);
		}
		mActivity = null;
		mOrientation = -2;
	}
	
	/**
	 * Reuses one Toast, so a new message replaces the previous one instead of queuing.
	 */
	private void toastMsg(String msg)
	{
		if (mToast == null) {
			mToast = Toast.makeText(mRootView.getContext(), "", Toast.LENGTH_SHORT);
		}
		if(TextUtils.isEmpty(msg)){
			mToast.cancel();
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
	
	/* 对指纹接口的异常保护封装 */
	private static boolean fpIsAvailable(Context ctx)
	{
		// Any Throwable counts as unavailable, so fingerprint API problems only hide the feature.
		try {
			return SPFingerprintUtil.isAvailable(ctx);
		} catch(Throwable t) {
			return false;
		}
	}
	
	private static boolean fpIsHardwareDetected(Context ctx)
	{
		try {
			return SPFingerprintUtil.isHardwareDetected(ctx);
		} catch(Throwable t) {
			return false;
		}
	}
	
	private static void fpAuthenticate(Context ctx, SPFingerprintCallback cb)
	{
		try {
			SPFingerprintUtil.authenticate(ctx, cb);
		} catch(Throwable t) {
		}
	}

	private static void fpRequestPermission(Activity ctx)
	{
		try {
			SPFingerprintUtil.requestPermission(ctx);
		} catch(Throwable t) {
		}
	}
	
	/**
	 * Public so callers can stop fingerprint listening without a holder instance.
	 */
	public static void fpCancel()
	{
		try {
			SPFingerprintUtil.cancel();
		} catch(Throwable t) {
		}
	}
	
	/**
	 * Restarts fingerprint auth for the shared holder, but only when a holder exists, a password
	 * is stored and fingerprint is usable.
	 */
	public static void openFingerPrint(Activity ctx){
		if(_popupInstance != null){
			if (SPGestureData.hasPassword(ctx)) {
				if (fpIsAvailable(ctx)) {
					fpAuthenticate(ctx, _popupInstance);
				}
			}
		}
	}
}
