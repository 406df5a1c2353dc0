/*
 * Provides the AndroidInjector subcomponent type for WizardDialogFragment and a nested builder
 * extending AndroidInjector.Builder that seeds the dialog fragment and builds its injector.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.module.wizard.WizardDialogFragment;

public abstract class ModuleInjectorModule {

  public interface ModuleInjectorSubcomponent extends AndroidInjector<WizardDialogFragment> {

    abstract class ModuleInjectorSubcomponentBuilder extends AndroidInjector.Builder<WizardDialogFragment> {
    }

  }

}
