package com.mitalix.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.mitalix.model.LoginResponse;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request to the app's server, sent with the stored access token.
 * <p>
 * The body is sent as JSON: null sends no body, a String is sent as it is, any other object is
 * turned into JSON with Gson. The whole response body is parsed into the response class; String.class
 * gets the raw text, and an empty body gives null.
 */
public class GenericRequest<T> extends Request<T> {

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    private final Class<T> mResponseClass;
    private final Object mBody;
    private final Response.Listener<T> mListener;

    public GenericRequest(int method, String url, Class<T> responseClass, Object body,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mResponseClass = responseClass;
        mBody = body;
        mListener = listener;
    }

    /**
     * The token is read here, when Volley sends the request, so a request queued again after a
     * token refresh carries the new token. Before login there is no token and no header.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        if (loginResponse != null && loginResponse.getAccessToken() != null) {
            headers.put("Authorization", "Bearer " + loginResponse.getAccessToken());
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mBody == null) {
            return null;
        }
        if (mBody instanceof String) {
            return ((String) mBody).getBytes(StandardCharsets.UTF_8);
        }
        return Constants.GSON.toJson(mBody).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result;
            if (mResponseClass == String.class) {
                result = mResponseClass.cast(text);
            } else if (text.trim().isEmpty()) {
                result = null;
            } else {
                result = Constants.GSON.fromJson(text, mResponseClass);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
