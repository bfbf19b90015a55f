/*
 * Fetches a page of user face records from the v3 terminal sync endpoint and turns them into Face
 * entities for the local face engine. getFace builds the POST parameters from the request's engine
 * type, engine version, update time and limit. It sends them through the HttpTools singleton and
 * parses the reply with ZysApiUtil. On success each supplier user goes through convert, which
 * copies profile fields, extra columns and display flags. convert then keeps only the feature
 * entries whose server type matches the engine and decrypts them into the 2D or 3D slots.
 * getFaceServerType supplies the same numeric code for both the request parameter and that feature
 * filter.
 */
package com.syvotro.android.face.houqin;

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

public class HqV3SyncGateway extends SyncGateway {

    /**
     * Relative path handed to the HttpRequest builder; no host is set in this class.
     */
    private static final String API = "/hqbase/api/v3/terminal/syncUser";

    @Override
    public SyncGatewayResponse getFace(SyncGatewayRequest request) {
        Map<String, String> params = new HashMap<>();

        // The four local engines send the request's engine version as algorithmVersion, while
        // WeiXin, Hisign, ZorroOnline and Stub send the literal NONE. Any other engine type sends
        // no algorithmVersion parameter at all.
        switch (request.getFaceEngineType()) {
            case ZorroLocal3d:
            case Megvii:
            case ZorroLocalP1Pro:
            case ZorroLocal2d:
                params.put("algorithmVersion", String.valueOf(request.getFaceEngineVersion()));
                break;
            case WeiXin:
            case Hisign:
            case ZorroOnline:
            case Stub:
                params.put("algorithmVersion", "NONE");
                break;
            default:
                break;
        }
        // The same code is used later in convert to filter faceInfos; for example, Megvii sends 5
        // and only 5-tagged features are kept.
        params.put("faceServerType", String.valueOf(getFaceServerType(request.getFaceEngineType())));
        params.put("updateTime", String.valueOf(request.getUpdateTime()));
        params.put("limit", String.valueOf(request.getLimit()));

        HttpRequest httpRequest = HttpRequest.create()
                .url(API)
                .params(params)
                .build();

        StringResponse response = HttpTools.getInstance().post(httpRequest);
        ZysHttpResponse<FaceResponseDto> faceResponseZysHttpResponse = ZysApiUtil.parseResponse(response, FaceResponseDto.class);

        SyncGatewayResponse syncGatewayResponse;
        // A successful reply with null data or a null supplierUserList still yields a successful
        // response, just with no faces added. A failed reply carries the parsed error message
        // instead.
        if (faceResponseZysHttpResponse.success) {
            syncGatewayResponse = new SyncGatewayResponse();
            FaceResponseDto data = faceResponseZysHttpResponse.data;

            if (data != null) {
                if (data.supplierUserList != null) {
                    List<Face> faceList = convert(data.supplierUserList, data.supplierId,
                            request.getFaceEngineVersion(), request.getFaceEngineType());
                    syncGatewayResponse.addFaces(faceList);
                }
            }
        } else {
            syncGatewayResponse = new SyncGatewayResponse(false, faceResponseZysHttpResponse.errorMessage);
        }

        return syncGatewayResponse;
    }

    /**
     * Returns an empty list for a null or empty input. Otherwise it emits exactly one Face per
     * dto, in input order, even when no feature entry matches. supplierId, engine type and version
     * come from the caller and are the same for every record.
     */
    private List<Face> convert(List<FaceDto> dtos, String supplierId, String faceEngineVersion, FaceEngineType faceEngineType) {
        List<Face> faceList = new ArrayList<>();
        if (dtos != null && dtos.size() > 0) {
            for (FaceDto dto : dtos) {
                Face.Builder builder = Face.create();
                builder.supplierId(supplierId);
                builder.faceEngineType(faceEngineType);
                builder.version(faceEngineVersion);
                builder.updateTime(dto.updateTime);
                builder.faceImageUrl(dto.faceImageUrl);
                builder.state(FaceState.of(dto.userStatus));
                builder.phone(dto.mobile);
                builder.emergencyContact(dto.faceLinkmanMobile);
                builder.jobNumber(dto.userNumber);
                builder.gender(toGender(dto.sex));
                builder.orgName(dto.orgName);
                builder.faceId(dto.userId);
                builder.username(dto.userName);
                builder.idCard(dto.idCard);
                // Only the exact string "1" marks a user as risky; null or any other value gives
                // false.
                builder.risk(dto.risk != null && dto.risk.contentEquals("1"));
                builder.cardCode(dto.cardCode);
                builder.cardId(dto.cardId);

                // The ossImagePath extra is set only for a non-empty faceImagePath. Otherwise the
                // key is removed, so a blank path never reaches the built face.
                if (dto.faceImagePath != null && dto.faceImagePath.length() > 0) {
                    builder.extraColumn(ExtraColumn.ofString("ossImagePath", dto.faceImagePath));
                } else {
                    builder.removeExtra("ossImagePath");
                }

                // These three extras are written on every record whatever their values.
                builder.extraColumn(ExtraColumn.ofInt("arrearsNumber", dto.arrearsNumber));
                builder.extraColumn(ExtraColumn.ofInt("classId", dto.classId));
                builder.extraColumn(ExtraColumn.ofString("className", dto.className));

                // Without a displayConfig the three enable flags and the extra image URL are left
                // at the builder's defaults. With one, each flag is true only when it is exactly
                // "1".
                if (dto.displayConfig != null) {
                    builder.nameEnable(dto.displayConfig.nameEnable != null &&
                            dto.displayConfig.nameEnable.contentEquals("1"));
                    builder.orgEnable(dto.displayConfig.orgEnable != null &&
                            dto.displayConfig.orgEnable.contentEquals("1"));
                    builder.numberEnable(dto.displayConfig.numberEnable != null &&
                            dto.displayConfig.numberEnable.contentEquals("1"));
                    builder.extraFaceImageUrl(dto.displayConfig.appFaceImageUrl);
                }

                // A true withholdStatus maps to Signed; false or null maps to Unsigned.
                builder.contractState(toContractState(dto.withholdStatus));
                // This depends only on the engine type, so it is the same for every dto.
                int faceServerType = getFaceServerType(faceEngineType);
                if (dto.faceInfos != null) {
                    for (FeatureDto featureDto : dto.faceInfos) {
                        // Entries for other server types are skipped. For example, under Megvii
                        // (5) an entry tagged 1 is ignored.
                        if (faceServerType != featureDto.faceServerType) {
                            continue;
                        }
                        String faceDataType = featureDto.faceDataType;
                        // A null or empty faceDataType or sceneType skips the entry, which also
                        // guards the equals checks below.
                        if (faceDataType == null || faceDataType.length() <= 0) {
                            continue;
                        }

                        String sceneType = featureDto.sceneType;
                        if (sceneType == null || sceneType.length() <= 0) {
                            continue;
                        }

                        // faceDataType picks the 2D ("0") or 3D ("1") setters and sceneType picks
                        // the primary ("0") or second ("1") slot. For example, "1" and "0"
                        // decrypts faceTag into feature3d. Any other combination is ignored.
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
                faceList.add(builder.build());
            }
        }
        return faceList;
    }

    /**
     * Stub and any unlisted engine type fall through to 99. All three ZorroLocal variants share 3,
     * and ZorroOnline and Hisign share 1.
     */
    private int getFaceServerType(FaceEngineType faceEngineType) {
        int faceServerType = 99;
        switch (faceEngineType) {
            case ZorroOnline:
                faceServerType = 1;
                break;
            case ZorroLocal3d:
                faceServerType = 3;
                break;
            case ZorroLocal2d:
                faceServerType = 3;
                break;
            case ZorroLocalP1Pro:
                faceServerType = 3;
                break;
            case WeiXin:
                faceServerType = 4;
                break;
            case Megvii:
                faceServerType = 5;
                break;
            case Hisign:
                faceServerType = 1;
                break;
            default:
                break;
        }
        return faceServerType;
    }

    /**
     * Null-safe unboxing: only Boolean.TRUE counts as signed.
     */
    private ContractState toContractState(Boolean state) {
        if (state != null && state) {
            return ContractState.Signed;
        } else {
            return ContractState.Unsigned;
        }
    }

    /**
     * "1" maps to Male and "2" to Female; null or any other code gives Unknown.
     */
    private Gender toGender(String s) {
        if (s != null) {
            if (s.contentEquals("1")) {
                return Gender.Male;
            } else if (s.contentEquals("2")) {
                return Gender.Female;
            }
        }
        return Gender.Unknown;
    }
}
