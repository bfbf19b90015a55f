/*
 * Syncs the whole face set through a downloaded archive instead of paged JSON. getFace posts to
 * the endpoint and treats the response body as a download URL. It fetches the bytes, writes them
 * to data.zip at the external storage root, and checks that every archive entry stays inside that
 * directory. It then unzips the archive and reads "<supplierId>.csv". readText turns each
 * non-blank CSV line into a Face through convert and skips malformed lines. HTTP status codes
 * decide the result: faces, an empty success, an "offline" failure for 400 or 408, or a generic
 * error.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.zip_gateway;

import android.os.Environment;

import com.syvotro.android.face.face_engine.entity.ContractState;
import com.syvotro.android.face.face_engine.entity.FaceState;
import com.syvotro.android.face.face_engine.entity.Gender;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGateway;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGatewayRequest;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGatewayResponse;
import com.syvotro.android.file.ZipUtil;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.server_cipher.AESPlus;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DefaultZipSyncGateway extends SyncGateway {

    private static final String API = "/upload/api/v1/faceZip";

    @Override
    public SyncGatewayResponse getFace(SyncGatewayRequest syncGatewayRequest) {

        // The map stays empty, so the post carries no form parameters.
        Map<String, String> parameters = new HashMap<>();
        StringResponse response = HttpTools.getInstance().post(HttpRequest
                .create()
                .url(API)
                .params(parameters)
                .build());
        SyncGatewayResponse syncGatewayResponse;
        // On 200 the whole body is used as-is as the archive URL, with no further parsing.
        if (response.httpCode == 200) {
            String zipUrl = response.response;
            ByteArrayResponse byteArrayResponse = HttpTools.getInstance().getBytes(HttpRequest
                    .create()
                    .url(zipUrl)
                    .header("Connection", "close")
                    .build());
            if (byteArrayResponse.httpCode == 200) {
                byte[] bytes = byteArrayResponse.response;
                // getFileByBytes only prints its exceptions, so a failed write shows up later:
                // ZipFile cannot open the file, zipEntriesInside returns false, and the error
                // response is returned.
                getFileByBytes(bytes, Environment.getExternalStorageDirectory().getPath() + "/", "data.zip");
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/data.zip");
                File unzipDir = new File(Environment.getExternalStorageDirectory().getPath() + "/");
                // The archive is unpacked only if no entry would land outside unzipDir; otherwise
                // it is deleted and the sync reports an error.
                if (zipEntriesInside(file, unzipDir)) {
                    ZipUtil zipUtil = ZipUtil.getInstance();
                    zipUtil.unzip(file, unzipDir);
                    file.delete();
                    // The CSV name is the request's supplier id. If that file is missing, readText
                    // returns an empty list and the response is still a success with no faces.
                    List<Face> faces = readText(syncGatewayRequest, new File(Environment.getExternalStorageDirectory().getPath() + "/" + syncGatewayRequest.getSupplierId() + ".csv"));
                    syncGatewayResponse = new SyncGatewayResponse();
                    syncGatewayResponse.addFaces(faces);
                } else {
                    file.delete();
                    syncGatewayResponse = createErrorResponse();
                }
            } else if (byteArrayResponse.httpCode == 400 || byteArrayResponse.httpCode == 408) {
                syncGatewayResponse = createOfflineResponse();
            } else if (byteArrayResponse.httpCode == 404) {
                // 404 on the download gives a success response with no faces.
                syncGatewayResponse = new SyncGatewayResponse();  //无数据
            } else {
                syncGatewayResponse = createErrorResponse();
            }
        } else if (response.httpCode == 400 || response.httpCode == 408) {
            syncGatewayResponse = createOfflineResponse();
        } else {
            syncGatewayResponse = createErrorResponse();
        }

        return syncGatewayResponse;
    }

    /**
     * Returns faces in file order. An exception outside the per-row handling is printed and ends
     * reading, returning the faces parsed so far. The CSV is deleted only after a full read.
     */
    public List<Face> readText(SyncGatewayRequest syncGatewayRequest, File file) {
        //从file解析
        List<Face> newList = new ArrayList<>();
        try {
            if (file.isFile() && file.exists()) {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
                BufferedReader br = new BufferedReader(isr);
                String lineTxt = null;
                while ((lineTxt = br.readLine()) != null) {
                    if (!"".equals(lineTxt)) {
                        // String.split drops trailing empty strings, so the extra token keeps
                        // empty last fields. For example, a 27-field row whose last three fields
                        // are empty splits into 24 tokens without it and 28 with it. Commas inside
                        // a field are not escaped and change the count.
                        lineTxt += ",1";
                        String[] split = lineTxt.split(",");
                        // A row with any token count other than 28 is logged and skipped.
                        if (split.length != 28) {
                            Logs.get().e("打包人脸数据异常" + split.toString());
                            continue;
                        }
                        Face face;
                        // A bad row, such as a non-numeric updateTime that makes Long.parseLong
                        // throw, skips only that row.
                        try {
                            face = convert(split, syncGatewayRequest);
                        } catch (Exception e) {
                            Logs.get().e("打包人脸数据异常" + lineTxt);
                            continue;
                        }
                        newList.add(face);
                    }
                }
                isr.close();
                br.close();
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;
    }

    /**
     * Columns by index: 0 updateTime, 1 faceId, 2 username, 3 local extraUserId, 4 sex, 5 job
     * number, 6 phone, 7 state, 8 image URL, 9 org, 10 id card, 11 version, 12 card code, 13 card
     * id, 14 expired flag, 15 WeiXin extraUserId, 16 local contract, 17 WeiXin contract, 18–21
     * encrypted features, 22 risk, 23 extra image URL, 24–26 display flags. Index 27 is the
     * appended marker and is never read.
     */
    private Face convert(String[] faceSplit, SyncGatewayRequest syncGatewayRequest) {
        Face.Builder faceBuilder = Face.create();
        faceBuilder.supplierId(syncGatewayRequest.getSupplierId());
        faceBuilder.faceEngineType(syncGatewayRequest.getFaceEngineType());
        faceBuilder.version(faceSplit[11]);
        faceBuilder.updateTime(Long.parseLong(faceSplit[0]));
        faceBuilder.faceId(faceSplit[1]);
        faceBuilder.username(faceSplit[2]);
        faceBuilder.gender(toGender(faceSplit[4]));
        faceBuilder.jobNumber(faceSplit[5]);
        faceBuilder.phone(faceSplit[6]);
        // Column 6 feeds both phone and emergencyContact.
        faceBuilder.emergencyContact(faceSplit[6]);
        faceBuilder.state(FaceState.of(faceSplit[7]));
        faceBuilder.faceImageUrl(faceSplit[8]);
        faceBuilder.orgName(faceSplit[9]);
        faceBuilder.idCard(faceSplit[10]);
        faceBuilder.cardCode(faceSplit[12]);
        faceBuilder.cardId(faceSplit[13]);
        // expired is true exactly when column 14 is "0".
        faceBuilder.expired(faceSplit[14] != null && faceSplit[14].contentEquals("0"));
        // Only the local Zorro engines and WeiXin set extraUserId and contract state, reading
        // different columns. Local rows mark a signed contract as "true", WeiXin rows as "1".
        // Other engines leave both unset.
        switch (syncGatewayRequest.getFaceEngineType()) {
            case ZorroLocal3d:
            case ZorroLocal2d:
            case ZorroLocalP1Pro:
                faceBuilder.extraUserId(faceSplit[3]);
                faceBuilder.contractState(toContractState(faceSplit[16]));
                break;
            case WeiXin:
                faceBuilder.extraUserId(faceSplit[15]);
                faceBuilder.contractState(toContractStateForWechat(faceSplit[17]));
                break;
        }
        // All four feature columns are decrypted whatever the engine type; only v3 filters
        // templates by server type.
        faceBuilder.feature(AESPlus.decrypt(faceSplit[18]));
        faceBuilder.feature2dSecond(AESPlus.decrypt(faceSplit[19]));
        faceBuilder.feature3d(AESPlus.decrypt(faceSplit[20]));
        faceBuilder.feature3dSecond(AESPlus.decrypt(faceSplit[21]));
        faceBuilder.risk(faceSplit[22] != null && faceSplit[22].contentEquals("1"));
        faceBuilder.nameEnable(faceSplit[24] != null && faceSplit[24].contentEquals("1"));
        faceBuilder.orgEnable(faceSplit[25] != null && faceSplit[25].contentEquals("1"));
        faceBuilder.numberEnable(faceSplit[26] != null && faceSplit[26].contentEquals("1"));
        faceBuilder.extraFaceImageUrl(faceSplit[23]);
        return faceBuilder.build();
    }

    private ContractState toContractState(String input) {
        if (input != null && input.contentEquals("true")) {
            return ContractState.Signed;
        } else {
            return ContractState.Unsigned;
        }
    }

    private ContractState toContractStateForWechat(String input) {
        if (input != null && input.contentEquals("1")) {
            return ContractState.Signed;
        } else {
            return ContractState.Unsigned;
        }
    }

    private Gender toGender(String input) {
        if (null == input) {
            return Gender.Unknown;
        }

        if (input.contentEquals("1")) {
            return Gender.Male;
        }
        if (input.contentEquals("2")) {
            return Gender.Female;
        }

        return Gender.Unknown;
    }

    /**
     * Resolves each entry name against targetDir and requires its canonical path to start with the
     * base path plus a separator. With target "/a", an entry "../b.csv" resolves to "/b.csv" and
     * fails, and the trailing separator keeps a sibling such as "/ab/x" from passing. An
     * unreadable archive returns false; an empty one returns true.
     */
    private boolean zipEntriesInside(File zipFile, File targetDir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            String base = targetDir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String entryPath = new File(targetDir, entries.nextElement().getName()).getCanonicalPath();
                if (!entryPath.startsWith(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private SyncGatewayResponse createErrorResponse() {
        return new SyncGatewayResponse(false, "数据同步失败，请尝试重新获取数据，若依然存在问题，请联系管理员。");
    }

    /**
     * Used for HTTP 400 or 408 on either request.
     */
    private SyncGatewayResponse createOfflineResponse() {
        return new SyncGatewayResponse(false, "受网络因素影响，导致同步数据失败，请保证网络畅通后重新获取数据。");
    }

    /**
     * 根据byte数组，生成文件
     */
    private void getFileByBytes(byte[] bytes, String filePath, String fileName) {
        // FileOutputStream replaces any existing file of that name. The caller passes a path
        // ending in "/" and one more "/" is added here, which File normalizes. Failures are
        // printed, not thrown.
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {//判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath + "/" + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // bos is closed first so its buffered bytes are flushed into fos before the underlying
            // stream is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
