package cz.mimelix.android.adapter;

import android.view.View;
import android.widget.Toast;

/**
 * Click handler for rows whose place was not found locally. It only shows a short toast.
 */
class HistoryAdapter$1$2 implements View.OnClickListener {
    final HistoryAdapter$1 queryHandler;

    HistoryAdapter$1$2(HistoryAdapter$1 queryHandler) {
        this.queryHandler = queryHandler;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(queryHandler.adapter.context, "Toto místo již není aktivní", Toast.LENGTH_SHORT).show();
    }
}
