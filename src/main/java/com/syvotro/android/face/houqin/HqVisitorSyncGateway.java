/*
 * Fetches a page of visitor records from the visitor terminal sync endpoint and converts them to
 * Face entities. getFace sends only the update time and limit, posts through the HttpTools
 * singleton and parses the reply with ZysApiUtil into HqFaceResponseDto. convert maps each visitor
 * to a Face with fixed gender, contract state and engine type. It stores the visitor's faceTag as
 * the primary feature exactly as received.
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
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HqVisitorSyncGateway extends SyncGateway {

    private static final String API = "/visit/api/v1/terminal/syncUser";

    @Override
    public SyncGatewayResponse getFace(SyncGatewayRequest request) {
        Map<String, String> params = new HashMap<>();

        // Unlike the v3 sync, no algorithmVersion or faceServerType is sent, so the server cannot
        // filter by engine.
        params.put("updateTime", String.valueOf(request.getUpdateTime()));
        params.put("limit", String.valueOf(request.getLimit()));

        HttpRequest httpRequest = HttpRequest.create()
                .url(API)
                .params(params)
                .build();

        StringResponse response = HttpTools.getInstance().post(httpRequest);
        ZysHttpResponse<HqFaceResponseDto> faceResponseZysHttpResponse = ZysApiUtil.parseResponse(response, HqFaceResponseDto.class);

        SyncGatewayResponse syncGatewayResponse;
        // Success with null data or a null supplierUserList returns a successful response with no
        // faces. On failure the parsed error message is passed back.
        if (faceResponseZysHttpResponse.success) {
            syncGatewayResponse = new SyncGatewayResponse();
            HqFaceResponseDto data = faceResponseZysHttpResponse.data;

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
     * Every visitor gets Unknown gender, Signed contract state and the Megvii engine type. Only
     * the version comes from the caller. A null or empty input gives an empty list, otherwise
     * there is one Face per dto.
     */
    private List<Face> convert(List<HqFaceDto> dtos, String supplierId, String faceEngineVersion, FaceEngineType faceEngineType) {
        List<Face> faceList = new ArrayList<>();
        if (dtos != null && dtos.size() > 0) {
            for (HqFaceDto dto : dtos) {
                Face.Builder builder = Face.create();
                builder.supplierId(supplierId);
                builder.gender(Gender.Unknown);
                builder.contractState(ContractState.Signed);
                builder.faceEngineType(FaceEngineType.Megvii);
                builder.version(faceEngineVersion);
                builder.updateTime(dto.updateTime);
                builder.faceImageUrl(dto.faceImageUrl);
                builder.state(FaceState.of(dto.status));
                builder.phone(dto.applyExtUserPhone);
                // The visitor's own phone fills both phone and emergencyContact, since no separate
                // contact number is read.
                builder.emergencyContact(dto.applyExtUserPhone);
                builder.faceId(dto.userId);
                builder.username(dto.applyExtUserName);
                builder.idCard(dto.applyExtUserIdCard);
                // Risk is true only for the exact string "1".
                builder.risk(dto.risk != null && dto.risk.contentEquals("1"));
                // A non-empty applyExtImgUrl is kept as the ossImagePath extra; a null or empty
                // one removes that key.
                if (dto.applyExtImgUrl != null && dto.applyExtImgUrl.length() > 0) {
                    builder.extraColumn(ExtraColumn.ofString("ossImagePath", dto.applyExtImgUrl));
                } else {
                    builder.removeExtra("ossImagePath");
                }

                // faceTag goes in with no AESPlus decryption, and no 3D or second-scene features
                // are set for visitors.
                builder.feature(dto.faceTag);
                faceList.add(builder.build());
            }
        }
        return faceList;
    }
}
