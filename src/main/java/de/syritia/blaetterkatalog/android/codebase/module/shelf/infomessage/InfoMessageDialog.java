/*
 * Dialog fragment that shows an info message either as a web page loaded from a URL or as plain
 * description text, under a title that falls back to a string resource. Callers set title,
 * description and url through the setters before the fragment builds its dialog and view, since
 * onCreateDialog and onCreateView read them there. The three values are written to the
 * instance-state bundle and read back in onCreate, so they survive fragment recreation. The
 * content choice is made once in onCreateView: url wins over description, and with both empty the
 * inflated layout is shown unchanged. onResume then resizes the dialog window to fixed dimension
 * resources.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class InfoMessageDialog extends AppCompatDialogFragment
{
	/**
	 * Empty defaults make each value fall through to its fallback: the default title resource, and
	 * for content, the layout as inflated.
	 */
	private String	title				= "";
	private String	description	= "";
	private String	url					= "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Each key is restored only if present in the bundle; otherwise the empty default stays.
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey("INFO_MESSAGE_TITLE"))
			{
				setTitle(savedInstanceState.getString("INFO_MESSAGE_TITLE"));
			}
			if (savedInstanceState.containsKey("INFO_MESSAGE_DESCRIPTION"))
			{
				setDescription(savedInstanceState.getString("INFO_MESSAGE_DESCRIPTION"));
			}
			if (savedInstanceState.containsKey("INFO_MESSAGE_URL"))
			{
				setUrl(savedInstanceState.getString("INFO_MESSAGE_URL"));
			}
		}
		// Called here, before onCreateDialog builds the dialog, so the style takes effect on it.
		setStyle(STYLE_NORMAL, R.style.Dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		if (StringUtils.isNotEmpty(title))
		{
			dialog.setTitle(title);
		}
		else
		{
			dialog.setTitle(R.string.info_message_default_title);
		}
		return dialog;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Applies a fixed pixel width and height from dimension resources each time the fragment
		// resumes; skipped when there is no dialog or window.
		if (getDialog() != null && getDialog().getWindow() != null)
		{
			getDialog().getWindow().setLayout(getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width),
					getContext().getResources().getDimensionPixelSize(R.dimen.dialog_height));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.info_message_webview, container, false);
		if (view != null)
		{
			final TextView descriptionView = (TextView) view.findViewById(R.id.info_message_description);
			final WebView webView = (WebView) view.findViewById(R.id.info_message_webview);
			// A non-empty url takes precedence: the description view is hidden and the page loaded
			// even when a description is also set.
			if (StringUtils.isNotEmpty(url))
			{
				descriptionView.setVisibility(View.GONE);
				if (webView != null)
				{
					webView.getSettings().setLoadWithOverviewMode(true);
					webView.getSettings().setUseWideViewPort(true);
					webView.getSettings().setBuiltInZoomControls(true);
					webView.getSettings().setDisplayZoomControls(false);
					webView.loadUrl(url);
					WebSettings webSettings = webView.getSettings();
					webSettings.setJavaScriptEnabled(true);
					webSettings.setDomStorageEnabled(true);
					webView.setWebViewClient(new WebViewClient()
					{
						// On a certificate error the page load waits for the handler; the alert's
						// positive button calls proceed and the negative calls cancel.
						@Override
						public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
						{
							// let the user decide whether to continue on an insecure connection
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage(R.string.http_error_ssl_unsecure_connection);
							builder.setPositiveButton(R.string.common_button_next, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									handler.proceed();
								}
							});
							builder.setNegativeButton(R.string.common_button_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									handler.cancel();
								}
							});
							builder.create().show();
						}
					});
				}
			}
			else if (StringUtils.isNotEmpty(description))
			{
				webView.setVisibility(View.GONE);
				if (descriptionView != null)
				{
					descriptionView.setText(description);
				}
			}
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keys match the ones onCreate looks up when restoring.
		outState.putString("INFO_MESSAGE_TITLE", title);
		outState.putString("INFO_MESSAGE_DESCRIPTION", description);
		outState.putString("INFO_MESSAGE_URL", url);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
