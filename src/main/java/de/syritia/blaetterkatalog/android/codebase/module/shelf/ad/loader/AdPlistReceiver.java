/*
 * Loads and installs ad data. register starts AdPlistService with the stored plist version and
 * listens for one local broadcast. onReceive unpacks a valid plist's zip into a temp dir through
 * ZipUnpackTask. Installer then moves the result into the data dir, stores the version and posts
 * AdDataReadyEvent. openAdPage builds the index file path from the data dir, the selected target
 * group or language, and the login state. register must run first, because onReceive ignores
 * broadcasts until the activity field is set.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.AdDataReadyEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.fragment.AdFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model.AdPlist;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model.AdPlistService;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import timber.log.Timber;

import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;

/**
 * Receives the ad plist result and installs updated ad data.
 */
public class AdPlistReceiver extends BroadcastReceiver {


  // config
  private final Settings settings;
  private final LocalizationSettings localization;
  private final LoginPresenter account;
  private final File dataDir;
  private final Bus bus;


  /**
   * Set by register and used as the context for unregistering. While it is null, onReceive does
   * nothing.
   */
  private FragmentActivity activity;

  /**
   * Version of the received plist, stored once its data is installed.
   */
  private String adPlistVersion;

  /**
   * Constructs the adplist receiver.
   */
  public AdPlistReceiver(Settings settings, LocalizationSettings localization, LoginPresenter account, File dataDir, Bus bus) {
    this.settings = settings;
    this.localization = localization;
    this.account = account;
    this.dataDir = dataDir;
    this.bus = bus;
  }

  /**
   * Registers this receiver and starts loading the ad plist.
   *
   * @param url ad plist url
   * @param activity activity used as context
   */
  public void register(String url, FragmentActivity activity) {
    this.activity = activity;
    if(this.activity != null) {
      IntentFilter intentFilter = new IntentFilter("de.syritia.blaeterkatalog.android.adplist.received");
      LocalBroadcastManager.getInstance(this.activity).registerReceiver(this, intentFilter);
      // The stored version defaults to "0". Integer.valueOf throws NumberFormatException if the
      // stored value is not a whole number.
      Intent intent = AdPlistService.createIntent(this.activity, url, Integer.valueOf(settings.getStringOrDefault("ad.plist.version", "0")));
      this.activity.startService(intent);
    }
  }

  /**
   * Creates the ad page for the installed index file.
   *
   * @return result, or null if no index file exists
   */
  public AdFragment openAdPage() {
    // The path is built from the current settings on each call. For example, with data dir
    // "/files", language "de", no target group and an enabled user info result, it is
    // "/files/data/ad/html/de/abo_top/index.html".
    String indexHtml = buildIndexPath();
    File indexFile = new File(indexHtml);
    AdFragment result = null;
    if(indexFile.isFile()) {
      Timber.i("Opening url: 'file:///%s'.", indexHtml);
      result = AdFragment.newInstance("file:///" + indexHtml);
    }
    return result;
  }

  private String buildIndexPath() {
    String result = dataDirPath();
    // The loggedout directory is used when the user info result is not enabled, and the loggedin
    // directory otherwise.
    if(!account.getUserInfoProvider().getResult().isEnabled()) {
      result += settings.getStringOrDefault("ad.data.loggedout.dirname", "nonabo_top/");
    } else {
      result += settings.getStringOrDefault("ad.data.loggedin.dirname", "abo_top/");
    }
    result += settings.getStringOrDefault("ad.data.html.filename", "index.html");
    return result;
  }

  private String dataDirPath() {
    String result = dataDir.getAbsolutePath() + settings.getStringOrDefault("ad.data.directory", "/data/ad/html/");
    result = appendTargetPath(result);
    Timber.d("Create data-dir: '%s'.", result);
    return result;
  }

  private String tempDirPath() {
    String result = dataDir.getAbsolutePath() + settings.getStringOrDefault("ad.data.temp.directory", "/data/temp/ad/html/");
    result = appendTargetPath(result);
    Timber.d("Temp ad data-dir: '%s'.", result);
    return result;
  }

  /**
   * Precedence is selected target group code, then catalog language code, then app language code.
   * With none selected, the path is returned unchanged.
   */
  private String appendTargetPath(String result) {
    if(this.localization.getTargetGroups().getSelectedTargetGroup() != null) {
      result += this.localization.getTargetGroups().getSelectedTargetGroup().getCode() + "/";
    } else if(this.localization.getCatalogLanguages().getSelectedLanguage() != null) {
      result += this.localization.getCatalogLanguages().getSelectedLanguage().getCode() + "/";
    } else if(this.localization.getAppLanguages().getSelectedLanguage() != null) {
      result += this.localization.getAppLanguages().getSelectedLanguage().getCode() + "/";
    }
    return result;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The receiver unregisters before inspecting the intent, so each register call handles at most
    // one broadcast.
    if(activity != null) {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
      if(intent.getParcelableExtra("adplist_result") != null) {
        AdPlist adPlist = intent.getParcelableExtra("adplist_result");
        // A missing or invalid plist leaves the installed data as it is and posts the ready event
        // right away.
        if(adPlist != null && adPlist.isValid()) {
          // The version is stored only after the data has been unpacked and copied.
          adPlistVersion = String.valueOf(adPlist.getVersion());
          String tempDir = tempDirPath();
          File file = new File(tempDir);
          // The temp dir is cleared first so files left from an earlier unpack are not copied
          // along.
          if(file.isDirectory()) {
            IoUtils.deleteDirectory(file);
          }
          // The parameter order (zip URL, then target dir) must match the indexes ZipUnpackTask
          // reads.
          new ZipUnpackTask(new Installer()).execute(adPlist.getZipUrl(), tempDir);
        } else {
          this.bus.post(new AdDataReadyEvent());
        }
      } else {
        Timber.e("Loading AdPlist has failed.");
      }
    }
  }

  /**
   * Moves the unzipped ad data from the temp dir into the data dir.
   */
  class Installer {
    /**
     * A failed unpack leaves the installed data untouched. A failed copy restores the previous
     * data dir where possible and still posts the ready event.
     */
    void onUnzipped(boolean result) {
      // When unpacking fails, no event is posted and the stored version stays unchanged.
      if(result) {
        File sourceZipDir = new File(tempDirPath());
        File targetZipDir = new File(dataDirPath());
        // Example: a target of "/files/data/ad/html/de/" gives the backup
        // "/files/data/ad/html/de.old", because File drops the trailing separator.
        File backupZipDir = new File(targetZipDir.getPath() + ".old");
        if(backupZipDir.isDirectory()) {
          IoUtils.deleteDirectory(backupZipDir);
        }
        // If the rename fails, for example because no target dir exists yet, any remaining target
        // is deleted so the copy starts empty.
        if(!targetZipDir.renameTo(backupZipDir)) {
          IoUtils.deleteDirectory(targetZipDir);
        }
        try {
          IoUtils.copyDirectory(sourceZipDir, targetZipDir);
          if(backupZipDir.isDirectory()) {
            IoUtils.deleteDirectory(backupZipDir);
          }
          // The version is stored only after a successful copy. After a failed copy, the next
          // register still sends the old version.
          settings.put("ad.plist.version", adPlistVersion, Settings.Storage.SHARED_PREFS);
          AdPlistReceiver.this.bus.post(new AdDataReadyEvent());
        } catch (IOException e) {
          Timber.e(e, "Error while copying ad data");
          // The previous data is restored only when a backup was made by the rename.
          if(backupZipDir.isDirectory()) {
            IoUtils.deleteDirectory(targetZipDir);
            backupZipDir.renameTo(targetZipDir);
          }
          AdPlistReceiver.this.bus.post(new AdDataReadyEvent());
        }
      }
    }
  }

}
