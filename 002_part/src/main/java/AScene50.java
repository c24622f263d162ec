/*
 * Wraps one atom and paints it beside an energy-level diagram, with a green marker on the level
 * matching the atom's current mode; movement and mode changes pass straight through to the atom.
 */
import java.awt.Color;
import java.awt.Graphics;

class AScene50
{
  protected AAtom m_atom;

  public AScene50(int x, int y)
  {
    m_atom = new AAtom(x, y);
  }

  public void paint(Graphics g)
  {
    m_atom.paint(g);
    paintLines(g);
  }

  /**
   * AAtom slows this step by 5 in mode 1 and by 16 in mode 2, and ignores it while a transfer
   * runs.
   */
  public void move(double angle)
  { m_atom.moveEl(angle);}

  public void setMode(int mode)
  { m_atom.setElMode(mode);}

  public int getMode()
  { return m_atom.getElMode();}

  protected void paintLines(Graphics g)
  {
    int x = 395;
    int y = 0;

    g.setColor(Color.black);
    g.drawLine(310, 10, 460, 10);
    g.drawLine(310, 30, 460, 30);
    g.drawLine(310, 50, 460, 50);
    g.drawLine(310, 90, 460, 90);
    g.drawLine(310, 330, 460, 330);

    g.drawString("N = 4", 470, 35);
    g.drawString("N = 3", 470, 55);
    g.drawString("N = 2", 470, 95);
    g.drawString("N = 1", 470, 335);


    g.drawString("E = 0", 275, 15);
    g.drawString("-0.85 eV", 260, 35);
    g.drawString("-1.51 eV", 260, 55);
    g.drawString("-3.40 eV", 260, 95);
    g.drawString("-13.6 eV", 260, 335);

    g.drawString("N = 4", 272, 174);
    g.drawString("N = 3", 218, 174);
    g.drawString("N = 2", 182, 174);

    // Modes 0, 1 and 2 put the marker on the N = 2, N = 3 and N = 4 lines.
    switch(m_atom.getElMode())
    {
      case 0 : y = 90; break;
      case 1 : y = 50; break;
      case 2 : y = 30; break;
    }

    g.setColor(Color.green);
    g.fillOval(x - 4, y - 4, 8, 8);
    g.setColor(Color.black);
    g.drawOval(x - 4, y - 4, 8, 8);
  }
}
