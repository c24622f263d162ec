/*
 * A square block whose side grows with its mass hangs on a string that runs up to the axle height,
 * and its centre height is clamped so its bottom never goes below the ground line. Painting draws
 * the block, its string, and a second copy at a fixed spot.
 */
import java.awt.Color;
import java.awt.Graphics;

class ABlock20
{

protected Color   m_color;
protected int     m_mass;
protected int     m_center_x, m_center_y;
protected int     m_axe_y, m_ground_y;
protected int     m_side;

public ABlock20(int x, int y, int axe_y, int ground_y, int mass, Color color)
{
  m_center_x = x;
  m_center_y = y;
  m_axe_y    = axe_y;
  m_ground_y = ground_y;
  m_mass     = mass;
  m_color    = color;
  determineSide();
}

public void paint(Graphics g)
  {
    // paint block
    g.setColor(m_color);
    // The square is centred on the block's centre point, so half the side is subtracted on each
    // axis.
    g.fillRect(m_center_x - m_side/2, m_center_y - m_side/2, m_side, m_side);
    g.setColor(Color.black);
    g.drawRect(m_center_x - m_side/2, m_center_y - m_side/2, m_side, m_side);
    // paint string up to axe
    g.drawLine(m_center_x, m_center_y - m_side/2, m_center_x, m_axe_y);
    // Colours are compared by reference, so only the Color.red constant selects the copy centred
    // at x 354; any other colour is drawn at x 455, both at y 201.
    if (m_color == Color.red)
      {
        g.setColor(m_color);
        g.fillRect(354 - m_side/2, 201 - m_side/2, m_side, m_side);
        g.setColor(Color.black);
        g.drawRect(354 - m_side/2, 201 - m_side/2, m_side, m_side);
       }
     else
       {
         g.setColor(m_color);
         g.fillRect(455 - m_side/2, 201 - m_side/2, m_side, m_side);
         g.setColor(Color.black);
         g.drawRect(455 - m_side/2, 201 - m_side/2, m_side, m_side);
        }   
  }

protected void determineSide()
  {
    if (m_mass == 0)
      {
        m_side = 0;
        return;
      }
    // Mass 4 gives a 26 pixel side and mass 5 gives 30.
    m_side = 10 + 4*m_mass;  // amount of pxls
  }

// attempts to set y-coord of block
// if unable returns false, and true if successful
public boolean setY(int y)
  {
    boolean result = true;
    // With ground 326 and side 26 the lowest allowed centre is 313, so a request for 320 stores
    // 313 and returns false.
    if (y <= m_ground_y - m_side/2)
      m_center_y = y;
    else
      {
        m_center_y = m_ground_y - m_side/2;
        result = false;
      }
    return result;
  }

public int getY()
  {
    return m_center_y;
  }

public void setMass(int mass)
  {
    m_mass = mass;
    determineSide();
  }

public int getMass()
  {
    return m_mass;
  }

public int getSide()
  {
    return m_side;
  }

}
