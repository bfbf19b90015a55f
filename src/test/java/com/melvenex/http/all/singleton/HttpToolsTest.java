/*
 * Runs the app's login and repair-type gateways over the HttpTools singleton against a
 * MockWebServer. start() swaps in a fresh BaseHttp by reflection and points the base URL at the
 * mock server. It then adds the TokenInvalidInterceptor and installs a UserTokenInvalidInputPort
 * that only counts loginInvalid calls. Each test queues replies in the order its calls will take
 * them, then checks what the gateways parse and how often the login was declared invalid.
 */
package com.melvenex.http.all.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.login.Interceptor.TokenInvalidInterceptor;
import com.belvovio.smart_logistics.login.gateway.HttpLoginGateway;
import com.belvovio.smart_logistics.login.interactor.LoginResponse;
import com.belvovio.smart_logistics.login.interactor.UserTokenInvalidInputPort;
import com.belvovio.smart_logistics.repair_manage.repair_type.gateway.HttpGetRepairTypeGateway;
import com.belvovio.smart_logistics.repair_manage.repair_type.interactor.GetRepairTypeResponse;
import com.melvenex.canteen.http.BaseHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's gateways through the one HttpTools, as MainActivity sets it up (base URL and the token
 * interceptor), against replies in the backend's envelope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpToolsTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Counts the interceptor's calls to loginInvalid. The field belongs to the instance, so it
     * starts at 0 in each test.
     */
    private int loginInvalidCalls;

    @Before
    public void start() throws Exception {
        server.start();
        // A fresh client, as a new process has it: an earlier test's MainActivity added its own.
        Field httpTool = HttpTools.class.getDeclaredField("httpTool");
        httpTool.setAccessible(true);
        httpTool.set(HttpTools.getInstance(), new BaseHttp());
        // server.url("/") ends in a slash, and the recorded paths below show the gateways' paths
        // resolving under it.
        HttpTools.getInstance().setBaseUrl(server.url("/").toString());
        // The interceptor is added to the fresh client, so exactly one interceptor sees the
        // replies.
        HttpTools.getInstance().getHttpTool().addInterceptor(new TokenInvalidInterceptor());
        // AppContext's port is static, so this one replaces whatever an earlier test left.
        AppContext.userTokenInvalidInputPort = new UserTokenInvalidInputPort() {
            @Override
            public void loginInvalid() {
                loginInvalidCalls++;
            }

            @Override
            public void goHome() {
            }
        };
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void gatewaysReadTheDataOfA200AndTheErrMsgOfAFailure() throws InterruptedException {
        HttpLoginGateway login = new HttpLoginGateway(HttpTools.getInstance().getHttpTool());
        // A 200 body is parsed as the response data itself.
        server.enqueue(new MockResponse().setBody("{\"jwtToken\":\"t-1\",\"authed\":true}"));
        // The empty second argument leaves mobileCode out of the form, as checked below.
        LoginResponse ok = login.login("13800000001", "", "secret");
        assertEquals("t-1", ok.data.getJwtToken());
        assertTrue(ok.data.isAuthed());
        // takeRequest gives the request the login has just sent; its body is the url-encoded form.
        RecordedRequest sent = server.takeRequest();
        assertEquals("/hqauth/api/v1/loginAllUserByMobile", sent.getPath());
        String form = sent.getBody().readUtf8();
        assertTrue(form.contains("mobile=13800000001") && form.contains("password=secret"));
        assertFalse(form.contains("mobileCode"));

        // A failure carries errCode and errMsg. The response is then not successful, has no data
        // and shows errMsg.
        server.enqueue(new MockResponse().setResponseCode(500)
                .setBody("{\"errCode\":\"100\",\"errMsg\":\"密码错误\"}"));
        LoginResponse refused = login.login("13800000001", "", "wrong");
        assertFalse(refused.success);
        assertNull(refused.data);
        assertEquals("密码错误", refused.errorMessage);

        // A JSON array becomes the list of types, each with its nested typeConfigVoList.
        server.enqueue(new MockResponse().setBody(
                "[{\"repairTypeConfigId\":1,\"repairTypeConfigName\":\"水电\",\"typeConfigVoList\":"
                        + "[{\"repairTypeConfigId\":2,\"repairTypeConfigName\":\"漏水\"}]}]"));
        GetRepairTypeResponse types = new HttpGetRepairTypeGateway(HttpTools.getInstance().getHttpTool())
                .getRepairTypeList();
        assertEquals("水电", types.data.get(0).repairTypeConfigName);
        assertEquals("漏水", types.data.get(0).typeConfigVoList.get(0).repairTypeConfigName);
        // Neither the 200 replies nor the 500 with 密码错误 made the interceptor end the login.
        assertEquals(0, loginInvalidCalls);
    }

    @Test
    public void theTokenInterceptorNamesA404AndSendsAnExpiredOrDeletedUserBackToLogin() {
        HttpLoginGateway login = new HttpLoginGateway(HttpTools.getInstance().getHttpTool());
        server.enqueue(new MockResponse().setResponseCode(404).setBody("<html>not found</html>"));
        // A 404 with no JSON body gets a fixed message that carries the status code.
        assertEquals("服务器内部错误,请稍后(404)", login.login("13800000001", "", "x").errorMessage);
        assertEquals(0, loginInvalidCalls);

        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"errCode\":\"401\",\"errMsg\":\"token失效\"}"));
        assertEquals("token失效", login.login("13800000001", "", "x").errorMessage);
        // A 401 keeps the server's errMsg and ends the login once.
        assertEquals(1, loginInvalidCalls);

        server.enqueue(new MockResponse().setResponseCode(500)
                .setBody("{\"errCode\":\"\",\"errMsg\":\"USER_DEL_EXCEPTION\"}"));
        // A 500 whose errMsg is USER_DEL_EXCEPTION, even with an empty errCode, is shown as the
        // fixed message asking to log in again. It also ends the login, so the count reaches 2.
        assertEquals("您的登录状态已失效，请重新登录", login.login("13800000001", "", "x").errorMessage);
        assertEquals(2, loginInvalidCalls);
    }
}
