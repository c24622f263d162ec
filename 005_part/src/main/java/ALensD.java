/*
 * Draws a diverging lens as two inward-curving arcs whose radius is the focal length, joined by
 * horizontal lines at top and bottom, marks F and 2F on both sides of the vertical axis through
 * the origin, and lets the user drag a focal point or the origin. setLensD computes the arc
 * angles, the arc depth m_shift and every marker x from m_center_x, m_height and m_focal_length,
 * so it must follow any change to them. Positions are reported through the shared m_coord array.
 */
import java.awt.Graphics;

class ALensD extends AObject41{
    protected AScene41 m_scene;
    protected double m_start_angle;
    protected double m_start_angle1;
    protected double m_angle;
    /**
     * Half the lens thickness on the axis: each arc's middle sits this many pixels from the origin
     * line.
     */
    protected int m_lens_width=10;

    public ALensD(AScene41 scene, int x, int y, int height, int focal_length) {
        m_scene = scene;
        m_center_x = x;
        m_center_y = y;
        m_height = height;
        m_focal_length = focal_length;
        setLensD();
    }

    public void paint(Graphics g)
    {
        paintLens(g);
        paintFocalPoints(g);
        paintOriginPoint(g);
    }

    protected void paintLens(Graphics g)
    {
        g.setColor(m_lens_color);
        // Left surface: the circle is centred at m_center_x-f+m_shift-m_lens_width and swept
        // clockwise from +asin(h/f), so its ends are at m_center_x-m_lens_width and its middle
        // curves right to m_lens_width left of the origin.
        g.drawArc((int)(m_center_x-2*m_focal_length+m_shift-m_lens_width),(int)(m_center_y-m_focal_length), (int)(2*m_focal_length), (int)(2*m_focal_length), toDegrees(m_start_angle1), -toDegrees(m_angle));
        // Right surface mirrors it around 180 degrees: middle m_lens_width right of the origin,
        // ends at m_center_x+2*m_shift+m_lens_width; with h 30, f 50 and width 10, the lens is 20
        // wide on the axis and 40 at the edges.
        g.drawArc((int)(m_center_x+m_shift+m_lens_width),(int)(m_center_y-m_focal_length), (int)(2*m_focal_length), (int)(2*m_focal_length), toDegrees(m_start_angle), toDegrees(m_angle));
        // These two lines join the arc ends at m_center_y-m_height and m_center_y+m_height,
        // closing the outline.
        g.drawLine(m_center_x-m_lens_width, getLensTop(), m_center_x+2*(int)m_shift+m_lens_width, getLensTop());
        g.drawLine(m_center_x-m_lens_width, getLensBottom(), m_center_x+2*(int)m_shift+m_lens_width, getLensBottom());
        g.drawLine(m_origin_x, AScene41.getUpperY(), m_origin_x, AScene41.getLowerY());
    }

    protected void paintFocalPoints(Graphics g)
    {
        g.setColor(m_color_red);
        g.fillOval(m_fp1_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
        g.fillOval(m_fp2_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
        g.setColor(m_color_black);
        g.drawOval(m_fp1_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
        g.drawString("F", m_fp1_x-m_fp_radius, m_center_y+20);
        g.drawOval(m_fp2_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
        g.drawString("F", m_fp2_x-m_fp_radius, m_center_y+20);
        // The 2F markers use a radius one pixel smaller; the increment at the end restores it so
        // repeated repaints do not shrink the markers.
        m_fp_radius--;
        g.setColor(m_color_2F);
        g.fillOval(m_fp3_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
        g.fillOval(m_fp4_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
        g.setColor(m_color_black);
        g.drawOval(m_fp3_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
        g.drawString("2F", m_fp3_x-m_fp_radius, m_center_y+20);
        g.drawOval(m_fp4_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
        g.drawString("2F", m_fp4_x-m_fp_radius, m_center_y+20);
        m_fp_radius++;
    }

    protected void paintOriginPoint(Graphics g)
    {
        g.setColor(m_color_green);
        g.fillOval(m_origin_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
        g.setColor(m_color_black);
        g.drawOval(m_origin_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
    }
    
    public boolean onMouseDown(int x, int y)
    {
        // One press can set both flags if it hits a focal point and the origin; the handler always
        // returns false.
        if(isFocalPoint(x, y))
          m_fp_hit = true;
        if(isOriginPoint(x, y))
          m_op_hit = true;
        return false;
    }

    public boolean onMouseUp(int x, int y)
    {
       m_fp_hit = false;
       m_op_hit = false;
       return false;
    }

    public boolean onMouseDrag(int x, int y)
    {
        // Requiring the new focal length to exceed m_height keeps asin(m_height/f) in setLensD
        // defined.
        if(m_fp_hit&&(Math.abs(x-m_origin_x)>m_height)) // Focal point dragged far enough from the origin
        {
            double[] point = m_scene.getObjectPoint();
            int old_length = (int)getFocalLength();
            setFocalLength(Math.abs(x-m_origin_x));
            setLensD();
            // The origin stays fixed while the focal length changes, so m_center_x moves; if it
            // ends up left of the object's x, the old length is put back.
            if(m_center_x<point[0])
            {
                setFocalLength(old_length);
                setLensD();
           }
        }
        if(m_op_hit)
        {
            double[] point = m_scene.getObjectPoint();
            // Subtracting m_shift puts the origin, m_center_x+m_shift, under the cursor; the move
            // is refused unless the result stays right of the object.
            if((int)(x-m_shift)>point[0])// Can't go beyond the object
            {
                m_center_x = (int)(x-m_shift);
                setLensD();
            }
        }
        return false;
    }

    public void setLensD()
    {
        m_start_angle = Math.PI+Math.asin(m_height/-m_focal_length);
        m_angle=2*Math.asin(m_height/m_focal_length);

        int s1 = (int)(m_center_x+m_shift);
        // Example: m_height 30 and f 50 give cos(asin(0.6)) = 0.8, so m_shift = 50-40 = 10.
        m_shift = m_focal_length+m_focal_length*Math.cos(m_start_angle);
        int s2 = (int)(m_center_x+m_shift);

        // s1 and s2 are the origin x before and after m_shift changes; moving m_center_x by their
        // difference keeps the axis where it was.
        m_center_x -= s2-s1;

        m_start_angle1 = Math.asin(m_height/m_focal_length);
        // F sits at origin±f and 2F at origin±2f, e.g. origin 300 and f 50 give 250, 350, 200 and
        // 400.
        m_fp1_x = (int)(m_center_x-m_focal_length+m_shift);
        m_fp2_x = (int)(m_center_x+m_focal_length+m_shift);
        m_fp3_x = (int)(m_center_x-2*m_focal_length+m_shift);
        m_fp4_x = (int)(m_center_x+2*m_focal_length+m_shift);
        m_origin_x = (int)(m_center_x+m_shift);
    }

    public double[] getOrigin()
    {
        m_coord[0] = m_origin_x;
        m_coord[1] = m_center_y;
        return m_coord;
    }

    /**
     * Writes into the same m_coord array that getOrigin returns, so an earlier result is
     * overwritten by the next call.
     */
    public double[] getFocalPoint(int which)
    {
        // LEFT selects the left focal point; any other value selects the right one.
        if(which==LEFT)
        {
            m_coord[0] = m_fp1_x;
            m_coord[1] = m_center_y;
        }else{
            m_coord[0] = m_fp2_x;
            m_coord[1] = m_center_y;
        }
        return m_coord;
    }

    public int getLensTop()
    {
        // Screen y grows downward, so subtracting m_height gives the upper edge, where the top
        // joining line is drawn.
        return (int)(m_center_y-m_height);
    }

    public int getLensBottom()
    {
        return (int)(m_center_y+m_height);
    }

    /**
     * Returns m_center_x, the base of the lens geometry; the drawn outline reaches m_lens_width
     * further left.
     */
    public int getLensStartX()
    {
        return m_center_x;
    }

}
