import java.awt.Color;
import java.awt.Graphics;

/**
 * An atom drawn as a kernel, three fixed orbitals and one electron. The mode indexes m_radius, so
 * it must stay in 0..2; setElMode enforces that.
 */
class AAtom {
  // The origin - where the atomic nucleus is located
  protected int m_x, m_y;

  // The electron position
  protected int m_el_x, m_el_y;

  // The current electron mode (0, 1 or 2)
  protected int m_mode = 1;

  // What was the previous electron mode (0, 1 or 2)
  protected int  m_old_mode;

  // The possible 3 electron orbital radii
  protected int[] m_radius = {30, 66, 120};

  // The electron radius
  protected int m_el_radius = 4;

  // The kernel radius
  protected int m_kernel_radius = 7;

  // The various Colors needed to paint the atom
  protected Color m_orbit_color = new Color(150, 150, 150);
  protected Color m_el_color = Color.green;
  protected Color m_kernel_color = Color.red;

  // The electon's current angle in radians
  protected double m_angle = 0.0;

  // Whether we are currently transferring the electron
  // from one orbital to another
  protected boolean m_transfer = false;

  // Whether the photon is currently shown while it blinks
  // during an electron transfer
  protected boolean m_blink = true;

  // The electrons current radius when transfering from
  // one orbital to another
  protected int m_transfer_radius;

  public AAtom(int x, int y)
  {
    // Initialise the centre positions
    m_x = x;
    m_y = y;

    // Place the electron
    setElPosition();
  }

  // Paint the atom onto the Graphics g
  public void paint(Graphics g)
  {
    int count;

    // Paint the kernel
    g.setColor(m_kernel_color);
    g.fillOval(m_x - m_kernel_radius, m_y - m_kernel_radius, 2 * m_kernel_radius, 2 * m_kernel_radius);

    // Paint a little cross in there
    g.setColor(Color.white);
    g.drawLine(m_x, m_y - 3, m_x, m_y + 3);
    g.drawLine(m_x - 3, m_y, m_x + 3, m_y);

    // Paint the outline of the kernel
    g.setColor(Color.black);
    g.drawOval(m_x - m_kernel_radius, m_y - m_kernel_radius, 2 * m_kernel_radius, 2 * m_kernel_radius);


    // Paint the orbitals
    g.setColor(m_orbit_color);
    for(count = 0; count < 3; count++)
    {
      g.drawOval(m_x - m_radius[count], m_y - m_radius[count], 2 * m_radius[count], 2 * m_radius[count]);
    }


    // Paint the electron
    g.setColor(m_el_color);
    g.fillOval(m_el_x - m_el_radius, m_el_y - m_el_radius, 2 * m_el_radius, 2 * m_el_radius);

    // Paint the electron outline
    g.setColor(Color.black);
    g.drawOval(m_el_x - m_el_radius, m_el_y - m_el_radius, 2 * m_el_radius, 2 * m_el_radius);

    if(m_transfer && m_blink)
      paintPhoton(g);
  }

  // Reposition the electron according to
  // the current position and the current radius
  public void setElPosition()
  {
    // Y is subtracted because screen y grows downward, so a growing angle moves the electron
    // counterclockwise on screen.
    m_el_x = (int) (m_x + m_radius[m_mode] * Math.cos(m_angle));
    m_el_y = (int) (m_y - m_radius[m_mode] * Math.sin(m_angle));
  }

  // Reposition the el according to
  // the current position and the given radius
  public void setElPosition(int radius)
  {
    m_el_x = (int) (m_x + radius * Math.cos(m_angle));
    m_el_y = (int) (m_y - radius * Math.sin(m_angle));
  }

  // Set the new electron mode and begin the electron
  // transfer effect
  public void setElMode(int mode)
  {
    // Out-of-range modes are ignored, since the mode indexes m_radius.
    if(mode < 0 || mode > 2)
      return;

    // Order matters: the old orbital's radius is captured before m_mode is replaced, so the slide
    // starts from the orbital being left. Choosing the current mode again ends the transfer on the
    // next step.
    m_old_mode = m_mode;
    m_transfer_radius = m_radius[m_mode];
    m_mode = mode;
    m_transfer = true;
  }

  /**
   * Advances the electron one animation step. Outer orbitals turn slower: with a step of PI/18 (10
   * degrees), mode 0 moves 10, mode 1 moves 2 and mode 2 moves 0.625 degrees.
   */
  public void moveEl(double angle)
  {
    // While transferring, the angle stays fixed and only the radius changes. The photon's
    // visibility flips each step, so it blinks at half the frame rate.
    if(!m_transfer) // not transferring to another level at the moment
    {
      if(m_mode == 1)
        angle /= 5;
      if(m_mode == 2)
        angle /= 16;

      m_angle += angle;
      setElPosition();
    }
    else
    { 
      // see if we are going higher or lower
      if(m_transfer_radius > m_radius[m_mode]) // lower electron
      {
        // The radius moves 4 pixels per step. From 66 to 30 it draws 62, 58 ... 30; then 26 ends
        // the transfer without drawing, and the next step puts the electron back on its orbital
        // radius.
        m_transfer_radius -= 4;
        if(m_transfer_radius < m_radius[m_mode])
        {
          m_transfer = false;
          return;
        }
        setElPosition(m_transfer_radius);
      }
      else
      { // higher electron
        m_transfer_radius += 4;
        if(m_transfer_radius > m_radius[m_mode])
        {
          m_transfer = false;
          return;
        }
        setElPosition(m_transfer_radius);
      }

      // toggle the photon blink
      m_blink = !m_blink;
    }
  }

  public int getElMode()
  { return m_mode;}

  protected Color m_color_green = new Color(0, 150, 0);

  // Paint a representation of the photon
  public void paintPhoton(Graphics g)
  {
    int x1, y1, x2, y2, x3, y3, x4, y4, x5, y5, x6, y6, x7, y7, x8, y8;
    double angle;

    // The base direction is perpendicular to the radius, along the orbit. For absorption it is
    // turned round by PI.
    angle = m_angle + Math.PI / 2;

    if(m_old_mode < m_mode) // absorbing a photon
    {
      angle -= Math.PI;
      g.setColor(Color.blue);
    }
    else // emitting a photon
    {
      g.setColor(m_color_green);
    }

    // The wave is six segments of 15, 7, 14, 14, 7 and 15 pixels. It turns by -67.5, +135, -135,
    // +135 and -67.5 degrees, so it zigzags and ends heading in the base direction again.
    x1 = (int) (m_el_x + 15 * Math.cos(angle));
    y1 = (int) (m_el_y - 15 * Math.sin(angle));
    g.drawLine(m_el_x, m_el_y, x1, y1);

    angle -= 3 * Math.PI / 8;
    x2 = (int) (x1 + 7 * Math.cos(angle));
    y2 = (int) (y1 - 7 * Math.sin(angle));
    g.drawLine(x1, y1, x2 ,y2);

    angle += 6 * Math.PI / 8;
    x3 = (int) (x2 + 14 * Math.cos(angle));
    y3 = (int) (y2 - 14 * Math.sin(angle));
    g.drawLine(x2, y2, x3, y3);

    angle -= 6 * Math.PI / 8;
    x4 = (int) (x3 + 14 * Math.cos(angle));
    y4 = (int) (y3 - 14 * Math.sin(angle));
    g.drawLine(x3, y3, x4, y4);

    angle += 6 * Math.PI / 8;
    x5 = (int) (x4 + 7 * Math.cos(angle));
    y5 = (int) (y4 - 7 * Math.sin(angle));
    g.drawLine(x4, y4, x5, y5);

    angle -= 3 * Math.PI / 8;
    x6 = (int) (x5 + 15 * Math.cos(angle));
    y6 = (int) (y5 - 15 * Math.sin(angle));
    g.drawLine(x6, y6, x5, y5);
 
    // Absorption puts two 10-pixel barbs at the electron, 22.5 degrees either side, so the head
    // points at the electron. Emission puts 7-pixel barbs at the far end, turned back by 157.5
    // degrees, so the head points away.
    if(m_old_mode < m_mode) // absorbing a photon
    {
      // Paint the arrows at the start
      angle += Math.PI / 8;
      x7 = (int) (m_el_x + 10 * Math.cos(angle));
      y7 = (int) (m_el_y - 10 * Math.sin(angle));
      angle -= 2 * Math.PI / 8;
      x8 = (int) (m_el_x + 10 * Math.cos(angle));
      y8 = (int) (m_el_y - 10 * Math.sin(angle));

      g.drawLine(m_el_x, m_el_y, x7, y7);
      g.drawLine(m_el_x, m_el_y, x8, y8);
    }
    else // emitting a photon
    {
      // Paint the arrows at the end
      angle += 7 * Math.PI / 8;
      x7 = (int) (x6 + 7 * Math.cos(angle));
      y7 = (int) (y6 - 7 * Math.sin(angle));
      angle -= 14 * Math.PI / 8;
      x8 = (int) (x6 + 7 * Math.cos(angle));
      y8 = (int) (y6 - 7 * Math.sin(angle));

      g.drawLine(x6, y6, x7, y7);
      g.drawLine(x6, y6, x8, y8);
    }
  }

  public void calcPhoton()
  {
  
  }
}
