/*
 * Downloads a notice attachment over HTTP and writes it into a local directory. The file name and
 * source URL are sent as parameters along with the stored Authorization token. The response bytes
 * are copied to disk only after isInsideDir confirms that the target stays within the save
 * directory. On success the method returns the file's absolute path. Every failure instead returns
 * a message, so callers must tell the two cases apart by the shape of the string.
 */
package com.belvovio.smart_logistics.notice.download_notice_file.gateway;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.util.SpUtil;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HttpDownLoadNoticeFileGateway implements DownLoadNoticeFileGateway {
    private static final String API = "interact/api/v1/noticeApp/downloadFile";

    @Override
    public String downloadNoticeFile(String fileName, String downLoadUrl, String saveFilePath) {
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string sends a null argument as the text "null" instead of
        // dropping the parameter.
        map.put("fileName", fileName + "");
        map.put("url", downLoadUrl + "");

        // The token is read from shared preferences with an empty default, so a missing token
        // sends an empty Authorization header rather than none.
        HttpRequest httpRequest = HttpRequest.create()
                .header("Authorization", SpUtil.getInstace().getString("Authorization", ""))
                .params(map)
                .url(AppContext.urlConfig.getUrl() + API)
                .build();

        ByteArrayResponse stringResponse = HttpTools.getInstance().getHttpTool().getBytes(httpRequest);
        // Only HTTP 200 counts as success; any other code, for example 404, produces a failure
        // message with that code appended.
        if (stringResponse.httpCode == 200) {
            // A null or zero-length body is treated as a failure, and no file is created.
            if (stringResponse.response != null && stringResponse.response.length > 0) {

                byte[] bytes = stringResponse.response;
                File saveDirFile = new File(saveFilePath);
                if (!saveDirFile.exists()) {
                    // mkdir creates only the last path level; if that fails, opening the output
                    // stream below fails and returns the save-error message.
                    saveDirFile.mkdir();
                }

                // 文件保存本地
                File file = new File(saveFilePath, fileName);
                // A file name such as "../x" with save directory /data/files resolves to /data/x,
                // which is outside the directory, so nothing is written.
                if (!isInsideDir(saveDirFile, file)) {
                    return "下载文件失败，文件名无效";
                }
                // Passing false truncates any existing file of the same name, so a repeated
                // download overwrites it.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file, false)) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                    byte[] buffer = new byte[1024 * 4];
                    int len;
                    // Copies in 4 KB chunks until read returns -1; a 10,000-byte body is written
                    // as 4096, 4096 and 1808 bytes.
                    while((len = byteArrayInputStream.read(buffer)) > 0){
                        fileOutputStream.write(buffer, 0, len);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return "下载文件失败，保存文件出错";
                } catch (IOException e) {
                    e.printStackTrace();
                    // The caller looks for the file on disk, so a partly written one is removed.
                    file.delete();
                    return "下载文件失败，保存文件出错";
                }

                // The absolute path is the success signal that the use case checks with
                // File.isAbsolute, so failure messages must never look like absolute paths.
                return file.getAbsolutePath();
            }

            return "下载文件失败，下载内容为空";
        }

        return "下载文件失败HttpCode：" + stringResponse.httpCode;
    }

    /**
     * Canonical paths resolve "." and ".." segments before comparing. Appending the separator
     * stops /data/ab from matching a sibling such as /data/abc. The length check rejects a target
     * equal to the directory itself. Any IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = new File(dir, ".").getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = file.getCanonicalPath();
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

}
