/*
 * A call goes from call through chain, each Interceptor and send to toOkRequest and OkHttp, and
 * the ByteArrayResponse built in send comes back through the same interceptors. The state shared
 * across threads (base URL, common headers, config, DNS tool, DNS timeout and proxy) is read when
 * a call starts, so changes apply only to later calls. Every host lookup of the single
 * OkHttpClient goes through lookup, so the DNS tool and timeout can be swapped without rebuilding
 * the client.
 */
package com.melvenex.canteen.http;

import com.melvenex.canteen.dns.BaseDnsTool;
import com.melvenex.canteen.dns.SystemDnsTool;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.http.interceptor.Interceptor;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.request.params.Param;
import com.melvenex.canteen.http.request.parts.HttpPart;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.StringResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * A blocking HTTP client over OkHttp: call it off the main thread.
 * <p>
 * Relative urls are joined to the base URL. Every request carries the common headers (addHeader)
 * except those it excludes; its own headers win. Parameters go in the query of a GET, as a form
 * body of a POST or PUT, as form fields of a multipart body when the request has files or images,
 * and in the query when the request has its own body. Parameters and headers with a null value
 * are left out.
 * <p>
 * Each call passes the interceptors in the order they were added, then the network. A call that
 * reaches no server gets httpCode 400 (no connection) or 408 (timed out) and an errorMessage.
 */
public class BaseHttp {

    /**
     * Marker for dnsTimeout meaning no limit; lookup treats any value of 0 or below the same way.
     */
    private static final long UNLIMITED = -1;

    /**
     * Guarded by its own monitor; calls take a copy through getHeaders, so a call never sees the
     * map change while it builds its headers.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Copy-on-write so one thread can walk the chain while another adds an interceptor; each step
     * reads the list afresh.
     */
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    private final AndroidMimeDetector mimeDetector = new AndroidMimeDetector();
    /**
     * Built once; send derives a per-call client with newBuilder, which shares this client's
     * connection pool and dispatcher.
     */
    private final OkHttpClient client;

    private volatile String baseUrl;
    /**
     * Replaced as a whole by mergeConfig and never changed in place, so a call that has read it
     * keeps a consistent set of values.
     */
    private volatile HttpRequestConfig config = HttpRequestConfig.defaults();
    private volatile BaseDnsTool dnsTool = new SystemDnsTool();
    private volatile long dnsTimeout = UNLIMITED;
    private volatile Proxy proxy;

    public BaseHttp() {
        // Every host that OkHttp resolves goes through lookup, which reads the current DNS tool
        // and timeout each time.
        client = new OkHttpClient.Builder()
                .dns(this::lookup)
                .build();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void addHeader(String name, String value) {
        synchronized (headers) {
            headers.put(name, value);
        }
    }

    /**
     * A copy of the common headers.
     */
    public Map<String, String> getHeaders() {
        synchronized (headers) {
            return new LinkedHashMap<>(headers);
        }
    }

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * The values the given config sets replace the tool's own for every later call.
     */
    public void mergeConfig(HttpRequestConfig requestConfig) {
        config = config.merge(requestConfig);
    }

    public void setDnsTool(BaseDnsTool dnsTool) {
        // null puts the system resolver back, so lookup always has a tool.
        this.dnsTool = dnsTool != null ? dnsTool : new SystemDnsTool();
    }

    /**
     * A host not resolved within this many milliseconds fails the call; 0 or less waits as long as
     * the resolver does.
     */
    public void setDnsTimeout(long dnsTimeout) {
        this.dnsTimeout = dnsTimeout;
    }

    /**
     * null goes back to the system's proxy settings.
     */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public StringResponse post(String url) {
        return post(url, null);
    }

    public StringResponse post(String url, Map<String, String> params) {
        return post(HttpRequest.create().url(url).params(params).build());
    }

    public StringResponse post(HttpRequest request) {
        return request(request, null);
    }

    public StringResponse request(HttpRequest request) {
        return request(request, null);
    }

    /**
     * Sends the request (POST unless it names a method) with the tool's config merged with the
     * given one, and reads the body as UTF-8 text.
     */
    public StringResponse request(HttpRequest request, HttpRequestConfig requestConfig) {
        // toStringResponse turns the byte response into its text form; network failures still come
        // back as a response with httpCode 408 or 400.
        return call(request, requestConfig, HttpMethod.POST).toStringResponse();
    }

    /**
     * Sends the request (GET unless it names a method) and keeps the body as bytes.
     */
    public ByteArrayResponse getBytes(HttpRequest request) {
        return call(request, null, HttpMethod.GET);
    }

    private ByteArrayResponse call(HttpRequest request, HttpRequestConfig requestConfig, HttpMethod defaultMethod) {
        // The tool's current base URL is set on a copy, so a request built before setBaseUrl still
        // goes to the new base, and the caller's request is left unchanged.
        HttpRequest.Builder builder = request.newBuilder().baseUrl(baseUrl);
        if (request.getMethod() == null) {
            builder.httpMethod(defaultMethod);
        }
        // The tool's config comes first and the call's config is laid over it: with the defaults
        // and a call config that sets only timeout 5000, the call uses connect 10000, timeout 5000
        // and the whole body.
        return chain(0).execute(builder.build(), config.merge(requestConfig));
    }

    /**
     * Builds the executor for one position: with interceptors A and B, chain(0) runs A with
     * chain(1), chain(1) runs B with chain(2), and chain(2) sends. An interceptor that never calls
     * execute ends the call there.
     */
    private Interceptor.Executor chain(final int index) {
        return new Interceptor.Executor() {
            @Override
            public ByteArrayResponse execute(HttpRequest request, HttpRequestConfig requestConfig) {
                if (index < interceptors.size()) {
                    return interceptors.get(index).intercept(chain(index + 1), request, requestConfig);
                }
                return send(request, requestConfig);
            }
        };
    }

    /**
     * Does one network exchange and fills a fresh response; timing starts before the request is
     * converted, so duration also covers building the request and reading the body.
     */
    private ByteArrayResponse send(HttpRequest request, HttpRequestConfig requestConfig) {
        ByteArrayResponse response = new ByteArrayResponse();
        response.request = request;
        response.finalConfig = requestConfig;
        long start = System.currentTimeMillis();
        try {
            Request okRequest = toOkRequest(request);
            response.finalRequestHeaders = new LinkedHashMap<>();
            // Records the headers set on the built request; for a repeated name, header returns
            // only the last value.
            for (String name : okRequest.headers().names()) {
                response.finalRequestHeaders.put(name, okRequest.header(name));
            }
            // A GET has no body and records 0; a body that cannot tell its size reports -1.
            response.finalRequestLength = okRequest.body() != null ? okRequest.body().contentLength() : 0;
            response.finalRequestDate = new Date();
            // A per-call client so the merged config's times apply; timeout bounds reads, writes
            // and the whole call, and OkHttp reads 0 (what an unset value gives) as no limit. A
            // null proxy lets OkHttp use the system's ProxySelector.
            OkHttpClient callClient = client.newBuilder()
                    .connectTimeout(requestConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(requestConfig.getTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(requestConfig.getTimeout(), TimeUnit.MILLISECONDS)
                    .callTimeout(requestConfig.getTimeout(), TimeUnit.MILLISECONDS)
                    .proxy(proxy)
                    .build();
            // try-with-resources closes the response and its body, which releases the connection
            // even if reading fails.
            try (Response okResponse = callClient.newCall(okRequest).execute()) {
                response.httpCode = okResponse.code();
                response.headers = new LinkedHashMap<>();
                for (String name : okResponse.headers().names()) {
                    response.headers.put(name, okResponse.header(name));
                }
                // If reading fails here, the catches below overwrite the httpCode already recorded
                // with 408 or 400.
                response.response = readBody(okResponse.body(), requestConfig.getMaxResponseLength());
                response.contentLength = response.response.length;
                response.date = new Date();
            }
        } catch (InterruptedIOException e) {
            response.httpCode = 408;
            response.errorMessage = "请求超时：" + e.getMessage();
        } catch (IOException | IllegalArgumentException e) {
            response.httpCode = 400;
            response.errorMessage = "网络连接失败：" + e.getMessage();
        }
        response.duration = System.currentTimeMillis() - start;
        return response;
    }

    private Request toOkRequest(HttpRequest request) {
        HttpUrl url = HttpUrl.get(request.getUrl());
        Request.Builder builder = new Request.Builder();
        // Order matters: copy the common headers, drop the excluded names, then lay the request's
        // own headers over them. A name that is both excluded and set on the request is still
        // sent, and a request header set to null replaces the common one and is then skipped,
        // which removes it from the call.
        Map<String, String> finalHeaders = getHeaders();
        finalHeaders.keySet().removeAll(request.getExcludedHeaders());
        finalHeaders.putAll(request.getHeaders());
        for (Map.Entry<String, String> header : finalHeaders.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Map<String, Param> params = request.getParams();
        String method = request.getMethod().name();
        RequestBody body = null;
        // A GET, or a request with its own body, has no room for form fields, so the parameters go
        // into the url query.
        if (request.getMethod() == HttpMethod.GET || request.getBody() != null) {
            url = withQuery(url, params);
        }
        // Only non-GET requests get a body; OkHttp rejects a GET with a body and requires one for
        // POST and PUT.
        if (request.getMethod() != HttpMethod.GET) {
            // Parts take precedence over a body set on the request, which is then not sent.
            if (!request.getParts().isEmpty()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Param> param : params.entrySet()) {
                    if (param.getValue().getValue() != null) {
                        multipart.addFormDataPart(param.getKey(), param.getValue().getValue());
                    }
                }
                for (HttpPart part : request.getParts()) {
                    // MediaType.parse gives null for a type it cannot read, and the part is then
                    // sent without a Content-Type.
                    MediaType type = MediaType.parse(part.getContentType());
                    // A file part is read from disk when sent; otherwise the part's bytes held in
                    // memory are used.
                    RequestBody partBody = part.getFile() != null
                            ? RequestBody.create(type, part.getFile())
                            : RequestBody.create(type, part.getContent());
                    multipart.addFormDataPart(part.getName(), part.getFileName(), partBody);
                }
                body = multipart.build();
            } else if (request.getBody() != null) {
                body = RequestBody.create(
                        MediaType.parse(request.getBody().getContentType(mimeDetector)),
                        request.getBody().getContent());
            } else {
                // With no usable parameters this is an empty form, which still gives POST and PUT
                // the body OkHttp requires.
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Param> param : params.entrySet()) {
                    if (param.getValue().getValue() != null) {
                        form.add(param.getKey(), param.getValue().getValue());
                    }
                }
                body = form.build();
            }
        }
        return builder.url(url).method(method, body).build();
    }

    private static HttpUrl withQuery(HttpUrl url, Map<String, Param> params) {
        HttpUrl.Builder builder = url.newBuilder();
        // addQueryParameter encodes the name and value and appends them after any query the url
        // already has, so a name present in both appears twice.
        for (Map.Entry<String, Param> param : params.entrySet()) {
            if (param.getValue().getValue() != null) {
                builder.addQueryParameter(param.getKey(), param.getValue().getValue());
            }
        }
        return builder.build();
    }

    private static byte[] readBody(ResponseBody body, int maxLength) throws IOException {
        if (body == null) {
            return new byte[0];
        }
        // A negative limit reads everything; 0 or more caps the number of bytes kept.
        if (maxLength < 0) {
            return body.bytes();
        }
        BufferedSource source = body.source();
        Buffer buffer = new Buffer();
        // Each read adds up to 8192 bytes, so the buffer can pass the limit by less than one read
        // and is cut below. With a limit of 10000, the first read gives 8192, the second adds
        // more, and 10000 bytes are returned; a limit of 0 reads nothing.
        while (buffer.size() < maxLength && source.read(buffer, 8192) != -1) {
            // Reads until the limit or the end of the body.
        }
        return buffer.readByteArray(Math.min(buffer.size(), maxLength));
    }

    private List<InetAddress> lookup(final String host) throws UnknownHostException {
        // Both volatile fields are read once, so a single lookup uses a matching tool and timeout.
        final BaseDnsTool tool = dnsTool;
        long timeout = dnsTimeout;
        if (timeout <= 0) {
            // No limit: the lookup runs on OkHttp's calling thread.
            return tool.getIpAddresses(host);
        }
        // With a limit, the resolver runs on ExecutorProvider's light-task pool so that this
        // thread can stop waiting after timeout milliseconds.
        Future<List<InetAddress>> future = ExecutorProvider.getInstance().lightTaskExecutor().submit(
                new Callable<List<InetAddress>>() {
                    @Override
                    public List<InetAddress> call() throws UnknownHostException {
                        return tool.getIpAddresses(host);
                    }
                });
        try {
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker if it is still resolving; the
            // UnknownHostException then fails the connection like any unresolved host.
            future.cancel(true);
            throw new UnknownHostException(host + " not resolved within " + timeout + " ms");
        } catch (ExecutionException e) {
            // The resolver's own UnknownHostException is passed on unchanged, and any other cause
            // is wrapped, because OkHttp's Dns contract only allows UnknownHostException.
            if (e.getCause() instanceof UnknownHostException) {
                throw (UnknownHostException) e.getCause();
            }
            throw new UnknownHostException(host + ": " + e.getCause());
        } catch (InterruptedException e) {
            // Restores the interrupt flag that get cleared, then fails the lookup.
            Thread.currentThread().interrupt();
            throw new UnknownHostException(host + ": interrupted");
        }
    }
}
