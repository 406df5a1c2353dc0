/*
 * Empty marker posted on the bus once the wizard is dismissed.
 */
package de.syritia.blaetterkatalog.android.codebase.module.wizard;

public class WizardDismissedEvent {

}
