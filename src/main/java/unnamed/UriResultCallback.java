package unnamed;

import android.net.Uri;
import android.os.RemoteException;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Collections;

/**
 * A {@link FutureCallback} that forwards its result to a {@link UriListener}.
 *
 * <p>On success the {@link Uri} is delivered to {@link UriListener#onUris} in a singleton list. On
 * failure the {@link Throwable}'s message is passed to {@link UriListener#onError(String)} as an
 * internal error. {@link RemoteException}s thrown by the listener are ignored.
 */
public final class UriResultCallback implements FutureCallback {

  public final UriListener listener;

  public UriResultCallback(UriListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onFailure(Throwable t) {
    // A RemoteException from the listener is swallowed, so a failed delivery is never retried or
    // reported.
    try {
      this.listener.onError("Internal error: " + t.getMessage());
    } catch (RemoteException e) {

    }
  }

  @Override
  public final void onSuccess(Object result) {
    // The cast assumes the future only ever completes with a Uri; any other result type throws
    // ClassCastException here.
    Uri uri = (Uri) result;
    try {
      this.listener.onUris(Collections.singletonList(uri));
    } catch (RemoteException e) {

    }
  }
}
