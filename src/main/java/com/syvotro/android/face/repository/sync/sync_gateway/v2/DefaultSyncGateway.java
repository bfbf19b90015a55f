/*
 * Fetches user face records from the terminal sync endpoint and turns them into Face entities.
 * getFace maps the request's engine type to a faceServerType and algorithmVersion pair, adds the
 * request's paging and caching values, posts them and parses the reply as FaceResponseDto. convert
 * then builds one Face per FaceDto. The line type given to the constructor is shared by convert
 * and toContractState; it picks which user id becomes extraUserId and which strings count as
 * signed. Every feature string passes through AESPlus.decrypt before reaching the builder.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v2;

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
import com.syvotro.android.face.repository.sync.sync_gateway.v2.dto.FaceDto;
import com.syvotro.android.face.repository.sync.sync_gateway.v2.dto.FaceResponseDto;
import com.syvotro.android.face.repository.sync.sync_gateway.v2.dto.FeatureDto;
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

public class DefaultSyncGateway extends SyncGateway {

    /**
     * Endpoint path posted to on every getFace call; only this relative path is given here, with
     * no host.
     */
    private static final String API = "/base/api/v2/terminal/syncUser";
    /**
     * Fixed at construction and read by convert and toContractState; the WeiXin branch of getFace
     * reads the request's line type instead of this field.
     */
    private final LineType lineType;

    public DefaultSyncGateway(LineType lineType) {
        this.lineType = lineType;
    }

    @Override
    public SyncGatewayResponse getFace(SyncGatewayRequest request) {
        // All values are sent as strings, so the numbers and booleans below go through
        // String.valueOf or a literal.
        Map<String, String> params = new HashMap<>();

        FaceEngineType faceEngineType = request.getFaceEngineType();
        // Each listed engine type writes both faceServerType and algorithmVersion; a type not
        // listed here adds neither key, and a null type makes the switch throw
        // NullPointerException.
        switch (faceEngineType) {
            case Stub: {
                params.put("faceServerType", "99");
                params.put("algorithmVersion", "NONE");
                break;
            }
            // The three local Zorro engines share server type 3 and are the only case that sends
            // the engine version instead of NONE.
            case ZorroLocal2d:
            case ZorroLocal3d:
            case ZorroLocalP1Pro: {
                params.put("faceServerType", "3");
                params.put("algorithmVersion", String.valueOf(request.getFaceEngineVersion()));
                break;
            }
            case WeiXin: {
                // ZYS gives type 4; any other line type, including null, gives 6.
                LineType lineType = request.getLineType();
                if (lineType == LineType.ZYS) {
                    params.put("faceServerType", "4");
                } else {
                    params.put("faceServerType", "6");
                }
                params.put("algorithmVersion", "NONE");
                break;
            }
            case Hisign: {
                params.put("faceServerType", "1");
                params.put("algorithmVersion", "NONE");
                break;
            }
            // Hisign and ZorroOnline send identical parameters, type 1 with NONE.
            case ZorroOnline: {
                params.put("faceServerType", "1");
                params.put("algorithmVersion", "NONE");
                break;
            }
            case Megvii: {
                params.put("faceServerType", "5");
                params.put("algorithmVersion", "NONE");
                break;
            }
        }

        // updateTime and limit pass through from the request unchanged; cacheable carries
        // getNeedArtificialData as the text true or false.
        params.put("updateTime", String.valueOf(request.getUpdateTime()));
        params.put("limit", String.valueOf(request.getLimit()));
        params.put("cacheable", request.getNeedArtificialData() ? "true" : "false");
        StringResponse response = HttpTools.getInstance().post(
                HttpRequest.create().url(API).params(params).build()
        );
        // The reply is unwrapped into a success flag, an error message and data typed as
        // FaceResponseDto.
        ZysHttpResponse<FaceResponseDto> httpResponse = ZysApiUtil.parseResponse(response, FaceResponseDto.class);

        SyncGatewayResponse syncGatewayResponse;
        // A success with null data or a null supplierUserList still yields a successful response,
        // just with no faces added.
        if (httpResponse.success) {
            syncGatewayResponse = new SyncGatewayResponse();
            FaceResponseDto faceResponseDto = httpResponse.data;
            if (faceResponseDto != null && faceResponseDto.supplierUserList != null) {
                // supplierId is read once from the envelope and set on every face, together with
                // the requesting engine's version and type.
                List<Face> faces = convert(faceResponseDto.supplierUserList, faceResponseDto.supplierId, request.getFaceEngineVersion(), request.getFaceEngineType());
                syncGatewayResponse.addFaces(faces);
            }
        } else {
            // On failure no faces are built; only the server's error message is passed on.
            syncGatewayResponse = new SyncGatewayResponse(false, httpResponse.errorMessage);
        }
        return syncGatewayResponse;
    }

    /**
     * Builds one Face per FaceDto in list order; a null or empty list returns an empty list, never
     * null.
     */
    private List<Face> convert(List<FaceDto> faceDtoList, String supplierId, String version, FaceEngineType faceEngineType) {
        List<Face> faceList = new ArrayList<>();
        if (faceDtoList != null && faceDtoList.size() > 0) {
            for (FaceDto faceDto : faceDtoList) {
                Face.Builder builder = Face.create();
                builder.supplierId(supplierId);
                builder.faceEngineType(faceEngineType);
                builder.version(version);
                builder.updateTime(faceDto.updateTime);
                builder.faceImageUrl(faceDto.faceImageUrl);
                builder.state(FaceState.of(faceDto.userStatus));
                // phone takes userMobile, while the plain mobile field becomes the emergency
                // contact.
                builder.phone(faceDto.userMobile);
                builder.emergencyContact(faceDto.mobile);
                builder.jobNumber(faceDto.userNumber);
                builder.gender(toGender(faceDto.sex));
                builder.orgName(faceDto.orgName);
                builder.faceId(faceDto.userId);
                builder.username(faceDto.userName);
                builder.idCard(faceDto.idCard);
                // risk is true only for the exact text "1"; null, "0" or anything else gives
                // false.
                builder.risk(faceDto.risk != null && faceDto.risk.contentEquals("1"));
                builder.cardCode(faceDto.cardCode);
                builder.cardId(faceDto.cardId);
                // contractState is set here from wechatAgreementStatus and set again further down
                // from withholdStatus.
                builder.contractState(toContractState(faceDto.wechatAgreementStatus));
                // expired is true only when unexpired is exactly 0; null or 1 gives false. The
                // null check must come first because == unboxes the Integer.
                builder.expired(faceDto.unexpired != null && faceDto.unexpired == 0);

                // Only the ZYS line sets extraUserId: WeiXin engines take eUserId and every other
                // engine takes alUserId; other line types leave it unset.
                switch (lineType) {
                    case ZYS: {
                        if (faceEngineType == FaceEngineType.WeiXin) {
                            builder.extraUserId(faceDto.eUserId);
                        } else {
                            builder.extraUserId(faceDto.alUserId);
                        }
                        break;
                    }
                }

                // These four extras are added for every face; the primitive fields give 0 or false
                // when the reply leaves them unset.
                builder.extraColumn(ExtraColumn.ofInt("arrearsNumber", faceDto.arrearsNumber));
                builder.extraColumn(ExtraColumn.ofBool("arrearsEnable", faceDto.arrearsEnable));
                builder.extraColumn(ExtraColumn.ofInt("thirdAgreementStatus", faceDto.thirdAgreementStatus));
                builder.extraColumn(ExtraColumn.ofInt("thirdWithholdType", faceDto.thirdWithholdType));
                // Only the first faceInfos entry decides isK12: true when its featureSource is
                // "1"; a null or other source, or a null or empty list, gives false.
                if (faceDto.faceInfos != null && faceDto.faceInfos.size() > 0) {
                    builder.extraColumn(ExtraColumn.ofBool("isK12", "1".equals(faceDto.faceInfos.get(0).featureSource)));
                }else {
                    builder.extraColumn(ExtraColumn.ofBool("isK12", false));
                }

                // Without displayConfig the three enable flags and extraFaceImageUrl are not set
                // at all; with it, each flag is true only for "1".
                if (faceDto.displayConfig != null) {
                    builder.nameEnable(faceDto.displayConfig.nameEnable != null && faceDto.displayConfig.nameEnable.contentEquals("1"));
                    builder.orgEnable(faceDto.displayConfig.orgEnable != null && faceDto.displayConfig.orgEnable.contentEquals("1"));
                    builder.numberEnable(faceDto.displayConfig.numberEnable != null && faceDto.displayConfig.numberEnable.contentEquals("1"));
                    builder.extraFaceImageUrl(faceDto.displayConfig.appFaceImageUrl);
                }
                // Passed after the earlier call, so withholdStatus is the last contract value
                // given to the builder; which text counts as signed depends on the line type.
                builder.contractState(toContractState(faceDto.withholdStatus));

                // The top-level faceTag is passed as the feature first, so a faceInfos entry with
                // data type 0 and scene 0 passes feature again afterwards.
                builder.feature(AESPlus.decrypt(faceDto.faceTag));

                // Each entry is routed by its (faceDataType, sceneType) pair: 0/0 feature, 0/1
                // feature2dSecond, 1/0 feature3d, 1/1 feature3dSecond; a null or empty field or
                // any other value, such as "2", skips the entry.
                if (faceDto.faceInfos != null) {
                    for (FeatureDto featureDto : faceDto.faceInfos) {
                        String faceDataType = featureDto.faceDataType;
                        if (faceDataType != null && faceDataType.length() > 0) {
                            String sceneType = featureDto.sceneType;
                            if (sceneType != null && sceneType.length() > 0) {
                                if (faceDataType.equals("0") && sceneType.equals("0")) {
                                    builder.feature(AESPlus.decrypt(featureDto.faceTag));
                                } else if (faceDataType.equals("0") && sceneType.equals("1")) {
                                    builder.feature2dSecond(AESPlus.decrypt(featureDto.faceTag));
                                } else if (faceDataType.equals("1") && sceneType.equals("0")) {
                                    builder.feature3d(AESPlus.decrypt(featureDto.faceTag));
                                } else if (faceDataType.equals("1") && sceneType.equals("1")) {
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
     * Signed only for the line type's own marker: MKB needs "1" and ZYS needs "true"; null, other
     * text or any other line type gives Unsigned, e.g. "true" on an MKB line is Unsigned.
     */
    private ContractState toContractState(String wechatAgreementStatus) {
        switch (lineType) {
            case MKB: {
                if (wechatAgreementStatus != null && wechatAgreementStatus.contentEquals("1")) {
                    return ContractState.Signed;
                }
                break;
            }
            case ZYS: {
                if (wechatAgreementStatus != null && wechatAgreementStatus.contentEquals("true")) {
                    return ContractState.Signed;
                }
                break;
            }
        }
        return ContractState.Unsigned;
    }

    /**
     * "1" is Male and "2" is Female; null or any other text, including "0", is Unknown.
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
