/*
 * A ResourceCache whose factory is PageImageFromImageDescription, so each cached page image is
 * created by the ImageDescription of the level being filled. Levels are added through addLevel
 * from Java or addImageDescriptionLevel from script, and both end in ResourceCache.addLevel.
 */
package app.render;

public final class PageImageRegistry extends ResourceCache {
  public PageImageRegistry() {
    super();
    ResourceCache.init(this, new PageImageFromImageDescription());
  }

  @Override
  public final Object getProperty(String name, boolean exact, boolean inherited, boolean hidden) {
    switch (name) {
      case "addImageDescriptionLevel":
        return new LuaMethodRef(this, "addImageDescriptionLevel");
    }
    return super.getProperty(name, exact, inherited, hidden);
  }

  @Override
  public final Object invoke(String method, ValueList args) {
    switch (method) {
      case "addImageDescriptionLevel":
        // Script arguments are description, level and quality, in that order; the last two are
        // converted with toInt.
        super.addLevel((ImageDescription) args.get(0), ValueConverter.toInt(args.get(1)), ValueConverter.toInt(args.get(2)));
        return null;
    }
    return super.invoke(method, args);
  }

  public final void addLevel(ImageDescription desc, int level, int quality) {
    super.addLevel(desc, level, quality);
  }
}
