/*
 * Adapts a Kotlin one-argument function to View.OnClickListener: each click passes the clicked
 * view to the function, and a null return makes the Kotlin null check throw.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

public final class ClickListenerAdapter implements View.OnClickListener {
  private final kotlin.jvm.functions.Function1 listener;

  @Override
  public final void onClick(View view) {
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(this.listener.invoke(view), "invoke(...)");
  }

  public ClickListenerAdapter(kotlin.jvm.functions.Function1 listener) {
    this.listener = listener;
  }
}
