package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * The Activity that displays the ImageGallery as full screen.
 */
public class ImageGalleryActivity extends android.support.v7.app.AppCompatActivity
{

  /**
   * ViewPager to show the ImageGallery.
   */
  private ViewPager pager;

  /**
   * Toolbar for the Actionbar.
   */
  private Toolbar toolbar;

  /**
   * TextView to show the Title in the "tansformable Actionbar".
   */
  private TextView titleView;

  /**
   * PagerAdapter for the fullscreen-Gallery.
   */
  private FragmentPagerAdapter pagerAdapter;

  /**
   * The path to the directory where pictures should be saved temporarly.
   */
  private String tmpImageDir;

  /**
   * Contains all relevant data of the ImageGallery.
   */
  private ArrayList<ImageGalleryDataHolder> dataHolders;

  /**
   * @inheritDoc
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_imagegallery);

    // && short-circuits, so each step runs only if every earlier one succeeded. The first failure
    // skips the remaining steps and finishes the activity with RESULT_CANCELED.
    boolean memberVariablesInitalizationSuccessful = true;
    // Both this step and loadDataHolders prefer the intent extra over saved state.
    memberVariablesInitalizationSuccessful = memberVariablesInitalizationSuccessful && initTmpImageDir(savedInstanceState);
    memberVariablesInitalizationSuccessful = memberVariablesInitalizationSuccessful && loadDataHolders(savedInstanceState);
    memberVariablesInitalizationSuccessful = memberVariablesInitalizationSuccessful && bindPager();
    memberVariablesInitalizationSuccessful = memberVariablesInitalizationSuccessful && bindToolbar();
    memberVariablesInitalizationSuccessful = memberVariablesInitalizationSuccessful && bindTitleView();

    if (!memberVariablesInitalizationSuccessful) {
      cancelAndFinish();
      return;
    }

    // From here on, toolbar, pager and titleView are bound.
    setSupportActionBar(toolbar);

    registerForContextMenu(toolbar);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        finishWithResult();

      }
    });

    pagerAdapter = new ImageDetailPagerAdapter(getSupportFragmentManager(), dataHolders);
    pager.setAdapter(pagerAdapter);

    // The detector sees every touch, but the listener returns false so the pager still gets the
    // event. Swiping keeps working while a single tap toggles the toolbar.
    final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this, new GestureListener());

    pager.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        return false;
      }
    });

    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {

        // hasTitleAt covers range and null checks. Pages without a title get an empty string.
        if (getSupportActionBar() != null && hasTitleAt(position)) {

          getSupportActionBar().setTitle(dataHolders.get(position).getTitle());

        } else if (getSupportActionBar() != null) {

          getSupportActionBar().setTitle("");

        }

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    // Each flag is flipped with XOR from the decor view's current state, not set outright.
    toggleImmersiveMode();

  }

  /**
   * Checks the existence and emptyness of the title in the dataHolder at the given position.
   *
   * @param position of the dataHolder.
   * @return true if the title has been found, else false.
   */
  private boolean hasTitleAt(int position) {
    // Returns false instead of throwing for a null list, an out-of-range position, a null holder,
    // or a null or empty title.
    return !(dataHolders == null
        || position >= dataHolders.size()
        || position < 0
        || dataHolders.get(position) == null
        || dataHolders.get(position).getTitle() == null
        || dataHolders.get(position).getTitle().isEmpty());
  }

  /**
   * @inheritDoc
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.imagegallery_menu, menu);
    return true;
  }

  /**
   * @inheritDoc
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {

    if (item.getItemId() == R.id.imagegallery_menu_saveimage
        || item.getItemId() == R.id.imagegallery_menu_shareimage) {
      // Finds the current page's fragment by the tag "android:switcher:" + pager id + ":" +
      // position. The adapter's fragments must carry that tag for the lookup to find them.
      Fragment fragment =
          getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.imagegallery_viewpager + ":" + pager.getCurrentItem());
      if (fragment instanceof ImageDetailFragment) {
        if (((ImageDetailFragment) fragment).getPictureView() != null) {
          URL imagePathUrl = null;
          try {
            imagePathUrl = new URL(dataHolders.get(pager.getCurrentItem()).getImagePath());
          } catch (MalformedURLException ex) {
            timber.log.Timber.e(ex, "Invalid URL in image path.");
            return true;
          }
          // The file is looked up in tmpImageDir under the URL's last path segment, with its
          // extension replaced by .png.
          File pictureFile = getImageFile(toPngFileName(imagePathUrl));

          if (pictureFile != null) { // Picture has been loaded to the device.

            if (item.getItemId() == R.id.imagegallery_menu_saveimage) {
              // ACTION_ATTACH_DATA is sent through a chooser, so the user picks where the PNG
              // goes.
              Intent saveIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              saveIntent.addCategory(Intent.CATEGORY_DEFAULT);
              saveIntent.setDataAndType(Uri.fromFile(pictureFile), "image/png");
              saveIntent.putExtra("mimeType", "image/png");
              startActivity(Intent.createChooser(saveIntent, getString(R.string.save_image_as)));
            }

            if (item.getItemId() == R.id.imagegallery_menu_shareimage) {

              // The intent goes to the item's ShareActionProvider instead of being started here.
              // It carries the title and description as text and the PNG file as the stream.
              ShareActionProvider actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

              Intent shareIntent = new Intent();
              shareIntent.setAction(Intent.ACTION_SEND);
              shareIntent.setType("text/plain");
              shareIntent.putExtra(Intent.EXTRA_TEXT, dataHolders.get(pager.getCurrentItem()).getTitle() + "\n"
                  + dataHolders.get(pager.getCurrentItem()).getDescription() + "\n\n\n");
              shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pictureFile));
              actionProvider.setShareIntent(shareIntent);
            }
          }
        }
      }
    }

    // Every item is reported as handled, including unrelated ones.
    return true;
  }

  /**
   * @inheritDoc
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    // Repeats the onPageSelected title logic for the page shown when the activity comes back.
    if (hasTitleAt(pager.getCurrentItem()) && getSupportActionBar() != null) {

      getSupportActionBar().setTitle(dataHolders.get(pager.getCurrentItem()).getTitle());

    } else if (getSupportActionBar() != null) {

      getSupportActionBar().setTitle("");

    }
  }


  /**
   * Cleans up files.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Deletes the temporary directory and every image in it.
    if (tmpImageDir != null) {
      IoUtils.deleteRecursive(new File(tmpImageDir));
    }
  }


  /**
   * Toggles the Toolbar in the ImageGallery.
   */
  private void toggleToolbar()
  {
    // The toolbar counts as shown only when y is exactly 0. It then slides up by its own bottom so
    // it leaves the screen. Any other y, including mid-animation, slides it back to 0.
    if (toolbar.getY() == 0f) {
      toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
    } else {
      toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
    }
  }

  /**
   * @inheritDoc
   */
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // These keys must match, spelling included, the ones read in loadDataHolders and
    // initTmpImageDir.
    outState.putParcelableArrayList("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS", dataHolders);
    outState.putString("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR", tmpImageDir);
  }

  /**
   * This function initializes Path where temporary Data is being saved. This happens either intent
   * or savedInstanceState.
   *
   * @param savedInstanceState Activity instance State
   * @return true if successful
   */
  public boolean initTmpImageDir(Bundle savedInstanceState)
  {
    // Fails when no path is given, or when the path is neither an existing directory nor one that
    // mkdirs can create.
    tmpImageDir = null;
    if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR")) {
      tmpImageDir = getIntent().getStringExtra("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR");
    } else if (savedInstanceState != null
        && savedInstanceState.get("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR") != null) {
      tmpImageDir = savedInstanceState.getString("INTENT_KEY_IMAGEGALELRY_TMPIMAGEDIR");
    }
    return tmpImageDir != null && (new File(tmpImageDir).isDirectory() || new File(tmpImageDir).mkdirs());
  }

  /**
   * Load memberDataHolders from the Intent or savedInstanceState.
   *
   * @param savedInstanceState Activity instance State
   * @return true if sucessfull
   */
  private boolean loadDataHolders(Bundle savedInstanceState)
  {
    if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS")) {
      dataHolders = getIntent().getParcelableArrayListExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS");
      return true;
    } else if (savedInstanceState != null && savedInstanceState.get("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS") != null) {
      dataHolders = savedInstanceState.getParcelableArrayList("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS");
      return true;
    }
    dataHolders = null;
    return false;
  }

  /**
   * Bind member pager, if it has been found in resources.
   */
  private boolean bindPager()
  {
    // Returns false instead of throwing when the layout has no view of the expected type under
    // this id.
    if (findViewById(R.id.imagegallery_viewpager) instanceof ViewPager) {
      pager = (ViewPager) findViewById(R.id.imagegallery_viewpager);
      return true;
    }
    return false;
  }

  /**
   * Bind member toolbar, if it has been found in resources.
   */
  private boolean bindToolbar()
  {
    if (findViewById(R.id.imagegallery_toolbar) instanceof Toolbar) {
      toolbar = (Toolbar) findViewById(R.id.imagegallery_toolbar);
      return true;
    }
    return false;
  }

  /**
   * Bind member titleView, if it has been found in resources.
   */
  private boolean bindTitleView()
  {
    if (findViewById(R.id.imagegallery_toolbar_title) instanceof TextView) {
      titleView = (TextView) findViewById(R.id.imagegallery_toolbar_title);
      return true;
    }
    return false;
  }

  /**
   * Cancels the Activity und sets the result code to RESULT_CANCELED.
   */
  private void cancelAndFinish()
  {
    setResult(RESULT_CANCELED);
    finish();
  }

  /**
   * Finishes the Activity and sets the result code to RESULT_OK.
   */
  private void finishWithResult()
  {
    setResult(RESULT_OK);
    finish();
  }


  /**
   * Creates the PNG-Filename from the last path segment of the URL.
   *
   * @param url the URL
   * @return the file name with a ".png" extension
   */
  public String toPngFileName(URL url)
  {
    final String fullUrl = url.toString();
    String urlBase = fullUrl.substring(fullUrl.lastIndexOf("/"));
    final int dotIndex = urlBase.lastIndexOf(".");
    return (dotIndex < 0 ? urlBase : urlBase.substring(0, dotIndex)).concat(".png");
  }


  /**
   * Get the png file with the given name from the temporary image directory.
   *
   * @param pngFileName file name.
   * @return the File, or null if it does not exist.
   */
  public File getImageFile(final String pngFileName)
  {
    // Returns null when the file is absent, which the menu handling takes to mean the picture is
    // not on the device.
    final File imageFile = new File(getTmpImageDir(), pngFileName);
    if (imageFile.exists()) {
      return imageFile;

    }
    return null;
  }

  /**
   * Get the path of the directory where images get saved.
   *
   * @return the path
   */
  public String getTmpImageDir()
  {
    return tmpImageDir;
  }

  /**
   * Toggle the immersive mode (hide systemui).
   */
  private void toggleImmersiveMode()
  {
    // Each flag is flipped, so a second call restores the previous state.
    int uiOptions = getWindow().getDecorView().getSystemUiVisibility();

    // Each flag is touched only from the API level that introduced it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
  }


  /**
   * Listener to process gesture events.
   */
  private class GestureListener extends GestureDetector.SimpleOnGestureListener
  {
    /**
     * Consumes the tap to toggle the toolbar. The pager still gets the touch because the touch
     * listener returns false.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
      toggleToolbar();
      return true;
    }

  }
}
