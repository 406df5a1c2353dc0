/*
 * Dagger factory with one shared factory instance that hands out a new stateless RuleFilter on
 * each get().
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import dagger.internal.Factory;

public final class RuleFilterFactory implements Factory<RuleFilter> {
  private static final RuleFilterFactory INSTANCE = new RuleFilterFactory();

  @Override public RuleFilter get() {
    return createRuleFilter();
  }

  public RuleFilter createRuleFilter() {
    return new RuleFilter();
  }

  public static RuleFilterFactory create() {
    return INSTANCE;
  }
}
