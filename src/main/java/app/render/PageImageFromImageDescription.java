/*
 * Builds the resource a cache asks for: it checks that the key is a PageModel and the level key an
 * ImageDescription, then lets that description create the page image. Scripts reach createResource
 * through the LuaMethodRef from getProperty and the matching case in invoke.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Log;

/**
 * Factory that builds a page image from a PageModel key and an ImageDescription level key.
 */
public final class PageImageFromImageDescription extends ScriptObject implements ResourceFactory {
  @Override
  public final Object getProperty(String name, boolean exact, boolean inherited, boolean hidden) {
    switch (name) {
      case "createResource":
        return new LuaMethodRef(this, "createResource");
    }
    return super.getProperty(name, exact, inherited, hidden);
  }

  @Override
  public final Object invoke(String method, ValueList args) {
    switch (method) {
      case "createResource":
        return this.createResource((ResourceKey) args.get(0), (CacheLevelKey) args.get(1));
    }
    return super.invoke(method, args);
  }

  @Override
  public final Resource createResource(ResourceKey key, CacheLevelKey levelKey) {
    // Wrong key types are logged and answered with null instead of an exception; a null key fails
    // instanceof and then throws NullPointerException at key.toString().
    if (!(key instanceof PageModel)) {
      Log.error("PageImageFromImageDescription", "fatal error unexpected key " + key.toString());
      return null;
    }
    if (!(levelKey instanceof ImageDescription)) {
      Log.error("PageImageFromImageDescription", "fatal error unexpected levelKey " + levelKey.toString());
      return null;
    }
    PageModel request = (PageModel) key;
    ImageDescription desc = (ImageDescription) levelKey;
    return desc.createResourceForPage(request);
  }
}
