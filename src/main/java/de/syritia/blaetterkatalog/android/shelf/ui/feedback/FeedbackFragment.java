/*
 * Shows a feedback form with email, message and a system-information switch, and sends it when the
 * send menu item is chosen. A send passes through validateForm, then sendFeedback, which builds
 * the payload with FeedbackDataBuilder and hands this fragment to FeedbackSender as the Retrofit
 * callback. onResponse or onFailure then ends in onSendFinished. The sending flag is shared
 * between these steps so that only one request is in flight at a time. The view fields are bound
 * in onCreateView and are read by all later callbacks.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import javax.inject.Inject;

import app.logging.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends dagger.android.support.DaggerAppCompatDialogFragment implements Callback<String> {

    private EditText emailField;
    private EditText messageField;
    private SwitchCompat systemInfoSwitch;
    private TextView systemInfoFooter;

    /**
     * Set to true just before the request is enqueued and cleared in onSendFinished. While it is
     * true, further send attempts are ignored.
     */
    private boolean sending;

    @Inject
    LocalizationSettings localization;
    @Inject
    Settings settings;
    /**
     * Passed unchanged to FeedbackSender, where a configured URL can override it.
     */
    @Inject
    boolean sendToBkbo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, 0);

        // Needed so onCreateOptionsMenu runs; on phones the send item comes from the host's
        // options menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.feedback_fragment, container, false);
        final Toolbar toolbar = view.findViewById(R.id.feedback_toolbar);
        // On tablets the dialog has its own toolbar. Its clicks are routed into
        // onOptionsItemSelected, so both layouts share one send handler.
        if (isTablet()) {
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return FeedbackFragment.this.onOptionsItemSelected(item);
                }
            });
            toolbar.inflateMenu(R.menu.feedback_menu);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(getResources().getString(R.string.feedback_composer_title));
        }
        emailField = view.findViewById(R.id.feedback_form_email);
        messageField = view.findViewById(R.id.feedback_form_message);
        systemInfoSwitch = view.findViewById(R.id.feedback_form_switch_systeminfo);
        systemInfoFooter = view.findViewById(R.id.feedback_form_text_additional);

        return view;
    }



    @Override
    public void onDestroyView() {
        // Hides the keyboard before super tears down the view, while getView() still returns it.
        KeyboardUtils.hideKeyboard(getContext(), getView());
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // toolbar on tablet is already created
        if (!isTablet()) {
            inflater.inflate(R.menu.feedback_menu, menu);
        }
    }

    private boolean isTablet() {
        // Read from a boolean resource, so the value follows the resource qualifiers of the
        // running device.
        return getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // System information is included by default unless the user turns the switch off.
        systemInfoSwitch.setChecked(true);
        systemInfoSwitch.setText(localization.getTexts().getString(R.string.feedback_composer_systeminformation));
        systemInfoFooter.setText(localization.getTexts().getString(R.string.feedback_composer_systeminformation_footer));
        emailField.setFocusableInTouchMode(true);
        emailField.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(emailField, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true to mark the send item as consumed; any other item goes to the default
        // handling.
        if (item.getItemId() == R.id.feedback_menu_send) {
            validateForm();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both fields are checked on every call, so both errors can show at once, and a field that is
     * now valid gets its error cleared. For example, an empty email with a non-empty message sets
     * the email error, clears the message error, and sends nothing.
     */
    private void validateForm() {
        boolean invalid = false;

        // An empty email and a malformed one show the same error text.
        if (emailField.getText().length() == 0) {
            // no email given
            showEmailError(R.string.feedback_composer_alertview_invalid_email_address);
            invalid = true;
        } else if (! Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            // input not valid email
            showEmailError(R.string.feedback_composer_alertview_invalid_email_address);
            invalid = true;
        } else {
            // no errors
            showEmailError(null);
        }

        if (messageField.getText().length() == 0) {
            // no message given
            showMessageError(R.string.feedback_composer_alertview_no_feedback_text);
            invalid = true;
        } else {
            // no errors
            showMessageError(null);
        }

        if (!invalid) {
            // no errors, send feedback
            sendFeedback();
        }
    }

    private void showMessageError(Integer resId) {
        setFieldError(messageField, resId);
    }

    private void showEmailError(Integer resId) {
        setFieldError(emailField, resId);
    }

    /**
     * A null resId clears the error. Text comes from the localization texts instead of plain
     * Android resources. When the field sits directly in a TextInputLayout, the error is shown on
     * the layout; otherwise it is set on the field itself.
     */
    private void setFieldError(TextView field, Integer resId) {
        String errorMessage;

        if (resId == null) {
            errorMessage = null;
        } else {
            errorMessage = localization.getTexts().getString(resId);
        }

        if (field.getParent() instanceof TextInputLayout) {
            ((TextInputLayout) field.getParent()).setErrorEnabled(TRUE);
            ((TextInputLayout) field.getParent()).setError(errorMessage);

        } else {
            field.setError(errorMessage);
        }
    }

    private void sendFeedback() {
        if (sending) {
            Logger.debug("Won't send Feedback. Feedback button already pressed.");
            return;
        }

        // Reports the failure without setting sending, so the user can retry at once.
        if (! NetworkUtils.isNetworkAvailable(getContext())) {
            // no internet connection
            onSendFinished(FALSE, localization.getTexts().getString(R.string.download_error_no_internet));
            return;
        }

        sending = true;

        // The request runs asynchronously; the result comes back through onResponse or onFailure
        // on this fragment.
        FeedbackSender.create2(settings, buildPayload(), sendToBkbo).send(this);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The body is trimmed before the checks. Success needs HTTP 200, a non-null body, and a
        // body that is not "failed" in any letter case. For example, " FAILED\n" trims to "FAILED"
        // and is treated as a failure.
        String responseBody = response.body();
        if (responseBody != null) {
            responseBody = responseBody.trim();
        }

        if (response.code() == 200 && responseBody != null && ! responseBody.equalsIgnoreCase("failed")) {
            onSendFinished(TRUE, localization.getTexts().getString(R.string.feedback_composer_alertview_feedback_sent_successfully));
        } else {
            onSendFinished(FALSE, localization.getTexts().getString(R.string.feedback_composer_alertview_failed_to_send));
            if (responseBody != null) {
                Logger.error("Error sending feedback: response invalid (%s)", responseBody);
            } else {
                Logger.error("Error sending feedback: response invalid");
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        // Transport errors show the same message as a rejected response.
        onSendFinished(FALSE, localization.getTexts().getString(R.string.feedback_composer_alertview_failed_to_send));
        Logger.error(throwable, "Error sending feedback: request invalid.");
    }

    /**
     * Email and message are trimmed. A missing switch counts as off, which leads to the
     * empty-placeholder branch in FeedbackDataBuilder.
     */
    private JSONObject buildPayload() {
        final String email = readText(emailField);
        final String message = readText(messageField);
        final String appLanguage = localization.getCurrentLocale();

        boolean systemInfo = systemInfoSwitch != null && systemInfoSwitch.isChecked();

        return new FeedbackDataBuilder().buildJson(
                getContext().getApplicationContext(),
                email,
                message,
                settings.getUdid(),
                appLanguage,
                systemInfo
        );
    }

    private String readText(EditText textField) {
        // Returns null only when the view was never bound.
        return textField != null ? textField.getText().toString().trim() : null;
    }

    /**
     * Always clears sending and, while the screen is still shown, shows the message. The screen
     * is left only on success, by different paths for tablet and phone.
     */
    private void onSendFinished(boolean success, String message) {
        // Cleared before the isAdded check, so the flag is reset even when the response arrives
        // after the fragment has been detached.
        sending = FALSE;
        if (!isAdded()) {
            return;
        }

        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

        if (success) {
            if (isTablet()) {
                dismiss();
            } else {
                // On phones the fragment is left through the host activity's back handling.
                getActivity().onBackPressed();
            }
        }
    }

}
