/*
 * Fetches changed face records from the server as JSON and turns them into Face entities for the
 * sync layer. getFace builds form parameters from the request: the algorithm version, the server
 * type code, the update-time cursor and the limit. It posts them and parses the reply into a
 * FaceResponseDto. On success, convert copies each user's profile fields and maps coded strings to
 * enums and booleans. It keeps only the decrypted feature templates whose server type matches the
 * device's engine. On failure, the server's error message is returned instead. getFaceServerType
 * supplies the same code to both the request and the template filter.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v3;

import com.syvotro.android.face.face_engine.entity.ContractState;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FaceState;
import com.syvotro.android.face.face_engine.entity.Gender;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGateway;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGatewayRequest;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGatewayResponse;
import com.syvotro.android.face.repository.sync.sync_gateway.v3.dto.FaceDto;
import com.syvotro.android.face.repository.sync.sync_gateway.v3.dto.FaceResponseDto;
import com.syvotro.android.face.repository.sync.sync_gateway.v3.dto.FeatureDto;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.canteen.server_cipher.AESPlus;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultV3SyncGateway extends SyncGateway {

    private static final String API = "/base/api/v3/terminal/syncUser";

    @Override
    public SyncGatewayResponse getFace(SyncGatewayRequest syncGatewayRequest) {
        Map<String, String> parameters = new HashMap<>();
        // Only the three local Zorro engines and Megvii send the request's engine version as
        // algorithmVersion; every other listed engine sends the literal "NONE". A type not listed
        // in this switch sends no algorithmVersion at all.
        switch (syncGatewayRequest.getFaceEngineType()) {
            case WeiXin:
                parameters.put("algorithmVersion", "NONE");
                break;
            case ZorroOnline:
                parameters.put("algorithmVersion", "NONE");
                break;
            case ZorroLocal2d:
            case ZorroLocal3d:
            case ZorroLocalP1Pro:
            case Megvii:
                parameters.put("algorithmVersion", String.valueOf(syncGatewayRequest.getFaceEngineVersion()));
                break;
            case Hisign:
                parameters.put("algorithmVersion", "NONE");
                break;
            case ZorroSmile:
                parameters.put("algorithmVersion", "NONE");
                break;
            case Stub:
                parameters.put("algorithmVersion", "NONE");
                break;
        }
        // This code is computed again inside convert to filter templates, so the type the device
        // asks for and the templates it keeps always agree.
        parameters.put("faceServerType", String.valueOf(getFaceServerType(syncGatewayRequest.getFaceEngineType())));
        parameters.put("updateTime", String.valueOf(syncGatewayRequest.getUpdateTime()));
        parameters.put("limit", String.valueOf(syncGatewayRequest.getLimit()));
        StringResponse response = HttpTools.getInstance().post(HttpRequest
                .create()
                .url(API)
                .params(parameters)
                .build());
        // The parsed envelope's success flag alone decides between the success and error branches
        // below.
        ZysHttpResponse<FaceResponseDto> result = ZysApiUtil.parseResponse(response, FaceResponseDto.class);
        SyncGatewayResponse syncGatewayResponse;
        if (result.success) {
            syncGatewayResponse = new SyncGatewayResponse();
            FaceResponseDto faceResponseDto = result.data;
            // A successful reply with null data or a null user list still yields a success
            // response, just with no faces added.
            if (faceResponseDto != null && faceResponseDto.supplierUserList != null) {
                // supplierId comes from the reply envelope, while version and engine type come
                // from the request, so every Face in the batch shares these three values.
                List<Face> faces = convert(faceResponseDto.supplierUserList, faceResponseDto.supplierId, syncGatewayRequest.getFaceEngineVersion(), syncGatewayRequest.getFaceEngineType());
                syncGatewayResponse.addFaces(faces);
            }
        } else {
            syncGatewayResponse = new SyncGatewayResponse(false, result.errorMessage);
        }
        return syncGatewayResponse;
    }

    /**
     * Builds one Face per FaceDto in list order and drops no users; only feature entries are
     * filtered. Null or empty input returns a new empty list.
     */
    private List<Face> convert(List<FaceDto> faceDtoList, String supplierId, String faceEngineVersion, FaceEngineType faceEngineType) {
        List<Face> faceList = new ArrayList<>();
        if (faceDtoList == null || faceDtoList.size() <= 0) {
            return faceList;
        }
        for (FaceDto faceDto : faceDtoList) {
            Face.Builder faceBuilder = Face.create();
            faceBuilder.supplierId(supplierId);
            faceBuilder.faceEngineType(faceEngineType);
            faceBuilder.version(faceEngineVersion);
            faceBuilder.updateTime(faceDto.updateTime);
            faceBuilder.faceImageUrl(faceDto.faceImageUrl);
            faceBuilder.state(FaceState.of(faceDto.userStatus));
            faceBuilder.phone(faceDto.mobile);
            faceBuilder.emergencyContact(faceDto.faceLinkmanMobile);
            faceBuilder.jobNumber(faceDto.userNumber);
            faceBuilder.gender(toGender(faceDto.sex));
            faceBuilder.orgName(faceDto.orgName);
            faceBuilder.faceId(faceDto.userId);
            faceBuilder.username(faceDto.userName);
            faceBuilder.idCard(faceDto.idCard);
            // risk is true only when the field is exactly "1"; null, "0" or any other text give
            // false. The display flags below follow the same rule.
            faceBuilder.risk(faceDto.risk != null && faceDto.risk.contentEquals("1"));
            faceBuilder.cardCode(faceDto.cardCode);
            faceBuilder.extraUserId(faceDto.al3dFaceId);
            faceBuilder.cardId(faceDto.cardId);
            // A non-empty faceImagePath is stored as the extra column "ossImagePath". A null or
            // empty path explicitly removes that key from the builder instead.
            if (faceDto.faceImagePath != null && faceDto.faceImagePath.length() > 0) {
                faceBuilder.extraColumn(ExtraColumn.ofString("ossImagePath", faceDto.faceImagePath));
            } else {
                faceBuilder.removeExtra("ossImagePath");
            }
            // These four extra columns are always set, whether or not the user has a value for
            // them.
            faceBuilder.extraColumn(ExtraColumn.ofInt("arrearsNumber", faceDto.arrearsNumber));
            faceBuilder.extraColumn(ExtraColumn.ofInt("classId", faceDto.classId));
            faceBuilder.extraColumn(ExtraColumn.ofString("className", faceDto.className));
            faceBuilder.extraColumn(ExtraColumn.ofInt("aliFourWithholdStatus", faceDto.aliFourWithholdStatus));
            // Without displayConfig, the three display flags and extraFaceImageUrl are never set,
            // so they keep whatever the builder starts with.
            if (faceDto.displayConfig != null) {
                faceBuilder.nameEnable(faceDto.displayConfig.nameEnable != null && faceDto.displayConfig.nameEnable.contentEquals("1"));
                faceBuilder.orgEnable(faceDto.displayConfig.orgEnable != null && faceDto.displayConfig.orgEnable.contentEquals("1"));
                faceBuilder.numberEnable(faceDto.displayConfig.numberEnable != null && faceDto.displayConfig.numberEnable.contentEquals("1"));
                faceBuilder.extraFaceImageUrl(faceDto.displayConfig.appFaceImageUrl);
            }
            faceBuilder.contractState(toContractState(faceDto.withholdStatus));
            // For example, a ZorroLocal3d device gets code 3, so only FeatureDto entries with
            // faceServerType 3 are read, and an entry tagged 5 is skipped.
            int requestFaceEngineType = getFaceServerType(faceEngineType);
            if (faceDto.faceInfos != null) {
                for (FeatureDto featureDto : faceDto.faceInfos) {
                    // 根据设备标记，做过滤和转换
                    if (requestFaceEngineType == featureDto.faceServerType) {
                        // faceDataType "0" or "1" picks the 2d or 3d setter, and sceneType "0" or
                        // "1" picks the first or second slot. Data type "1" with scene type "0"
                        // therefore goes to feature3d. Null, empty or other values set nothing.
                        String faceDataType = featureDto.faceDataType;
                        if (faceDataType != null && faceDataType.length() > 0) {
                            String sceneType = featureDto.sceneType;
                            if (sceneType != null && sceneType.length() > 0) {
                                if (faceDataType.equals("0") && sceneType.equals("0")) {
                                    // faceTag arrives encrypted and is passed through
                                    // AESPlus.decrypt before it reaches the builder.
                                    faceBuilder.feature(AESPlus.decrypt(featureDto.faceTag));
                                } else if (faceDataType.equals("0") && sceneType.equals("1")) {
                                    faceBuilder.feature2dSecond(AESPlus.decrypt(featureDto.faceTag));
                                } else if (faceDataType.equals("1") && sceneType.equals("0")) {
                                    faceBuilder.feature3d(AESPlus.decrypt(featureDto.faceTag));
                                } else if (faceDataType.equals("1") && sceneType.equals("1")) {
                                    faceBuilder.feature3dSecond(AESPlus.decrypt(featureDto.faceTag));
                                }

                            }
                        }
                    }
                }
            }
            faceList.add(faceBuilder.build());
        }
        return faceList;
    }

    /**
     * 获取人脸引擎后台类型
     */
    private int getFaceServerType(FaceEngineType faceEngineType) {
        // ZorroOnline and Hisign share code 1, and the three local Zorro variants share 3. Stub
        // and any type not listed fall through to 99.
        switch (faceEngineType) {
            case ZorroOnline:
                return 1;
            case ZorroLocal2d:
            case ZorroLocal3d:
            case ZorroLocalP1Pro:
                return 3;
            case WeiXin:
                return 4;
            case Megvii:
                return 5;
            case Hisign:
                return 1;
            case ZorroSmile:
                return 6;
            case Stub:
            default:
                return 99;
        }
    }

    private ContractState toContractState(Boolean input) {
        // Checks for null before unboxing, so a missing withholdStatus means Unsigned instead of a
        // NullPointerException.
        if (input != null && input) {
            return ContractState.Signed;
        } else {
            return ContractState.Unsigned;
        }
    }

    private Gender toGender(String input) {
        // Maps "1" to Male and "2" to Female; null or any other string gives Unknown.
        if (null == input) {
            return Gender.Unknown;
        } else if (input.contentEquals("1")) {
            return Gender.Male;
        } else if (input.contentEquals("2")) {
            return Gender.Female;
        }

        return Gender.Unknown;
    }
}
