// Part of the backend's stand-in (the company's logistics server can't be had): the mine tab's
// paths. Common addresses (the seed's "userAddresses": an AddressDto each plus userId; the area is
// one of the seed's "areas" and names the address), password change, the signature url (kept in
// the user's zysSupplierUserVo), the face photo upload and its review record (the seed's
// "facePics": userId, userPic, flowStatus) with the approval its saved url asks for (the
// approvals hub's "faceApplies"), the user's QR code (a supervise_user code that service
// supervision scans), the user's assets (the seed's "userAssets": an AssetInfoDto each plus userId)
// and the app version offered for update (the seed's "appVersions": a VersionInfoDto each plus
// supplierCode).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MinePaths {

    private final StandInServer server;

    MinePaths(StandInServer server) {
        this.server = server;
        String address = "hqbase/api/v1/zysSupplierUserAddress/";
        server.route(address + "getCommonAddressList", this::addresses);
        server.route(address + "addCommonAddress", call -> saveAddress(call, false));
        server.route(address + "updateCommonAddress", call -> saveAddress(call, true));
        server.route(address + "deleteCommonAddress", this::deleteAddress);
        server.route("hqauth/api/v1/platform/changePassword", this::changePassword);
        server.route("hqbase/api/v1/supplierUser/updateForApp", call -> setUserUrl(call, "signImgUrl"));
        server.route("hqbase/api/v1/supplier/user/updateFaceImageUrl", this::applyFace);
        server.route("hqbase/api/v1/facePay/uploadPic", this::uploadFacePic);
        server.route("hqbase/api/v1/hqUserPic/myApplyInfo", this::facePic);
        server.route("hqbase/api/v2/supplierUser/myQrCode", this::myQrCode);
        server.route("asset/api/v1/hqAssetInfo/myAsset", this::myAssets);
        // The update check goes to its own host; this answers its path.
        server.openRoute("getAppVersion", this::appVersion);
        server.openRoute("download/app", this::appFile);
    }

    private String userId(Call call) {
        return Store.text(call.user, "userId");
    }

    private Object addresses(Call call) {
        return HomePaths.array(server.store().where("userAddresses", "userId", userId(call)), "userId");
    }

    private Object saveAddress(Call call, boolean update) throws ApiError {
        JsonObject area = server.store().get("areas", "areaId", call.require("addressId"));
        String mobile = call.require("eaterMobile");
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.fail("手机号格式不正确");
        }
        JsonObject address = update
                ? mine(call, call.require("zysSupplierUserAddressId"))
                : server.store().add("userAddresses", "zysSupplierUserAddressId", new JsonObject());
        boolean isDefault = "1".equals(call.params.get("defaultAddressEnable"));
        if (isDefault) {
            for (JsonObject other : server.store().where("userAddresses", "userId", userId(call))) {
                other.addProperty("defaultAddressEnable", false);
            }
        }
        address.addProperty("userId", userId(call));
        address.addProperty("addressId", area.get("areaId").getAsInt());
        address.addProperty("addressFullName", fullName(area));
        address.addProperty("addressFullCode", Store.text(area, "areaFullCode"));
        address.addProperty("addressDetails", call.require("addressDetails"));
        address.addProperty("eaterName", call.require("eaterName"));
        address.addProperty("eaterMobile", mobile);
        address.addProperty("sex", HomePaths.number(call, "sex", 1));
        address.addProperty("defaultAddressEnable", isDefault);
        return null;
    }

    private Object deleteAddress(Call call) throws ApiError {
        mine(call, call.require("zysSupplierUserAddressId"));
        server.store().delete("userAddresses", "zysSupplierUserAddressId", call.params.get("zysSupplierUserAddressId"));
        return null;
    }

    private JsonObject mine(Call call, String addressId) throws ApiError {
        JsonObject address = server.store().get("userAddresses", "zysSupplierUserAddressId", addressId);
        if (!userId(call).equals(Store.text(address, "userId"))) {
            throw ApiError.fail("记录不存在：" + addressId);
        }
        return address;
    }

    /**
     * The area's name after its parents' names, each followed by "-", e.g. "总部园区-A栋".
     */
    private String fullName(JsonObject area) {
        StringBuilder name = new StringBuilder(Store.text(area, "areaName"));
        JsonObject parent = server.store().find("areas", "areaId", Store.text(area, "parentId"));
        while (parent != null) {
            name.insert(0, Store.text(parent, "areaName") + "-");
            parent = server.store().find("areas", "areaId", Store.text(parent, "parentId"));
        }
        return name.toString();
    }

    private Object changePassword(Call call) throws ApiError {
        String password = call.require("newPassword");
        if (password.length() < 6) {
            throw ApiError.fail("密码长度不能少于6位");
        }
        call.user.addProperty("password", password);
        return null;
    }

    private Object setUserUrl(Call call, String field) throws ApiError {
        String url = call.require(field);
        call.user.getAsJsonObject("zysSupplierUserVo").addProperty(field, url);
        return null;
    }

    /**
     * Keeps the photo's name (the server keeps the file and serves it back). The new photo waits
     * for review (flowStatus 1).
     */
    private Object uploadFacePic(Call call) throws ApiError {
        Call.Upload file = call.files.get("file");
        if (file == null || file.content.length == 0) {
            throw ApiError.fail("请选择图片");
        }
        String url = "face/" + userId(call) + "-" + System.currentTimeMillis() + ".jpg";
        JsonObject pic = server.store().find("facePics", "userId", userId(call));
        if (pic == null) {
            pic = new JsonObject();
            pic.addProperty("userId", userId(call));
            server.store().list("facePics").add(pic);
        }
        pic.addProperty("userPic", url);
        pic.addProperty("flowStatus", 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("url", url);
        reply.addProperty("path", Store.text(call.user, "directory") + url);
        return reply;
    }

    /**
     * Saving the uploaded photo's url asks for its approval (审批 → 人脸): the user's face image
     * changes only when it passes.
     */
    private Object applyFace(Call call) throws ApiError {
        JsonObject apply = new JsonObject();
        apply.addProperty("userId", userId(call));
        apply.addProperty("userName", Store.text(call.user, "userName"));
        apply.addProperty("path", Store.text(call.user, "directory"));
        apply.addProperty("url", call.require("faceImageUrl"));
        apply.addProperty("applyTime", System.currentTimeMillis());
        apply.addProperty("applyContent", "人脸照片");
        server.store().add("faceApplies", "id", apply);
        ApprovalPaths.startFlow(server.store(), "USER_UPLOAD_PIC_APPLY", "faceApplies", "id", apply, call.user);
        return null;
    }

    private Object facePic(Call call) {
        JsonObject pic = server.store().find("facePics", "userId", userId(call));
        if (pic == null) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.add("userPic", pic.get("userPic"));
        // The photo's review is that of the approval asked for it, if any.
        JsonObject apply = null;
        for (JsonObject face : server.store().where("faceApplies", "userId", userId(call))) {
            if (Store.text(pic, "userPic").equals(Store.text(face, "url"))) {
                apply = face;
            }
        }
        reply.add("flowStatus", (apply != null ? apply : pic).get("flowStatus"));
        return reply;
    }

    private Object myQrCode(Call call) {
        JsonObject code = new JsonObject();
        code.addProperty("type", "supervise_user");
        code.addProperty("value", userId(call));
        return code.toString();
    }

    private Object myAssets(Call call) throws ApiError {
        List<JsonObject> mine = new ArrayList<>(server.store().where("userAssets", "userId", userId(call)));
        int pageNum = HomePaths.number(call, "start", 1);
        int pageSize = HomePaths.number(call, "limit", 10);
        JsonObject reply = HomePaths.paging(mine.size(), pageNum, pageSize);
        reply.add("list", HomePaths.array(HomePaths.page(mine, pageNum, pageSize), "userId"));
        return reply;
    }

    /**
     * The newest version of the package for the caller's company, as the update service wraps it.
     */
    private Object appVersion(Call call) throws ApiError {
        String appPackage = call.require("appPackage");
        String supplierCode = call.require("supplierCode");
        JsonObject newest = null;
        for (JsonElement element : server.store().list("appVersions")) {
            JsonObject version = element.getAsJsonObject();
            if (appPackage.equals(Store.text(version, "appPackage")) && supplierCode.equals(Store.text(version, "supplierCode"))
                    && (newest == null || version.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                newest = version;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", newest != null);
        reply.addProperty("message", newest != null ? "" : "暂无版本信息");
        if (newest != null) {
            JsonObject data = newest.deepCopy();
            data.remove("supplierCode");
            reply.add("data", data);
        }
        return reply;
    }

    /**
     * The package file of one version (its appUrl points here): the version's text stands for it.
     */
    private Object appFile(Call call) throws ApiError {
        JsonObject version = server.store().get("appVersions", "versionCode", call.require("versionCode"));
        return (Store.text(version, "appPackage") + " " + Store.text(version, "versionName"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
