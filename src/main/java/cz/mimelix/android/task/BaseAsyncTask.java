/*
 * Abstract AsyncTask base with no members, extended by both save tasks.
 */
package cz.mimelix.android.task;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask <Params, Progress, Result> {
}
