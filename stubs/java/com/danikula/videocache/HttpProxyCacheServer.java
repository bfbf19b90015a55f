// Stand-in for the AndroidVideoCache library's HttpProxyCacheServer (not served here): only the members this app
// calls. No local proxy server runs: a URL is played from its cached file once that file is complete, else from the
// network while a background copy of it is saved into the cache directory for the next time.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final ExecutorService downloads = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "video-cache");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<String> pending = new HashSet<>();

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        synchronized (pending) {
            if (pending.add(url)) {
                downloads.execute(() -> download(url, file));
            }
        }
        return url;
    }

    private void download(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try {
            cacheRoot.mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            part.renameTo(file);
        } catch (Exception e) {
            part.delete();
        } finally {
            synchronized (pending) {
                pending.remove(url);
            }
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(cacheRoot, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private File cacheRoot;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}
