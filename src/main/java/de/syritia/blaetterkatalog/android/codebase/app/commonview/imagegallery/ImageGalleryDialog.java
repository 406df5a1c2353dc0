/*
 * Shows a list of pictures as a swipeable ViewPager inside a dialog and keeps the dialog title on
 * the current picture's title. Callers fill the picture list, aspect ratio and description flag
 * through the setters before the dialog is shown. onSaveInstanceState writes these values to the
 * bundle and onCreate reads them back. onCreateView builds the pager and adapter from them.
 * onResume then sizes the dialog window to 80% of the screen, fitted to the aspect ratio, plus a
 * fixed header and footer.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;

import java.util.ArrayList;

public class ImageGalleryDialog extends AppCompatDialogFragment {

    /**
     * Picture list whose indices are the pager positions. It feeds both the adapter and the title
     * lookups, so it has to be set before the view is created.
     */
    protected ArrayList<ImageGalleryDataHolder> pictures;

    /**
     * Width divided by height of the gallery content. The default 1 gives a square area. Values of
     * 1 or more are treated as landscape in applyWindowSize, smaller values as portrait.
     */
    protected double aspectRatio = 1;

    protected boolean descriptionAvailable = false;



    ViewPager viewPager;
    private ImageGalleryViewPagerAdapter adapter;



    public void setPictures(ArrayList<ImageGalleryDataHolder> pictures) {
        this.pictures = pictures;
    }

    public void setDescriptionAvailable(boolean descriptionAvailable) {
        this.descriptionAvailable = descriptionAvailable;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here in onCreate, before onCreateDialog builds the dialog, so that it
        // applies to that dialog.
        setStyle(STYLE_NORMAL, R.style.DialogImageGallery);

        // A recreated fragment starts with default field values, so the values saved in
        // onSaveInstanceState are copied back here under the same keys.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("IMAGE_GALLERY_PICTURES")) {
                setPictures(savedInstanceState.getParcelableArrayList("IMAGE_GALLERY_PICTURES"));
            }
            if(savedInstanceState.containsKey("ASPECT_RATIO")) {
                setAspectRatio(savedInstanceState.getDouble("ASPECT_RATIO"));
            }
            if(savedInstanceState.containsKey("DESCRIPTION_AVAILABLE")) {
                setDescriptionAvailable(savedInstanceState.getBoolean("DESCRIPTION_AVAILABLE"));
            }
        }

    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog closes on back and on a touch outside the window.
        dialog.setCancelable(Boolean.TRUE);
        dialog.setCanceledOnTouchOutside(Boolean.TRUE);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_image_gallery_view, container, false);
        // The instanceof check guards the cast. If the layout has no ViewPager with this id, the
        // view is returned without pager or adapter.
        if(view != null && view.findViewById(R.id.view_pager_image_gallery) instanceof ViewPager) {
            viewPager = (ViewPager) view.findViewById(R.id.view_pager_image_gallery);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // Keeps the title in step with swiping, using the same index as the adapter.
                    getDialog().setTitle(pictures.get(position).getTitle());
                }

                @Override
                public void onPageScrollStateChanged(final int state) {

                }
            });

            adapter = new ImageGalleryViewPagerAdapter(getContext(), pictures, aspectRatio, descriptionAvailable, null, viewPager);
            viewPager.setAdapter(adapter);
            // The listener fires only on later page changes, so the title of the page shown after
            // setAdapter is set here once.
            getDialog().setTitle(pictures.get(viewPager.getCurrentItem()).getTitle());
            adapter.notifyDataSetChanged();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // An empty or null list is not saved, so after recreation pictures stays null in that
        // case.
        if(pictures != null && pictures.size() > 0) {
            outState.putParcelableArrayList("IMAGE_GALLERY_PICTURES", pictures);
        }
        outState.putDouble("ASPECT_RATIO", aspectRatio);
        outState.putBoolean("DESCRIPTION_AVAILABLE", descriptionAvailable);

    }

    @Override
    public void onResume() {
        // Header and footer heights are given in dp and converted to pixels for the current screen
        // density.
        int headerHeight = dpToPx(45, getContext());
        int footerHeight = dpToPx(55, getContext());

        // Available area: 80% of the screen width, and 80% of the screen height minus header and
        // footer.
        applyWindowSize((int) (getResources().getDisplayMetrics().widthPixels*0.8), (int) (getResources().getDisplayMetrics().heightPixels*0.8 - headerHeight - footerHeight), aspectRatio, headerHeight, footerHeight);

        super.onResume();
    }

    /**
     * Fits the largest box with the given aspect ratio into width by height, then adds header and
     * footer to the height. Example: 800 by 540 px with ratio 1.2 gives height 800/1.2 = 666 >
     * 540, so the width becomes 540*1.2 = 648. The window is 648 by 540 plus header and footer.
     */
    private void applyWindowSize(int width, int height, double aspectRatio, int elementHeaderHeight, int elementFooterAHeight) {
        int heightNeu, widthNeu;
        // Landscape area and landscape ratio: the full width is tried first. The code falls back
        // to the full height when the derived height does not fit.
        if (width >= height && aspectRatio >= 1) {
            heightNeu = (int) (width / aspectRatio);
            if (height < heightNeu) {
                widthNeu = (int) (height * aspectRatio);
                heightNeu = height;
            } else {
                widthNeu = width;
            }
        } else if (height > width && aspectRatio < 1) {
            // Portrait area and portrait ratio: the same fit is done the other way round, with the
            // full height first and the width checked.
            widthNeu = (int) (height * aspectRatio);
            if (width < widthNeu) {
                heightNeu = (int) (width / aspectRatio);
                widthNeu = width;
            } else {
                heightNeu = height;
            }
        } else if (width >= height && aspectRatio < 1) {
            // In the mixed cases the derived side is always at most the other side of the area.
            // Example: 800 by 540 with ratio 0.5 gives 270 by 540, so no fit check is needed.
            widthNeu = (int) (height * aspectRatio);
            heightNeu = height;
        } else if (height > width && aspectRatio >= 1) {
            heightNeu = (int) (width / aspectRatio);
            widthNeu = width;
        } else {
            heightNeu = height;
            widthNeu = width;
        }

        // Header and footer are added after fitting, so only the content area keeps the aspect
        // ratio.
        heightNeu = heightNeu + elementHeaderHeight + elementFooterAHeight;

        //Fenster setzen
        getDialog().getWindow().setLayout(widthNeu, heightNeu);
    }

    /**
     * Scales dp by densityDpi / 160. Example: at 480 dpi, 45 dp becomes 45 * 3 = 135 px. The
     * result is truncated to int.
     */
    public static int dpToPx(float dp, Context context){
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT) );
    }
}
