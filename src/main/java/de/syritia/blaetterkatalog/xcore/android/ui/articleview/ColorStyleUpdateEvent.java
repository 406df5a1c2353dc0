package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

/**
 * Posted on the bus by SettingsDialog after the text colour or size settings changed;
 * ArticleViewFragment then re-reads them.
 */
public class ColorStyleUpdateEvent {
}
