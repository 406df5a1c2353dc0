/*
 * Shows the FAQ page in a web dialog and recolours its question boxes with the app's tint color
 * through injected JavaScript. The dialog title comes from the localized texts, or is empty when
 * no localization was injected.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import android.support.v4.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public class FaqFragment extends BaseWebDialogFragment
{
	private static final String PAGE_PATH = "faq.html";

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
		// ("ff3366cc") are the alpha byte, leaving "3366cc" for CSS.
		String hexColor = colorHex.substring(2, colorHex.length());
		// The first two statements rely on the page's jQuery $ function, while the style block
		// uses plain DOM calls.
		String jScript = "";
		//Set border around question fields
		//noinspection StringConcatenationInLoop
		jScript += "$('.faqquestion').css('border', '1px solid #" + hexColor + "');";
		//Set color of question text
		jScript += "$('.faqquestion').css('color', '#" + hexColor + "');";
		//Create new css-elements for active / hover properties
		jScript += "var styleNode = document.createElement('style'); styleNode.type = 'text/css';" +
			"styleNode.innerHTML = '.faqaktiv { background-color: #" + hexColor + " !important; } " +
			".faqquestion:hover { background-color: #F7F7F7; cursor: default; }';";
		// The new style node only takes effect once it is attached to the document head.
		jScript += "document.getElementsByTagName('head').item(0).appendChild(styleNode);";
		return jScript;
	}

	@Override
	protected String loadTitle()
	{
		String title = "";
		if (localization != null)
		{
			title = localization.getTexts().getStringById(R.string.sidebar_menu_item_faq);
		}
		return title;
	}
}
