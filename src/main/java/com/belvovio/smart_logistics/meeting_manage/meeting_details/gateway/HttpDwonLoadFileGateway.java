/*
 * Fetches a file's bytes through a request built by hand and writes them into saveFilePath,
 * creating the folder when it is missing. The request carries the stored Authorization value, the
 * file name and the server path. The method returns the absolute path of the saved file. A non-200
 * code, an empty body, a name that resolves outside the folder, or a write IOException all return
 * "" instead.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.util.SpUtil;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.ByteArrayResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a meeting attachment or minutes file by its server path and saves it under
 * saveFilePath. Returns the saved file's absolute path, or "" when nothing was saved.
 */
public class HttpDwonLoadFileGateway implements DownLoadFileGateway {
    private static final String API = "meeting/api/v1/meeting/downloadFile";
    private BaseHttp httpTool;

    public HttpDwonLoadFileGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public String downloadFile(String fileName, String downLoadUrl, String saveFilePath) {
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns a null argument into the text "null" rather than leaving the
        // key empty.
        map.put("fileName", fileName + "");
        map.put("url", downLoadUrl + "");

        // The other gateways pass a relative API to httpTool.post; this one builds the full URL
        // from the configured base and sets the Authorization header itself.
        HttpRequest httpRequest = HttpRequest.create()
                .header("Authorization", SpUtil.getInstace().getString("Authorization", ""))
                .params(map)
                .url(AppContext.urlConfig.getUrl() + API)
                .build();

        ByteArrayResponse byteResponse = httpTool.getBytes(httpRequest);
        // Any code other than 200, or a null or zero-length body, counts as failure, so an empty
        // file is never written.
        if (byteResponse.httpCode != 200 || byteResponse.response == null || byteResponse.response.length == 0) {
            return "";
        }
        File saveDir = new File(saveFilePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        File file = new File(saveDir, fileName);
        // A name such as "../x" would land outside the download folder.
        if (!isInsideDir(saveDir, file)) {
            return "";
        }
        // Opening with append set to false truncates an existing file of the same name, so a
        // repeat download replaces it.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(byteResponse.response);
        } catch (IOException e) {
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Compares canonical paths, which resolve ".." segments and links. The separator appended to
     * the base stops a sibling folder such as dl2 from passing for dl. An empty fileName resolves
     * to the folder itself and also fails, as does any path that cannot be resolved.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
