/*
 * Static bridge between the JavaScript game layer and Android. Helpers for files, vibration,
 * intents, package checks, sharing and SDK calls share one stored Context. setContext must run
 * before init and before any other helper. Several methods cast that Context to Cocos2dxActivity
 * so they can post work to the UI thread. Results return to JS either directly as return values or
 * asynchronously as JSON through SDKResponseCallback.onCallJSFunction.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.sdk.JsonWrapper;
import org.cocos2dx.sdk.SDKDelegate;
import org.cocos2dx.sdk.SDKManager;
import org.cocos2dx.sdk.SDKResponseCallback;
import org.cocos2dx.util.FileManager;
import org.cocos2dx.util.Log;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FrameworkHelper {
	private static Context context = null;
    private static String TAG = "FrameworkHelper";
    private static boolean frameworkLoaded = false;
    private static boolean isGameForeGround = true;
    private static boolean hasLocalAccount;
    private static String lastLoginType;
    private static String allLocationUser;
    private static Uri schemeUri;
    private static long activeTime;
    
    /**
     * Store the Context before init; the methods below read this field without a null check,
     * except for the few that test it themselves.
     */
    public static void setContext(final Context context) {
    	FrameworkHelper.context = context;
    }
    
    public static Context getContext() {
    	return context;
    }
    
    /**
     * FileManager gets the context first, so the file helpers work once init returns. The
     * foreground flag is reset to true before the SDK classes are initialised.
     */
    public static void init() {
    	FileManager.getInstance().setContext(context);
    	
    	setIsGameForeGround(true);
    	SDKManager.init();
    	SDKDelegate.init(context);
    	SDKResponseCallback.init(context);
    }

    public static boolean isFrameworkLoaded() {
        return frameworkLoaded;
    }
    
    public static void enableFrameworkLoaded() {
    	frameworkLoaded = true;
    }
    
    public static boolean getIsGameForeGround() {
        return isGameForeGround;
    }

    public static boolean setIsGameForeGround(boolean val) {
        isGameForeGround = val;
        return isGameForeGround;
    }
    
    public static void showAlert(String title, String message, String buttons, String inputText, String callbackId) {
    	((Cocos2dxActivity)context).runOnUiThread(new Runnable(){
			@Override
			public void run() {

			}
		});
    }
    
    public static String readFromResource(String path) {
    	return FileManager.getInstance().readFileFromAssets(path);
    }
    
    public static String getWritablePath(boolean isUser) {
    	return FileManager.getInstance().getWritablePath(isUser);
    }
    
    public static double getAvailableCapacity(boolean isUser) {
    	return FileManager.getInstance().getAvailableCapacity(isUser);
    }
    
    public static boolean createDir(String path) {
    	return FileManager.getInstance().createDir(path);
    }
    
    public static boolean createFile(String fileName) {
    	return FileManager.getInstance().createFile(fileName);
    }
    
    public static boolean deleteFile(String fileName) {
    	return FileManager.getInstance().deleteFile(fileName);
    }
    
    public static String[] listSubFiles(String dir) {
    	return FileManager.getInstance().listSubFiles(dir);
    }
    
    /**
     * The pattern is space-separated millisecond durations, e.g. "0 200 100 200" becomes {0, 200,
     * 100, 200}. repeat is the pattern index to loop from, or -1 for a single run. A token that is
     * not a whole number throws NumberFormatException.
     */
    public static void vibrate(String pattern, final int repeat) {
    	String[] spatterns = pattern.split(" ");
    	
    	long[] vibratorPattern = new long[spatterns.length];
    	for (int i = 0; i < spatterns.length; i++) {
    		vibratorPattern[i] = Long.parseLong(spatterns[i]);
    	}
    	
    	Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    	vibrator.vibrate(vibratorPattern, repeat);
    }
    
    public static void cancelVibrate() {
    	Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    	vibrator.cancel();
    }
    
    public static void downLoadAppByBrowser(String url) {
    	try {
			Log.d("FrameworkHelper", "DownApp " + url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(url));
	        // NEW_TASK is needed because the stored context may not be an Activity. Failures such
	        // as no app handling the URL are only logged.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Posts the call to the UI thread and returns at once, so the caller gets no result here.
     */
    public static void callSDKFunction(final String data) {
    	((Cocos2dxActivity)context).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				SDKManager.callSDKFunction(data);
			}
    	});
    }
    
    public static String callNicaiEncode(String data) {
    	return SDKManager.callNicaiEncode(data);
    }
    
    public static String callNicaiDecode(String data) {
    	return SDKManager.callNicaiDecode(data);
    }

	public static void setSchemeData(Uri uri) {
		schemeUri = uri;
	}
    
	/**
	 * getLaunchIntentForPackage returns null when the package has no launchable activity. The
	 * resulting exception from startActivity is caught and logged.
	 */
	public static void openThirdApp(String packageName , String scheme , int appCode) {
		if(context == null){
			return;
		}

		try{
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Replies asynchronously. It sends JSON with the third_app_install_ret command and installed
	 * set to the result, and returns nothing directly.
	 */
	public static void thirdAppInstallOrNot(String packageName, String scheme, int appCode) {
		if (context == null)
		{
			return;
		}

		PackageManager manager = context.getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		boolean bInstalled = false;
		for(int i = 0 ; i < pkgList.size() ; i++)
		{
			// Package names are compared ignoring case here, unlike isInstalled.
			if (packageName.equalsIgnoreCase(pkgList.get(i).packageName))
			{
				bInstalled = true;
				break;
			}
		}

		try
		{
			JsonWrapper wrapper = new JsonWrapper();
			wrapper.setCmd(SDKResponseCallback.SDKResponseType.third_app_install_ret);
			wrapper.set("packageName", packageName);
			wrapper.set("scheme", scheme);
			wrapper.set("appCode", appCode);
			wrapper.set("installed", bInstalled);
			SDKResponseCallback.onCallJSFunction(wrapper.getJsonStr());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * An empty or null cmd sends nothing. Otherwise JS receives {"cmd": cmd, "param": param}.
	 */
	public static void CallJSFuncByEvent(String cmd, String param) {
		if (TextUtils.isEmpty(cmd))
		{
			return;
		}

		try
		{
			JsonWrapper wrapper = new JsonWrapper();
			wrapper.set("cmd", cmd);
			wrapper.set("param", param);
			SDKResponseCallback.onCallJSFunction(wrapper.getJsonStr());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	public static String GetPackageNameOrBundleId(){
		return context.getPackageName();
	}
	/**
	 * Returns true only when setIsForeGround(true) was called more than 2000 ms ago. For example,
	 * with activeTime set at 10000, a call at 11500 gives false and a call at 12500 gives true.
	 * Zero, meaning unset or cleared, gives false.
	 */
	public static boolean isForeGround(){
		if (context == null)
		{
			return false;
		}

		if (activeTime == 0)
		{
			return false;
		}

		if (System.currentTimeMillis() - activeTime > 2*1000)
		{
			return true;
		}
		return false;
	}

	/**
	 * Passing false clears the timestamp to 0, which isForeGround treats as not in the foreground.
	 */
	public static void setIsForeGround(boolean bForground)
	{
		if (bForground)
		{
			activeTime = System.currentTimeMillis();
		}
		else
		{
			activeTime = 0;
		}
	}

	/**
	 * Returns the game resources path only when at least one of the three archives is in the
	 * assets. Otherwise it returns "".
	 */
	public static String getResourcesSearchPath() {
		if (FileManager.getInstance().isAssetsFileExist(context, "libtuyoogame.so.7z")
				|| FileManager.getInstance().isAssetsFileExist(context, "games.7z")
				|| FileManager.getInstance().isAssetsFileExist(context, "framework-js.7z"))
		{
			return FileManager.getInstance().getGameResourcesPath(context);
		}
		return "";
	}

	/**
	 * Exact, case-sensitive match against every installed package. A null pkg yields false.
	 */
	public static boolean isInstalled(String pkg){  
        PackageManager pkgMgr = context.getPackageManager();
        List<PackageInfo> pkgList = pkgMgr.getInstalledPackages(0);  
        boolean flag = false;  
        for(PackageInfo pi : pkgList){  
            if( null != pkg && pkg.equals(pi.packageName) ){  
                flag = true;  
                break;
            }  
        }   
        
        return flag;  
    }  	
	
	/**
	 * Serialises the SDK's login types as a JSON array string, e.g. ["a","b"], or "[]" when the
	 * list is empty.
	 */
	public static String getLoginTypes() {
		List<String> loginTypes = SDKManager.getLoginTypes();
		JSONArray loginTypeArray = new JSONArray();
		for (String loginType : loginTypes) {
			loginTypeArray.put(loginType);
		}
		return loginTypeArray.toString();
	}

	public static String getSdCardSharePicPath() {
		// 准备图片临时存储路径

		String strSDPath = FileManager.getInstance().getWritablePath(true);

		// Builds <writable path>/<package name>/images one level at a time. mkdir creates only the
		// last level, so the writable path itself must already exist.
		String packageName = getContext().getPackageName();
		strSDPath = strSDPath + File.separator + packageName;
		File file = new File(strSDPath);
		if (!file.exists()) {
			file.mkdir();
		}
		strSDPath = strSDPath + File.separator + "images";
		file = new File(strSDPath);
		if (!file.exists()) {
			file.mkdir();
		}
		Log.d(TAG, " getSdCardSharePicPath-filesPath :" + strSDPath);
		return strSDPath;
	}

	/**
	 * The image is decoded and re-encoded as PNG, so the output is PNG whatever the source format.
	 * PNG is lossless and Android ignores the quality value for it. Decode or write failures,
	 * including a null bitmap, are caught and only logged.
	 */
	public static void copyImgToDisk(String srcPath, String destPath) {
		Log.d(TAG, " copyImgToDisk");
		try {
			File foutput = new File(destPath);
			try (FileOutputStream fs = new FileOutputStream(foutput)) {
				Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
				bitmap.compress(Bitmap.CompressFormat.PNG, 99, fs);
				fs.flush();
			}
			Log.d(TAG, " copyImgToDisk OK");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Parses the JSON argument into a map and returns without sharing if the map is empty. An
	 * image given under imgpath is copied into the share folder, and a send intent is started for
	 * it. If the target is the default package, a component is chosen from the type value.
	 */
	public static void shareWithSystem(String dataStr) {
		Log.i(TAG, "shareWithSystem-dataStr:" + dataStr);
		Map dictionary = SDKManager.jsonToHaskMap(dataStr);
		if (dictionary.isEmpty()) {
			Log.e(TAG, "shareWithSystem-dataStr:" + "NULL");
			return;
		}
		String szTitle = "分享";
		String packageName = "com.tencent.mm";
		// 访问APP包名
		if (dictionary.containsKey("package")) {
			packageName = dictionary.get("package").toString();
		}
		// 支持的程序提示内容
		String appinfo;
		if (dictionary.containsKey("packageText")) {
			appinfo = dictionary.get("packageText").toString();
		}
		Log.i(TAG, "shareWithSystem-package:" + packageName);

		// 分享标题
		if (dictionary.containsKey("title")) {
			szTitle = dictionary.get("title").toString();
		}
		Log.i(TAG, "shareWithSystem-title:" + szTitle);



		//分享内容
		String szContent = "";
		// The content is taken from the same title key as the title, so both hold the same text
		// when it is given.
		if (dictionary.containsKey("title")) {
			szContent = dictionary.get("title").toString();
		}
		Log.i(TAG, "shareWithSystem-content:" + szContent);
		// 分享图片
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		// 缓存图片路径
		String strSDPath = getSdCardSharePicPath();
		String appFileName = "";
		if (dictionary.containsKey("imgpath")) {
			appFileName = dictionary.get("imgpath").toString();
			Log.e(TAG, "appFileName =   " + appFileName);
		}
		// 拷贝APP内分享图片
		if(!appFileName.equals("")){
			// Keeps only the last path segment, e.g. "/a/b/pic.png" becomes <share dir>/pic.png.
			String sdFileName = strSDPath + File.separator + appFileName.split(File.separator)[appFileName.split(File.separator).length-1];
			// 判断资源是否存在
			File afile = new File(appFileName);
			if (!afile.exists()) {

				Log.e(TAG, "shareWithSystem-appFileName not exist:");
				// A missing source image aborts the whole share. A failed copy only logs, and the
				// share goes on without an image.
				return;
			} else {

				copyImgToDisk(appFileName, sdFileName);
				File file = new File(sdFileName);

				if (file.exists()) {
					Log.e(TAG, "获取资源---------------");
					imageUris.add(Uri.fromFile(new File(sdFileName)));
				} else {
					Log.e(TAG, "shareWithSystem-sdFileName not exist");

				}
			}
		}


		final int size = imageUris.size();
		Log.i(TAG, "shareWithSystem-images.size:" + size);
		if(size<1){
			Log.e(TAG, "shareWithSystem-images.size:" + "0");
		}

		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			// 分享描述
			intent.putExtra("Kdescription", szContent);

			// With no images, no action is set and only the type and the Kdescription extra go
			// into the intent.
			if (size > 0) {
				if (size == 1) {
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_STREAM,
							imageUris.get(0));
				} else {
					intent.setAction(Intent.ACTION_SEND_MULTIPLE);
					intent.putParcelableArrayListExtra(
							Intent.EXTRA_STREAM, imageUris);
				}
			}
			if (packageName.equals("com.tencent.mm")) {
				// String.valueOf turns a missing type into "null", which keeps the default
				// component, as does any value other than "0" or "1".
				String shareType = String.valueOf(dictionary.get("type"));
				String sharType = "com.tencent.mm.ui.tools.ShareToTimeLineUI"; // 分享朋友圈
				if (shareType.equals("0")) {
					sharType = "com.tencent.mm.ui.tools.ShareToTimeLineUI";// 分享朋友圈
				} else if (shareType.equals("1")) {
					sharType = "com.tencent.mm.ui.tools.ShareImgUI";// 分享好友
				}
				Log.i(TAG, "shareWithSystem-sharType:" + sharType);
				ComponentName comp = new ComponentName(packageName, sharType);
				intent.setComponent(comp);
			}
			getContext().startActivity(intent);
		} catch (Exception ex) {
			Log.d("cocos2dx", "shareWithSystem error !");
			ex.printStackTrace();
		}
	}

	//上次使用的登录类型
	public static String getLastLoginType() {
		// Blocks the calling thread until the UI thread has run the SDK query, so it is meant to
		// be called off the UI thread. The caller holds r's monitor while posting, and wait
		// releases it. The runnable's synchronized(this) locks the same object r, so its notify
		// cannot happen before the caller is waiting. The value passes through the static field.
		final Cocos2dxActivity mActivity = (Cocos2dxActivity) context;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				lastLoginType = SDKManager.getLastLoginType();
				synchronized (this) {
					notify();
				}
			}
		};
		synchronized (r) {
			mActivity.runOnUiThread(r);
			try {
				r.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lastLoginType;
	}
//是否是本地用户登录
	public static boolean hasLocalAccount() {
		// Same UI-thread handoff as getLastLoginType, with the boolean passed back through the
		// static hasLocalAccount field.
		final Cocos2dxActivity mActivity = (Cocos2dxActivity) context;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				hasLocalAccount = SDKManager.hasLocalAccount();
				synchronized (this) {
					notify();
				}
			}
		};
		synchronized (r) {
			mActivity.runOnUiThread(r);
			try {
				r.wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return  hasLocalAccount;
	}
//获取本地所有的用户信息
	public static String allLocationUsers(){
		allLocationUser = SDKManager.allLocationUsers();
		return  _fliterEmoji(allLocationUser);
	}

	/**
	 * Expects a JSON array of objects. In each object's userName, characters in the listed Unicode
	 * ranges become '*', and the objects are changed in place before the array is re-serialised.
	 * optString turns a missing userName into "". Invalid JSON returns "".
	 */
	public static String _fliterEmoji(String szUser){
		String finalUsers = "";
		try {
			// replace emoji characters in user names with '*'
			JSONArray userInfoArray = new JSONArray(szUser);
			int arraySize = userInfoArray.length();
			for(int i=0;i<arraySize;i++){
				JSONObject userinfoJson = (JSONObject)userInfoArray.get(i) ;
				String userName = userinfoJson.optString("userName");
				String replacePattern ="[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
				String newUserName =  userName.replaceAll(replacePattern,"*");
				userinfoJson.put("userName",newUserName);
			}
			finalUsers = userInfoArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return finalUsers;
	}
	public static boolean isThirdAppInstalledSync(String packagename) {
		return isInstalled(packagename);
	}

	/**
	 * True when the installed APK file at sourceDir is present on disk. A lookup failure returns
	 * false.
	 */
	public static boolean isRawApkExist()
	{
		try
		{
			String szPkgName = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(szPkgName, 0);
			String appFile = appInfo.sourceDir;
			File file = new File(appFile);
			if(file.exists())
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static void  onSDKCallJSFunction(final String content)
	{
		// The content goes between double quotes as is, so it becomes the literal string argument
		// to acceptanceMessage in the evaluated script.
		final String exec_line = "app.sdkInterface.acceptanceMessage(\"" + content + "\");";
		Log.d("onSDKCallJSFunction001", exec_line);
		Cocos2dxJavascriptJavaBridge.evalString(exec_line);
		Log.d("onSDKCallJSFunction002", exec_line);
	}

	public static void CallTelephone(String number) {
	}

	public static void cancelAllLocalNotifications() {
	}

	public static void cancelLocalNotification(String key) {
	}

	public static void changeViewMode(int mode) {
	}

	public static String gatherRealTimeSysInfo() {
		return "";
	}

	public static String gatherStaticSysInfo() {
		return "";
	}

	public static void getDataFromClipboard() {
	}

	public static void getDataFromSchemeUrl(String scheme, String key) {
	}

	public static int getMaxSimultaneousStreams() {
		return 1;
	}

	public static int getPackageInnerRes(String name) {
		return 1;
	}

	public static void hideSplashView() {
	}

	public static void installAPK(String path) {
	}

	public static boolean isSnsAccountByUserId(String userId) {
		return false;
	}

	public static void openCamera(String path) {
	}

	public static void patchAndInstallAPK(String patchPath, String apkPath) {
	}

	public static void pickAndResavePhoto(String path) {
	}

	public static void playRecordedAudio(String path) {
	}

	public static void playRecordedAudioFromData(String data) {
	}

	public static void postLifePic() {
	}

	public static void pushLocalNotification(String key, String content, double delay) {
	}

	public static void pushLocalNotificationsAtRegularTime(String key, String content, double time, double interval) {
	}

	public static void resetLocalNotification(String key, String content, double delay) {
	}

	public static void restartApp() {
	}

	public static void sdkGetLocaleLanguage() {
	}

	public static void sdkSetLocaleLanguage(String language) {
	}

	public static void sdkSetUserCountry() {
	}

	public static void sdkShutDown(String data) {
	}

	public static void setMaxSimultaneousStreams(int count) {
	}

	public static void setUserCustomAvatar() {
	}

	public static String startRecordAudio() {
		return "";
	}

	public static void stopRecorder() {
	}
}
