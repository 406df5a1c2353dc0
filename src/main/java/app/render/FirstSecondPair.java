/*
 * Pairs an int index with a PageImage reference, where -1 and null are the empty state set by the
 * constructor and clear. Scripts read the index as "_i" and the image as "_pi", or use the
 * callable names "first", "second" and "setFirst".
 */
package app.render;

public final class FirstSecondPair extends ScriptObject {
   public int firstIndex;
   public PageImage second;

   public FirstSecondPair() {
      this.firstIndex = -1;
      this.second = null;
   }

   @Override
   public final String toString() {
      // Calls second.toString() directly, so it throws NullPointerException whenever second is
      // null, as it is after construction or clear.
      return "First: " + this.firstIndex + "  " + this.second.toString();
   }

   public final void set(int first, PageImage second) {
      this.firstIndex = first;
      this.second = second;
   }

   /**
    * Copies the reference, so both pairs then share one PageImage object.
    */
   public final void copyFrom(FirstSecondPair toCopy) {
      this.firstIndex = toCopy.firstIndex;
      this.second = toCopy.second;
   }

   public final void clear() {
      this.firstIndex = -1;
      this.second = null;
   }

   /**
    * True only when both parts are filled. An index of 0 counts as set, while a non-null image
    * with index -1 is still invalid.
    */
   public final boolean valid() {
      return this.firstIndex >= 0 ? this.second != null : false;
   }

   @Override
   public final Object getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
      switch (field) {
         case "toString":
            return new LuaMethodRef(this, "toString");
         case "second":
            return new LuaMethodRef(this, "second");
         case "copyFrom":
            return new LuaMethodRef(this, "copyFrom");
         case "_i":
            return this.firstIndex;
         case "_pi":
            return this.second;
         case "set":
            return new LuaMethodRef(this, "set");
         case "clear":
            return new LuaMethodRef(this, "clear");
         case "first":
            return new LuaMethodRef(this, "first");
         case "valid":
            return new LuaMethodRef(this, "valid");
         case "setFirst":
            return new LuaMethodRef(this, "setFirst");
         default:
            break;
      }
      return super.getField(field, throwErrors, isCheck, handleProperties);
   }

   /**
    * Only "_i" is served here, as the index widened to double; "_pi" is an object and is read
    * through getField.
    */
   @Override
   public final double getFieldDouble(String field, boolean throwErrors, boolean handleProperties) {
      if (!field.equals("_i")) {
         return super.getFieldDouble(field, throwErrors, handleProperties);
      }
      return this.firstIndex;
   }

   @Override
   public final Object invokeField(String field, ValueList args) {
      switch (field) {
         case "toString":
            return this.toString();
         case "second":
            return this.second;
         case "copyFrom":
            this.copyFrom((FirstSecondPair) args.get(0));
            break;
         case "set":
            this.set(ValueConverter.toInt(args.get(0)), (PageImage) args.get(1));
            break;
         case "clear":
            this.clear();
            break;
         case "first":
            return this.firstIndex;
         case "valid":
            return this.valid();
         // Changes only the index and leaves second as it was, so valid can flip either way as a
         // result.
         case "setFirst":
            this.firstIndex = ValueConverter.toInt(args.get(0));
            break;
         default:
            return super.invokeField(field, args);
      }
      return null;
   }

   @Override
   public final void getFields(ValueList fields) {
      fields.add((Object) "_pi");
      fields.add((Object) "_i");
      super.getFields(fields);
   }
}
