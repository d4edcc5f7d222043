// Stand-in for the Facebook SDK's Response (com.facebook): the Graph API is not here. The answer to a
// Request; with no Facebook here to refuse it, it carries no error.
package com.facebook;

public class Response {

    private final Request request;
    private final Exception error;

    Response(Request request, Exception error) {
        this.request = request;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public Exception getError() {
        return error;
    }
}
