package de.syritia.blaetterkatalog.xcore.android.util;

/**
 * Lightweight matrix class for doing local transformations.
 */
public class SimpleMatrix {

  /** translate x */
  public double tx;
  
  /** translate y */
  public double ty;
  
  /** scale x. */
  public double sx;
  
  /** scale y */
  public double sy;
  
  /** Ctor */
  public SimpleMatrix() {
    identity();
  }
  
  /**
   * Reset this matrix to the identity matrix.
   */
  public void identity() {
    tx = 0D;
    ty = 0D;
    sx = 1D;
    sy = 1D;
  }
  
  @Override
  public SimpleMatrix clone() {
    SimpleMatrix m = new SimpleMatrix();
    m.tx = tx;
    m.ty = ty;
    m.sx = sx;
    m.sy = sy;
    return m;
  }
  
  /**
   * Apply translate.
   * 
   * @param dx
   * @param dy
   */
  public void translate(double dx, double dy) {
    // The offset is given in local units and scaled by the current scale. For example, with sx 2,
    // translate(3, 0) adds 6 to tx.
    tx+=(dx*sx);
    ty+=(dy*sy);
  }
  
  /**
   * Apply scaling.
   * 
   * @param sx
   * @param sy
   */
  public void scale(double sx, double sy) {
    // Scales multiply, so order matters: translations applied after this call move further.
    this.sx*=sx;
    this.sy*=sy;
  }
  
  @Override
  public String toString() {
    return tx + " x " + ty + "    " + sx + " x " + sy;
  }
}
