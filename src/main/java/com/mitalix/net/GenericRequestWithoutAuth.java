package com.mitalix.net;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The same JSON request as {@link GenericRequest}, sent without the Authorization header (version
 * check, searches, sign-up, employer code check, token refresh).
 */
public class GenericRequestWithoutAuth<T> extends GenericRequest<T> {

    public GenericRequestWithoutAuth(int method, String url, Class<T> responseClass, Object body,
                                     Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, responseClass, body, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
