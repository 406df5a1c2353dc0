/*
 * Stores six ints in a flat array addressed by row and column, with three columns per row, and
 * exposes the array and get to scripts.
 */
package app.render;

public final class IntMatrix extends ScriptObject {
   private int[] data = new int[6];

   public IntMatrix(int i0, int i1, int i2, int i3, int i4, int i5) {
      this.data[0] = i0;
      this.data[1] = i1;
      this.data[2] = i2;
      this.data[3] = i3;
      this.data[4] = i4;
      this.data[5] = i5;
   }

   /**
    * The index is x * 3 + y, so get(1, 2) reads data[5]. y is not checked against 3: get(0, 3)
    * returns the same element as get(1, 0), and only an index outside 0 to 5 throws.
    */
   public final int get(int x, int y) {
      return this.data[x * 3 + y];
   }

   @Override
   public final Object getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
      switch (field) {
         // Returns the array object itself rather than a copy.
         case "data":
            return this.data;
         case "get":
            return new LuaMethodRef(this, "get");
         default:
            break;
      }
      return super.getField(field, throwErrors, isCheck, handleProperties);
   }

   @Override
   public final Object invokeField(String field, ValueList args) {
      if (!field.equals("get")) {
         return super.invokeField(field, args);
      }
      return this.get(ValueConverter.toInt(args.get(0)), ValueConverter.toInt(args.get(1)));
   }

   @Override
   public final void getFields(ValueList fields) {
      fields.add((Object) "data");
      super.getFields(fields);
   }
}
