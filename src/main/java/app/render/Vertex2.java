/*
 * Holds a vertex's 3D position, texture coordinate and color, and exposes them to scripts by name
 * through getField and getFields.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.graphics.Color;

/**
 * With no constructor, all three fields stay null until assigned, and getField returns null for
 * them until then.
 */
public final class Vertex2 extends ScriptObject {
   public Vector3D position;
   public Vector2D texcoord;
   public Color color;

   @Override
   public final Object getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
      switch (field) {
         case "position":
            return this.position;
         case "color":
            return this.color;
         case "texcoord":
            return this.texcoord;
         default:
            break;
      }
      return super.getField(field, throwErrors, isCheck, handleProperties);
   }

   @Override
   public final void getFields(ValueList fields) {
      fields.add((Object) "color");
      fields.add((Object) "texcoord");
      fields.add((Object) "position");
      super.getFields(fields);
   }
}
