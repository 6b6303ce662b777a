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
    int px = 1;
    int py = 1;

    public Image2(String f, int px2, int py2) {
        this.name = f;
        this.px = px2;
        this.py = py2;
        Load();
    }

    void Load() {
        try {
            this.im = Image.createImage(this.name);
            this._width = this.im.getWidth() / this.px;
            this._height = this.im.getHeight() / this.py;
            this._width_2 = this._width / 2;
            this._height_2 = this._height / 2;
        } catch (Exception e) {
        }
    }

    public void draw(Graphics g, int x, int y, int anchor) {
        if ((anchor & 32) != 0) {
            y -= this._height;
        } else if ((anchor & 1) != 0) {
            y -= this._height_2;
        }
        if ((anchor & 8) != 0) {
            x -= this._width;
        } else if ((anchor & 2) != 0) {
            x -= this._width_2;
        }
        g.drawImage(this.im, x, y, 20);
    }

    void drawFrame(Graphics g, int x, int y, int frame, int anchor) {
        int xf;
        if ((anchor & 32) != 0) {
            y -= this._height;
        } else if ((anchor & 1) != 0) {
            y -= this._height_2;
        }
        if ((anchor & 8) != 0) {
            x -= this._width;
        } else if ((anchor & 2) != 0) {
            x -= this._width_2;
        }
        g.setClip(x, y, this._width, this._height);
        int xf2 = frame % this.px;
        if (xf2 < 0) {
            xf = -xf2;
        } else {
            xf = xf2;
        }
        int yf = frame / this.px;
        int x2 = x - (this._width * xf);
        int y2 = y - (this._height * yf);
        g.drawImage(this.im, x2, y2, 0);
    }

    void drawFrameB(Graphics g, int x, int y, int frame, int anchor) {
        int xf;
        if ((anchor & 32) != 0) {
            y -= this._height;
        } else if ((anchor & 1) != 0) {
            y -= this._height_2;
        }
        if ((anchor & 8) != 0) {
            x -= this._width;
        } else if ((anchor & 2) != 0) {
            x -= this._width_2;
        }
        int xf2 = frame % this.px;
        if (xf2 < 0) {
            xf = -xf2;
        } else {
            xf = xf2;
        }
        int yf = frame / this.px;
        int x2 = x - (this._width * xf);
        int y2 = y - (this._height * yf);
        g.drawImage(this.im, x2, y2, 0);
    }
}
