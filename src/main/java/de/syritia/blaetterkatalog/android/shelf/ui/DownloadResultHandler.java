/*
 * Turns an element result into UI feedback: a current element is announced as paused on the Otto
 * bus, while any other result may show a localized error toast, resets the element's download
 * status and posts a deletion event.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementInfo;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementDeleted;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ElementPaused;

public class DownloadResultHandler implements ElementPresenter.ElementCallback {

  private final Context context;
  private final TextLookup strings;
  private final com.squareup.otto.Bus bus;


  public DownloadResultHandler(Context context, TextLookup strings, com.squareup.otto.Bus bus) {
    this.context = context;
    this.strings = strings;
    this.bus = bus;
  }

  @Override
  public void onElementInfo(ElementInfo info) {
    if (info.isCurrent()) {
      bus.post(new ElementPaused(info.getElement()));
    } else {
      String key = info.getKey();
      if (key != null) {
        // The prefix depends only on how the key starts: "bk7" is looked up as "bkbo.error.bk7",
        // "timeout" as "http.error.timeout".
        String prefix = isBkCode(key) ? "bkbo" : "http";
        Toast.makeText(context, strings.getStringByKey(prefix+".error."+key), Toast.LENGTH_SHORT).show();
      }
      // An element with an update available drops back to DOWNLOADED, any other to ONLINE; the
      // status is set before ElementDeleted is posted.
      if (info.getElement().isUpdateAvailable()) {
        info.getElement().setDownloadStatus(DownloadStatus.DOWNLOADED);
      } else {
        info.getElement().setDownloadStatus(DownloadStatus.ONLINE);
      }
      bus.post(new ElementDeleted(info.getElement()));
    }
  }

  private boolean isBkCode(String key) {
    return key.startsWith("bk");
  }
}
