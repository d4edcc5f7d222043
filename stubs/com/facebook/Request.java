// Stand-in for the Facebook SDK's Request (com.facebook): the Graph API is not here. Keeps what it
// is asked to post (session, graph path, parameters, method) and the callback to answer.
package com.facebook;

import android.os.Bundle;

public class Request {

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public Session getSession() {
        return session;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public Callback getCallback() {
        return callback;
    }

    public interface Callback {
        void onCompleted(Response response);
    }
}
