/*
 * Wraps an Android WebView for three jobs: shutting a page down, running JavaScript in the loaded
 * page, and pointing the WebView's HTTP traffic at a proxy. Script text is Base64-encoded and
 * passed to a javascript: URL, which decodes it and adds it to the page as a script element.
 * setProxy picks one of four reflection routines by SDK level, and each one reaches into framework
 * internals that differ between releases. Those routines share getFieldValueSafely to read
 * non-public fields. Every path that touches the settings first turns off password saving and file
 * access.
 */
package com.garvira.comm.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.garvira.PLog;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SPWebViewUtil {

	/**
	 * stop webview loading
	 */
	public static void stopLoading(WebView webView) {
		try {
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setAllowFileAccess(false);
			webView.loadUrl("about:blank");
			webView.stopLoading();
			Method pause = Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null);
			pause.invoke(webView, (Object[]) null);
		}
		catch (Throwable e) {
			PLog.v(e);
		}
	}

	/**
	 * inject Js Script into webview
	 */
	public static void injectJScriptCode(WebView webView, String js) {
		String b64 = Base64.encodeToString(js.getBytes(), Base64.NO_WRAP);
		injectJScriptBase64(webView, b64);
	}

	/**
	 * Reads the whole asset into a buffer sized by available() and injects it as script text. Any
	 * exception, such as a missing asset, is swallowed and nothing is injected. The finally block
	 * closes the stream whether or not the read worked.
	 */
	public static void injectJScriptAsset(Context context, WebView webView, String jsfile) {
		InputStream input = null;
		try {
			input = context.getAssets().open(jsfile);
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			String js = new String(buffer);
			injectJScriptCode(webView, js);
		}
		catch (Exception e) {
		}
		finally {
			if (input != null) {
				try {
					input.close();
				}
				catch (Exception e) {}
			}
		}
	}

	/**
	 * inject JavaScript Code to webview
	 */
	private static void injectJScriptBase64(WebView webView, String b64) {
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setAllowFileAccess(false);
		webView.loadUrl("javascript:(function() {"
				+ "var parent = document.getElementsByTagName('head').item(0);"
				+ "var script = document.createElement('script');"
				+ "script.type = 'text/javascript';"
				+ "script.innerHTML = window.atob('"
				+ b64
				+ "');"
				+ "parent.appendChild(script)" + "})()");
	}
	
	/**
	 * inject JavaScript Code to webview
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void injectJScript(WebView webView, String js) {
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setAllowFileAccess(false);
		webView.evaluateJavascript(js, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
			}
		});
	}

	/**
	 * Set Proxy Server
	 */
	public static boolean setProxy(WebView webView, String host, int port) {
		try {
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setAllowFileAccess(false);
			if (Build.VERSION.SDK_INT <= 13) {
				return setProxyUpToHC(webView, host, port);
			}
			else if (Build.VERSION.SDK_INT <= 15) {
				return setProxyICS(webView, host, port);
			}
			else if (Build.VERSION.SDK_INT <= 18) {
				return setProxyJB(webView, host, port);
			}
			else {
				return setProxyKKPlus(webView, host, port, "android.app.Application");
			}
		}
		catch (Throwable e) {
			return false;
		}
	}

	/**
	 * android 4.4.X or later
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static boolean setProxyKKPlus(WebView webView, String host, int port, String applicationClassName) {
		PLog.v("Setting proxy with >= 4.4 API.");
		Context appContext = webView.getContext().getApplicationContext();
		System.setProperty("http.proxyHost", host);
		// Concatenating with an empty string turns the port into its decimal text, e.g. 8080
		// becomes "8080".
		System.setProperty("http.proxyPort", port + "");
		System.setProperty("https.proxyHost", host);
		System.setProperty("https.proxyPort", port + "");
		try {
			Class<?> applicationClass = Class.forName(applicationClassName);
			Field loadedApkField = applicationClass.getField("mLoadedApk");
			loadedApkField.setAccessible(true);
			Object loadedApk = loadedApkField.get(appContext);
			Class<?> loadedApkClass = Class.forName("android.app.LoadedApk");
			Field receiversField = loadedApkClass.getDeclaredField("mReceivers");
			receiversField.setAccessible(true);
			@SuppressWarnings("rawtypes")
			ArrayMap receivers = (ArrayMap) receiversField.get(loadedApk);
			for (Object receiverMap : receivers.values()) {
				for (Object rec : ((ArrayMap) receiverMap).keySet()) {
					Class<?> clazz = rec.getClass();
					if (clazz.getName().contains("ProxyChangeListener")) {
						Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
						Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
						onReceiveMethod.invoke(rec, appContext, intent);
					}
				}
			}
			PLog.v("Setting proxy with >= 4.4 API successful!");
			return true;
		}
		catch (Exception ex) {
			PLog.i(ex);
			return false;
		}
	}
	
	/**
	 * android 4.1 - 4.3
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static boolean setProxyJB(WebView webView, String host, int port) {
		PLog.v("Setting proxy with 4.1 - 4.3 API.");
		try {
			Class webViewClassicClass = Class.forName("android.webkit.WebViewClassic");
			Class webViewClass = Class.forName("android.webkit.WebView");
			java.lang.reflect.Method fromWebView = webViewClassicClass.getDeclaredMethod("fromWebView", webViewClass);
			Object webViewClassic = fromWebView.invoke(null, webView);
			Field mWebViewCoreField = Class.forName("android.webkit.WebViewClassic").getDeclaredField("mWebViewCore");
			Object mWebViewCoreFieldInstance = getFieldValueSafely(mWebViewCoreField, webViewClassic);
			Field mBrowserFrameField = Class.forName("android.webkit.WebViewCore").getDeclaredField("mBrowserFrame");
			Object mBrowserFrame = getFieldValueSafely(mBrowserFrameField, mWebViewCoreFieldInstance);
			Field sJavaBridgeField = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sJavaBridge");
			Object sJavaBridge = getFieldValueSafely(sJavaBridgeField, mBrowserFrame);
			Class<?> ppclass = Class.forName("android.net.ProxyProperties");
			Class<?>[] pparams = { String.class, int.class, String.class };
			Constructor<?> ppcont = ppclass.getConstructor(pparams);
			
			Class<?> jwcjb = Class.forName("android.webkit.JWebCoreJavaBridge");
			Class[] params = new Class[1];
			params[0] = Class.forName("android.net.ProxyProperties");
			Method updateProxyInstance = jwcjb.getDeclaredMethod("updateProxy", params);
			updateProxyInstance.invoke(sJavaBridge, ppcont.newInstance(host, port, null));
		}
		catch (Exception ex) {
			PLog.i("Setting proxy with >= 4.1 API failed with error: " + ex.getMessage());
			return false;
		}
		PLog.v("Setting proxy with 4.1 - 4.3 API successful!");
		return true;
	}
	
	/**
	 * android 4.0.X
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static boolean setProxyICS(WebView webView, String host, int port) {
		try {
			PLog.v("Setting proxy with 4.0 API.");
			Class jwcjb = Class.forName("android.webkit.JWebCoreJavaBridge");
			Class params[] = new Class[1];
			params[0] = Class.forName("android.net.ProxyProperties");
			Method updateProxyInstance = jwcjb.getDeclaredMethod("updateProxy", params);
			Field mWebViewCoreField = Class.forName("android.webkit.WebView").getDeclaredField("mWebViewCore");
			Object mWebViewCoreFieldInstance = getFieldValueSafely(mWebViewCoreField, webView);
			Field mBrowserFrameField = Class.forName("android.webkit.WebViewCore").getDeclaredField("mBrowserFrame");
			Object mBrowserFrame = getFieldValueSafely(mBrowserFrameField, mWebViewCoreFieldInstance);
			Field sJavaBridgeField = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sJavaBridge");
			Object sJavaBridge = getFieldValueSafely(sJavaBridgeField, mBrowserFrame);
			Class<?> ppclass = Class.forName("android.net.ProxyProperties");
			Class<?>[] pparams = { String.class, int.class, String.class };
			Constructor<?> ppcont = ppclass.getConstructor(pparams);
			updateProxyInstance.invoke(sJavaBridge, ppcont.newInstance(host, port, null));
			PLog.v("Setting proxy with 4.0 API successful!");
			return true;
		}
		catch (Exception ex) {
			PLog.i("failed to set HTTP proxy: " + ex);
			return false;
		}
	}

	/**
	 * android 3.2 or earlier
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static boolean setProxyUpToHC(WebView webView, String host, int port) {
		PLog.v("Setting proxy with <= 3.2 API.");
		try {
			Class httpHostClass = Class.forName("org.apache.http.HttpHost");
			Constructor httpHostConstructor = httpHostClass.getDeclaredConstructor(String.class, int.class);
			
			Object proxyServer = httpHostConstructor.newInstance(host, port);
			Class networkClass = null;
			Object network = null;
			try {
				networkClass = Class.forName("android.webkit.Network");
				if (networkClass == null) {
					PLog.i("failed to get class for android.webkit.Network");
					return false;
				}
				Method getInstanceMethod = networkClass.getMethod("getInstance", Context.class);
				if (getInstanceMethod == null) {
					PLog.i("failed to get getInstance method");
				}
				network = getInstanceMethod.invoke(networkClass, webView.getContext());
			}
			catch (Exception ex) {
				PLog.i("error getting network: " + ex);
				return false;
			}
			
			if (network == null) {
				PLog.i("error getting network: network is null");
				return false;
			}
			
			Object requestQueueObject;
			try {
				Field requestQueueField = networkClass.getDeclaredField("mRequestQueue");
				requestQueueObject = getFieldValueSafely(requestQueueField, network);
			}
			catch (Exception e) {
				PLog.i("error getting field value");
				return false;
			}
			
			if (requestQueueObject == null) {
				PLog.i("Request queue is null");
				return false;
			}
			
			Field proxyHostField;
			try {
				Class requestQueueClass = Class.forName("android.net.http.RequestQueue");
				proxyHostField = requestQueueClass.getDeclaredField("mProxyHost");
			}
			catch (Exception e) {
				PLog.i("error getting proxy host field");
				return false;
			}
			
			// The field's original accessibility is put back in finally so the change does not
			// outlast this call.
			boolean oldAccessibleValue = proxyHostField.isAccessible();
			try {
				proxyHostField.setAccessible(true);
				proxyHostField.set(requestQueueObject, proxyServer);
			}
			catch (Exception e) {
				PLog.i("error setting proxy host");
			}
			finally {
				proxyHostField.setAccessible(oldAccessibleValue);
			}
			
			PLog.v("Setting proxy with <= 3.2 API successful!");
			return true;
		}
		catch (Exception exx) {
			PLog.i("error org.apache.http.HttpHost: " + exx);
			return false;
		}
	}
	
	/**
	 * Makes the field accessible only long enough to read it and then restores the earlier flag.
	 * Reflection exceptions pass to the caller, and for a static field the instance argument is
	 * ignored.
	 */
	private static Object getFieldValueSafely(Field field, Object classInstance) throws IllegalArgumentException, IllegalAccessException {
		boolean oldAccessibleValue = field.isAccessible();
		field.setAccessible(true);
		Object result = field.get(classInstance);
		field.setAccessible(oldAccessibleValue);
		return result;
	}
	
}
