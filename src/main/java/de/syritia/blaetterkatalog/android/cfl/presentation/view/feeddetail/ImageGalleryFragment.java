/*
 * Shows one gallery element: a picture loaded in the background, and a description that switches
 * between a single ellipsized line and a scrollable block of up to ten lines. The element comes
 * from the fragment arguments or, after recreation, from saved state, and onCreate restores it
 * before any view is built. onCreateView looks up the views and onViewCreated starts the picture
 * load. One shared global-layout listener hides the description area and the toggle when they have
 * nothing to show. onDestroyView disposes the picture subscription and removes the listener, so no
 * callback reaches views that are gone.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.ImageGalleryElement;

public class ImageGalleryFragment extends dagger.android.support.DaggerFragment {

  /**
   * The same key is used for the arguments bundle and the saved-state bundle, so restoreElement
   * can read from either.
   */
  private static String ARGUMENT_KEY = "arg_image_gallery_fragment_element";

  BitmapLoader imageLoader;

  /**
   * Kept so onDestroyView can cancel a load that is still running.
   */
  private io.reactivex.disposables.Disposable pictureDisposable;

  private ImageGalleryElement element;
  private ImageView pictureView;

  private ImageView descriptionToggle;
  private ViewGroup descriptionLayout;
  private TextView descriptionText;
  /**
   * onCreate sets this to true. True selects the single-line, ellipsized mode; false selects the
   * scrolling mode of up to ten lines.
   */
  private boolean expanded;

  /**
   * Created once by getLayoutListener, so each removal passes the same object that was added.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  private boolean expandable = false;

  /*
  LifeCycle
   */

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    expanded = true;
    restoreElement(savedInstanceState);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (descriptionText != null) {
      if (descriptionText.getViewTreeObserver() != null) {
        // Repeats the removal done in onDestroyView, in case the listener is still registered on
        // the text view's observer.
        descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(getLayoutListener());
      }
    }
  }

  @Override public void onDestroyView() {
    if (pictureDisposable != null) {
      pictureDisposable.dispose();
      pictureDisposable = null;
    }
    if (descriptionText != null) {
      descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(getLayoutListener());
    }
    super.onDestroyView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_image_gallery, container, false);
    if (view != null) {
      pictureView = (ImageView) view.findViewById(R.id.image_gallery_element_picture);
      initDescriptionLayout(view);
      initDescriptionText(view);
      initDescriptionToggle(view);
    }
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (hasPictureUrl()) {
      // Loads on the io scheduler and delivers on the main thread, because setImageBitmap must run
      // on the UI thread. The value 2048 is passed to loadBitmapAt unchanged.
      pictureDisposable = imageLoader.loadBitmapAt(element.getPictureUrl(), 2048)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override public void accept(Bitmap bitmap) throws Exception {
              // pictureView is null when the view lookup found nothing.
              if (pictureView != null) {
                pictureView.setImageBitmap(bitmap);
              }
            }
          }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override public void accept(Throwable throwable) throws Exception {
              // The picture view stays empty when loading fails.
            }
          });
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // Saved state takes precedence over the arguments in restoreElement, so the element written
    // here is the one used after recreation.
    outState.putParcelable(ARGUMENT_KEY, element);
    super.onSaveInstanceState(outState);
  }

  /*
  Init
   */

  public static Fragment newInstance(ImageGalleryElement element) {
    Fragment fragment = new ImageGalleryFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(ARGUMENT_KEY,  element);

    fragment.setArguments(bundle);
    return fragment;
  }

  private void initDescriptionLayout(View view) {
    // This sets only the initial visibility. The layout listener may hide the area again once the
    // text has been laid out.
    descriptionLayout = (ViewGroup)view.findViewById(R.id.image_gallery_element_description_layout);
    if (hasDescription()) {
      descriptionLayout.setVisibility(View.VISIBLE);
    } else {
      descriptionLayout.setVisibility(View.GONE);
    }
  }

  private void initDescriptionText(View view) {
    descriptionText = (TextView)view.findViewById(R.id.image_gallery_element_description_text);
    if (descriptionText != null) {
      // An absent element or an empty description becomes an empty string, which the layout
      // listener then treats as nothing to show.
      if (element == null || StringUtils.isEmpty(element.getDescription())) {
        descriptionText.setText("");
      } else {
        descriptionText.setText(element.getDescription());
      }

      // Registered after the text is set, so the listener sees layout passes that use the final
      // text.
      descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(getLayoutListener());
    }
  }

  private ViewTreeObserver.OnGlobalLayoutListener getLayoutListener() {
    if (layoutListener != null) {
      return layoutListener;
    }
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        // An empty text always hides the description area. A non-empty text shows it only while
        // expandable is true, and expandable starts out false.
        if (descriptionText.getText().toString().isEmpty()) {
          descriptionLayout.setVisibility(View.GONE);
        } else {
          if (expandable) {
            descriptionLayout.setVisibility(View.VISIBLE);
          }
        }

          /* We want to make sure that a toggle button is only visible when it actually has sth. to toggle. */
        if (descriptionText.getLineCount() == 1) {
          // Reached only when the text shows exactly one line. With more lines, the toggle's
          // visibility is left as it was.
          Layout layout = descriptionText.getLayout();
          if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
              // Example: a short description fits on its one line, so the last line's ellipsis
              // count is 0 and the toggle is set to GONE. A long description is cut with an
              // ellipsis, so the count is above 0 and the toggle is shown if expandable is true.
              int ellipsisCount = layout.getEllipsisCount(lines - 1);
              if (ellipsisCount == 0) {
                descriptionToggle.setVisibility(View.GONE);
              } else {
                if (expandable) {
                  descriptionToggle.setVisibility(View.VISIBLE);
                }
              }
            }
          }
        }
      }
    };

    return layoutListener;
  }

  private void initDescriptionToggle(View view) {
    descriptionToggle = (ImageView) view.findViewById(R.id.image_gallery_element_description_toggle);
    if (descriptionToggle != null) {
      descriptionToggle.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          toggleDescription();
        }
      });
    }
  }

    /*
    Actions
     */

  protected void toggleDescription() {

    //do the animation toggle
    expanded = !expanded;
    // The flag flips even when there is no text view, so the next toggle after the views return
    // starts from the flipped mode.
    if (descriptionText == null) {
      return;
    }

    applyTextMode(descriptionText, expanded);
    animateMaxLines(descriptionText, expanded);
  }

  private static void applyTextMode(TextView textView, boolean expanded) {
      if (expanded) {
        // Think: Single line, has ellipsis.
      textView.setMovementMethod(null);
      // Clearing the movement method first removes scrolling, which lets the end ellipsis show.
      textView.setEllipsize(TextUtils.TruncateAt.END);
      textView.setVerticalScrollBarEnabled(false);
    } else {
        // Think: Can be multi-line, overflow scrollable.
      textView.setMovementMethod(new ScrollingMovementMethod());
      // The ScrollingMovementMethod set just above lets the text scroll when it runs past the ten
      // lines that animateMaxLines allows.
      textView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
      textView.setVerticalScrollBarEnabled(true);
    }
  }

  private static void animateMaxLines(TextView textView, boolean expanded) {
    ObjectAnimator linesAnim;

    // When expanded is true the target is 1 line; when it is false the target is 10 lines.
    int videoDescMaxLines = expanded ? 1 : 10;
    // ObjectAnimator calls setMaxLines through the property name, stepping from the current
    // maxLines to the target over 250 ms, easing in and out.
    linesAnim = ObjectAnimator.ofInt(textView, "maxLines", videoDescMaxLines);
    linesAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    linesAnim.setDuration(250);
    linesAnim.start();
  }

  /*
  Check
   */

  private boolean hasPictureUrl() {
    return element != null && StringUtils.isNotEmpty(element.getPictureUrl());
  }

  private boolean hasDescription() {
    return element != null && StringUtils.isNotEmpty(element.getDescription());
  }

  /*
  Util
   */

  private void restoreElement(Bundle savedInstanceState) {
    // Saved state wins. The arguments are read only when no element was saved.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey(ARGUMENT_KEY)) {
        element = savedInstanceState.getParcelable(ARGUMENT_KEY);
      }
    }

    if (element == null && getArguments() != null) {
      if (getArguments().containsKey(ARGUMENT_KEY)) {
        element = getArguments().getParcelable(ARGUMENT_KEY);
      }
    }
  }
}
