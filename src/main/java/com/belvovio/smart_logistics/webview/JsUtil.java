package com.belvovio.smart_logistics.webview;

import android.webkit.WebView;

public class JsUtil {
    public static void executeJsFunction(WebView webView, String functionName, String... params) {
        StringBuilder paramBuilder = new StringBuilder();
        int i = 0;
        for (String param : params) {
            if (i > 0) {
                paramBuilder.append(",");
            }
            // Each parameter is quoted with single quotes and joined by commas. Example: ("f",
            // "a", "b") gives f('a','b'); with no parameters it gives f().
            paramBuilder.append("'").append(param).append("'");
            i++;
        }
        executeJs(webView, String.format("%s(%s)", functionName, paramBuilder.toString()));
    }

    public static void insertJsBridgeMethods(WebView webView) {
        insertOpenUrlMethod(webView);
        insertExecuteJavaMethod(webView);
        insertToastMethod(webView);
    }

    private static void insertToastMethod(WebView webView) {
        // Routes uexWindow.toast to executeJava('jsShowToast') with message and duration in a JSON
        // string; window.uexWindow must already exist on the page.
        executeJs(webView, "window.uexWindow.toast = function(var1,var2,message,duration){executeJava('jsShowToast',\"{\\\"message\\\":\\\"\"+message+\"\\\", \\\"duration\\\":\\\"\"+duration+\"\\\"}\");};");
    }

    private static void insertOpenUrlMethod(WebView webView) {
        // Setting the iframe src starts the request, so the iframe is removed right after it is
        // appended.
        String js = "window.openUrl = function (src) {" +
                "   var root = document.documentElement;" +
                "   var iframe = document.createElement(\"IFRAME\");" +
                "     iframe.setAttribute(\"src\",src);  " +
                "     console.log('open url '+src);" +
                "   root.appendChild(iframe);" +
                "   iframe.parentNode.removeChild(iframe);" +
                " };";
        executeJs(webView, js);
    }

    private static void insertExecuteJavaMethod(WebView webView) {
        // successCallback, errorCallback and args are put into callInfo only when truthy.
        String js = "window.executeJava = function(functionName, args, successCallback, errorCallback) { " +
                "var url = \"js2android://\"; " +
                "var callInfo = {}; " +
                "callInfo.functionName = functionName; " +
                "if (successCallback) { " +
                "  callInfo.successCallback = successCallback; " +
                "} " +
                "if (errorCallback) { " +
                "  callInfo.errorCallback = errorCallback; " +
                "} " +
                "if (args) { " +
                "  callInfo.args = args; " +
                "} " +
                "url += encodeURIComponent(JSON.stringify(callInfo)); " +
                "window.openUrl(url); " +
                "};";
        executeJs(webView, js);
    }

    public static void executeJs(WebView webView, String javascript) {
        try {
            // The braces wrap the script in a block. Any exception from loadUrl is swallowed, so a
            // null WebView turns the call into a silent no-op.
            webView.loadUrl("javascript:{" + javascript + "}");
        } catch (Exception e) {
        }
    }
}
