/*
 * Shows the imprint page in a web dialog and colours its headings and links with the app's tint
 * color through injected JavaScript. The dialog title comes from the localized texts, or is empty
 * when no localization was injected.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import android.support.v4.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public class ImprintFragment extends BaseWebDialogFragment
{
	private static final String PAGE_PATH = "imprint.html";

	@Override
	protected String getPagePath()
	{
		return PAGE_PATH;
	}

	@Override
	protected String getInjectedScript()
	{
		int colorvalue = ContextCompat.getColor(getContext(), R.color.base_tint_color);
		String colorHex = Integer.toHexString(colorvalue);
		// Drops the first two hex digits, which for an opaque color such as 0xFF3366CC
		// ("ff3366cc") are the alpha byte, leaving "3366cc".
		String hexColor = colorHex.substring(2, colorHex.length());
		String jScript = "";
		//Change color or captions
		jScript += "var h2Elements = document.getElementsByTagName('h2');";
		jScript += "for(var i = 0; i < h2Elements.length; i++) {";
		jScript += "h2Elements[i].setAttribute('style', 'color: #" + hexColor + "');}";
		//Change color of links
		jScript += "var aElements = document.getElementsByTagName('a');";
		jScript += "for(var i = 0; i < aElements.length; i++) {";
		jScript += "aElements[i].setAttribute('style', 'color: #" + hexColor + "');}";

		return jScript;
	}

	@Override
	protected String loadTitle()
	{
		String title = "";
		if (localization != null)
		{
			title = localization.getTexts().getStringById(R.string.sidebar_menu_item_imprint);
		}
		return title;
	}
}
