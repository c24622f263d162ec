/*
 * Simulates two blocks hanging from one string over a pulley, with the left block at index 0 and
 * the right at index 1. The regime (STILL, MOTION or GROUND) decides how setAcceleration derives
 * the acceleration, both tensions and both normal forces, so it is rerun after every mass or
 * regime change. start, stop and toggle switch motion on and off. move advances or rewinds time,
 * places the blocks through positionBlocks, and switches the regime and applet buttons when a
 * block lands or time returns to zero. paint draws the blocks, a pulley marker, force arrows and
 * number readouts.
 */
import java.awt.Color;
import java.awt.Graphics;

class ABlockPair20
{
  
/**
 * Arrow colours for weight, tension and normal force.
 */
protected Color m_weight_color = new Color(51, 153, 102);
protected Color m_tens_color   = new Color(0, 204, 255);
protected Color m_norm_color   = new Color(255, 204, 0);
  
// buttons' states
final int NORMAL      = 0;
final int MOUSE_OVER  = 1;
final int PRESSED     = 2;
final int DISABLED    = 3;
  
// different regimes defining clor, etc. due to block motion
final int STILL      = 0;
/**
 * STILL holds the blocks at rest, MOTION applies the dynamic formula, and GROUND is entered once a
 * block reaches the ground.
 */
final int MOTION     = 1;
final int GROUND     = 2;
  
// regime is initiated
protected int m_regime = STILL;
  
protected ASim20  m_applet;
  
protected ABlock20[]  m_block;
  
// time which elapsed since blocks started moving
protected double       m_time;
  
// current acceleration
protected double       m_acceleration;
  
/**
 * Both tensions are equal in STILL and GROUND, and in MOTION they differ only when the pulley has
 * mass.
 */
protected double     m_tension1;
protected double     m_tension2;
  
/**
 * Signed normal forces: in STILL and GROUND at most one of them is nonzero, and MOTION sets both
 * to zero.
 */
protected double     m_normal1;
protected double     m_normal2;
  
protected double     m_mg1;
protected double     m_mg2;
  
/**
 * Pixel scale applied to acceleration times time squared over two in positionBlocks.
 */
protected double     m_coef;
  
// initial height of blocks
protected int  m_original_y;
  
// ground height
protected int  m_ground_y;
  
// flag - if blocks are in motion
protected boolean    m_move;
  
// flag - if this behaviour occurs first time
protected boolean    m_latch1;
/**
 * m_latch1 makes the switch to GROUND run once per landing, and m_latch2 makes the reset to STILL
 * run once when time rewinds past zero. Both are re-armed after any successful step.
 */
protected boolean    m_latch2;

// our physical quantities
protected double      m_aa;
/**
 * setAcceleration sets m_aa to the acceleration divided by 0.1, m_mi to 0.5*M*0.01, and m_nt to
 * 0.5*M*0.1*a, so m_nt always equals m_mi times m_aa.
 */
protected double      m_mi;
protected double      m_nt;

public ABlockPair20(ASim20 applet)
  {
    m_time = 0;
    m_block = new ABlock20[2];
    m_acceleration = 0;
    m_coef = 300;
    m_original_y = 210;
    m_ground_y   = 326;
    m_applet = applet;
    m_move  = false;
    m_latch1 = m_latch2 = true;
    // Both blocks start at height 210 with the string top at 60, with masses 4 and 5;
    // setAcceleration then fills in the STILL forces.
    m_block[0] = new ABlock20(56, m_original_y, 60, m_ground_y, 4, Color.red);
    m_block[1] = new ABlock20(118, m_original_y, 60, m_ground_y, 5, Color.blue);
    setAcceleration();
  }

public void paint(Graphics g)
  {
    m_block[0].paint(g);
    m_block[1].paint(g);
    paintRadius(g);
    // Arrows are drawn only for blocks with positive mass, at the same fixed copy positions
    // ABlock20.paint uses. The normal arrow is drawn last, so it overdraws part of the weight or
    // tension arrow.
    if (m_block[0].getMass() > 0)
      {
        paintWeight(1, g, 354 - m_block[0].getSide()/2, 
                                201 - m_block[0].getSide()/2, 
                                m_block[0].getSide(), m_weight_color);
        paintTension(1, g, 354 - m_block[0].getSide()/2, 
                                 201 - m_block[0].getSide()/2, 
                                 m_block[0].getSide(), m_tens_color);
        paintNormal(1, g, 354 - m_block[0].getSide()/2, 
                              201 - m_block[0].getSide()/2, 
                              m_block[0].getSide(), m_norm_color);
      }
    if (m_block[1].getMass() > 0)
      {
        paintWeight(2, g, 455 - m_block[1].getSide()/2, 
                              201 - m_block[1].getSide()/2, 
                              m_block[1].getSide(), m_weight_color);
        paintTension(2, g, 455 - m_block[1].getSide()/2, 
                                 201 - m_block[1].getSide()/2, 
                                 m_block[1].getSide(), m_tens_color);
        paintNormal(2, g, 455 - m_block[1].getSide()/2, 
                              201 - m_block[1].getSide()/2, 
                              m_block[1].getSide(), m_norm_color);
      }
    paintStuff(g);
  }

/**
 * Takes the array index 0 or 1, unlike getBlockMass, which takes 1 or 2.
 */
public void setBlockMass(int block, int mass)
  {
    m_block[block].setMass(mass);
    setAcceleration();
  }

// mass1 hangs on left, mass2 hangs on right
public void setAcceleration()
  {
    double g = 9.8;
    int M = ASim20.getPulleyMass();
    int m1 = m_block[0].getMass();
    int m2 = m_block[1].getMass();
    m_mg1 = m1*9.8;
    m_mg2 = m2*9.8;
    // At rest the tension equals the heavier block's weight and the lighter block gets a positive
    // normal force equal to the difference. For m1 4 and m2 5: tension 49, m_normal1 -(39.2-49) =
    // 9.8. Equal masses give zero normals.
    if (m_regime == STILL)
      {
        m_acceleration = 0;
        if (m2 > m1)
          {
            m_tension1 = m_tension2 = 9.8*m2;
            m_normal1  = -(m_mg1 - m_tension2);
            m_normal2  = 0;
          }
        else
          {
            m_tension1 = m_tension2 = 9.8*m1;
            m_normal2  = -(m_mg2 - m_tension1);
            m_normal1  = 0;
          }
      }
    // After landing the tension equals the lighter block's weight and the heavier block gets a
    // negative normal force. For m1 4 and m2 5: tension 39.2, m_normal2 -(49-39.2) = -9.8.
    if (m_regime == GROUND)
      {
        m_acceleration = 0;
        if (m2 < m1)
          {
            m_tension1 = m_tension2 = 9.8*m2;
            m_normal1  = -(m_mg1 - m_tension2);
            m_normal2  = 0;
          }
        else
          {
            m_tension1 = m_tension2 = 9.8*m1;
            m_normal2  = -(m_mg2 - m_tension1);
            m_normal1  = 0;
          }
      }
    if (m_regime == MOTION)
      {
        // Half the pulley mass adds to the inertia. For m1 4, m2 5 and pulley 0: a = 9.8/9 ≈
        // 1.089, and both tensions come to about 43.6. Positive a lifts the left block.
        m_acceleration = (m2*g - m1*g)/(m1 + m2 + 0.5*M);
        m_tension1 = m1*(9.8 + m_acceleration);
        m_tension2 = m2*(9.8 - m_acceleration);
        m_normal2  = 0;
        m_normal1 = 0;
      }
// update our physprops
    m_aa = m_acceleration/0.1;
    m_mi = (0.5*ASim20.getPulleyMass()*0.1*0.1);
    m_nt = (0.5*ASim20.getPulleyMass()*0.1*m_acceleration);
  }

// positions blocks based on time which elapsed since they started moving
// and acceleration which they move with
// blocks can move up and down within limits - not below ground
// returns false if cannot position
public boolean positionBlocks()
  {
    // GROUND always fails, so move keeps time frozen there.
    if (m_regime == GROUND)
      return false;
    boolean result = true;
    // Block 0 moves opposite to block 1. For a 1.089, t 0.5 and coef 300, the offset is (int)40.8
    // = 40, giving heights 170 and 250. Both setY calls always run, so a block that fails is still
    // clamped onto the ground.
    if (!m_block[0].setY(m_original_y - (int)(m_acceleration*m_time*m_time*m_coef/2)))
      result = false;
    if (!m_block[1].setY(m_original_y + (int)(m_acceleration*m_time*m_time*m_coef/2)))
      result = false;
    return result;
  }

// moves blocks on one step - time quant.
// mode used to determine whether to increase or decrease time by quant
public void move(boolean mode, double step)
  {
    // Nothing happens until start has been called.
    if (!m_move)
      return;

    // Saved so a step that runs a block into the ground can be rolled back.
    double old_time = m_time;

    if (mode)
      m_time += step;
    else
      {
        m_time -= step;
        // Rewinding past zero clamps time to zero and disables button 3. While m_latch2 is set it
        // also restores STILL forces and re-enables buttons 0 and 4. The method returns without
        // repositioning the blocks.
        if (m_time < 0)
          {
            m_time = 0;
            m_applet.setButton(3, DISABLED);
            if (m_latch2)
              {
                m_regime = STILL;
                setAcceleration();
                m_applet.setButton(0, NORMAL);
                m_applet.setButton(4, NORMAL);
                m_latch2 = false;
              }         
            return;               
          }
      }
    // On a failed placement time reverts, but the blocks stay clamped on the ground by setY. Only
    // the first failure switches to GROUND and enables button 3.
    if (!positionBlocks())
      {
        m_time = old_time;
        m_applet.setButton(0, DISABLED);
        m_applet.setButton(4, DISABLED);
        if (m_latch1)
          {
            m_regime = GROUND;
            setAcceleration();
            m_applet.setButton(3, NORMAL);
            m_latch1 = false;
          }
        return;
      }
     else
      {
        m_latch1 = true;
        m_latch2 = true;
      }
  }

// makes blocks to start moving
public void start()
  {
    // Entering MOTION makes setAcceleration use the dynamic formula.
    m_move = true;
    m_regime = MOTION;
    setAcceleration();
  }

// makes blocks to stop moving
public void stop()
  {
    // The regime and time are kept, so setAcceleration yields the same values and a later start
    // resumes from the current time.
    m_move = false;
    setAcceleration();
  }

public void toggle()
  {
    if (m_move)
      stop();
    else
      start();
  }
  
public boolean isMoving()
  {
    return m_move;
  }

/**
 * Draws a 30.5 pixel spoke from the pulley centre (88, 57). It is rotated by 2y/d radians, where y
 * is the lower block's drop below the start height, which is an arc of y pixels on radius d/2. At
 * rest the angle is π/6. A 40 pixel drop turns it by about 1.31 radians, one way or the other
 * depending on which block is lower.
 */
protected void paintRadius(Graphics g)
  {
    g.setColor(Color.black);
    // determine whether block 1, block 2 or neither is higher
    int y1 = m_block[0].getY(), y2 = m_block[1].getY(), y;
    if (y1 > y2)
      y = y1 - m_original_y;
    else
      y = y2 - m_original_y;
    double d = 61, angle;
    if (y2 > y1)
      angle = Math.PI/6 - 2*y/d;
    else
      angle = Math.PI/6 + 2*y/d;
    int X = (int)(88 + (d/2)*Math.cos(angle)), Y = (int)(57 - (d/2)*Math.sin(angle));
    g.drawLine(88, 57, X, Y);
  }

/**
 * Scratch triangle vertices, overwritten by every arrow head.
 */
protected int[] m_arrowX = new int[3];
protected int[] m_arrowY = new int[3];

/**
 * The arrow rises from the block centre by the tension truncated to pixels, so 49 N gives 49
 * pixels, then a 10 pixel head. A small white dot marks the centre.
 */
protected void paintTension(int which, Graphics g, int x, int y, int s_width, Color color)
  {
    double tension;
    if (which == 1)
      tension = m_tension1;
    else
      tension = m_tension2;
    g.setColor(color);
    int length = (int)tension;
    g.fillRect(x+s_width/2 - 2, y+s_width/2-length, 4, length);
    m_arrowX[0] = x + s_width/2 - 6;
    m_arrowX[1] = x + s_width/2 + 6;
    m_arrowX[2] = x + s_width/2;
    m_arrowY[0] = y + s_width/2 - length;
    m_arrowY[1] = y + s_width/2 - length;
    m_arrowY[2] = y + s_width/2 - length - 10;
    g.fillPolygon(m_arrowX, m_arrowY, 3);
    g.setColor(Color.white);
    g.fillOval(x + s_width/2 - 2, y + s_width/2 - 2, 4, 4);
    g.setColor(Color.black);
    g.drawOval(x + s_width/2 - 2, y + s_width/2 - 2, 4, 4);
  }

/**
 * Mirrors paintTension, but points downward with the weight's length.
 */
public void paintWeight(int which, Graphics g, int x, int y, int s_width, Color color)
  {
    g.setColor(color);
    double weight;
    if (which == 1)
      weight = m_mg1;
    else
      weight = m_mg2;
    int length = (int)weight;
    g.fillRect(x+s_width/2 - 2, y+s_width/2, 4, length);
    m_arrowX[0] = x + s_width/2 - 6;
    m_arrowX[1] = x + s_width/2 + 6;
    m_arrowX[2] = x + s_width/2;
    m_arrowY[0] = y + s_width/2 + length;
    m_arrowY[1] = y + s_width/2 + length;
    m_arrowY[2] = y + s_width/2 + length + 10;
    g.fillPolygon(m_arrowX, m_arrowY, 3);
    g.setColor(Color.white);
    g.fillOval(x + s_width/2 - 2, y + s_width/2 - 2, 4, 4);
    g.setColor(Color.black);
    g.drawOval(x + s_width/2 - 2, y + s_width/2 - 2, 4, 4);
  }

public double getAcceleration()
  {
    return m_acceleration;
  }

/**
 * Reuses the weight or tension painter by temporarily putting the normal magnitude into the field
 * and restoring it afterwards. A positive normal points down and a negative one points up. When
 * the weight or tension is shorter than the normal, it is redrawn on top so both arrows stay
 * visible.
 */
public void paintNormal(int which, Graphics g, int x, int y, int s_width, Color color)
  {
    if (which == 1)
      {
        if (m_normal1 > 0) // n > 0 -> t1 > mg1
          {
            double old = m_mg1;
            m_mg1 = m_normal1;
            paintWeight(which, g, x, y, s_width, color);
            m_mg1 = old;
            if (m_mg1 < m_normal1)      // if not enough normal force
              paintWeight(which, g, x, y, s_width, m_weight_color);
          }
        else
        if (m_normal1 < 0) // n < 0 -> t1 < mg1
          {
            double old = m_tension1;
            m_tension1 = -m_normal1;
            paintTension(which, g, x, y, s_width, color);
            m_tension1 = old;
            if (m_tension1 < Math.abs(m_normal1))      // if not enough normal force
              paintTension(which, g, x, y, s_width, m_tens_color);
          }
      }
     else
       {
         if (m_normal2 > 0) // n > 0 -> t2 > mg2
           {
             double old = m_mg2;
             m_mg2 = m_normal2;
             paintWeight(which, g, x, y, s_width, color);
             m_mg2 = old;
             if (m_mg2 < m_normal2)      // if not enough normal force
               paintWeight(which, g, x, y, s_width, m_weight_color);
           }
         else
         if (m_normal2 < 0) // n < 0 -> t2 < mg2
           {
             double old = m_tension2;
             m_tension2 = -m_normal2;
             paintTension(which, g, x, y, s_width, color);
             m_tension2 = old;
             if (m_tension2 < Math.abs(m_normal2))      // if not enough normal force
               paintTension(which, g, x, y, s_width, m_tens_color);
           }
       }
  }

/**
 * Values go through ASim20.cutDouble and are drawn at fixed positions. Normals show as absolute
 * values, or "n/a" when zero, and block 2's values show "n/a" when its mass is 0.
 */
public void paintStuff(Graphics g)
  {
    int m2 = m_block[1].getMass();
    g.setColor(Color.black);
    g.drawString(ASim20.cutDouble(String.valueOf(m_acceleration)), 416, 41);
    g.drawString(ASim20.cutDouble(String.valueOf(m_tension1)), 235, 100);
    g.drawString(ASim20.cutDouble(String.valueOf(m_mg1)), 235, 121);
    if (m_normal1 != 0)             
      g.drawString(ASim20.cutDouble(String.valueOf(Math.abs(m_normal1))), 235, 144);
    else
      g.drawString("n/a", 235, 144);
    if (m2 != 0)
      {
        g.drawString(ASim20.cutDouble(String.valueOf(m_tension2)), 235, 178);
        g.drawString(ASim20.cutDouble(String.valueOf(m_mg2)), 235, 201);
      }
    else
      {
        g.drawString("n/a", 235, 178);
        g.drawString("n/a", 235, 201);
      }
    if (m_normal2 != 0 && m2 != 0)
      g.drawString(ASim20.cutDouble(String.valueOf(Math.abs(m_normal2))), 235, 224);
    else
      g.drawString("n/a", 235, 224);
    
    
// if we have no pulley - do not have to show that stuff
    if (ASim20.getPulleyMass() == 0)
      {
       // With a massless pulley a white rectangle covers the pulley readout area and the three
       // pulley values are not drawn.
       g.setColor(Color.white);
       g.fillRect(147, 240, 190, 79);
       return;
      }     


    
    g.drawString(ASim20.cutDouble(String.valueOf(m_aa)), 268, 275);
    g.drawString(ASim20.cutDouble(String.valueOf(m_mi)), 262, 292);
    g.drawString(ASim20.cutDouble(String.valueOf(m_nt)), 252, 310);
  }

public int getBlockMass(int block)
  {
    // Counts from 1: 1 selects block 0 and any other value selects block 1.
    if (block == 1)
      return m_block[0].getMass();
    return m_block[1].getMass();
  }

}
