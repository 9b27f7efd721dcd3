package unnamed;

import android.net.Uri;
import android.os.RemoteException;

import java.util.List;

/** Receives the Uris a request produced, or why it failed. */
public interface UriListener {

  /**
   * Both methods may throw RemoteException, which callers must handle.
   */
  void onUris(List<Uri> uris) throws RemoteException;

  void onError(String message) throws RemoteException;
}
