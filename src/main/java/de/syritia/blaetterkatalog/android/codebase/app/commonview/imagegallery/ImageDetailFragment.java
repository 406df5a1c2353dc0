/*
 * Shows one gallery picture at full size with an optional description that collapses to one line
 * and expands to up to ten. onCreate reads the data holder from the fragment arguments, or from
 * saved state if the arguments lack it. onCreateView then builds an OkHttp client whose
 * interceptor serves the image from a PNG file kept by the hosting activity, or downloads it and
 * writes a PNG copy on a background thread, and Picasso loads the picture through that client.
 * Each fragment view gets its own Picasso instance, which onDestroyView shuts down. The
 * descriptionExpanded field decides whether the expand button collapses or expands the
 * description.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;

import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

/**
 * A fragment containing a {@link ImageView} which shows a picture in full-size
 * and its related description
 */
public class ImageDetailFragment extends Fragment {

    /**
     * Used both as the argument key and as the saved-state key, so loadDataHolder can read the
     * holder from either bundle.
     */
    private static final String BUNDLEKEY_DATAHOLDER = "BUNDLEKEY_DATAHOLDER";

    /**
     * {@link ImageGalleryDataHolder} for this fragment
     */
    private ImageGalleryDataHolder dataHolder;

    /**
     * {@link ImageView} used to show the picture
     */
    private ImageView pictureView;
    /**
     * Image loader built for the current fragment view, shut down when that view is destroyed
     */
    private Picasso picasso;
    /**
     * Set to true by expandDescription and to false by collapseDescription; the expand button's
     * click handler reads it to choose between them.
     */
    protected boolean descriptionExpanded = false;
    /**
     * Gates the layout listener in setupDescription: that listener re-shows the description layout
     * and expand button only while this is true.
     */
    protected boolean descriptionVisible = false;

    /**
     * The holder is stored as a parcelable argument, so it must be Parcelable, and it survives
     * when the framework re-creates the fragment.
     */
    public static ImageDetailFragment newInstance(final ImageGalleryDataHolder dataHolder) {
        ImageDetailFragment instance = new ImageDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable(BUNDLEKEY_DATAHOLDER, dataHolder);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so dataHolder is already set when the view is built.
        loadDataHolder(savedInstanceState);
    }

    /**
     * Returns null until onCreateView has run.
     */
    public ImageView getPictureView() {
        return pictureView;
    }


    @Override
    public View onCreateView(final LayoutInflater _inflater, final ViewGroup _container, final Bundle _savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated properly.
        View fragmentView = _inflater.inflate(R.layout.fragment_imagegallery, _container, false);

        pictureView = (ImageView) fragmentView.findViewById(R.id.imagegallery_picture);
        // Without a non-empty image path, no client or Picasso instance is built and the image
        // view is left as inflated.
        if (hasImagePath(dataHolder)) {

            // 4096 * 1024 = 4,194,304 pixels, whose square root is exactly 2048, so maxPNGSize is
            // 2048 and the image is bounded to 2048 x 2048.
            final int maxImagePixels = 4096 * 1024;
            int maxPNGSize = (int) Math.ceil(Math.sqrt(maxImagePixels));

            // newBuilder derives a separate client, so the interceptor added below applies only to
            // this fragment's image loads and not to the provider's shared client.
            OkHttpClient client = OkHttpClientProvider.instance.getClient(null);
            client = client.newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(final Chain _chain) throws IOException {
                            Request request = _chain.request();
                            final HttpUrl url = request.url();

                            // check for cached image-file, filenames are png, so convert
                            final ImageGalleryActivity activity = (ImageGalleryActivity) ImageDetailFragment.this.getActivity();
                            // The cast above needs the host to be an ImageGalleryActivity; if the
                            // fragment is detached (null activity), the request goes straight to
                            // the network with no cache lookup and no caching.
                            if (activity == null) {
                                return _chain.proceed(request);
                            }
                            // The request URL is mapped to a PNG file name; a null file from the
                            // activity means there is no cached copy, so the image is downloaded
                            // and cached.
                            final String fileName = activity.toPngFileName(url.url());
                            final File file = activity.getImageFile(fileName);

                            if (file == null) {
                                Response response = _chain.proceed(request);
                                return cacheOnlineResponse(response, fileName);
                            } else {
                                return responseFromFile(file, request);
                            }
                        }

                        // The body is read fully into memory because a response body can be
                        // consumed only once; the same bytes feed both the background file writer
                        // and the rebuilt response. Whatever status the network returned, the
                        // rebuilt response has code 200 and type image/png.
                        private Response cacheOnlineResponse(final Response response, final String _fileName) throws IOException {
                            // read all bytes from response-body
                            byte[] responseBytes = response.body().bytes();

                            if (_fileName != null) {
                                // Encoding and writing run on a separate thread so the interceptor
                                // returns without waiting for disk I/O. The activity is checked
                                // again inside because the fragment may be detached by the time
                                // the thread runs.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ImageDetailFragment.this.getActivity() != null) {
                                            if (ImageDetailFragment.this.getActivity() instanceof ImageGalleryActivity) {
                                                final File onlineCoverFile = new File(((ImageGalleryActivity) ImageDetailFragment.this.getActivity()).getTmpImageDir(), _fileName);
                                                try {

                                                    // createNewFile returns false when the file already
                                                    // exists, for example when another load of the same
                                                    // URL cached it first; that case is logged as an
                                                    // IOException and nothing is written.
                                                    if (!onlineCoverFile.createNewFile()) {
                                                        throw new IOException("Could not create onlineCoverFile.");
                                                    }
                                                    // create a previewCover-bitmap to check if ByteArray contains an image (SVG e.g. not supported
                                                    Bitmap previewCoverBitmap = BitmapFactory.decodeByteArray(responseBytes, 0, responseBytes.length);
                                                    // decodeByteArray returns null for bytes it cannot
                                                    // decode, and then no PNG is written.
                                                    if (previewCoverBitmap != null) {
                                                        // keep the png-stuff, as only images are cached here.
                                                        FileOutputStream fos = new FileOutputStream(onlineCoverFile);
                                                        // PNG is lossless, so the quality value 100 has no
                                                        // effect on the output.
                                                        previewCoverBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                                        fos.flush();
                                                        fos.close();
                                                    }
                                                } catch (IOException e) {
                                                    Timber.e(e, "Unable to create a file for online cover-cache.");
                                                }
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // A fresh response is needed because the original body has already
                            // been consumed by bytes() above.
                            return new Response.Builder()
                                    .protocol(response.protocol())
                                    .request(response.request())
                                    .code(HttpURLConnection.HTTP_OK)
                                    .message("HTTP/1.1 200 OK")
                                    .body(ResponseBody.create(MediaType.parse("image/png"), responseBytes))
                                    .message("")
                                    .build();
                        }

                        // Reads the whole cached file into a 200 response without touching the
                        // network. On a read error it logs the error and returns null. The finally
                        // block closes the stream on both paths.
                        private Response responseFromFile(final File _file, final Request _request) {
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(_file);
                                byte[] bytes = readAllBytes(fis);

                                ResponseBody response = ResponseBody.create(MediaType.parse("image/jpeg"), bytes);

                                return new Response.Builder()
                                        .protocol(Protocol.HTTP_1_1)
                                        .body(response)
                                        .code(HttpURLConnection.HTTP_OK)
                                        .message("HTTP/1.1 200 OK")
                                        .request(_request)
                                        .message("")
                                        .build();
                            } catch (IOException e) {
                                Timber.w(e, "Unable to read image-bytes from offline-file");
                                return null;
                            } finally {
                                Util.closeQuietly(fis);
                            }
                        }

                        // Copies the stream in 1024-byte chunks until read returns -1; a 2500-byte
                        // file is read as 1024 + 1024 + 452 bytes. The input stream is left open
                        // for the caller to close.
                        private byte[] readAllBytes(final InputStream _inputStream) throws IOException {
                            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            try {
                                final int BUFFER_SIZE = 1024;
                                final byte[] buffer = new byte[BUFFER_SIZE];
                                int read;
                                while (true) {
                                    read = _inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    bytes.write(buffer, 0, read);
                                }

                                return bytes.toByteArray();
                            } finally {
                                Util.closeQuietly(bytes);
                            }
                        }
                    })
                    .build();

            // Shuts down any Picasso instance from an earlier call so that each fragment keeps
            // only one.
            if (picasso != null) {
                picasso.shutdown();
            }
            picasso = new Picasso.Builder(getActivity())
                    .downloader(new OkHttp3Downloader(client))
                    .build();
            // resize plus centerInside scales the picture to fit within 2048 x 2048 while keeping
            // its aspect ratio; a 4000 x 2000 image becomes 2048 x 1024.
            picasso.load(dataHolder.getImagePath())
                    .transform(new ScaleTransformation(2048, 2048))
                    .resize(maxPNGSize, maxPNGSize)
                    .centerInside()
                    .into(pictureView);
        }
        // The description layout and divider are shown only for a non-null, non-empty description.
        if (hasDescription()) {
            setupDescription(fragmentView);
            fragmentView.findViewById(R.id.imagegallery_divider).setVisibility(View.VISIBLE);
        }

        return fragmentView;
    }

    /**
     * Wires the expand button and fills the description text. It also registers a layout listener
     * that hides the layout for empty text and hides the button when the one-line text needs no
     * ellipsis.
     */
    private void setupDescription(final View _fragmentView) {
        final LinearLayout descriptionLayout = (LinearLayout) _fragmentView.findViewById(R.id.imagegallery_description_layout);
        descriptionLayout.setVisibility(View.VISIBLE);
        final TextView descriptionText = (TextView) _fragmentView.findViewById(R.id.imagegallery_description);
        final ImageButton expandButton = (ImageButton) _fragmentView.findViewById(R.id.imagegallery_description_button);
        // The rotation is added to the button's current rotation, so calling this again on the
        // same view would turn it a further 90 degrees.
        expandButton.setRotation(expandButton.getRotation() + 90);
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descriptionExpanded) {
                    collapseDescription(descriptionText, expandButton);
                } else {
                    expandDescription(descriptionText, expandButton);
                }
            }
        });
        descriptionText.setText(dataHolder.getDescription());

        // two things having to be done after views have been layouted...
        descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener is never removed, so it runs after every layout pass of the view tree,
            // including those caused by expanding and collapsing.
            @Override
            public void onGlobalLayout() {
                // hide descriptionlayout while there is no text
                if (descriptionText.getText().toString().isEmpty()) {
                    descriptionLayout.setVisibility(View.GONE);
                } else {
                    if (descriptionVisible) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                    }
                }
                // hide the expand-button if there is no ellipsis in descriptiontext
                if (descriptionText.getLineCount() == 1) {
                    Layout textToEvaluate = descriptionText.getLayout();
                    if (textToEvaluate != null) {
                        int linesCount = textToEvaluate.getLineCount();
                        if (linesCount > 0) {
                            if (textToEvaluate.getEllipsisCount(linesCount - 1) == 0) {
                                expandButton.setVisibility(View.GONE);
                            } else {
                                if (descriptionVisible) {
                                    expandButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shuts Picasso down together with the view that created it; clearing the field stops
     * onCreateView from shutting down an already-stopped instance.
     */
    @Override
    public void onDestroyView() {
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets loadDataHolder restore the holder when the fragment is re-created without arguments
        // that hold it.
        outState.putParcelable(BUNDLEKEY_DATAHOLDER, dataHolder);
    }

    /**
     * ObjectAnimator animates the TextView's maxLines property from its current value to 10 over
     * 250 ms. ScrollingMovementMethod plus the vertical scrollbar let text beyond ten lines be
     * scrolled.
     */
    public void expandDescription(final TextView descriptionText, final ImageButton expandButton) {

        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        descriptionText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        ObjectAnimator mAnimator = ObjectAnimator.ofInt(descriptionText, "maxLines", 10);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(250);
        mAnimator.start();

        // change expandbutton-image
        expandButton.setImageResource(R.drawable.right_sign);
        descriptionText.setVerticalScrollBarEnabled(true);
        descriptionExpanded = true;
    }

    /**
     * Reverses expandDescription: scrolling is turned off, maxLines is animated back to 1 and
     * ellipsizing at the end is set again, so long text shows a trailing ellipsis.
     */
    public void collapseDescription(TextView descriptionText, ImageButton expandButton) {
        descriptionText.setMovementMethod(null);
        descriptionText.setVerticalScrollBarEnabled(false);
        ObjectAnimator mAnnimator = ObjectAnimator.ofInt(descriptionText, "maxLines", 1);
        mAnnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnnimator.setDuration(250);
        mAnnimator.start();
        expandButton.setImageResource(R.drawable.left_sign);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        descriptionExpanded = false;
    }


    /**
     * True only for a non-null holder whose image path is non-null and non-empty.
     */
    private boolean hasImagePath(final ImageGalleryDataHolder _dataHolder) {
        return _dataHolder != null && _dataHolder.getImagePath() != null && !_dataHolder.getImagePath().isEmpty();
    }

    /**
     * Arguments take precedence over saved state. If neither bundle holds the key, dataHolder
     * stays null, so hasImagePath and hasDescription both return false.
     */
    private void loadDataHolder(final Bundle savedInstanceState) {
        // check for a passed dataholder-instance within this fragments Arguments
        if (getArguments() != null && getArguments().get(BUNDLEKEY_DATAHOLDER) != null) {
            dataHolder = getArguments().getParcelable(BUNDLEKEY_DATAHOLDER);
        } else if (savedInstanceState != null && savedInstanceState.get(BUNDLEKEY_DATAHOLDER) != null) {
            dataHolder = savedInstanceState.getParcelable(BUNDLEKEY_DATAHOLDER);
        }
    }

    /**
     * Same null-and-empty test as hasImagePath, applied to the description.
     */
    private boolean hasDescription() {
        return dataHolder != null && dataHolder.getDescription() != null && !dataHolder.getDescription().isEmpty();
    }

}
