/*
 * Turns an HttpException into a long toast on the given activity, choosing the text from the
 * exception's cause.
 */
package com.valbeno.imagecache;

import android.app.Activity;
import android.widget.Toast;

import com.valbeno.http.HttpAuthException;
import com.valbeno.http.HttpRefusedException;
import com.valbeno.http.HttpServerException;
import com.valbeno.util.RefuseError;

import org.apache.http.HttpException;

public class ExceptionHandler {

    private Activity mActivity;

    public ExceptionHandler(Activity activity) {
        mActivity = activity;
    }

    public void handle(HttpException e) {
        Throwable cause = e.getCause();
        // Without a cause there is nothing to classify, so nothing is shown.
        if (cause == null) {
            return;
        }

        // Auth and server failures show the same fixed text; a refused request shows the message
        // from its RefuseError, and any other cause shows nothing.
        if (cause instanceof HttpAuthException) {
            Toast.makeText(mActivity, "http exception", Toast.LENGTH_LONG).show();
        } else if (cause instanceof HttpServerException) {
            Toast.makeText(mActivity, "http exception", Toast.LENGTH_LONG).show();
        } else if (cause instanceof HttpRefusedException) {
            RefuseError error = ((HttpRefusedException) cause).getError();
            error.getErrorCode();
            Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void handleCause() {
    }
}
