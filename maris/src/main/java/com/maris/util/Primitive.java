package com.maris.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Arrows in the Graphics' current colour: a shaft from "from" to "to" and a head at "to". The head
 * is head.width long and reaches head.height to each side of the shaft's axis; an arrow shorter
 * than its head is drawn as the head alone.
 */
public class Primitive {
    /**
     * A one-pixel shaft and a filled head.
     */
    public static void vectorDraw(Graphics g, Point from, Point to, Dimension head) {
        int[][] p = outline(from, to, head, 0);
        if (p != null) {
            g.drawLine(from.x, from.y, p[0][3], p[1][3]);
            g.fillPolygon(new int[] {p[0][2], p[0][3], p[0][4]}, new int[] {p[1][2], p[1][3], p[1][4]}, 3);
        }
    }

    /**
     * The outline of an arrow whose shaft is width pixels wide (seven vertices, as the applets'
     * own hand-drawn arrows).
     */
    public static void vectorDraw(Graphics g, Point from, Point to, Dimension head, int width) {
        int[][] p = outline(from, to, head, width / 2d);
        if (p != null) {
            g.drawPolygon(p[0], p[1], 7);
        }
    }

    /**
     * A filled arrow whose shaft is thickness pixels wide.
     */
    public static void thickVectorDraw(Graphics g, Point from, Point to, Dimension head, int thickness) {
        int[][] p = outline(from, to, head, thickness / 2d);
        if (p != null) {
            g.fillPolygon(p[0], p[1], 7);
        }
    }

    /**
     * The seven vertices (x row, y row) of the arrow, going round from the tail's one side: tail,
     * shaft end, head corner, tip (index 3), head corner, shaft end, tail. Null for a zero-length
     * arrow, which has no direction.
     */
    private static int[][] outline(Point from, Point to, Dimension head, double halfShaft) {
        double dx = to.x - from.x, dy = to.y - from.y;
        double len = Math.sqrt(dx * dx + dy * dy);
        if (len == 0) {
            return null;
        }
        double ux = dx / len, uy = dy / len;
        double headLen = Math.min(head.width, len);
        double bx = to.x - ux * headLen, by = to.y - uy * headLen;
        double[] side = {halfShaft, halfShaft, head.height, 0, -head.height, -halfShaft, -halfShaft};
        double[] baseX = {from.x, bx, bx, to.x, bx, bx, from.x};
        double[] baseY = {from.y, by, by, to.y, by, by, from.y};
        int[][] p = new int[2][7];
        for (int i = 0; i < 7; i++) {
            p[0][i] = (int) Math.round(baseX[i] - uy * side[i]);
            p[1][i] = (int) Math.round(baseY[i] + ux * side[i]);
        }
        return p;
    }
}
