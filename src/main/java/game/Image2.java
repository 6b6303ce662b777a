/*
 * Wraps a resource image cut into a grid of px columns by py rows of equal cells. Load measures
 * one cell and its halves. Each draw method first shifts the given point by its anchor flags. It
 * then draws either the whole image or one cell, offsetting the sheet so the chosen cell lands at
 * the point; drawFrame also clips to that cell.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Image2 {
    Image im;
    Image im2 = null;
    int _height;
    int _height_2;
    int _width;
    int _width_2;
    String name;
    static final int SCREENHEIGHT = 320;
    static final int SCREENWIDTH = 240;
    /**
     * Grid columns and rows; both must be nonzero because Load divides by them.
     */
    int px = 1;
    int py = 1;

    public Image2(String name, int px, int py) {
        this.name = name;
        this.px = px;
        this.py = py;
        Load();
    }

    void Load() {
        try {
            this.im = Image.createImage(this.name);
            // Integer cell size; a 96-pixel-wide sheet with px 4 gives cells 24 wide.
            this._width = this.im.getWidth() / this.px;
            this._height = this.im.getHeight() / this.py;
            this._width_2 = this._width / 2;
            this._height_2 = this._height / 2;
        } catch (Exception e) {
        }
    }

    // the game's calls centre y with HCENTER and x with VCENTER
    public void draw(Graphics g, int x, int y, int anchor) {
        // Shifts by the full or half image size.
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this._height;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            y -= this._height_2;
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= this._width;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            x -= this._width_2;
        }
        // The anchor has already been applied, so the image is drawn from its top-left corner.
        g.drawImage(this.im, x, y, Graphics.TOP | Graphics.LEFT);
    }

    void drawFrame(Graphics g, int x, int y, int frame, int anchor) {
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this._height;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            y -= this._height_2;
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= this._width;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            x -= this._width_2;
        }
        g.setClip(x, y, this._width, this._height);
        // Frames are numbered row by row. With px 4, frame 6 is column 2, row 1, so the sheet is
        // drawn at (x - 2w, y - h) and the clip shows only that cell.
        int xf = frame % this.px;
        if (xf < 0) {
            xf = -xf;
        }
        int yf = frame / this.px;
        g.drawImage(this.im, x - (this._width * xf), y - (this._height * yf), 0);
    }

    /**
     * Same placement as drawFrame but leaves the clip of g unchanged, so whatever clip is already
     * set decides what shows.
     */
    void drawFrameB(Graphics g, int x, int y, int frame, int anchor) {
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this._height;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            y -= this._height_2;
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= this._width;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            x -= this._width_2;
        }
        int xf = frame % this.px;
        if (xf < 0) {
            xf = -xf;
        }
        int yf = frame / this.px;
        g.drawImage(this.im, x - (this._width * xf), y - (this._height * yf), 0);
    }
}
