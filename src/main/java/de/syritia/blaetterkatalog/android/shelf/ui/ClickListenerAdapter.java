package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

public final class ClickListenerAdapter implements View.OnClickListener {
  private final c.e.a.b_2 listener;

  @Override
  public final void onClick(View view) {
    // Each click passes the clicked view to listener.a.
    c.e.b.i.a(this.listener.a(view), "invoke(...)");
  }

  public ClickListenerAdapter(c.e.a.b_2 listener) {
    this.listener = listener;
  }
}
