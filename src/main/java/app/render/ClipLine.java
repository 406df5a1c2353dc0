/*
 * Holds a 2D line through p1 and p2, answers point queries against it, and clips the endpoints in
 * place to a rectangle. setValues and set write both endpoints and then run update, which
 * recomputes length, direction, normal and constant. signedDistanceToPoint and
 * pointPerpendicularToPointInto read those cached values, so they match the endpoints only as of
 * the last update. clipToRect moves the endpoints without calling update. The getField,
 * getFieldDouble, invokeField and getFields overrides expose the same members to scripts by string
 * name.
 */
package app.render;

public final class ClipLine extends ScriptObject {
   public Vector2D p1;
   public Vector2D p2;
   private double length;
   public Vector2D direction;
   public Vector2D normal;
   private double constant;

   /**
    * Each vector is allocated once here and later changed in place through set, so references
    * handed out to scripts keep seeing new values after setValues.
    */
   public ClipLine() {
      this.p1 = new Vector2D(0.0, 0.0);
      this.p2 = new Vector2D(0.0, 0.0);
      this.direction = new Vector2D(0.0, 0.0);
      this.normal = new Vector2D(0.0, 0.0);
   }

   public final void setValues(double x1, double y1, double x2, double y2) {
      this.p1.set(x1, y1);
      this.p2.set(x2, y2);
      this.update();
   }

   public final void set(Vector2D vector0, Vector2D vector1) {
      this.setValues(vector0.x, vector0.y, vector1.x, vector1.y);
   }

   /**
    * length comes from p2.subsqrt(p1), and its reciprocal scales p2 minus p1 into direction. If
    * length comes out 0, lengthNorm is infinite and direction, normal and constant become NaN or
    * infinite.
    */
   private void update() {
      this.length = this.p2.subsqrt(this.p1);
      double lengthNorm = 1.0 / this.length;
      this.direction.set((this.p2.x - this.p1.x) * lengthNorm, lengthNorm * (this.p2.y - this.p1.y));
      // normal is direction turned a quarter turn by swapping components and negating one:
      // direction (0.6, 0.8) gives normal (0.8, -0.6).
      this.normal.set(this.direction.y, -this.direction.x);
      // constant caches normal.mulToFloat(p1), so signedDistanceToPoint returns 0 for p1 itself
      // and needs only one mulToFloat call per query.
      this.constant = this.normal.mulToFloat(this.p1);
   }

   /**
    * Measured against the normal and constant from the last update, not against the current
    * endpoints.
    */
   public final double signedDistanceToPoint(Vector2D vector) {
      return this.normal.mulToFloat(vector) - this.constant;
   }

   /**
    * Writes into result instead of allocating. result first holds vector minus p1, its mulToFloat
    * with direction gives a scalar, and result is then overwritten with p1 plus direction times
    * that scalar. result may be the same object as vector, because vector is read only before the
    * first set. It must not be p1 or direction, since both are read after result changes.
    */
   public final void pointPerpendicularToPointInto(Vector2D result, Vector2D vector) {
      result.set(vector.x - this.p1.x, vector.y - this.p1.y);
      double add = this.direction.mulToFloat(result);
      result.set(this.p1.x + this.direction.x * add, this.p1.y + this.direction.y * add);
   }

   /**
    * Clips in two passes. Each step fires only when the segment strictly straddles an edge, which
    * keeps the divisor nonzero, and then recomputes the deltas so later steps use the shortened
    * segment. The first pass moves p1 across origin.x, origin.y or bottom() and p2 across right();
    * the second swaps the roles. length, direction, normal and constant are left as they were
    * before clipping.
    */
   public final void clipToRect(Rectangle rect, boolean collapseIfOutside) {
      Vector2D resultP1 = this.p1;
      Vector2D resultP2 = this.p2;
      double dx = resultP2.x - resultP1.x;
      double dy = resultP2.y - resultP1.y;
      double k;
      // Example: p1 (-10, 0), p2 (10, 10), origin.x 0 gives dx 20, dy 10 and k = 10 / 20 = 0.5, so
      // p1 moves to (0, 5).
      if (resultP1.x < rect.origin.x && resultP2.x > rect.origin.x) {
         k = (rect.origin.x - resultP1.x) / dx;
         resultP1.x = rect.origin.x;
         resultP1.y += dy * k;
         dx = resultP2.x - resultP1.x;
         dy = resultP2.y - resultP1.y;
      }

      // p2's new y is measured from p1, which the previous step may already have moved onto the
      // origin.x edge.
      if (resultP1.x < rect.right() && resultP2.x > rect.right()) {
         k = (rect.right() - resultP1.x) / dx;
         resultP2.x = rect.right();
         resultP2.y = resultP1.y + dy * k;
         dx = resultP2.x - resultP1.x;
         dy = resultP2.y - resultP1.y;
      }

      if (resultP1.y < rect.origin.y && resultP2.y > rect.origin.y) {
         k = (rect.origin.y - resultP1.y) / dy;
         resultP1.x += dx * k;
         resultP1.y = rect.origin.y;
         dx = resultP2.x - resultP1.x;
         dy = resultP2.y - resultP1.y;
      }

      if (resultP1.y > rect.bottom() && resultP2.y < rect.bottom()) {
         k = (rect.bottom() - resultP1.y) / dy;
         resultP1.x += dx * k;
         resultP1.y = rect.bottom();
      }

      // Mirrors the first pass with p2 as the start point, so segments whose endpoints come in the
      // other order are clipped too.
      double dx2 = resultP1.x - resultP2.x;
      double dy2 = resultP1.y - resultP2.y;
      if (resultP2.x < rect.origin.x && resultP1.x > rect.origin.x) {
         k = (rect.origin.x - resultP2.x) / dx2;
         resultP2.x = rect.origin.x;
         resultP2.y += dy2 * k;
         dx2 = resultP1.x - resultP2.x;
         dy2 = resultP1.y - resultP2.y;
      }

      if (resultP2.x < rect.right() && resultP1.x > rect.right()) {
         k = (rect.right() - resultP2.x) / dx2;
         resultP1.x = rect.right();
         resultP1.y = resultP2.y + dy2 * k;
         dx2 = resultP1.x - resultP2.x;
         dy2 = resultP1.y - resultP2.y;
      }

      if (resultP2.y < rect.origin.y && resultP1.y > rect.origin.y) {
         k = (rect.origin.y - resultP2.y) / dy2;
         resultP2.x += dx2 * k;
         resultP2.y = rect.origin.y;
         dx2 = resultP1.x - resultP2.x;
         dy2 = resultP1.y - resultP2.y;
      }

      if (resultP2.y > rect.bottom() && resultP1.y < rect.bottom()) {
         k = (rect.bottom() - resultP2.y) / dy2;
         resultP2.x += dx2 * k;
         resultP2.y = rect.bottom();
      }

      // If neither endpoint is inside, collapseIfOutside moves p2 onto p1's position. The two
      // endpoints stay separate objects, so setValues still sets each of them.
      Vector2D ref;
      if (!rect.contains(resultP1) && !rect.contains(resultP2)) {
         ref = collapseIfOutside ? resultP1 : resultP2;
      } else {
         ref = resultP2;
      }

      this.p1 = resultP1;
      this.p2.set(ref.x, ref.y);
   }

   /**
    * Names without an underscore return LuaMethodRef objects bound to this and the same string,
    * which invokeField resolves later, so every such name needs a matching invokeField case.
    * "normal", "direction", "p1" and "p2" are callable refs, while their underscore forms return
    * the vectors directly.
    */
   @Override
   public final Object getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
      switch (field) {
         case "pointPerpendicularToPointInto":
            return new LuaMethodRef(this, "pointPerpendicularToPointInto");
         case "normal":
            return new LuaMethodRef(this, "normal");
         case "signedDistanceToPoint":
            return new LuaMethodRef(this, "signedDistanceToPoint");
         case "direction":
            return new LuaMethodRef(this, "direction");
         case "update":
            return new LuaMethodRef(this, "update");
         case "_constant":
            return this.constant;
         case "p1":
            return new LuaMethodRef(this, "p1");
         case "p2":
            return new LuaMethodRef(this, "p2");
         case "_p1":
            return this.p1;
         case "_p2":
            return this.p2;
         case "set":
            return new LuaMethodRef(this, "set");
         case "setValues":
            return new LuaMethodRef(this, "setValues");
         case "clipToRect":
            return new LuaMethodRef(this, "clipToRect");
         case "pointPerpendicularToPoint_____":
            return new LuaMethodRef(this, "pointPerpendicularToPoint_____");
         case "_length":
            return this.length;
         case "_normal":
            return this.normal;
         case "_direction":
            return this.direction;
         default:
            break;
      }
      return super.getField(field, throwErrors, isCheck, handleProperties);
   }

   /**
    * Serves only the two double fields; the vector fields and other names go to super.
    */
   @Override
   public final double getFieldDouble(String field, boolean throwErrors, boolean handleProperties) {
      switch (field) {
         case "_length":
            return this.length;
         case "_constant":
            return this.constant;
         default:
            break;
      }
      return super.getFieldDouble(field, throwErrors, handleProperties);
   }

   /**
    * Arguments are cast or converted by position, so an argument of the wrong class raises
    * ClassCastException. Cases that call a void method break out and return null.
    */
   @Override
   public final Object invokeField(String field, ValueList args) {
      switch (field) {
         case "pointPerpendicularToPointInto":
            this.pointPerpendicularToPointInto((Vector2D) args.get(0), (Vector2D) args.get(1));
            break;
         case "normal":
            return this.normal;
         case "signedDistanceToPoint":
            return this.signedDistanceToPoint((Vector2D) args.get(0));
         case "direction":
            return this.direction;
         case "update":
            this.update();
            break;
         case "p1":
            return this.p1;
         case "p2":
            return this.p2;
         case "set":
            this.set((Vector2D) args.get(0), (Vector2D) args.get(1));
            break;
         case "setValues":
            this.setValues(ValueConverter.toDouble(args.get(0)), ValueConverter.toDouble(args.get(1)), ValueConverter.toDouble(args.get(2)), ValueConverter.toDouble(args.get(3)));
            break;
         case "clipToRect":
            this.clipToRect((Rectangle) args.get(0), ValueConverter.toBoolean(args.get(1)));
            break;
         case "pointPerpendicularToPoint_____":
            return null;
         default:
            return super.invokeField(field, args);
      }
      return null;
   }

   @Override
   public final void getFields(ValueList fields) {
      fields.add((Object) "_normal");
      fields.add((Object) "_direction");
      fields.add((Object) "_constant");
      fields.add((Object) "_length");
      fields.add((Object) "_p2");
      fields.add((Object) "_p1");
      super.getFields(fields);
   }
}
