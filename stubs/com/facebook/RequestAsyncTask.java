// Stand-in for the Facebook SDK's RequestAsyncTask (com.facebook): the Graph API is not here. Runs its
// requests off the main thread by handing each to its session, which keeps it, and answers each
// callback on the main thread with a Response without error (no Facebook is here to refuse).
package com.facebook;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {

    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    @Override
    protected List<Response> doInBackground(Void... params) {
        List<Response> responses = new ArrayList<Response>();
        for (Request request : requests) {
            request.getSession().getRequests().add(request);
            responses.add(new Response(request, null));
        }
        return responses;
    }

    @Override
    protected void onPostExecute(List<Response> responses) {
        for (Response response : responses) {
            response.getRequest().getCallback().onCompleted(response);
        }
    }
}
