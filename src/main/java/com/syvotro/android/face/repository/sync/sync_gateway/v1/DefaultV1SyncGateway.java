/*
 * Fetches faces for one sync request from the terminal user-sync endpoint and turns the reply into
 * a SyncGatewayResponse. getFace builds form parameters from the request, posts them through the
 * shared HTTP client, parses the reply into a FaceResponseDto, and on success hands the user list
 * to convert. convert builds one Face per DTO, taking the supplier id from the reply and the
 * engine type and version from the request, decoding flag strings and decrypting feature data. A
 * failed reply becomes an unsuccessful response carrying the server's error message.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v1;

import com.syvotro.android.face.face_engine.entity.ContractState;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FaceState;
import com.syvotro.android.face.face_engine.entity.Gender;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGateway;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGatewayRequest;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGatewayResponse;
import com.syvotro.android.face.repository.sync.sync_gateway.v1.dto.FaceDto;
import com.syvotro.android.face.repository.sync.sync_gateway.v1.dto.FaceResponseDto;
import com.syvotro.android.face.repository.sync.sync_gateway.v1.dto.FeatureDto;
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

public class DefaultV1SyncGateway extends SyncGateway {

    private static final String API = "/base/api/v1/terminal/syncUser";

    @Override
    public SyncGatewayResponse getFace(SyncGatewayRequest request) {
        // Maps the engine type to the server's faceServerType code and an algorithmVersion; the
        // request's engine type must not be null, since switching on a null enum throws
        // NullPointerException.
        Map<String, String> queryMap = new HashMap<>();
        switch (request.getFaceEngineType()) {
            case Hisign:
                queryMap.put("faceServerType", "1");
                queryMap.put("algorithmVersion", "NONE");
                break;

            case Megvii:
                queryMap.put("faceServerType", "5");
                queryMap.put("algorithmVersion", "NONE");
                break;

            // These three engine types are the only ones that send the request's engine version;
            // every other listed case sends NONE.
            case ZorroLocal2d:
            case ZorroLocal3d:
            case ZorroLocalP1Pro:
                queryMap.put("faceServerType", "3");
                queryMap.put("algorithmVersion", String.valueOf(request.getFaceEngineVersion()));
                break;

            case ZorroOnline:
                queryMap.put("faceServerType", "1");
                queryMap.put("algorithmVersion", "NONE");
                break;

            case WeiXin:
                // Code 4 when the line type is ZYS, otherwise 6, which includes a null line type.
                queryMap.put("faceServerType", request.getLineType() == LineType.ZYS ? "4" : "6");
                queryMap.put("algorithmVersion", "NONE");
                break;

            case Stub:
                queryMap.put("faceServerType", "99");
                queryMap.put("algorithmVersion", "NONE");
                break;

            // Types not listed add neither faceServerType nor algorithmVersion, so only the three
            // fields below are sent.
            default:
                break;
        }

        // Numbers go out as decimal text, e.g. updateTime 0 and limit 100 become "0" and "100";
        // the artificial-data flag is sent as cacheable "true" or "false".
        queryMap.put("updateTime", String.valueOf(request.getUpdateTime()));
        queryMap.put("limit", String.valueOf(request.getLimit()));
        queryMap.put("cacheable", request.getNeedArtificialData() ? "true" : "false");

        StringResponse stringResponse = HttpTools.getInstance().post(
                HttpRequest.create()
                        .url(API)
                        .params(queryMap)
                .build());

        ZysHttpResponse<FaceResponseDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, FaceResponseDto.class);
        if (httpResponse.success) {
            SyncGatewayResponse response = new SyncGatewayResponse();
            FaceResponseDto faceResponseDto = httpResponse.data;
            // A successful reply with no data or no user list still counts as success, just with
            // no faces.
            if (faceResponseDto != null && faceResponseDto.supplierUserList != null) {
                List<Face> faces = convert(faceResponseDto.supplierUserList, faceResponseDto.supplierId, request.getFaceEngineVersion(), request.getFaceEngineType());
                response.addFaces(faces);
            }
            return response;
        } else {
            return new SyncGatewayResponse(false, httpResponse.errorMessage);
        }
    }

    /**
     * Returns an empty list, never null, when the input is null or empty; otherwise one Face per
     * DTO in input order.
     */
    private List<Face> convert(List<FaceDto> faceDtoList, String supplierId, String faceEngineVersion, FaceEngineType faceEngineType) {

        List<Face> faceList = new ArrayList<>();
        if (faceDtoList != null && faceDtoList.size() > 0) {
            for (FaceDto faceDto : faceDtoList) {
                Face.Builder builder = Face.create();
                builder.supplierId(supplierId);
                builder.faceEngineType(faceEngineType);
                builder.version(faceEngineVersion);
                builder.updateTime(faceDto.updateTime);
                builder.faceImageUrl(faceDto.faceImageUrl);
                builder.state(FaceState.of(faceDto.userStatus));
                builder.phone(faceDto.mobile);
                // The emergency contact is filled from the same mobile field as the phone.
                builder.emergencyContact(faceDto.mobile);
                builder.jobNumber(faceDto.userNumber);
                builder.gender(toGender(faceDto.sex));
                builder.orgName(faceDto.orgName);
                builder.faceId(faceDto.userId);
                builder.username(faceDto.userName);
                builder.idCard(faceDto.idCard);
                // risk, and the three enable flags below, are true only when the field is exactly
                // "1"; null or any other text gives false.
                builder.risk(faceDto.risk != null && faceDto.risk.contentEquals("1"));
                builder.cardCode(faceDto.cardCode);
                builder.cardId(faceDto.cardId);
                builder.extraUserId(faceDto.eUserId);
                // Both values are attached as extra columns built with ExtraColumn.ofInt under
                // these keys.
                builder.extraColumn(ExtraColumn.ofInt("thirdAgreementStatus", faceDto.thirdAgreementStatus));
                builder.extraColumn(ExtraColumn.ofInt("thirdWithholdType", faceDto.thirdWithholdType));
                builder.nameEnable(faceDto.nameEnable != null && faceDto.nameEnable.contentEquals("1"));
                builder.orgEnable(faceDto.orgEnable != null && faceDto.orgEnable.contentEquals("1"));
                builder.numberEnable(faceDto.numberEnable != null && faceDto.numberEnable.contentEquals("1"));
                builder.extraFaceImageUrl(faceDto.appFaceImageUrl);
                builder.contractState(toContractState(faceDto.wechatAgreementStatus));
                builder.feature(AESPlus.decrypt(faceDto.faceTag));
                // expired is true only when unexpired is 0; a value of 1 gives false, and null
                // gives false too.
                builder.expired(faceDto.unexpired != null && faceDto.unexpired == 0);

                // Each entry is routed by faceDataType and sceneType: 0/0 sets feature again after
                // the top-level faceTag, 0/1 sets the second 2D feature, 1/0 the 3D feature and
                // 1/1 the second 3D feature. Entries with a null or empty type or scene, or with
                // other values, are ignored.
                if (faceDto.faceInfos != null) {
                    for (FeatureDto featureDto : faceDto.faceInfos) {
                        String featureType = featureDto.faceDataType;
                        if (featureType != null && featureType.length() > 0) {
                            String sceneType = featureDto.sceneType;
                            if (sceneType != null && sceneType.length() > 0) {
                                if (featureType.equals("0") && sceneType.equals("0")) {
                                    builder.feature(AESPlus.decrypt(featureDto.faceTag));
                                } else if (featureType.equals("0") && sceneType.equals("1")) {
                                    builder.feature2dSecond(AESPlus.decrypt(featureDto.faceTag));
                                } else if (featureType.equals("1") && sceneType.equals("0")) {
                                    builder.feature3d(AESPlus.decrypt(featureDto.faceTag));
                                } else if (featureType.equals("1") && sceneType.equals("1")) {
                                    builder.feature3dSecond(AESPlus.decrypt(featureDto.faceTag));
                                }
                            }
                        }
                    }
                }

                faceList.add(builder.build());
            }
        }

        return faceList;
    }

    /**
     * Only "1" counts as signed; null or any other value is unsigned.
     */
    private ContractState toContractState(String withholdStatus) {
        if (withholdStatus != null && withholdStatus.contentEquals("1")) {
            return ContractState.Signed;
        } else {
            return ContractState.Unsigned;
        }
    }

    /**
     * "1" maps to Male and "2" to Female; null and every other value give Unknown.
     */
    private Gender toGender(String sex) {
        if (sex != null) {
            if (sex.contentEquals("1")) {
                return Gender.Male;
            } else if (sex.contentEquals("2")) {
                return Gender.Female;
            }
        }
        return Gender.Unknown;
    }

}
