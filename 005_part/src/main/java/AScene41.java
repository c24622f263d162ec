/*
 * Builds and runs one optics scene: a single lens or mirror chosen by the mode given to the
 * constructor, plus an object, the image it forms and the rays joining them. Each input or paint
 * call is routed by a switch on m_mode to whichever optic field was filled, then to the object. A
 * drag also recomputes the image and then the rays. Measurement queries (focal length, distances,
 * heights) are answered from the optic's origin and focal point and from the object and image
 * points, and returned as strings for display. Scene bounds live in static fields, so all
 * instances share them.
 */
import java.awt.Graphics;

class AScene41 {

    /**
     * Side selector passed to getFocalPoint; only LEFT is used in this class.
     */
    final int LEFT=0;
    final int RIGHT=1;

    /**
     * Mode values; only the optic field matching m_mode is filled by the constructor, and the
     * others stay null.
     */
    final int LENSE_C=0;
    final int LENSE_D=1;
    final int MIRROR_C=2;
    final int MIRROR_D=3;
    final int MIRROR_P=4;

    protected int m_mode=0;

    ALensC m_lensC;
    ALensD m_lensD;
    AMirrorC m_mirrorC;
    AMirrorD m_mirrorD;
    AMirrorP m_mirrorP;

    AObj41 m_object;
    ARays41 m_rays;
    AImage41 m_image;

    /**
     * Static, so the bounds set by the most recently constructed scene are the ones every instance
     * and the static getters see.
     */
    protected static int m_x1, m_x2, m_y1, m_y2;
    protected int m_width;
    protected int m_height;
    /**
     * Reused result buffer for getThirdPoint; each call overwrites and returns this same array.
     */
    protected double m_coord[]={0,0};

    /**
     * mode picks the optic, and x1..x2, y1..y2 give the drawing area. Every optic is placed at
     * origin (254,132) with the same third argument. The optic is created before the object.
     */
    public AScene41(int mode, int x1, int x2, int y1, int y2)
    {
        m_mode=mode;
        m_x1=x1; m_x2=x2; m_y1=y1; m_y2=y2;
        m_width=x2-x1; m_height=y2-y1;
        if(mode==LENSE_C)
        {
            m_lensC=new ALensC(this, 254, 132,70,80);
            m_object=new AObj41(this,121, 132, 33);
        }
        if(mode==LENSE_D)
        {
            m_lensD=new ALensD(this, 254, 132,70,180);
            m_object=new AObj41(this,30, 132, 50);
        }
        if(mode==MIRROR_C)
        {
            m_mirrorC=new AMirrorC(this, 254, 132,70,40);
            m_object=new AObj41(this,54, 132, 50);
        }
        if(mode==MIRROR_D)
        {
            m_mirrorD=new AMirrorD(this,254, 132,70,40);
            m_object=new AObj41(this,54, 132, 50);
        }
        if(mode==MIRROR_P)
        {
            m_mirrorP=new AMirrorP(this,254, 132,70,100000);
            m_object=new AObj41(this,174, 132, 60);
        }
        // The image and rays are made last, after the optic and object exist; the scene's
        // getOrigin and getObjectPoint would hit a null field if reached earlier.
        m_image=new AImage41(this);
        m_rays=new ARays41(this);
    }

    public void paint(Graphics g)
    {
        // Rays are drawn first so the optic, object and image are painted over them.
        m_rays.paint(g);
        switch(m_mode)
        {
        case LENSE_C:
            m_lensC.paint(g);
            break;
        case LENSE_D:
            m_lensD.paint(g);
            break;
        case MIRROR_C:
            m_mirrorC.paint(g);
            break;
        case MIRROR_D:
            m_mirrorD.paint(g);
            break;
        case MIRROR_P:
            m_mirrorP.paint(g);
            break;
        default:
        }
    m_object.paint(g);
    m_image.paint(g);
    }

    /**
     * The optic sees the press before the object; the result is always false.
     */
    public boolean onMouseDown(int x, int y)
    {

        switch(m_mode)
        {
        case LENSE_C:
            m_lensC.onMouseDown(x, y);
            break;
        case LENSE_D:
            m_lensD.onMouseDown(x, y);
            break;
        case MIRROR_C:
            m_mirrorC.onMouseDown(x, y);
            break;
        case MIRROR_D:
            m_mirrorD.onMouseDown(x, y);
            break;
        case MIRROR_P:
            m_mirrorP.onMouseDown(x, y);
            break;
        default:
        }
        m_object.onMouseDown(x,y);
    return false;
    }


    public boolean onMouseUp(int x, int y)
    {

        switch(m_mode)
        {
        case LENSE_C:
            m_lensC.onMouseUp(x, y);
            break;
        case LENSE_D:
            m_lensD.onMouseUp(x, y);
            break;
        case MIRROR_C:
            m_mirrorC.onMouseUp(x, y);
            break;
        case MIRROR_D:
            m_mirrorD.onMouseUp(x, y);
            break;
        case MIRROR_P:
            m_mirrorP.onMouseUp(x, y);
            break;
        default:
        }
        m_object.onMouseUp(x,y);
    return false;
    }


    /**
     * Each handler is tested separately, so the object is still updated when the optic has already
     * returned true. The result is true if at least one of them returned true.
     */
    public boolean onMouseMove(int x, int y)
    {
    boolean result=false;

        switch(m_mode)
        {
        case LENSE_C:
            if(m_lensC.onMouseMove(x, y)) result=true;
            break;
        case LENSE_D:
            if(m_lensD.onMouseMove(x, y)) result=true;
            break;
        case MIRROR_C:
            if(m_mirrorC.onMouseMove(x, y)) result=true;
            break;
        case MIRROR_D:
            if(m_mirrorD.onMouseMove(x, y)) result=true;
            break;
        case MIRROR_P:
            if(m_mirrorP.onMouseMove(x, y)) result=true;
            break;
        default:
        }
        if(m_object.onMouseMove(x,y)) result=true;

    return result;
    }


    /**
     * The optic and object take the new position first; then the image is recomputed, and only
     * after that the rays. The result is always false.
     */
    public boolean onMouseDrag(int x,int y)
    {
    switch(m_mode)
        {
        case LENSE_C:
            m_lensC.onMouseDrag(x, y);
            break;
        case LENSE_D:
            m_lensD.onMouseDrag(x, y);
            break;
        case MIRROR_C:
            m_mirrorC.onMouseDrag(x, y);
            break;
        case MIRROR_D:
            m_mirrorD.onMouseDrag(x, y);
            break;
        case MIRROR_P:
            m_mirrorP.onMouseDrag(x, y);
        default:
        }
      m_object.onMouseDrag(x,y);
      m_image.setImage();
      m_rays.setRays();
    return false;
    }


    /**
     * Forwards the new focal length to the current optic only; a mode with no optic does nothing.
     */
    public void setFocalLength(int length)
    {
        switch(m_mode)
        {
        case LENSE_C:
            m_lensC.setFocalLength(length);
            break;
        case LENSE_D:
            m_lensD.setFocalLength(length);
            break;
        case MIRROR_C:
            m_mirrorC.setFocalLength(length);
            break;
        case MIRROR_D:
            m_mirrorD.setFocalLength(length);
            break;
        case MIRROR_P:
            m_mirrorP.setFocalLength(length);
            break;
        default:
        }

    }


    /**
     * Asks the current optic to recompute itself through its mode-specific set method.
     */
    public void setScene()
    {
      switch(m_mode)
      {
      case LENSE_C:
        m_lensC.setLensC();
        break;
      case LENSE_D:
        m_lensD.setLensD();
        break;
      case MIRROR_C:
        m_mirrorC.setMirrorC();
        break;
      case MIRROR_D:
        m_mirrorD.setMirrorD();
        break;
      case MIRROR_P:
        m_mirrorP.setMirrorP();
        break;
      default:
      }
    }

  public double[] getObjectPoint()
  {
  return m_object.getObjectPoint();
  }

  /**
   * An unknown mode yields null, and callers such as getFocalLength index the array without a
   * check.
   */
  public double[] getOrigin()
  {
    switch(m_mode)
    {
    case LENSE_C:
        return m_lensC.getOrigin();
    case LENSE_D:
        return m_lensD.getOrigin();
    case MIRROR_C:
        return m_mirrorC.getOrigin();
    case MIRROR_D:
        return m_mirrorD.getOrigin();
    case MIRROR_P:
        return m_mirrorP.getOrigin();
    default:
        return null;
    }
  }


  /**
   * The which argument is not read; the LEFT focal point is requested in every mode.
   */
  public double[] getFocalPoint(int which)
  {
   switch(m_mode)
   {
   case LENSE_C:
        return m_lensC.getFocalPoint(LEFT);
   case LENSE_D:
        return m_lensD.getFocalPoint(LEFT);
   case MIRROR_C:
        return m_mirrorC.getFocalPoint(LEFT);
   case MIRROR_D:
        return m_mirrorD.getFocalPoint(LEFT);
   case MIRROR_P:
        return m_mirrorP.getFocalPoint(LEFT);
   default:
        return null;
        }
  }


  /**
   * This method, getOpticsBottom and getOpticsStartX return 0 when the mode matches no optic.
   */
  public int getOpticsTop()
  {
   switch(m_mode)
   {
   case LENSE_C:
        return  m_lensC.getLensTop();
   case LENSE_D:
        return  m_lensD.getLensTop();
   case MIRROR_C:
        return  m_mirrorC.getLensTop();
   case MIRROR_D:
        return  m_mirrorD.getLensTop();
   case MIRROR_P:
        return  m_mirrorP.getLensTop();
    default:
        return 0;
    }
  }


  public int getOpticsBottom()
  {
   switch(m_mode)
   {
   case LENSE_C:
        return  m_lensC.getLensBottom();
   case LENSE_D:
        return  m_lensD.getLensBottom();
   case MIRROR_C:
        return  m_mirrorC.getLensBottom();
   case MIRROR_D:
        return  m_mirrorD.getLensBottom();
   case MIRROR_P:
        return  m_mirrorP.getLensBottom();
    default:
        return 0;
    }
  }


  public int getOpticsStartX()
  {
   switch(m_mode)
   {
   case LENSE_C:
        return  m_lensC.getLensStartX();
   case LENSE_D:
        return  m_lensD.getLensStartX();
   case MIRROR_C:
        return  m_mirrorC.getLensStartX();
   case MIRROR_D:
        return  m_mirrorD.getLensStartX();
   case MIRROR_P:
        return  m_mirrorP.getLensStartX();
   default:
        return 0;
   }
  }


  public double[] getImagePoint()
  {
  return m_image.getImagePoint();
  }

  /**
   * Static bounds accessors; they read whatever values the latest constructor stored.
   */
  public static int getLeftX()
  {
   return m_x1;
  }

  public static int getRightX()
  {
   return m_x2;
  }

  public static int getUpperY()
  {
   return m_y1;
  }

  public static int getLowerY()
  {
   return m_y2;
  }

  /**
   * Extends the line from (x1,y1) through (x2,y2) by similar triangles to the edge x=right_x when
   * it runs rightward, or x=left_x when it runs leftward. Example: (0,0) to (10,5) with right_x 30
   * gives coef 2 and l 10, so the result is (30,15). upper_y and lower_y are not read. When x1
   * equals x2, the division by zero gives an infinite or NaN coordinate under double arithmetic.
   */
  public double[] getThirdPoint
    (double x1, double y1, double x2, double y2, int left_x, double right_x, int upper_y, int lower_y) {
   double coef=0;
   double l=0;
   if(x1<=x2 && y1<=y2)
   {
    coef=(right_x-x2)/(x2-x1); l=coef*(y2-y1);
    m_coord[0]=right_x; m_coord[1]=y2+l; return m_coord;
   }

   if(x1<=x2 && y1>=y2)
   {
    coef=(right_x-x2)/(x2-x1); l=coef*(y1-y2);
    m_coord[0]=right_x; m_coord[1]=y2-l; return m_coord;
   }

   if(x1>=x2 && y1<=y2)
   {
    coef=(x2-left_x)/(x1-x2); l=coef*(y2-y1);
    m_coord[0]=left_x; m_coord[1]=y2+l; return m_coord;
   }

   if(x1>=x2 && y1>=y2)
   {
    coef=(x2-left_x)/(x1-x2); l=coef*(y1-y2);
    m_coord[0]=left_x; m_coord[1]=y2-l; return m_coord;
   }

   // Reached only when a comparison involves NaN, since the four branches otherwise cover every
   // ordering; the previous contents are returned.
   return m_coord;
  }


  public int getMode(){
  return m_mode;
  }

  /**
   * x distance from the focal point to the optic origin, with the sign flipped for MIRROR_D.
   * Example: origin x 254 and focal x 214 give "40.0", or "-40.0" in MIRROR_D.
   */
  public String getFocalLength() {
    double x1,x2;
    double []p;
    p=getOrigin();
    x1=p[0];
    p=getFocalPoint(LEFT);
    x2=p[0];

    if(getMode()!=MIRROR_D) return String.valueOf(x1-x2);
    else
       return String.valueOf(x2-x1);

  }

  /**
   * Same value as getFocalLength but numeric, so callers can compare it.
   */
  public double getFocalLengthA() {
    double x1,x2;
    double []p;
    p=getOrigin();
    x1=p[0];
    p=getFocalPoint(LEFT);
    x2=p[0];

    if(getMode()!=MIRROR_D) return(x1-x2);
    else
       return(x2-x1);

  }


  /**
   * Positive when the object lies left of the origin; for example, object x 54 and origin x 254
   * give "200.0".
   */
  public String getObjectDistance() {
    double x1,x2;
    double []p1, p2;
    p1=getOrigin();
    x1=p1[0];
    p2=getObjectPoint();
    x2=p2[0];
    return String.valueOf(x1-x2);
  }

  /**
   * Lenses use image x minus origin x, and mirrors use origin x minus image x. As a result, an
   * image right of a lens and an image left of a mirror both come out positive.
   */
  public String getImageDistance() {
    double x1,x2;
    double []p1, p2;
    p1=getOrigin();
    x1=p1[0];
    p2=getImagePoint();
    x2=p2[0];

    if(getMode()==LENSE_C || getMode()==LENSE_D) return String.valueOf(x2-x1);
    else
       { return(String.valueOf(x1-x2)); }
  }

  /**
   * Screen y grows downward, so an object point above the origin's y gives a positive height.
   */
  public String getObjectHeight() {
    double y1,y2;
    double []p1, p2;
    p1=getOrigin();
    y1=p1[1];
    p2=getObjectPoint();
    y2=p2[1];
    return String.valueOf(y1-y2);
  }

  /**
   * Taken directly from the image's own height rather than derived from points here.
   */
  public String getImageHeight() {
    double height;
    height=m_image.getHeight();
    return String.valueOf( height );
  }

}
