/*
 * Template area holding a fixed-size array of gallery pictures, plus picture width, height and
 * aspect ratio values that scripts set. The constructor sizes the array from a script value, and
 * pictures are then placed slot by slot with addImageGalleryPicture. isValid adds a non-empty
 * picture array to the parent's requirements. Scripts reach the values and methods by name, and
 * unmatched names pass to TemplateArea.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;

public final class PictureGallery extends TemplateArea {
    /**
     * Null when the constructor got a size of 0 or less; slots stay null until filled.
     */
    public ImageGalleryPicture[] pictures;

    public int picWidth;
    public int picHeight;
    /**
     * Only stored and returned; nothing here derives it from picWidth and picHeight.
     */
    private double aspectRatio;

    /**
     * sizeObj may be null or any value ValueConverter.toInt accepts. Null counts as 0, and a size
     * of 0 or below leaves pictures null, so the gallery is invalid.
     */
    public PictureGallery(String caption,
                          final ButtonArea buttons, final int x, final int y,
                          final Object sizeObj) {
        super();
        final int size = ValueConverter.isEqual(sizeObj, null) ? 0 : ValueConverter.toInt(sizeObj);
        TemplateArea.initArea(this, caption, buttons, x, y);
        if (size > 0) {
            pictures = new ImageGalleryPicture[size];
        }
        this.picWidth = 0;
        this.picHeight = 0;
        this.aspectRatio = 0;
    }

    /**
     * Counts the array length, not filled slots, so a gallery whose pictures were never added is
     * still valid whenever the parent is.
     */
    @Override
    public final boolean isValid() {
        return super.isValid() && pictures != null && pictures.length > 0;
    }

    @Override
    public final Object getProperty(final String name,
                                    final boolean superObject,
                                    final boolean defineField,
                                    final boolean declaredOnly) {
        switch (name) {
            case "isValid":
                return new LuaMethodRef(this, "isValid");
            case "_pic_width":
                return this.picWidth;
            case "_pic_height":
                return this.picHeight;
            case "_aspect_ratio":
                return this.aspectRatio;
            case "_imageGalleryPictures":
                return this.pictures;
            case "getImageGalleryPictures":
                return new LuaMethodRef(this, "getImageGalleryPictures");
            case "setPicWidth":
                return new LuaMethodRef(this, "setPicWidth");
            case "getPicWidth":
                return new LuaMethodRef(this, "getPicWidth");
            case "setPicHeight":
                return new LuaMethodRef(this, "setPicHeight");
            case "getPicHeight":
                return new LuaMethodRef(this, "getPicHeight");
            case "setAspectRatio":
                return new LuaMethodRef(this, "setAspectRatio");
            case "addImageGalleryPicture":
                return new LuaMethodRef(this, "addImageGalleryPicture");
        }
        return super.getProperty(name, superObject, defineField, declaredOnly);
    }

    @Override
    public final double getNumberProperty(final String name,
                                          final boolean superObject,
                                          final boolean declaredOnly) {
        switch (name) {
            case "_pic_width":
                return this.picWidth;
            case "_pic_height":
                return this.picHeight;
            case "_aspect_ratio":
                return this.aspectRatio;
        }
        return super.getNumberProperty(name, superObject, declaredOnly);
    }

    @Override
    public final void listProperties(final ValueList list) {
        // Own field names first, then the parent's; method names are not listed.
        list.add("_pic_height"); //NON-NLS
        list.add("_pic_width"); //NON-NLS
        list.add("_aspect_ratio"); //NON-NLS
        list.add("_imageGalleryPictures"); //NON-NLS
        super.listProperties(list);
    } //listProperties

    @Override
    public final Object invokeMethod(final String name, final ValueList args) {
        // Unlike the other dispatchers, the flag starts true and there is no default branch, so
        // any unmatched name falls through to TemplateArea.invokeMethod.
        boolean moveUnhandledCallToSuper = true;
        Object _function_returnvalue_ = null;
        switch (name) {
            case "isValid": {
                // Returns ValueConverter.callMethod's result at once, skipping the fallback below.
                return ValueConverter.callMethod(this, name, args);
            }
            case "getImageGalleryPictures": {
                _function_returnvalue_ = this.pictures;
                moveUnhandledCallToSuper = false;
                break;
            }
            case "setPicWidth": {
                // The setters return the stored value, so script callers receive it back as the
                // result.
                _function_returnvalue_ = this.setPicWidth(
                        ValueConverter.toInt(args.get(0)));
                moveUnhandledCallToSuper = false;
                break;
            }
            case "getPicWidth": {
                _function_returnvalue_ = this.picWidth;
                moveUnhandledCallToSuper = false;
                break;
            }
            case "setPicHeight": {
                _function_returnvalue_ = this.setPicHeight(
                        ValueConverter.toInt(args.get(0)));
                moveUnhandledCallToSuper = false;
                break;
            }
            case "getPicHeight": {
                _function_returnvalue_ = this.picHeight;
                moveUnhandledCallToSuper = false;
                break;
            }
            case "setAspectRatio": {
                _function_returnvalue_ = this.setAspectRatio(
                        ValueConverter.toDouble(args.get(0)));
                moveUnhandledCallToSuper = false;
                break;
            }
            case "addImageGalleryPicture": {
                // Void, so the result stays null.
                this.addImageGalleryPicture(
                        (ImageGalleryPicture) args.get(0),
                        ValueConverter.toInt(args.get(1)));
                moveUnhandledCallToSuper = false;
                break;
            }
        }
        if (moveUnhandledCallToSuper) {
            _function_returnvalue_ = super.invokeMethod(name, args);
        }
        return _function_returnvalue_;
    } //invokeMethod

    /**
     * Stores pic at slot offSet, replacing what was there. An offset at or past the array length,
     * or a null array, is ignored without error.
     */
    public final void addImageGalleryPicture(final ImageGalleryPicture pic, final int offSet){
            if (this.pictures != null && this.pictures.length > offSet) {
                this.pictures[offSet] = pic;
            }
    }

    public final int setPicWidth(final int picWidth) {
        this.picWidth = picWidth;
        return picWidth;
    }

    public final int setPicHeight(final int picHeight) {
        this.picHeight = picHeight;
        return picHeight;
    }

    public final double setAspectRatio(final double aspectRatio) {
        this.aspectRatio = aspectRatio;
        return aspectRatio;
    }
}
