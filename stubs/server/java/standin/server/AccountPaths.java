// Part of the backend's stand-in (the company's logistics server can't be had): the account paths.
// Company search by supplier code (the app posts it to the company directory's own host; this
// answers its path), SMS code, login by mobile with password or SMS code, the user's info, token
// refresh, logout, user certification, and dropping a push alias. Users are the seed's "users" (a UserInfoDto each, plus
// password and authed), companies the seed's "companies" (a CompanyVoDto each).
package standin.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class AccountPaths {

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    /**
     * mobile -> the SMS code last sent to it and not yet used.
     */
    private final Map<String, String> smsCodes = new HashMap<>();

    AccountPaths(StandInServer server) {
        this.server = server;
        server.openRoute("base/api/v1/ImsOpenMerchant/getBySupplier", this::searchCompany);
        server.openRoute("hqbase/api/v1/verification", this::sendSmsCode);
        server.openRoute("hqauth/api/v1/loginAllUserByMobile", this::login);
        // Called at logout after the app has dropped its token, so it needs none.
        server.openRoute("hqbase/api/v1/jpush/deleteAlias", this::deleteAlias);
        server.route("hqbase/api/v1/auth/getUser", this::userInfo);
        server.route("hqauth/api/v1/refreshToken", this::refreshToken);
        server.route("hqauth/api/v1/loginOut", this::logout);
        server.route("hqauth/api/v1/platform/authentication", this::certify);
    }

    String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private Object searchCompany(Call call) throws ApiError {
        JsonObject company = server.store().find("companies", "meSupplierCode", call.require("supplierCode"));
        if (company == null) {
            throw ApiError.fail("未找到该企业");
        }
        return company;
    }

    /**
     * Sends a six-digit code to a registered mobile: here the SMS is a line on the server's output.
     */
    private Object sendSmsCode(Call call) throws ApiError {
        String mobile = call.require("phoneNumber");
        if (server.store().find("users", "mobile", mobile) == null) {
            throw ApiError.fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": verification code " + code);
        return null;
    }

    private Object login(Call call) throws ApiError {
        String mobile = call.require("mobile");
        String password = call.params.get("password");
        String mobileCode = call.params.get("mobileCode");
        JsonObject user = server.store().find("users", "mobile", mobile);
        if (user == null) {
            throw ApiError.fail("用户不存在");
        }
        if (mobileCode != null && !mobileCode.isEmpty()) {
            if (!mobileCode.equals(smsCodes.get(mobile))) {
                throw ApiError.fail("验证码错误");
            }
            smsCodes.remove(mobile);
        } else if (password == null || password.isEmpty()) {
            throw ApiError.fail("请输入密码或验证码");
        } else if (!password.equals(Store.text(user, "password"))) {
            throw ApiError.fail("密码错误");
        }
        JsonObject login = new JsonObject();
        login.addProperty("jwtToken", server.sessions().issue(Store.text(user, "userId")));
        login.addProperty("authed", user.has("authed") && user.get("authed").getAsBoolean());
        return login;
    }

    private Object userInfo(Call call) {
        JsonObject user = call.user.deepCopy();
        user.remove("password");
        user.remove("authed");
        return user;
    }

    /**
     * The user confirms their record: later logins answer authed.
     */
    private Object certify(Call call) throws ApiError {
        if (!call.require("mobile").equals(Store.text(call.user, "mobile"))) {
            throw ApiError.fail("只能认证本人手机号");
        }
        call.user.addProperty("authed", true);
        return null;
    }

    private Object refreshToken(Call call) throws ApiError {
        String token = call.params.get("token");
        token = token == null || token.isEmpty() ? call.token : token;
        if (!server.sessions().refresh(token)) {
            throw ApiError.unauthorized();
        }
        return token;
    }

    private Object logout(Call call) {
        String token = call.params.get("token");
        server.sessions().drop(token == null || token.isEmpty() ? call.token : token);
        return null;
    }

    private Object deleteAlias(Call call) throws ApiError {
        // Kept so that which device alias was dropped can be seen.
        JsonObject dropped = new JsonObject();
        dropped.addProperty("alias", call.require("alias"));
        dropped.addProperty("platform", call.params.get("platform"));
        server.store().list("droppedPushAliases").add(dropped);
        return null;
    }
}
