/*
 * Tests a rectangle given in the page's 1920x1080 coordinates for covering the whole page or for
 * showing any part of it.
 */
package Q0;

/**
 * Rules for a video rectangle in the page's 1920x1080 space.
 */
public final class GeometryUtils {
    public static boolean isFullScreen(double x, double y, double width, double height) {
        // Only a rectangle anchored at exactly 0,0 counts, and a larger size still does:
        // 0,0,2000,1200 is full screen, while 0,1,1920,1080 is not.
        return x == 0d && y == 0d && width >= 1920d && height >= 1080d;
    }

    // A positive size that overlaps the page.
    public static boolean isVisible(double x, double y, double width, double height) {
        // Touching an edge is not overlapping: x 1920 is off the right side, and x -100 with width
        // 100 ends at 0, so neither is visible.
        return width > 0d && height > 0d && x < 1920d && y < 1080d && x + width > 0d && y + height > 0d;
    }
}
