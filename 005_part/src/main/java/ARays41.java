/*
 * Computes and draws up to nine straight line segments that trace light rays through one of five
 * optics setups held by an AScene41. setRays clears every segment with zeroRays and then hands
 * off, by the scene's mode, to one builder per setup. Each builder reads the origin, the object
 * point, the image point and the left focal point from the scene, and uses getThirdPoint to
 * stretch a ray toward the drawing bounds. paint only draws the stored integer endpoints and does
 * not recompute them, so setRays must run again after the scene's points or mode change. Before
 * each segment is drawn, correctColor picks grey or yellow from the segment's endpoints and the
 * mode.
 */
import java.awt.Graphics;

/**
 * The two colors it uses, m_color_greyL and m_color_yellow, are not declared here, so they come
 * from AObject41.
 */
class ARays41 extends AObject41
{
        //--------------------------------------------------------------
        //
        // CONSTANTS
        //
        final int LENSE_C = 0;
        /**
         * Mode codes 0 to 4 are compared with m_scene.getMode() in setRays, setRaysLens, paint and
         * correctColor. Because they are final ints with constant initializers, they are valid as
         * switch case labels.
         */
        final int LENSE_D = 1;
        final int MIRROR_C = 2;
        final int MIRROR_D = 3;
        final int MIRROR_P = 4;
        /**
         * LEFT selects which focal point getFocalPoint returns. LEFT and RIGHT also label the side
         * of the origin that the image lies on in correctColor.
         */
        final int LEFT = 0;
        final int RIGHT = 1;

        //--------------------------------------------------------------
        //
        // VARIABLES
        //
        protected AScene41 m_scene;
        /**
         * setRaysLens sets this to true when ray 5 is built with the image point as the first
         * point, and to false when the lens point at object height comes first.
         */
        protected boolean m_pseudo = true;

        /**
         * Nine segments, each with a start (x1,y1) and an end (x2,y2) in pixels, truncated from
         * the scene's doubles. A segment that a builder leaves unset keeps the all-zero value from
         * zeroRays.
         */
        protected int m_r1_x1, m_r1_x2, m_r1_y1, m_r1_y2;
        protected int m_r2_x1, m_r2_x2, m_r2_y1, m_r2_y2;
        protected int m_r3_x1, m_r3_x2, m_r3_y1, m_r3_y2;
        protected int m_r4_x1, m_r4_x2, m_r4_y1, m_r4_y2;
        protected int m_r5_x1, m_r5_x2, m_r5_y1, m_r5_y2;
        protected int m_r6_x1, m_r6_x2, m_r6_y1, m_r6_y2;
        protected int m_r7_x1, m_r7_x2, m_r7_y1, m_r7_y2;
        protected int m_r8_x1, m_r8_x2, m_r8_y1, m_r8_y2;
        protected int m_r9_x1, m_r9_x2, m_r9_y1, m_r9_y2;

        //--------------------------------------------------------------
        //
        // CONSTRUCTOR
        //
        public ARays41(AScene41 scene)
        {
                // The scene must be stored before setRays, because every builder reads from it.
                m_scene = scene;
                // Fills the segments here so that a paint before any later update still has data.
                setRays();
        }

        //--------------------------------------------------------------
        //
        // PAINT(GRAPHICS G)
        //
        public void paint(Graphics g)
        {
                // Only the truncated x values are compared. For example, focal x 120.7 and object
                // x 120.2 both become 120, so in LENSE_C or MIRROR_C nothing is drawn, whatever
                // the y values are.
                double[] point1 = m_scene.getFocalPoint(LEFT);
                double[] point2 = m_scene.getObjectPoint();
                if (((int) point1[0]) == ((int) point2[0]))
                {
                        if((m_scene.getMode() == LENSE_C) || (m_scene.getMode() == MIRROR_C))
                                return;
                }

                // correctColor must run before every drawLine because each segment may need a
                // different color. Its boolean result is not used here.
                correctColor(g, m_r1_x1, m_r1_y1, m_r1_x2, m_r1_y2);
                g.drawLine(m_r1_x1, m_r1_y1, m_r1_x2, m_r1_y2);

                correctColor(g, m_r2_x1, m_r2_y1, m_r2_x2, m_r2_y2);
                g.drawLine(m_r2_x1, m_r2_y1, m_r2_x2, m_r2_y2);

                correctColor(g, m_r3_x1, m_r3_y1, m_r3_x2, m_r3_y2);
                g.drawLine(m_r3_x1, m_r3_y1, m_r3_x2, m_r3_y2);

                correctColor(g, m_r4_x1, m_r4_y1, m_r4_x2, m_r4_y2);
                g.drawLine(m_r4_x1, m_r4_y1, m_r4_x2, m_r4_y2);

                correctColor(g, m_r5_x1, m_r5_y1, m_r5_x2, m_r5_y2);
                g.drawLine(m_r5_x1, m_r5_y1, m_r5_x2, m_r5_y2);

                correctColor(g, m_r6_x1, m_r6_y1, m_r6_x2, m_r6_y2);
                g.drawLine(m_r6_x1, m_r6_y1, m_r6_x2, m_r6_y2);

                correctColor(g, m_r7_x1, m_r7_y1, m_r7_x2, m_r7_y2);
                g.drawLine(m_r7_x1, m_r7_y1, m_r7_x2, m_r7_y2);

                correctColor(g, m_r8_x1, m_r8_y1, m_r8_x2, m_r8_y2);
                g.drawLine(m_r8_x1, m_r8_y1, m_r8_x2, m_r8_y2);

                correctColor(g, m_r9_x1, m_r9_y1, m_r9_x2, m_r9_y2);
                g.drawLine(m_r9_x1, m_r9_y1, m_r9_x2, m_r9_y2);
        }

        //--------------------------------------------------------------
        //
        // SETRAYS()
        //
        public void setRays()
        {
                // Clearing first matters because no builder sets all nine segments. Without it, a
                // mode switch would leave rays from the previous mode on screen.
                zeroRays();

                // Unknown mode values fall to the default case and leave every segment at zero.
                switch (m_scene.getMode())
                {
                        // Both lens modes share setRaysLens, which tells LENSE_D apart internally
                        // when choosing how to build ray 5.
                        case LENSE_C:
                                setRaysLens();
                                break;

                        case LENSE_D:
                                setRaysLens();
                                break;

                        case MIRROR_C:
                                setRaysMirrorC();
                                break;

                        case MIRROR_D:
                                setRaysMirrorD();
                                break;

                        case MIRROR_P:
                                setRaysMirrorP();
                                break;

                        default:
                                break;
                }
        }

        //--------------------------------------------------------------
        //
        // SETRAYSMIRRORD()
        //
        public void setRaysMirrorD()
        {
                double[] coord;

                // Each scene getter returns a coordinate pair as [x, y]. For the focal point only
                // x is read.
                coord = m_scene.getOrigin();
                double origin_x = coord[0];
                double origin_y = coord[1];

                coord = m_scene.getObjectPoint();
                double object_x = coord[0];
                double object_y = coord[1];

                coord = m_scene.getImagePoint();
                double image_x = coord[0];
                double image_y = coord[1];

                coord = m_scene.getFocalPoint(LEFT);
                double focal_x = coord[0];

                // Rays 1 to 3 all start at the object and end on the vertical line x = origin_x:
                // at object height, at the origin itself, and at image height.
                m_r1_x1 = (int) object_x;
                m_r1_y1 = (int) object_y;
                m_r1_x2 = (int) origin_x;
                m_r1_y2 = (int) object_y;

                m_r2_x1 = (int) object_x;
                m_r2_y1 = (int) object_y;
                m_r2_x2 = (int) origin_x;
                m_r2_y2 = (int) origin_y;

                m_r3_x1 = (int) object_x;
                m_r3_y1 = (int) object_y;
                m_r3_x2 = (int) origin_x;
                m_r3_y2 = (int) image_y;

                // Ray 4 is kept only when image_y lies in the inclusive range getOpticsTop to
                // getOpticsBottom. In that case it runs horizontally from the mirror line to the
                // left edge. Otherwise it stays zero.
                if ((image_y >= m_scene.getOpticsTop()) && (image_y <= m_scene.getOpticsBottom()))
                {
                        m_r4_x1 = (int) origin_x;
                        m_r4_y1 = (int) image_y;
                        m_r4_x2 = AScene41.getLeftX();
                        m_r4_y2 = (int) image_y;
                }

                // The line is given by the image point and the mirror point at object height,
                // bounded by the whole drawing area. The result is the far end of ray 5. It is
                // computed even when the following check discards it.
                coord = m_scene.getThirdPoint(image_x, image_y, origin_x, object_y,
                        AScene41.getLeftX(), AScene41.getRightX(),
                        AScene41.getUpperY(), AScene41.getLowerY());

                // Ray 5 leaves the mirror line at object height only when that height lies within
                // the optics range.
                if ((object_y >= m_scene.getOpticsTop()) && (object_y <= m_scene.getOpticsBottom()))
                {
                        m_r5_x1 = (int) origin_x;
                        m_r5_y1 = (int) object_y;
                        m_r5_x2 = (int) coord[0];
                        m_r5_y2 = (int) coord[1];
                }

                // Ray 6 starts at the origin and ends at the third point that getThirdPoint
                // returns for the line through the image and the origin.
                coord = m_scene.getThirdPoint(image_x, image_y, origin_x, origin_y,
                        AScene41.getLeftX(), AScene41.getRightX(),
                        AScene41.getUpperY(), AScene41.getLowerY());
                m_r6_x1 = (int) origin_x;
                m_r6_y1 = (int) origin_y;
                m_r6_x2 = (int) coord[0];
                m_r6_y2 = (int) coord[1];

                // Rays 7 to 9 run from the image to the same three mirror-line points that rays 3,
                // 2 and 1 reach from the object.
                m_r7_x1 = (int) image_x;
                m_r7_y1 = (int) image_y;
                m_r7_x2 = (int) origin_x;
                m_r7_y2 = (int) image_y;

                m_r8_x1 = (int) image_x;
                m_r8_y1 = (int) image_y;
                m_r8_x2 = (int) origin_x;
                m_r8_y2 = (int) origin_y;

                m_r9_x1 = (int) image_x;
                m_r9_y1 = (int) image_y;
                m_r9_x2 = (int) origin_x;
                m_r9_y2 = (int) object_y;
        }

        //--------------------------------------------------------------
        //
        // SETRAYSMIRRORC()
        //
        public void setRaysMirrorC()
        {
                double[] coord;

                // Same scene reads as in the other builders. Rays 1 and 2 below match those of
                // setRaysMirrorD.
                coord = m_scene.getOrigin();
                double origin_x = coord[0];
                double origin_y = coord[1];

                coord = m_scene.getObjectPoint();
                double object_x = coord[0];
                double object_y = coord[1];

                coord = m_scene.getImagePoint();
                double image_x = coord[0];
                double image_y = coord[1];

                coord = m_scene.getFocalPoint(LEFT);
                double focal_x = coord[0];

                m_r1_x1 = (int) object_x;
                m_r1_y1 = (int) object_y;
                m_r1_x2 = (int) origin_x;
                m_r1_y2 = (int) object_y;

                m_r2_x1 = (int) object_x;
                m_r2_y1 = (int) object_y;
                m_r2_x2 = (int) origin_x;
                m_r2_y2 = (int) origin_y;

                //	third point for ray 3 is on the line through the object point and the focal point
                if ((object_x <= focal_x))
                {
                        // The two points are passed so that the one with the smaller x always
                        // comes first. For example, object_x 80 and focal_x 120 take this branch,
                        // while object_x 150 takes the other. The right bound is origin_x rather
                        // than getRightX, so the result stays at or left of the mirror.
                        coord = m_scene.getThirdPoint(object_x, object_y, focal_x, origin_y,
                                AScene41.getLeftX(), origin_x, AScene41.getUpperY(),
                                AScene41.getLowerY());
                }
                else
                {
                        coord = m_scene.getThirdPoint(focal_x, origin_y, object_x, object_y,
                                AScene41.getLeftX(), origin_x, AScene41.getUpperY(),
                                AScene41.getLowerY());
                }

                // Ray 3 runs from the object to that bounded point.
                m_r3_x1 = (int) object_x;
                m_r3_y1 = (int) object_y;
                m_r3_x2 = (int) coord[0];
                m_r3_y2 = (int) coord[1];

                // This must come before the next getThirdPoint call, because coord still holds the
                // end of ray 3. The gate tests image_y, but the horizontal ray to the left edge is
                // drawn at ray 3's end height.
                if ((image_y >= m_scene.getOpticsTop()) && (image_y <= m_scene.getOpticsBottom()))
                {
                        m_r4_x1 = (int) coord[0];
                        m_r4_y1 = (int) coord[1];
                        m_r4_x2 = AScene41.getLeftX();
                        m_r4_y2 = (int) coord[1];
                }

                // When the object is at or left of the focal x, ray 5 runs from the origin toward
                // the image line and ray 8 is cleared. Otherwise ray 5 joins the image to the
                // origin, and ray 8 carries that line on from the origin.
                if (object_x <= focal_x)
                {
                        coord = m_scene.getThirdPoint(origin_x, origin_y, image_x, image_y,
                                AScene41.getLeftX(), AScene41.getRightX(),
                                AScene41.getUpperY(), AScene41.getLowerY());
                        m_r5_x1 = (int) origin_x;
                        m_r5_y1 = (int) origin_y;
                        m_r5_x2 = (int) coord[0];
                        m_r5_y2 = (int) coord[1];
                        m_r8_x1 = m_r8_y1 = m_r8_x2 = m_r8_y2 = 0;
                }
                else
                {
                        coord = m_scene.getThirdPoint(image_x, image_y, origin_x, origin_y,
                                AScene41.getLeftX(), AScene41.getRightX(),
                                AScene41.getUpperY(), AScene41.getLowerY());
                        m_r5_x1 = (int) image_x;
                        m_r5_y1 = (int) image_y;
                        m_r5_x2 = (int) origin_x;
                        m_r5_y2 = (int) origin_y;
                        m_r8_x1 = (int) origin_x;
                        m_r8_y1 = (int) origin_y;
                        m_r8_x2 = (int) coord[0];
                        m_r8_y2 = (int) coord[1];
                }

                // The same focal test splits rays 6, 7 and 9. At or left of focal x, only ray 6 is
                // built, and only within the optics range. Rays 7 and 9 stay zero.
                if (object_x <= focal_x)
                {
                        coord = m_scene.getThirdPoint(origin_x, object_y, image_x, image_y,
                                AScene41.getLeftX(), AScene41.getRightX(),
                                AScene41.getUpperY(), AScene41.getLowerY());

                        if ((object_y >= m_scene.getOpticsTop()) && (object_y <= m_scene.getOpticsBottom()))
                        {
                                m_r6_x1 = (int) origin_x;
                                m_r6_y1 = (int) object_y;
                                m_r6_x2 = (int) coord[0];
                                m_r6_y2 = (int) coord[1];
                        }
                        m_r9_x1 = m_r9_y1 = m_r9_x2 = m_r9_y2 = 0;
                }
                else
                {
                        // Object right of the focal x: ray 6 joins the image to the mirror at
                        // object height without a range check. Ray 9 extends that line, and ray 7
                        // is the horizontal from the image to the mirror line.
                        coord = m_scene.getThirdPoint(image_x, image_y, origin_x, object_y,
                                AScene41.getLeftX(), AScene41.getRightX(),
                                AScene41.getUpperY(), AScene41.getLowerY());

                        m_r6_x1 = (int) image_x;
                        m_r6_y1 = (int) image_y;
                        m_r6_x2 = (int) origin_x;
                        m_r6_y2 = (int) object_y;

                        if ((object_y >= m_scene.getOpticsTop()) && (object_y <= m_scene.getOpticsBottom()))
                        {
                                m_r9_x1 = (int) origin_x;
                                m_r9_y1 = (int) object_y;
                                m_r9_x2 = (int) coord[0];
                                m_r9_y2 = (int) coord[1];
                        }

                        m_r7_x1 = (int) image_x;
                        m_r7_y1 = (int) image_y;
                        m_r7_x2 = (int) origin_x;
                        m_r7_y2 = (int) image_y;
                }

        }

        //--------------------------------------------------------------
        //
        // SETRAYSLENS()
        //
        public void setRaysLens()
        {
                double[] coord;

                // Ray 9 is never set in the lens modes, so it keeps the zero from zeroRays.
                coord = m_scene.getOrigin();
                double origin_x = coord[0];
                double origin_y = coord[1];

                coord = m_scene.getObjectPoint();
                double object_x = coord[0];
                double object_y = coord[1];

                coord = m_scene.getImagePoint();
                double image_x = coord[0];
                double image_y = coord[1];

                coord = m_scene.getFocalPoint(LEFT);
                double focal_x = coord[0];

                // Ray 1 starts at the object and ends at the third point that getThirdPoint
                // returns for the line through the object and the origin, within the full drawing
                // bounds.
                m_r1_x1 = (int) object_x;
                m_r1_y1 = (int) object_y;

                coord = m_scene.getThirdPoint(object_x, object_y, origin_x, origin_y,
                        AScene41.getLeftX(), AScene41.getRightX(),
                        AScene41.getUpperY(), AScene41.getLowerY());

                m_r1_x2 = (int) coord[0];
                m_r1_y2 = (int) coord[1];

                // Ray 2 reaches the lens line at the image's height.
                m_r2_x1 = (int) object_x;
                m_r2_y1 = (int) object_y;
                m_r2_x2 = (int) origin_x;
                m_r2_y2 = (int) image_y;

                // The range check uses the truncated m_r2_y2 rather than image_y. When it passes,
                // ray 3 continues horizontally from the end of ray 2 to the right edge.
                if ((m_r2_y2 >= m_scene.getOpticsTop()) && (m_r2_y2 <= m_scene.getOpticsBottom()))
                {
                        m_r3_x1 = m_r2_x2;
                        m_r3_y1 = m_r2_y2;
                        m_r3_x2 = AScene41.getRightX();
                        m_r3_y2 = m_r2_y2;
                }
                else
                {
                        m_r3_x1 = m_r3_y1 = m_r3_x2 = m_r3_y2 = 0;
                }

                // Ray 4 is the horizontal from the object to the lens line.
                m_r4_x1 = (int) object_x;
                m_r4_y1 = (int) object_y;
                m_r4_x2 = (int) origin_x;
                m_r4_y2 = (int) object_y;

                // Ray 5 starts where ray 4 meets the lens and is built only when object_y lies
                // within the optics range. Otherwise it is zeroed explicitly.
                if ((object_y >= m_scene.getOpticsTop()) && (object_y <= m_scene.getOpticsBottom()))
                {
                        m_r5_x1 = (int) origin_x;
                        m_r5_y1 = (int) object_y;

                        // The image point comes first when the object is at or beyond the focal x,
                        // or in LENSE_D. For example, in LENSE_C with object_x 200 and focal_x
                        // 150, this branch runs. With object_x 100, the lens point comes first.
                        if (((object_x >= focal_x) || (m_scene.getMode() == LENSE_D)))
                        {
                                m_pseudo = true;

                                coord = m_scene.getThirdPoint(image_x, image_y, origin_x, object_y,
                                        AScene41.getLeftX(), AScene41.getRightX(),
                                        AScene41.getUpperY(), AScene41.getLowerY());
                        }
                        else
                        {
                                m_pseudo = false;

                                coord = m_scene.getThirdPoint(origin_x, object_y, image_x, image_y,
                                        AScene41.getLeftX(), AScene41.getRightX(),
                                        AScene41.getUpperY(), AScene41.getLowerY());
                        }
                        m_r5_x2 = (int) coord[0];
                        m_r5_y2 = (int) coord[1];
                }
                else
                {
                        m_r5_x1 = m_r5_y1 = m_r5_x2 = m_r5_y2 = 0;
                }

                // Rays 6 to 8 join the image to the lens at image height, to the lens at object
                // height, and straight to the object.
                m_r6_x1 = (int) image_x;
                m_r6_y1 = (int) image_y;
                m_r6_x2 = (int) origin_x;
                m_r6_y2 = (int) image_y;

                m_r7_x1 = (int) image_x;
                m_r7_y1 = (int) image_y;
                m_r7_x2 = (int) origin_x;
                m_r7_y2 = (int) object_y;

                m_r8_x1 = (int) image_x;
                m_r8_y1 = (int) image_y;
                m_r8_x2 = (int) object_x;
                m_r8_y2 = (int) object_y;
        }

        //--------------------------------------------------------------
        //
        // CORRECTCOLOR(GRAPHICS G, INT X1, INT Y1, INT X2, INT Y2)
        //
        protected boolean correctColor(Graphics g, int x1, int y1, int x2, int y2)
        {
                int side;
                double[] coord;

                // The scene is read on every call, so the color always reflects the current points
                // even if setRays has not run since they changed.
                coord = m_scene.getOrigin();
                double origin_x = coord[0];
                double origin_y = coord[1];

                coord = m_scene.getObjectPoint();
                double object_x = coord[0];
                double object_y = coord[1];

                coord = m_scene.getImagePoint();
                double image_x = coord[0];
                double image_y = coord[1];

                coord = m_scene.getFocalPoint(LEFT);
                double focal_x = coord[0];


                // The image coordinates are truncated the same way the builders truncate them, so
                // segments built from image_x and image_y match exactly. Any other segment falls
                // through to yellow.
                if (((x1 == (int) image_x) && (y1 == (int) image_y)) ||
                        ((x2 == (int) image_x) && ((y2 == (int) image_y))))
                {
                        // The image counts as RIGHT only when its x is strictly greater than the
                        // origin's. An equal x gives LEFT.
                        if ((image_x - origin_x) > 0)
                                side = RIGHT;
                        else
                                side = LEFT;

                        switch (m_scene.getMode())
                        {
                                // In LENSE_C a segment touching the image is grey only when the
                                // image lies left of the origin.
                                case LENSE_C:
                                        if (side == LEFT)
                                        {
                                                g.setColor(m_color_greyL);
                                                return true;
                                        }
                                        break;

                                case LENSE_D:
                                        // In LENSE_D a segment touching the image is grey unless
                                        // it also touches the object. For example, ray 8 of
                                        // setRaysLens, from the image to the object, stays yellow.
                                        if (!(((x1 == (int) object_x) && (y1 == (int) object_y))
                                                || (( x2 == (int) object_x) && (y2 == (int) object_y))))
                                        {
                                                g.setColor(m_color_greyL);
                                                return true;
                                        }
                                        break;

                                case MIRROR_C:
                                        // In MIRROR_C a segment touching the image is grey only
                                        // when the image lies right of the origin.
                                        if (side == RIGHT)
                                        {
                                                g.setColor(m_color_greyL);
                                                return true;
                                        }
                                        break;

                                case MIRROR_D:
                                        // In MIRROR_D and MIRROR_P every segment touching the
                                        // image is grey, whichever side it is on.
                                        g.setColor(m_color_greyL);
                                        return true;

                                case MIRROR_P:
                                        g.setColor(m_color_greyL);
                                        return true;

                                default:
                                        break;
                        }
                }
                // The result is true only when grey was set, and false for yellow.
                g.setColor(m_color_yellow);
                return false;
        }

        //--------------------------------------------------------------
        //
        // ZERORAYS()
        //
        protected void zeroRays()
        {
                // Sets all 36 endpoint coordinates to zero, so any segment a builder does not
                // assign collapses to the point (0,0).
                m_r1_x1 = m_r1_y1 = m_r1_x2 = m_r1_y2 = 0;
                m_r2_x1 = m_r2_y1 = m_r2_x2 = m_r2_y2 = 0;
                m_r3_x1 = m_r3_y1 = m_r3_x2 = m_r3_y2 = 0;
                m_r4_x1 = m_r4_y1 = m_r4_x2 = m_r4_y2 = 0;
                m_r5_x1 = m_r5_y1 = m_r5_x2 = m_r5_y2 = 0;
                m_r6_x1 = m_r6_y1 = m_r6_x2 = m_r6_y2 = 0;
                m_r7_x1 = m_r7_y1 = m_r7_x2 = m_r7_y2 = 0;
                m_r8_x1 = m_r8_y1 = m_r8_x2 = m_r8_y2 = 0;
                m_r9_x1 = m_r9_y1 = m_r9_x2 = m_r9_y2 = 0;
        }

        //--------------------------------------------------------------
        //
        // SETRAYSMIRRORP()
        //
        public void setRaysMirrorP()
        {
                double[] coord;

                // Only rays 1 to 6 are assigned here, so rays 7 to 9 keep their zeros.
                coord = m_scene.getOrigin();
                double origin_x = coord[0];
                double origin_y = coord[1];

                coord = m_scene.getObjectPoint();
                double object_x = coord[0];
                double object_y = coord[1];

                coord = m_scene.getImagePoint();
                double image_x = coord[0];
                double image_y = coord[1];

                // Rays 1 and 2 go from the object to the mirror line at object height and to the
                // origin.
                m_r1_x1 = (int) object_x;
                m_r1_y1 = (int) object_y;
                m_r1_x2 = (int) origin_x;
                m_r1_y2 = (int) object_y;

                m_r2_x1 = (int) object_x;
                m_r2_y1 = (int) object_y;
                m_r2_x2 = (int) origin_x;
                m_r2_y2 = (int) origin_y;

                // Rays 3 and 4 do the same from the image: to the mirror line at image height and
                // to the origin.
                m_r3_x1 = (int) image_x;
                m_r3_y1 = (int) image_y;
                m_r3_x2 = (int) origin_x;
                m_r3_y2 = (int) image_y;

                m_r4_x1 = (int) image_x;
                m_r4_y1 = (int) image_y;
                m_r4_x2 = (int) origin_x;
                m_r4_y2 = (int) origin_y;

                // Ray 5 runs horizontally from the object to the left edge, with no optics range
                // check.
                m_r5_x1 = (int) object_x;
                m_r5_y1 = (int) object_y;
                m_r5_x2 = AScene41.getLeftX();
                m_r5_y2 = (int) object_y;

                // Ray 6 starts at the origin and ends at the third point that getThirdPoint
                // returns for the line through the image and the origin.
                coord = m_scene.getThirdPoint(image_x, image_y, origin_x, origin_y,
                        AScene41.getLeftX(), AScene41.getRightX(),
                        AScene41.getUpperY(), AScene41.getLowerY());
                m_r6_x1 = (int) origin_x;
                m_r6_y1 = (int) origin_y;
                m_r6_x2 = (int) coord[0];
                m_r6_y2 = (int) coord[1];
        }

}
