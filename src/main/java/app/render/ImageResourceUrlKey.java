/*
 * Wraps an image URL as a resource key that scripts can read. getProperty returns the URL under
 * _image_url and method references for getImageUrl and toString, invoke answers those two calls
 * with the stored URL and a descriptive string, and registerFields lists _image_url ahead of the
 * inherited field names.
 */
package app.render;

public final class ImageResourceUrlKey extends ScriptObject implements ResourceKey {
  public String imageUrl;

  public ImageResourceUrlKey(String url) {
    imageUrl = url;
  }

  @Override
  public final String toString() {
    return "ImageResourceUrlKey with url " + imageUrl;
  }

  @Override
  public final Object getProperty(String name, boolean exact, boolean inherited, boolean hidden) {
    switch (name) {
      case "getImageUrl":
        return new LuaMethodRef(this, "getImageUrl");
      case "_image_url":
        return this.imageUrl;
      case "toString":
        return new LuaMethodRef(this, "toString");
    }
    return super.getProperty(name, exact, inherited, hidden);
  }

  @Override
  public final Object invoke(String method, ValueList args) {
    switch (method) {
      case "toString":
        return this.toString();
      case "getImageUrl":
        return this.imageUrl;
    }
    return super.invoke(method, args);
  }

  @Override
  public final void registerFields(ValueList fieldNames) {
    fieldNames.add((Object) "_image_url");
    super.registerFields(fieldNames);
  }
}
