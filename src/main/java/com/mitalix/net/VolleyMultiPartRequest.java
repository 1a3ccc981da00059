/*
 * getBody writes one text part for each getParams entry, then one file part for each DataPart of
 * getByteData, then the closing delimiter. All parts use the single boundary fixed when the object
 * is built, which getBodyContentType announces. Nothing is parsed on the way back: the listener
 * receives the raw NetworkResponse.
 */
package com.mitalix.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data request. The caller overrides {@link #getParams()} for the text parts and
 * {@link #getByteData()} for the file parts (several files may share one field name). The raw
 * network response is delivered.
 */
public class VolleyMultiPartRequest extends Request<NetworkResponse> {

    private static final String TWO_HYPHENS = "--";
    private static final String LINE_END = "\r\n";

    /**
     * The boundary is fixed at construction, so the header from getBodyContentType and the body
     * built later in getBody always agree.
     */
    private final String mBoundary = "KymBoundary" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultiPartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * File parts by field name. None unless a caller overrides it.
     */
    protected Map<String, List<DataPart>> getByteData() throws IOException {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, so a request with only files skips this
            // loop. Parts appear in the map's iteration order.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeTextPart(body, entry.getKey(), entry.getValue());
                }
            }
            Map<String, List<DataPart>> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, List<DataPart>> entry : data.entrySet()) {
                    for (DataPart dataPart : entry.getValue()) {
                        writeFilePart(body, entry.getKey(), dataPart);
                    }
                }
            }
            // The last delimiter ends in two extra hyphens, e.g. "--KymBoundary123--" and CRLF,
            // marking the end of the final part.
            write(body, TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // Volley hands an exception from here to the error listener as a VolleyError.
            throw new IllegalStateException("Multipart body could not be built", e);
        }
        // Each call rebuilds the whole body from scratch, calling getParams and getByteData again.
        return body.toByteArray();
    }

    private void writeTextPart(ByteArrayOutputStream body, String name, String value) throws IOException {
        write(body, TWO_HYPHENS + mBoundary + LINE_END);
        write(body, "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write(body, "Content-Type: text/plain; charset=UTF-8" + LINE_END);
        write(body, LINE_END);
        // A null value is sent as the text "null", because string concatenation turns null into
        // that text.
        write(body, value + LINE_END);
    }

    private void writeFilePart(ByteArrayOutputStream body, String name, DataPart dataPart) throws IOException {
        write(body, TWO_HYPHENS + mBoundary + LINE_END);
        write(body, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + dataPart.getFileName() + "\"" + LINE_END);
        write(body, "Content-Type: " + dataPart.getType() + LINE_END);
        write(body, LINE_END);
        // File bytes go out raw, with no encoding. The CRLF after them belongs to the next
        // delimiter, not to the file.
        body.write(dataPart.getContent());
        write(body, LINE_END);
    }

    /**
     * Every header line and text value is encoded as UTF-8; only the file content bypasses this
     * helper.
     */
    private static void write(ByteArrayOutputStream body, String text) throws IOException {
        body.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The cache headers come from the response itself; status code, headers and data reach the
        // listener untouched.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file of a multipart request: its name, bytes and MIME type.
     */
    public static class DataPart {
        /**
         * The constructor keeps a reference to the given byte array, so changing that array before
         * getBody runs changes what is sent.
         */
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
