/*
 * Test screen for a VPN portal SDK: it reads VPN credentials from the launching intent, shows an
 * address bar and a WebView, and renders a menu page built from the portal session's proxy and NC
 * service lists into an asset HTML template. The page is loaded with FAKE_URL as its history URL,
 * and the WebViewClient redraws the menu whenever a load error comes back for that URL. While the
 * activity is resumed, a local receiver logs session-state broadcasts, and pressing back walks the
 * WebView history before logging out. File uploads go through MyWebChromeClient, which stores a
 * pending callback that onActivityResult later completes. The private helpers run socket, HTTP
 * upload and file-encryption checks through the SDK.
 */
package com.garvira.test;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.garvira.PLog;
import com.garvira.comm.SPLog;
import com.garvira.comm.app.SPResourseKit;
import com.garvira.comm.utils.SPDeviceUtil;
import com.garvira.comm.utils.SPFileUtil;
import com.garvira.comm.utils.SPIntentUtil;
import com.garvira.sportal.entry.IPHost;
import com.garvira.sportal.entry.SPServiceInfo;
import com.garvira.sportal.sdk.SPVPNClient;
import com.garvira.sportal.sdk.SPVPNTool;
import com.garvira.sportal.service.PortalSession;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * JavaScript is enabled in onCreate, so the lint warning for that setting is suppressed for the
 * whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HookMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Either extra may be null when the activity is started without it; in the log, a present
		// password is masked as *** and only a null one is printed as is.
		String vpn_username = getIntent().getStringExtra("vpn_username");
		String vpn_password = getIntent().getStringExtra("vpn_password");
		PLog.i("vpn_username=" + vpn_username + ", " + "vpn_password="
				+ (vpn_password == null ? null : "***"));

		super.onCreate(savedInstanceState);
		// mRunning is created here rather than where it is declared, so onBackPressed and postTest
		// depend on onCreate having run first.
		mRunning = new AtomicBoolean(false);
		mSessionStatusReceiver = new SessionStatusReceiver();
		SPVPNClient.getOnlineInfo();
		// requestWindowFeature must be called before setContentView, which happens a few lines
		// below; calling it after content is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The layout and its views are looked up by resource name through SPResourseKit.
		View rootView = SPResourseKit.inflateByName(this, "test_activity_main");
		setContentView(rootView);
		EditText edit = (EditText) SPResourseKit.findViewByName(rootView,
				"edit_address");
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// On an emulator, any editor action starts navigation, not only the IME Go key;
				// returning false for other actions leaves the default handling in place.
				if (actionId == EditorInfo.IME_ACTION_GO
						|| SPDeviceUtil.isEmulator()) {
					InputMethodManager inputManager = (InputMethodManager) HookMainActivity.this
							.getSystemService(HookMainActivity.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard's current visibility; the keyboard is
					// open while the user types, so this closes it.
					inputManager.toggleSoftInput(
							InputMethodManager.SHOW_IMPLICIT, 0);

					String url = v.getText().toString();
					if ((url.startsWith("http://") == false)
							&& (url.startsWith("https://") == false)) {
						url = "http://" + url;
					}
					PLog.i("loadUrl: " + url);
					// mWebView is assigned further down in onCreate, before any editor action can
					// fire.
					mWebView.loadUrl(url);
					return true;
				}
				return false;
			}
		});

		mWebView = (WebView) SPResourseKit.findViewByName(rootView, "webview");
		// Passwords are not saved and nothing is cached, so each load comes from the network; the
		// wide viewport with overview mode fits desktop-width pages to the screen.
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Errors for any other URL get the default handling; an error whose failing URL
				// starts with FAKE_URL, the history URL passed to loadDataWithBaseURL, rebuilds
				// and reloads the generated menu instead.
				if (TextUtils.isEmpty(failingUrl) || !failingUrl.startsWith(FAKE_URL)) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				} else {
					loadHTMLEx();
				}
			}
		});
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// The first content shown is the service menu; it needs the WebView settings above and the
		// PortalSession user data.
		loadHTMLEx();

		// 自定义的用户属性数据——IP列表
		PortalSession.instance(null).userdata().iphosts
				.add(new IPHost("ip",
						"intranet-host.example"));
		
		// extra may be null; when it is present, its xmldata field is treated as Base64 text and
		// logged in decoded form.
		JSONObject extra = PortalSession.instance(null).me().extra;
		if (extra != null) {		
			String xmldata = extra.optString("xmldata", "");			
			PLog.v("Custom xmldata %s", new String(Base64.decode(xmldata, Base64.NO_WRAP)));
		}

	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history; only when none is left does it log out of the VPN,
		// clear mRunning and close the activity.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			SPVPNClient.logout();
			mRunning.set(false);
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		// The receiver is registered in onResume and removed in onPause, so session notifications
		// are logged only while the activity is in the foreground; the two calls must stay paired.
		SPIntentUtil.registLocalReceiver(this,
				"com.garvira.sdk.session.notification", mSessionStatusReceiver);
		super.onResume();
	}

	@Override
	protected void onPause() {
		SPIntentUtil.unregistLocalReceiver(this, mSessionStatusReceiver);
		super.onPause();
	}

	/**
	 * Logs the topic and content extras of each session-state notification and takes no other
	 * action.
	 */
	private class SessionStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("sptest", "SSLVPN-Session-State topic: "
					+ intent.getStringExtra("topic"));
			Log.d("sptest", "SSLVPN-Session-State content: "
					+ intent.getStringExtra("content"));
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		/**
		 * The shorter overloads forward with defaults, any MIME type and an empty capture value.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadFile) {
			openFileChooser(uploadFile, "*/*", "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadFile,
				String acceptType) {
			openFileChooser(uploadFile, acceptType, "");
		}

		/**
		 * acceptType and capture are not passed on; the chooser is always opened with null as its
		 * last argument.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadFile,
				String acceptType, String capture) {
			mUploadMessage = uploadFile;
			SPIntentUtil.chooseFile(HookMainActivity.this, FILE_SELECT_CODE,
					null);
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// A callback still pending from an earlier request is answered with null first so
			// WebView is not left waiting; returning true tells WebView that this class will
			// invoke the callback.
			if (mUploadMessage5 != null) {
				mUploadMessage5.onReceiveValue(null);
			}

			mUploadMessage5 = filePathCallback;

			SPIntentUtil.chooseFile(HookMainActivity.this, FILE_SELECT_CODE,
					null);

			return true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The API-level check picks the callback that the chrome client stored: mUploadMessage
		// before Lollipop, mUploadMessage5 from Lollipop on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Any other outcome, such as a cancel or a different request code, answers null so the
			// page can ask again; the field is cleared in every case, so each callback is used at
			// most once.
			if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK
					&& mUploadMessage != null) {
				mUploadMessage.onReceiveValue(intent.getData());
			} else {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}
			}
			mUploadMessage = null;
		} else {
			if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK
					&& mUploadMessage5 != null) {
				String dataString = intent.getDataString();
				// Only the single data URI of the result is passed back, wrapped in a one-element
				// array.
				mUploadMessage5
						.onReceiveValue(new Uri[] { Uri.parse(dataString) });
			} else {
				if (mUploadMessage5 != null) {
					mUploadMessage5.onReceiveValue(null);
				}
			}
			mUploadMessage5 = null;
		}
	}

	/**
	 * Opens a socket to port 143 of the mail host through SPVPNClient.sconnect, with 30 as its
	 * third argument. It logs the greeting, sends a LOGIN command and logs up to two replies,
	 * pausing 500 ms and then 3 s before it closes the socket. Each read takes at most 1024 bytes.
	 */
	private void secmailTest(){
		try {
			Socket socket = SPVPNClient.sconnect("mail.intranet.example", 143, 30);
			byte[] rsp = new byte[1024];

			int len = socket.getInputStream().read(rsp);
			PLog.v("<- %s", new String(rsp, 0, len));

			String cmd1 = "A1 LOGIN testuser@mail.example {SECMAIL}U0VTU0lPTl9JRDpbMjA3N0Y5Nzc5NzU1ODlFNzM0QjA4MTEyNThFODA0QTJCMUVEMDM5NV07VE9LRU46W107QUNDT1VOVF9UWVBFOlswXTtQQVNTOltRWE5rWm1jaFVYZGxjblF4TWpNME5RPT1d\r\n";
			PLog.v("-> %s", cmd1);

			socket.getOutputStream().write(cmd1.getBytes());
			len = socket.getInputStream().read(rsp);
			// A read that returns 0 or -1 is logged as a connection error instead of being turned
			// into a string.
			if (len > 0) {
				PLog.v("<- %s", new String(rsp, 0, len));
			}
			else
				PLog.v("<- %s", "Error Connection");
			
			Thread.sleep(500);
			len = socket.getInputStream().read(rsp);
			if (len > 0) {
				PLog.v("<- %s", new String(rsp, 0, len));
			}
			else
				PLog.v("<- %s", "Error Connection");
			Thread.sleep(3000);
			socket.close();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Connects a plain java.net.Socket to host "ip" on port 0 and closes it; any exception is only
	 * printed.
	 */
	private void socketTest() {
		try {
			SocketAddress addr = new InetSocketAddress("ip", 0);
			Socket sock = new Socket();
			sock.connect(addr);
			sock.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressLint("SdCardPath")
	private void postTest() {
		mRunning.set(true);

		try {
			File file = new File("/mnt/sdcard/upload_test.txt");
			PLog.i("file size: " + file.length());

			URL url = new URL("http://ip/uptest.php?filename=" + System.currentTimeMillis());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST"); // 请求方式
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			conn.setRequestProperty("Connection", "Keep-Alive");
			// Content-length is taken from the file size before streaming, so the header claims
			// exactly the number of bytes the loop below sends from that file.
			conn.setRequestProperty("Content-length", String.valueOf(file.length())); // 请求内容长度
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // 请求数据类型

			conn.connect();

			// 输出
			DataOutputStream request = new DataOutputStream(conn.getOutputStream());
			FileInputStream fins = new FileInputStream(file);

			byte[] buffer = new byte[1400];
			int len = 0;
			// Copies in chunks of up to 1400 bytes and flushes after each one, until read returns
			// -1.
			while ((len = fins.read(buffer)) > 0) {
				request.write(buffer, 0, len);
				request.flush();
			}

			fins.close();
			request.close();

			byte[] data = new byte[1024];
			// Only the first read of the response, up to 1024 bytes, is logged.
			PLog.i("response: " + new String(data, 0, conn.getInputStream().read(data)));
			conn.getInputStream().close();
			conn.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Writes a mixed ASCII and Chinese sample to hello.txt on external storage, then logs its
	 * contents before encryption, after SPVPNTool.encryptFile and after decryptFile with the same
	 * arguments, so the three logs can be compared.
	 */
	private void encrypt_test() {
		String filename = SPFileUtil.getSdCardPath() + "/hello.txt";
		String msg = "1234567890abcdef，Hello World! 你好世界！";
		// getBytes and new String both use the platform default charset, so on one device the text
		// is written and read back with the same encoding.
		SPFileUtil.writeFile(filename, msg.getBytes());
		mLog.v("Before Encrypt: %s", new String(SPFileUtil.readFile(filename)));
		SPVPNTool.encryptFile(filename, "", "123456");
		mLog.v("After Encrypt: %s", new String(SPFileUtil.readFile(filename)));
		SPVPNTool.decryptFile(filename, "", "123456");
		mLog.v("After Decrypt: %s", new String(SPFileUtil.readFile(filename)));
	}

	/**
	 * Builds two dropdowns: services with access 0 or 1 become real links in the open Proxy & NC
	 * list, and every other service becomes a placeholder link under Other Services. The Other
	 * list is appended after the proxy list, and the result replaces __REPLACE_HERE__ in the
	 * kp_mobile.html asset.
	 */
	private void loadHTMLEx() {
		StringBuilder proxies = new StringBuilder();
		StringBuilder others = new StringBuilder();
		proxies.append("<li class=\"dropdown\">\n");
		proxies.append("<a href=\"#\" data-toggle=\"dropdown\">Proxy & NC Services<i class=\"icon-arrow\"></i></a>\n");
		proxies.append("<ul class=\"dropdown-menu show\">\n");
		others.append("<li class=\"dropdown\">\n");
		others.append("<a href=\"#\" data-toggle=\"dropdown\">Other Services<i class=\"icon-arrow\"></i></a>\n");
		others.append("<ul class=\"dropdown-menu\">\n");

		// Proxy services come first, then NC services, each in list order; copying into a new
		// ArrayList keeps addAll from changing the session's own proxySvcList.
		List<SPServiceInfo> svcList = new ArrayList<SPServiceInfo>(PortalSession.instance(this).userdata().proxySvcList);
		svcList.addAll(PortalSession.instance(this).userdata().ncSvcList);
		for (SPServiceInfo svc : svcList) {
			if (svc.access == 0
					|| svc.access == 1) {

				proxies.append("<li><a href=\"");
				// Types 1, 2 and 3 select http, https and ftp; any other type writes no scheme at
				// all.
				if (svc.type == 1) {
					proxies.append("http://");
				} else if (svc.type == 2) {
					proxies.append("https://");
				} else if (svc.type == 3) {
					proxies.append("ftp://");
				}
				// IPv6 addresses are wrapped in brackets
				if (svc.hostname.indexOf(':') >= 0) {
					proxies.append("[");
					proxies.append(htmlEncode(svc.hostname));
					proxies.append("]");
				} else {
					proxies.append(htmlEncode(svc.hostname));
				}
				if (svc.port > 0) {
					proxies.append(":");
					proxies.append(svc.port);
				}
				proxies.append(htmlEncode(svc.path));
				proxies.append("\">");
				proxies.append(htmlEncode(svc.name));
				proxies.append("</a></li>\n");
			} else {
				others.append("<li><a href=\"#\">");
				others.append(htmlEncode(svc.name));
				others.append("</a></li>\n");
			}
		}

		// 检验 NC Route 路由
		proxies.append("<li><a href=\"http://[1001::1002]/\">1001::1002</a></li>\n");
		proxies.append("<li><a href=\"http://intranet-host.example/\">intranet-host.example</a></li>\n");

		// The username and password extras are HTML-escaped and shown as a plain list item; a
		// missing extra appears as the text null because htmlEncode uses String.valueOf.
		proxies.append("<li>" + htmlEncode(getIntent().getStringExtra("vpn_username")) + "-"
				+ htmlEncode(getIntent().getStringExtra("vpn_password")) + "</li>\n");

		proxies.append("</ul></li>\n");
		others.append("</ul></li>\n");
		// Other Services follows the proxy dropdown in the same string, so a single replacement
		// inserts both.
		proxies.append(others.toString());

		String html = SPFileUtil.readAssetsText(this, "kp_mobile.html");
		html = html.replace("__REPLACE_HERE__", proxies.toString());
		// Relative references in the template resolve against the asset folder, and FAKE_URL
		// becomes the history entry that onReceivedError watches for; clearHistory drops earlier
		// entries so onBackPressed treats the menu as the start.
		mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", FAKE_URL);
		mWebView.clearHistory();
	}

	private void loadHTML() {
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html>\n");
		html.append("<html>\n");
		html.append("<head>\n");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
		html.append("<meta name=\"apple-touch-fullscreen\" content=\"YES\" />\n");
		html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n");
		html.append("<meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />\n");
		html.append("<meta name=\"format-detection\" content=\"telephone=no\" />\n");
		html.append("<title></title>\n");
		html.append("<link rel=\"stylesheet\" href=\"kp_mobile.css\" media=\"screen\" type=\"text/css\" />\n");
		html.append("</head>\n");
		html.append("<body>\n");
		html.append("<div class=\"container\">\n");
		html.append("<ul>\n");

		StringBuilder proxies = new StringBuilder();
		StringBuilder others = new StringBuilder();
		proxies.append("<li class=\"dropdown\">\n");
		proxies.append("<a href=\"#\" data-toggle=\"dropdown\">Proxy Services<i class=\"icon-arrow\"></i></a>\n");
		proxies.append("<ul class=\"dropdown-menu show\">\n");
		others.append("<li class=\"dropdown\">\n");
		others.append("<a href=\"#\" data-toggle=\"dropdown\">Other Services<i class=\"icon-arrow\"></i></a>\n");
		others.append("<ul class=\"dropdown-menu\">\n");

		for (SPServiceInfo svc : PortalSession.instance(this).userdata().proxySvcList) {
			if (svc.access == 0) {
				proxies.append("<li><a href=\"http://");
				proxies.append(htmlEncode(svc.hostname));
				proxies.append(htmlEncode(svc.path));
				proxies.append("\">");
				proxies.append(htmlEncode(svc.name));
				proxies.append("</a></li>\n");
			} else {
				others.append("<li><a href=\"#\">");
				others.append(htmlEncode(svc.name));
				others.append("</a></li>\n");
			}
		}

		proxies.append("</ul></li>\n");
		others.append("</ul></li>\n");

		html.append(proxies.toString());
		html.append(others.toString());

		html.append("</ul>\n");
		html.append("</div>\n");
		html.append("<script src=\"kp_mobile.js\"></script>\n");
		html.append("</body>\n");
		html.append("</html>\n");

		mWebView.loadDataWithBaseURL("file:///android_asset/", html.toString(), "text/html", "utf-8", FAKE_URL);
		mWebView.clearHistory();
	}

	/**
	 * String.valueOf turns null into the text null before escaping, so TextUtils.htmlEncode never
	 * receives null.
	 */
	private static String htmlEncode(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Request code that links a chooser result in onActivityResult to the chooser opened by
	 * MyWebChromeClient.
	 */
	private static final int FILE_SELECT_CODE = 1234;
	/**
	 * Base-URL marker for the generated pages; onReceivedError compares failing URLs against it by
	 * prefix.
	 */
	private static final String FAKE_URL = "http://fake_url/";

	private WebView mWebView;
	/**
	 * Pending upload callback before Lollipop; openFileChooser sets it, and onActivityResult
	 * answers and clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending upload callback from Lollipop on; it is non-null only between onShowFileChooser and
	 * the matching result.
	 */
	private ValueCallback<Uri[]> mUploadMessage5;
	/**
	 * Set to true by postTest and to false on the final back press.
	 */
	private AtomicBoolean mRunning;
	private SessionStatusReceiver mSessionStatusReceiver;
	private SPLog mLog = SPLog.getLogp("sptest");
}
