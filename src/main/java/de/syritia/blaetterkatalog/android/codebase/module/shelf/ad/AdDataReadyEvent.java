package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad;

/**
 * Event posted on the bus once the ad data can be shown.
 */
public class AdDataReadyEvent {
}
