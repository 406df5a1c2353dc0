/*
 * Pairs one template area with the key of its image and, once fetched, the image itself;
 * ButtonsPageImage creates one entry per area and fills image from its cache during render.
 * Scripts can read the three fields and call the getters, isVisible and setImage by name.
 */
package app.render;

public final class TemplateAreaEntry extends ScriptObject {
	// constant
	public TemplateArea templateArea;
	public ImageResourceUrlKey resourceKey;

	// image
	public PageImage image;

	public TemplateAreaEntry(TemplateArea templateArea) {
		this.templateArea = templateArea;
		String imageResourceUrl = templateArea.getImageResourceUrl();
		// The key is built once from the area's URL at construction, so later URL changes on the
		// area do not reach it.
		this.resourceKey = new ImageResourceUrlKey(ValueConverter.toStr(imageResourceUrl));
		this.image = null;
	}

	public final boolean isVisible() {
		// Read live on each call, so toggling the area's visibility takes effect on the next
		// render without new entries.
		return this.templateArea.visible2;
	}

	@Override
	public final Object getProperty(String p0, boolean p1, boolean p2, boolean p3) {
		return switch (p0) {
			case "_image" -> image;
			case "getImageResourceUrlKey" -> new LuaMethodRef(this, "getImageResourceUrlKey");
			case "isVisible" -> new LuaMethodRef(this, "isVisible");
			case "_resourceKey" -> this.resourceKey;
			case "getTemplateArea" -> new LuaMethodRef(this, "getTemplateArea");
			case "_templateArea" -> this.templateArea;
			case "setImage" -> new LuaMethodRef(this, "setImage");
			case "getImage" -> new LuaMethodRef(this, "getImage");
			default -> super.getProperty(p0, p1, p2, p3);
		};
	}

	@Override
	public final Object callMethod(String p0, ValueList p1) {
		switch (p0) {
			case "getImageResourceUrlKey" -> {
				return resourceKey;
			}
			case "isVisible" -> {
				return isVisible();
			}
			case "getTemplateArea" -> {
				return this.templateArea;
			}
			case "setImage" -> {
				this.image = (PageImage) p1.get(0);
				return null;
			}
			case "getImage" -> {
				return this.image;
			}
		}
		return super.callMethod(p0, p1);
	}

	@Override
	public final void listProperties(ValueList args) {
		args.add((Object) "_resourceKey");
		args.add((Object) "_templateArea");
		args.add((Object) "_image");
		super.listProperties(args);
	}
}
