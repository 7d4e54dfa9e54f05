/*
 * Button click handler that marks the wrapped request's contents as accepted and only then
 * notifies the callback, so the callback sees the acceptance.
 */
package com.selrania.focalcast.cast;

import android.view.View;

final class AcceptClickListener
    implements android.view.View.OnClickListener
{

    final Callback callback;
    final Request request;

    AcceptClickListener(Request request1, Callback callback1)
    {
        request = request1;
        callback = callback1;
    }

    public final void onClick(View view)
    {
        request.requestContents.accepted = true;
        callback.onComplete();
    }
}
