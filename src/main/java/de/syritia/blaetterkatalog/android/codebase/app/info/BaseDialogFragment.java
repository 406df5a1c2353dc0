/*
 * Sets up a cancellable dialog fragment with the app's dialog style and a fixed window size,
 * titled by getTitle or, when that is empty, by the fragment's tag. Subclasses supply the title by
 * overriding getTitle, which returns an empty string here.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import android.app.Dialog;
import android.os.Bundle;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public class BaseDialogFragment extends dagger.android.support.DaggerAppCompatDialogFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(0, R.style.Dialog);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCancelable(Boolean.TRUE);
		dialog.setCanceledOnTouchOutside(Boolean.TRUE);
		// An empty title falls back to the tag given when the fragment was shown.
		if (!getTitle().isEmpty()) {
			dialog.setTitle(getTitle());
		} else {
			dialog.setTitle(getTag());
		}
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getDialog() != null && getDialog().getWindow() != null) {
			// The window size is applied in onResume rather than at creation, and only when a
			// dialog and its window exist, as when the fragment is not shown as a dialog.
			getDialog().getWindow().setLayout(getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width), getContext().getResources().getDimensionPixelSize(R.dimen.dialog_height));
		}
		if (getDialog() != null) {
			// The title is set again here because a subclass title can depend on values that are
			// only available by the time the fragment resumes.
			if (!getTitle().isEmpty()) {
				getDialog().setTitle(getTitle());
			} else {
				getDialog().setTitle(getTag());
			}
		}
	}

	protected String getTitle()
	{
		return "";
	}
}
