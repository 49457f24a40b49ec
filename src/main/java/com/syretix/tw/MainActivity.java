/*
 * Runs the Unity player as an Android activity and offers public methods for OBB mounting and path
 * lookup, network and device queries, login flags, payment dispatch, a delayed restart and an
 * input gate. Nearly every input path checks bEnableInput, which starts false and is changed only
 * by EnableTouchEvent; until it is true, touch, generic motion, trackball, shortcut and
 * accessibility events are swallowed, and only the volume keys pass. onCreate sets the static
 * context, starts the crash and analytics SDKs, then runs InitAndroidSdk and InitPayEnvironment
 * before building the main-thread handler. Activity results go to one payment handler chosen by
 * CYAndroidSDK.PayWay, and every result also goes to sdkManager.
 */
package com.syretix.tw;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.commonsdk.UMU3DCommonSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.sdk.sdkManager;
import com.xsj.crasheye.Crasheye;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MainActivity extends UnityPlayerActivity {

	private static String tag = "Unity Jar";
	/**
	 * Application context set in onCreate; GetMobileOper reads it to get the TelephonyManager, so
	 * it is null until the first onCreate.
	 */
	public static Context context;
	/**
	 * Static, so one waiting dialog is tracked for the process; startWaiting dismisses the old one
	 * before replacing it.
	 */
	public static ProgressDialog mAutoLoginWaitingDlg;
	public static String title = "";
	public static String desripton = "";
	public static String callAPI = "";

	/** 玩家是否已經登入？ */
    public boolean isLogin = false;
    /**
     * Stays -1 until MSDKLogin stores the platform number it was passed.
     */
    public int loginPlat = -1;
	/**
	 * onDestroy unregisters mReceiver only when this is non-null, so the two fields must be set
	 * together.
	 */
	public LocalBroadcastManager lbm;
	public BroadcastReceiver mReceiver;
	
	/**
	 * Set in onCreate and cleared by the first onResume after it.
	 */
	private boolean isFirstLogin = false;

	// 是否允許輸入
	private boolean bEnableInput = false;

	/**
	 * Overwritten on every onResume, so getTimeStampOfStartup returns the time of the most recent
	 * resume, not the first launch.
	 */
	private long milTimeStamp = 0;

	private static int MSG_PAY = 1000;
	private static int MSG_PAY_RET = 1001;
	private static boolean midasDebugModeOn = false;
	/**
	 * Created at the end of onCreate, so it is still null while InitAndroidSdk and
	 * InitPayEnvironment run.
	 */
	private Handler handler =null;

	/**
	 * Holds 0 or 2 as set by InitPayEnvironment; GetSankBoxFlag reports sandbox for any value
	 * other than 2.
	 */
	private int selectEnvsIndex = 0;
	public static ProgressDialog mProgressDialog;

	private String payOrder = null;
	/**
	 * SafePay writes these before posting its Runnable, and the Runnable reads them when it runs;
	 * if a second SafePay lands before the first Runnable runs, both runs see the second call's
	 * values.
	 */
	private String handler_payinfo = "";
	private boolean changeAmountEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        setContentView(mUnityPlayer.getView());

		// The package name picks the analytics key: "com.syretix.sd" gets its own key, and any
		// other package uses the default one.
		String packName = UnityPlayer.currentActivity.getPackageName();
		Crasheye.initWithMonoNativeHandle(context, "YOUR_CRASHEYE_APP_KEY");
		if (packName.equals("com.syretix.sd")){
			Log.e(tag, "packname : " + packName);
			UMU3DCommonSDK.init(this, "YOUR_UMENG_APP_KEY_SD", "google", 1, "YOUR_UMENG_PUSH_SECRET");
		}else {
			Log.e(tag, "packname1 : " + packName);
			UMU3DCommonSDK.init(this, "YOUR_UMENG_APP_KEY", "google", 1, "YOUR_UMENG_PUSH_SECRET");
		}

		isFirstLogin = true;

        InitAndroidSdk();

        InitPayEnvironment();

		Log.d(tag, Thread.currentThread().getName() + "," + Thread.currentThread().getId());
		// Bound to the main looper, so messages run on the UI thread; only MSG_PAY is acted on,
		// and only by logging.
		handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == MSG_PAY){
					Log.d(tag, "handleMessage "+msg.what);
				}
			}
		};
	}

	/**
	 * getPath may be relative where UnityGetAbsoluteObbPath always resolves to an absolute path.
	 */
	public String UnityGetObbPath() {
	    return getObbDir().getPath();
    }

	public String UnityGetAbsoluteObbPath() {
		return getObbDir().getAbsolutePath();
	}

	/**
	 * StorageManager returns null here when the given OBB file is not mounted.
	 */
	public String UnityGetMountedPath(String path) {
		StorageManager storageManager = (StorageManager)getSystemService(Context.STORAGE_SERVICE);
		return storageManager.getMountedObbPath(path);
	}

	public boolean UnityMountObb(String path) {
		StorageManager storageManager = (StorageManager)getSystemService(Context.STORAGE_SERVICE);
		// mountObb only queues the request with no key; the boolean says whether it was queued,
		// and the outcome arrives later in the listener, which only logs it.
		return storageManager.mountObb(path, null, new OnObbStateChangeListener() {
			@Override
			public void onObbStateChange(String path, int state) {
				super.onObbStateChange(path, state);
				switch (state) {
					case MOUNTED:
						Log.v("Unity","The OBB container is now mounted and ready for use");
						break;
					case UNMOUNTED:
						Log.v("Unity","The OBB container is now unmounted and not usable.");
						break;
					case ERROR_INTERNAL:
						Log.v("Unity","There was an internal system error encountered while trying to mount the OBB");
						break;
					case ERROR_COULD_NOT_MOUNT:
						Log.v("Unity","The OBB could not be mounted by the system");
						break;
					case ERROR_COULD_NOT_UNMOUNT:
						Log.v("Unity","The OBB could not be unmounted");
						break;
					case ERROR_NOT_MOUNTED:
						Log.v("Unity","A call was made to unmount the OBB when it was not mounted");
						break;
					case ERROR_ALREADY_MOUNTED:
						Log.v("Unity","The OBB has already been mounted");
						break;
					case ERROR_PERMISSION_DENIED:
						Log.v("Unity","The current application does not have permission to use this OBB");
						break;
				}
			}
		});
	}

	public boolean isUnityPathMount(String path) {
		StorageManager storageManager = (StorageManager)getSystemService(Context.STORAGE_SERVICE);
		return storageManager.isObbMounted(path);
	}

	// 讀取 pay_environment 設定：true 為 2，否則為 0
	private void InitPayEnvironment()
	{
		try
		{
			String pkgName = getPackageName();
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			// getBoolean gives false when the key is absent, so a manifest without pay_environment
			// ends up at index 0.
			boolean bIsDebugOn = appInfo.metaData.getBoolean("pay_environment");
			selectEnvsIndex = bIsDebugOn?2:0;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			selectEnvsIndex = 0;
		}
	}

	// 音量鍵永遠放行，其餘按鍵在未允許輸入時攔截
	private boolean CheckKeyForbid(int keyCode){
		// Example: KEYCODE_BACK while bEnableInput is false gives true (blocked);
		// KEYCODE_VOLUME_UP gives false whatever the flag is.
		return keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& !bEnableInput;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true marks the event as consumed, so neither the view tree nor the Unity
		// player sees it.
		if(CheckKeyForbid(event.getKeyCode()))
			return true;
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
		if (!bEnableInput)
			return true;
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) 
	{
		if (!bEnableInput)
			return true;
		return super.dispatchGenericMotionEvent(event);
	}
	
	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) 
	{
		if (!bEnableInput)
			return true;
		return super.dispatchKeyShortcutEvent(event);
	}
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) 
	{
		if (!bEnableInput)
			return true;
		return super.dispatchPopulateAccessibilityEvent(event);
	}
	
	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) 
	{
		if (!bEnableInput)
			return true;
		return super.dispatchTrackballEvent(event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		if(CheckKeyForbid(keyCode))
			return true;
		// Passes the key straight to the Unity player instead of the superclass, but only after
		// the same gate as dispatchKeyEvent.
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (!bEnableInput)
			return true;
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) 
	{
		if (!bEnableInput)
			return true;
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override
    protected void onRestart()
	{
        super.onRestart();
    }

	@Override
	protected void onResume() 
	{
		// The tool button is shown here and hidden in onStop, so it is visible only while the
		// activity is on screen.
		CYAndroidSDK.showToolButton(true);
		super.onResume();

		if (isFirstLogin) {
			
			
			isFirstLogin = false;
		}

		milTimeStamp = System.currentTimeMillis();
		Log.d(tag, "onResume.");
	}

	@Override
	protected void onPause() 
	{	
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		CYAndroidSDK.showToolButton(false);
		super.onStop();
	}
	@Override
	protected void onDestroy() 
	{
		if(lbm!=null)
			lbm.unregisterReceiver(mReceiver);
		CYAndroidSDK.OnRecycle();
		// Killing the process ends the app here, after the SDK has been released.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(tag, "onActivityResult("+requestCode+","+resultCode+","+data);
		// PayWay decides which payment handler receives activity results. Every result also
		// reaches the sign-in SDKs through sdkManager.
		if(CYAndroidSDK.PayWay == 1){
			CYAndroidSDK.getIabHelper().handleActivityResult(requestCode, resultCode, data);
		}else if(CYAndroidSDK.PayWay == 2){
			CYAndroidSDK.secondPayCallback(requestCode,resultCode,data);
		}
		sdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
        super.onNewIntent(intent);  
	}
	
	/**
	 * 取得目前Sandbox的設定
	 */
	public boolean GetSankBoxFlag(){
		// Example: pay_environment true gives index 2 and returns false; false or missing gives
		// index 0 and returns true.
		return this.selectEnvsIndex != 2;
	}
	
	public void letUserLogin(String strText) {
     if(strText != null && strText.isEmpty()){
     	
     }
	}

	public void letUserLogout() {
	}

	public void startWaiting() {
		Log.d(tag, "startWaiting");
		// Dismissing first keeps at most one waiting dialog open before the static reference is
		// replaced.
		stopWaiting();
		mAutoLoginWaitingDlg = new ProgressDialog(this);
		mAutoLoginWaitingDlg.setTitle("\u9477\ue044\u59e9\u9427\u8bf2\u7d8d\u951f\ufffd?...");
		mAutoLoginWaitingDlg.show();
	}

	public void stopWaiting() {
		Log.d(tag, "stopWaiting");
		if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing())
			mAutoLoginWaitingDlg.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(CheckKeyForbid(keyCode))
			return true;

		// Reached only when input is enabled; returning true keeps the superclass from handling
		// back, so the user gets the exit prompt instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog exitDialog = new AlertDialog.Builder(this).create();
			exitDialog.setTitle("Message");
			exitDialog.setMessage("Do you want to exit the game?");
			exitDialog.setButton("Sure", listener);
			exitDialog.setButton2("Cancel", listener);
			exitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * setButton registers the positive button and setButton2 the negative one, so "Sure" ends the
	 * process and "Cancel" only lets the dialog close.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case AlertDialog.BUTTON_NEUTRAL:
				break;
			case AlertDialog.BUTTON_NEGATIVE:

				break;
			default:
				break;
			}
		}
	};


	/*getMobileOper
	  * :Mobile_2G/3G/4G(mobile)->移動 mobile_2G/3G/4G
	  * :unicom_2G/3G/4G(unicom)->聯通
	  * :telecom(telecom)->電信
	  * :WIFI(WIFI)->WIFI
	*/
	public String GetMobileOper()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// With an active network the label starts as "unknown"; with none the method returns
		// "unknown networks!" right away.
		String oper = "";
		if(ni==null)
		{
			oper += "unknown networks!";
			return oper;
		}
		else
		{
			oper += "unknown";
		}
		if (ni.getType()==ConnectivityManager.TYPE_MOBILE)
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm.getSimOperator();
			// The SIM operator code is matched against fixed codes; an unmatched code keeps the
			// "unknown" prefix.
			if(operator!=null){
				if(operator.equals("46000")||operator.equals("46002"))
					oper = "Mobile";
				else if(operator.equals("46001")){
					oper = "Unicom";
				}
				else if(operator.equals("46003")){
					oper = "Telecom";
				}
			}

			// Adds a generation suffix; a type not listed adds nothing. Example: an unmatched
			// operator on LTE gives "unknown_4G", and a matched one on an unlisted type gives just
			// "Mobile".
			switch(tm.getNetworkType())
			{
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					oper += "_2G";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					oper += "_3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					oper += "_4G";
					break;
			}
		}
		else if (ni.getType()==ConnectivityManager.TYPE_WIFI)
		{
			// Wi-Fi replaces the whole label; any other network type, such as Ethernet, returns
			// plain "unknown".
			oper = "WIFI";
		}
		return oper;
	}

	public String GetMobileSystemHardware()
	{
		return Build.MODEL;
	}

	public void MSDKLogin(final int nPlat)
	{
		// Only sets local flags; no sign-in request is made here.
		isLogin = true;
	    loginPlat = nPlat;
	}

	public void MSDKLoginWithLocalInfo()
	{
		isLogin = true;
	}
	
	public void SafePay(String strPayInfo, boolean amountEnabled){//支付
		Log.d("SafeThread", Thread.currentThread().getName() + "," + Thread.currentThread().getId());
		handler_payinfo = strPayInfo;
		changeAmountEnabled = amountEnabled;
		// runOnUiThread runs the Runnable at once when already on the UI thread, and otherwise
		// posts it to the UI queue.
		MainActivity.this.runOnUiThread(new Runnable() {
    		@Override
			public void run() {
    			Pay(handler_payinfo, changeAmountEnabled);

    		}
    	});
	}

	public void Pay(String strPayInfo, boolean amountEnabled){
	}

	public void PayMonth(String strPayInfo){
	}



    public void SetLocalPush(String paramString){
    }

	// 由 busybox ifconfig 的 HWaddr 行取出 MAC 位址（去除空白與冒號）
	public String GetAndrodiDeviceUUID(){
		String strResult = callCmd("busybox ifconfig","HWaddr");
		// A null from callCmd means no line contained "HWaddr", or the command could not run.
		if (strResult==null) {
			return "error_can't_get_mac_addr:" + GetMobileSystemHardware();
		}
		String[] temp;
		// A non-null result from callCmd already contains "HWaddr", so this test passes for every
		// line that reaches it.
		if (strResult.length() > 0&&strResult.contains("HWaddr"))
		{
			// Takes the text after the 6-character "HWaddr" and drops the last character. Example:
			// "eth0 HWaddr 00:11:22:33:44:55 " gives " 00:11:22:33:44:55", which the next steps
			// turn into "001122334455".
			String Mac = strResult.substring(strResult.indexOf("HWaddr") + 6, strResult.length() - 1);
			Log.i("test", "Mac:" + Mac+" Mac.length: " + Mac.length());
			// When one character or less is left, strResult keeps the whole matched ifconfig line.
			if(Mac.length()>1){
				strResult = "";
				Mac = Mac.replaceAll(" ","");
				temp = Mac.split(":");
				for (int i = 0;i<temp.length;i++) {
					strResult = strResult+temp[i];
				}
			}
			Log.i("mac_addr:",strResult+" result.length: " + strResult.length());
		}
		return strResult;
	}

	public String callCmd(String cmd,String filter) {
		String result = null;
		String line = "";
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader (is);
			// Reads lines until the first one containing filter. The result is that line, or null
			// when the output ends without a match or when exec or reading throws.
			while ((line = br.readLine ()) != null && !line.contains(filter)) {
				Log.i("mac_addr","line: " + line);
			}
			result = line;
			Log.i("mac_addr","result: " + result);
			// Runs only when reading finishes without an exception; destroying the process in
			// finally still happens either way.
			br.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if (proc != null)
				proc.destroy();
		}
		return result;
	}

	@Override
	public boolean EnableTouchEvent(boolean bval){
		// Overrides a superclass method; this flag gates every dispatch and on-event method in
		// this class.
		bEnableInput=bval;
		return true;
	}

	
	public long getTimeStampOfStartup(){
		return  milTimeStamp;
	}
	
	public void ReStart() {
		Intent i = getBaseContext().getPackageManager()  
		      .getLaunchIntentForPackage( getBaseContext().getPackageName() );  
		// FLAG_ONE_SHOT lets the pending intent fire once, launching the package's start activity.
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, i,PendingIntent.FLAG_ONE_SHOT);  
		    AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);  
		    // The RTC alarm goes off 1000 ms from now, so the launch fires after System.exit has
		    // ended this process.
		    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 ,restartIntent); // 1秒後重啟  
		    System.exit(0);  
	}
	public void InitAndroidSdk() {
		Log.e("InitAndroidSdk", "init android sdk");

		// CYAndroidSDK is set up before sdkManager, which later gets every onActivityResult call.
		CYAndroidSDK.initSDkManager(this);
		sdkManager.getInstance().init(this);
		Log.e("InitAndroidSdk", "init android sdk end");
	}

	public void OpenUrlWithScreenDir(String url,int dir)
	{
	}

    public void SendToWeixin(String title,
                             String sumMary,
                             String url,
                             byte[] bitmap,
                             int flag,
                             String strCallback){
    }

    public boolean SendToWXGameFriend(String openId, String title, String desc, String url, String thumb, String scene, String strCallback){
        return true;
    }

    public boolean ShareToQQGameFriend(int action, String openId, String title, String desc, String url, String thumb, String scene, String text, String link){
        return true;
    }

    public void CallWGQueryWXFriend(){

    }

    public void CallWGQueryWXUserInfo(){

    }

    public void CallWGQueryQQFriend(){

    }

    public void CallWGQueryQQUserInfo(){

    }

    public void CreateWXGroup(String topic,String uin,String requestId){

    }

    public void JoinWXGroup(String groupNum,String groupUid){

    }

    public void QueryWXGroupInfo(String groupNum,String groupUid){

    }

    public void JoinQQGroup(String groupNum){

    }

    public void QueryQQGroupKey(String groupNum){

    }

    public void BindQQGroup(String groupNum,String groupKey,String topic,String uin){

    }

    public void UnbindQQGroup(String groupNum,String groupKey){

    }

    public void AddGameFriendToQQ(String OpenId,String friendName,String extra){

    }

    public void QueryQQGroupInfo(String groupNum,String groupKey){

    }

    public void SendToWXGroup(int Scene, int friendId, String groupId, String title, String description, String imgUrl, String extra, String dataType, String openId){

    }

    public void SharePhotoToWX(int nScene, String ImagePaths,String groupNum,String groupUid,String requestId){

    }

    public void ShareUrlToWx(int nScene, String title, String desc, String url, String thumb, byte[] thumData, String strCallback){

    }

    public void SharePhotoToQQ(int nScene, String imagePath){

    }

    public void ShareUrlToQQ(int nScene, String title, String desc, String url, String thumb){

    }

	public void BuglyReport(int level,String errorType,String errorMsg,String stack, boolean isServer) {

	}
}
