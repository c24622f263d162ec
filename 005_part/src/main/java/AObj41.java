/*
 * Draws and drags an arrow whose base is at (m_x, m_y) and whose tip is m_height pixels above it,
 * or below when the height is negative. setObject rebuilds the arrowhead triangle and runs after
 * each change to x or height. Dragging the cyan tip marker moves the arrow sideways and sets its
 * height, and getObjectPoint reports the tip.
 */
import java.awt.Color;
import java.awt.Graphics;

class AObj41 extends AObject41 {
  // Constructor(s) for class AObj41.
  public AObj41(AScene41 scene, int x, int y, int height) {
    m_scene = scene;
    m_x = x;
    m_y = y;
    m_height = height;
    setObject();
  }

  // Paint method(s) for class AObj41.
  public void paint(Graphics g) {
    g.setColor(Color.blue);
    // The shaft runs from the head's base to m_y. With m_y 200 and height 60 it covers y 150..200
    // under a tip at 140; with height -60 it covers 200..250 above a tip at 260.
    if (m_height >= 0)
        g.fillRect(m_x - m_width, m_y - m_height + m_arrow_height, 2 * m_width, m_height - m_arrow_height);
    else
        g.fillRect(m_x - m_width, m_y, 2 * m_width, -m_height - m_arrow_height);
    g.fillPolygon(m_arrowX, m_arrowY, 3);
    g.setColor(m_color_black);
    // The label goes on the opposite side of the base from the arrow.
    if (m_height >= 0)
        g.drawString("x", m_x - m_width, m_y + 20);
    else
        g.drawString("x", m_x - m_width, m_y - 10);

    g.setColor(m_cyan_color);
    g.fillOval(m_arrowX[1] - m_point_radius, m_arrowY[1] - m_point_radius, 2 * m_point_radius,
            2 * m_point_radius);
    g.setColor(m_color_black);
    g.drawOval(m_arrowX[1] - m_point_radius, m_arrowY[1] - m_point_radius, 2 * m_point_radius,
            2 * m_point_radius);

  }

  // User interaction method(s) for class AObj41.
  public boolean onMouseDown(int x, int y) {
    if (isObjectPoint(x, y))
      m_op_hit = true;
    return false;
  }

  public boolean onMouseUp(int x, int y) {
    m_op_hit = false;
    return false;
  }

  public boolean onMouseMove(int x, int y) {
    if (isObjectPoint(x, y)) {
      return true;
    }
    return false;
  }

  public boolean onMouseDrag(int x, int y) {
    if (m_op_hit) {
      // Each coordinate updates only inside its own range, so leaving one range freezes that
      // coordinate while the other still follows the cursor.
      if (x < m_scene.getOpticsStartX() && x > AScene41.getLeftX())
        m_x = x;
      // m_y stays fixed, so this puts the tip at the cursor's y.
      if (y > AScene41.getUpperY() && y < AScene41.getLowerY())
        m_height = m_y - y;
      setObject();
    }
    return false;
  }

  // Other method(s) for class AObj41.
  public boolean isObjectPoint(int x, int y) {
    // This is an inclusive test on the circle that paint draws around the tip.
    if ((Math.pow(x - m_x, 2) + Math.pow(y - (m_y - m_height), 2)) <= m_point_radius * m_point_radius)
      return true;
    else
      return false;
  }

  // Accessor method(s) for class AObj41.
  public void setX(int x) {
    m_x = x;
    setObject();
  }

  public int getX() {
    return m_x;
  }

  public void setHeight(int height) {
    m_height = height;
    setObject();
  }

  public int getHeight() {
    return m_height;
  }

  public void setObject() {
    if (m_height >= 0) {
      // The head corners sit m_width + 3 pixels to each side of the tip and m_arrow_height back
      // toward the base.
      m_arrowX[0] = m_x - m_width - 3;
      m_arrowX[1] = m_x;
      m_arrowX[2] = m_x + m_width + 3;
      m_arrowY[0] = m_y - m_height + m_arrow_height;
      m_arrowY[1] = m_y - m_height;
      m_arrowY[2] = m_y - m_height + m_arrow_height;
    } else {
      m_arrowX[0] = m_x - m_width - 3;
      m_arrowX[1] = m_x;
      m_arrowX[2] = m_x + m_width + 3;
      m_arrowY[0] = m_y - m_height - m_arrow_height;
      m_arrowY[1] = m_y - m_height;
      m_arrowY[2] = m_y - m_height - m_arrow_height;
    }
  }

  public double[] getObjectPoint() {
    m_coord[0] = m_x;
    m_coord[1] = m_y - m_height;
    return m_coord;
  }

  // Instance variables for class AObj41.
	protected AScene41 m_scene;
  protected int m_x, m_y;
  /**
   * This int field hides the inherited double m_height.
   */
  protected int m_height;
  protected int m_arrow_height = 10;
  protected int m_width = 2;
  protected int m_arrowX[] = { 0, 0, 0 }, m_arrowY[] = { 0, 0, 0 };
  protected int m_point_radius = 3;
}
