// Stand-in for the HC pen SDK's AreaInfo (vendor SDK part, not available here): a rectangular
// writing area on a page, corners A (top-left), B (top-right), D (bottom-left).
package com.lanritix.blepen.bean.digitink;

public class AreaInfo {
    private final int page;
    private final Point a;
    private final Point b;
    private final Point d;

    public AreaInfo(int page, float left, float top, float right, float bottom) {
        this.page = page;
        this.a = new Point(left, top);
        this.b = new Point(right, top);
        this.d = new Point(left, bottom);
    }

    public int getPage() {
        return page;
    }

    public Point getA() {
        return a;
    }

    public Point getB() {
        return b;
    }

    public Point getD() {
        return d;
    }

    public float getWidth() {
        return b.getX() - a.getX();
    }

    public float getHeight() {
        return d.getY() - a.getY();
    }

    public static class Point {
        private final float x;
        private final float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
