// Stand-in for the okhttputils request builders: collects url, headers, form params or a string
// body, and builds a RequestCall.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {
    public static final int GET = 0, FORM = 1, STRING = 2;

    private final int kind;
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String content;
    private MediaType mediaType;

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public RequestBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    /**
     * Params go only into a form POST, so a GET here ignores them, whereas okhttputils' GetBuilder
     * appends them to the url as a query.
     */
    public RequestBuilder addParams(String name, String value) {
        params.put(name, value);
        return this;
    }

    public RequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public RequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Makes the okhttp3 request; a bad url or a null value throws, which RequestCall reports as an error. */
    public Request toRequest() {
        Request.Builder b = new Request.Builder().url(url);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            b.addHeader(h.getKey(), h.getValue());
        }
        if (kind == FORM) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            b.post(form.build());
        } else if (kind == STRING) {
            b.post(RequestBody.create(mediaType, content));
        }
        return b.build();
    }
}
