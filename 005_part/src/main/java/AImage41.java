import java.awt.Graphics;

/**
 * Computes where the scene's current optical system forms the image of the object, and paints it
 * as an arrow. Coordinates are screen pixels, with y growing downward.
 */
class AImage41 extends AObject41{
    /**
     * These mode codes are compared against m_scene.getMode(). LEFT and RIGHT select a focal
     * point.
     */
    final int LENSE_C = 0;
    final int LENSE_D = 1;
    final int MIRROR_C = 2;
    final int MIRROR_D = 3;
    final int MIRROR_P = 4;
    final int LEFT = 0;
    final int RIGHT = 1;
    protected AScene41 m_scene;
    protected double m_x;
    protected double m_y;
    protected double m_height;
    protected int m_arrow_height = 10;
    protected int m_width = 2;
    protected int m_arrowX[] = {0,0,0};
    protected int m_arrowY[] = {0,0,0};

    public AImage41(AScene41 scene){
        m_scene = scene;
        setImage();
    }

    public void paint(Graphics g)
    {
        // An object exactly on F means obj_dist equals the focal length, where the concave-mirror
        // formula divides by zero, so nothing is drawn.
        double[] point1 = m_scene.getFocalPoint(LEFT);
        double[] point2 = m_scene.getObjectPoint();
        // If the object is located at the left focal point and the system is a converging lens or a concave mirror then do not draw anything
        if((point1[0]==point2[0])&&((m_scene.getMode()==LENSE_C)||(m_scene.getMode()==MIRROR_C)))
            return;

        g.setColor(m_color_grey);
        // A positive m_height points up, and the shaft stops m_arrow_height short of the tip:
        // m_y=200 and m_height=50 give a shaft from 160 to 200 and a head from 150 to 160.
        if(m_height>=0)
            g.fillRect((int)m_x-m_width, (int)m_y-(int)m_height+m_arrow_height, 2*m_width, (int)m_height-m_arrow_height);
        else
            g.fillRect((int)m_x-m_width, (int)m_y, 2*m_width, -(int)m_height-m_arrow_height);
        g.fillPolygon(m_arrowX, m_arrowY, 3);
        g.setColor(m_color_black);
        // The label goes on the side of the axis away from the arrow.
        if(m_height>=0)
            g.drawString("x'", (int)m_x-m_width, (int)m_y+20);
        else
            g.drawString("x'", (int)m_x-m_width, (int)m_y-10);
    }

    public double getX(){
        return m_x;
    }

    public double getHeight(){
        return m_height;
    }

    public void setImage(){
        // At most one mode sets the fields; an unknown mode leaves the previous values. The
        // arrowhead below must be built after them.
        if(m_scene.getMode() == LENSE_C)
            setImageLC();
        if(m_scene.getMode() == LENSE_D)
            setImageLD();
        if(m_scene.getMode() == MIRROR_C)
            setImageMC();
        if(m_scene.getMode() == MIRROR_D)
            setImageMD();
        if(m_scene.getMode() == MIRROR_P)
            setImageMP();
        if(m_height>=0)
        {
            // The head is 3 px wider than the shaft on each side: m_x=100 gives 95, 100, 105.
            m_arrowX[0] = (int)m_x-m_width-3;
            m_arrowX[1] = (int)m_x;
            m_arrowX[2] = (int)m_x+m_width+3;
            m_arrowY[0] = (int)m_y-(int)m_height+m_arrow_height;
            m_arrowY[1] = (int)m_y-(int)m_height;
            m_arrowY[2] = (int)m_y-(int)m_height+m_arrow_height;
        }
        else
        {
            m_arrowX[0] = (int)m_x-m_width-3;
            m_arrowX[1] = (int)m_x;
            m_arrowX[2] = (int)m_x+m_width+3;
            m_arrowY[0] = (int)m_y-(int)m_height-m_arrow_height;
            m_arrowY[1] = (int)m_y-(int)m_height;
            m_arrowY[2] = (int)m_y-(int)m_height-m_arrow_height;
        }
    }

    public double[] getImagePoint(){
        // This is the screen point of the arrow tip. It is written into the shared m_coord, so the
        // next call overwrites it.
        m_coord[0] = m_x;
        m_coord[1] = m_y-m_height;
        return m_coord;
    }

    protected void setImageLC() {
        // Get the object point
        double[] coord1 = m_scene.getObjectPoint();
        // Get the origin point
        double[] coord2 = m_scene.getOrigin();
        // Values are copied into locals before the next scene call, since the lens getters hand
        // back one shared m_coord array.
        double x = coord2[0];
        m_y = coord2[1];
        //Calculate the object distance and height
        double obj_dist = coord2[0] - coord1[0];
        double obj_height = coord2[1] - coord1[1];
        //Get left focal point
        coord2 = m_scene.getFocalPoint(LEFT);
        double cd[];
        if (coord2[0] <= coord1[0])
            cd = m_scene.getThirdPoint(coord2[0],coord2[1],coord1[0],coord1[1],AScene41.getLeftX(),x,AScene41.getUpperY(),AScene41.getLowerY());
        else
            cd = m_scene.getThirdPoint(coord1[0],coord1[1],coord2[0],coord2[1],AScene41.getLeftX(),x,AScene41.getUpperY(),AScene41.getLowerY());
        m_height = m_y - cd[1];
        // coef is the magnification, and a negative value puts the image right of the lens:
        // obj_dist 150, obj_height 40 and m_height -80 give coef -2 and m_x = x + 300.
        double coef = m_height/obj_height;
        m_x = x - coef * obj_dist;
   }

    protected void setImageMC() {
        // Get the object point
        double[] coord1 = m_scene.getObjectPoint();
        // Get the origin point
        double[] coord2 = m_scene.getOrigin();
        double x_origin = coord2[0];
        m_y = coord2[1];
        //Calculate the object distance and height
        double obj_dist = coord2[0] - coord1[0];
        double obj_height = coord2[1] - coord1[1];
        //Get left focal point
        coord2 = m_scene.getFocalPoint(LEFT);
        //Find the focal length
        double focal_length = x_origin - coord2[0];
        //Find the ratio of the focal length to the difference of the object distance and the focal length
        double cf = focal_length/(obj_dist-focal_length);
        // With f=100 and obj_dist 150, cf is 2, so the image is inverted, twice as tall and 300 px
        // left of the mirror, on the object's side.
        double h = cf * obj_height;
        m_height = -h;
        double coef = -h/obj_height;
        m_x = x_origin + coef * obj_dist;
   }

    protected void setImageMD() {
        // Get the object point
        double[] coord1 = m_scene.getObjectPoint();
        // Get the origin point
        double[] coord2 = m_scene.getOrigin();
        double x_origin = coord2[0];
        m_y = coord2[1];
        //Calculate the object distance and height
        double obj_dist = coord2[0] - coord1[0];
        double obj_height = coord2[1] - coord1[1];
        //Get left focal point
        coord2 = m_scene.getFocalPoint(LEFT);
        //Find the focal length
        double focal_length = x_origin - coord2[0];
        //Find the ratio of the focal length to the sum of the focal length and the object distance
        double coef = focal_length/(focal_length+obj_dist);
        // This gives an upright, reduced image behind the mirror: f=100 and obj_dist 100 give coef
        // 0.5 and m_x 50 px right of the origin.
        m_height = coef * obj_height;
        coef = m_height/obj_height;
        m_x = x_origin + coef * obj_dist;
   }

    protected void setImageLD(){
        // Get the object point
        double[] coord1 = m_scene.getObjectPoint();
        // Get the origin point
        double[] coord2 = m_scene.getOrigin();
        //Get the x coordinate of the origin point
        double x_origin = coord2[0];
        //Get the y coordinate of the origin point
        m_y = coord2[1];
        //Calculate the object distance and height
        double obj_dist = coord2[0] - coord1[0];
        double obj_height = coord2[1] - coord1[1];
        //Get left focal point
        coord2 = m_scene.getFocalPoint(LEFT);
        //Find the focal length
        double focal_length = x_origin - coord2[0];
        //Scale the object height by the ratio of the focal length to the sum of the focal length and the object distance
        double height = focal_length*obj_height;
        // The magnification matches the diverging mirror, but the image lies on the object's side:
        // f=100 and obj_dist 300 give coef 0.25 and m_x 75 px left of the origin.
        height = height/(obj_dist+focal_length);
        m_height = height;
        double coef = m_height/obj_height;
        m_x = x_origin - coef * obj_dist;
   }

    protected void setImageMP() {
        // Get the object point
        double[] coord1 = m_scene.getObjectPoint();
        // Get the origin point
        double[] coord2 = m_scene.getOrigin();
        double x = coord2[0];
        m_y = coord2[1];
         //Calculate the object distance and height
        double obj_dist = coord2[0] - coord1[0];
        double obj_height = coord2[1] - coord1[1];
        // For a plane mirror the image has the same height and lies the same distance behind the
        // mirror.
        m_height = obj_height;
        m_x = x + obj_dist;
   }
}
