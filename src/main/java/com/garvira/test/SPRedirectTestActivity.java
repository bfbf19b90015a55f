/*
 * Test screen that loads the spnet_redirector native library and initialises the portal through
 * SPLoginActivity. Its single button enables native redirection, then sends a raw HTTP GET to the
 * SDK proxy port on a background thread and logs the first chunk of the reply.
 */
package com.garvira.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvira.PLog;
import com.garvira.sportal.jni.SPLibBridge;
import com.garvira.sportal.sdk.app.SPLoginActivity;

import java.net.InetSocketAddress;
import java.net.Socket;

public class SPRedirectTestActivity extends Activity implements View.OnClickListener {
	static {
		System.loadLibrary("spnet_redirector");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SPLoginActivity.initSecurePortal(this);
		super.onCreate(savedInstanceState);
		
		LinearLayout rootView = new LinearLayout(this);
		
		Button btn = new Button(this);
		btn.setText("Redirect");
		btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rootView.addView(btn);
		
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hookTest();
				
			}});
		
		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {

	}

	private void hookTest()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// The network work runs off the UI thread; redirection is switched on with 1 just
				// before the socket connects to the host name at SPLibBridge.getProxyPort().
				nativeSetEnable(1);
				try 
				{
					Socket sock = new Socket();
					sock.connect(new InetSocketAddress("www.portal-vendor.example", SPLibBridge.getProxyPort()));
					sock.getOutputStream().write("GET / HTTP/1.1\r\n\r\n".getBytes());
					
					byte[] bytes = new byte[1024];
					int len = sock.getInputStream().read(bytes);
					// Math.min caps the length at the 1024-byte buffer before the reply is decoded
					// as UTF-8.
					PLog.i(new String(bytes, 0, Math.min(len, bytes.length), "UTF-8"));
					
					sock.getInputStream().close();
					sock.getOutputStream().close();
					sock.close();
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Native entry point implemented in spnet_redirector; this class only ever passes 1.
	 */
	public static native int nativeSetEnable(int is_enable);
}
