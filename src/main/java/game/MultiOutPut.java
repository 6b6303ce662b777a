/*
 * Draws localized strings and numbers with a bitmap font. The constructor maps a language index to
 * a code, loads two font sheets laid out as 13 by 6 glyph cells, and reads that language's lines
 * into sTrad through loadTrad. It then precomputes each line's pixel width for alignment. The
 * print overloads resolve screen-relative anchors and then draw glyph by glyph, clipping one cell
 * of the chosen sheet per character.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MultiOutPut {
    Image _font1 = null;
    Image _font2 = null;
    /**
     * Screen size used by the anchored print methods, which align text against the whole screen.
     */
    int SCREENHEIGHT;
    int SCREENWIDTH;
    int iCharSizeX;
    int iCharSizeY;
    int iCharSpacingX;
    int iCharSpacingY;
    /**
     * Extra pixels between glyphs, given to the constructor and added to the cell width to form
     * iCharSpacingX.
     */
    int iDrawCharDeltaSizeX = 0;
    int iDrawCharDeltaSizeY = 0;
    int iIndex;
    int iNofTrads = 0;
    int iSpaceSize = 0;
    int[] iTradSize;
    static final String sGfx = "/gfx/";
    /**
     * Static, so the most recent constructor call decides the language.
     */
    static String sLanguage = null;
    String sName;
    /**
     * One entry per line of the chosen language section, up to MAXNOFTRADS lines; iTradSize holds
     * the matching pixel widths.
     */
    public String[] sTrad;
    static final int MAXNOFTRADS = 143;

    public MultiOutPut(int screenWidth, int screenHeight, int deltaSizeX, int language) {
        this.SCREENWIDTH = screenWidth;
        this.SCREENHEIGHT = screenHeight;
        this.iDrawCharDeltaSizeX = deltaSizeX;
        this.sTrad = new String[MAXNOFTRADS];
        this.iTradSize = new int[MAXNOFTRADS];
        // Indices 0 to 5 select a language code, and any other value falls back to "en".
        if (language == 0) {
            sLanguage = "fr";
        } else if (language == 1) {
            sLanguage = "de";
        } else if (language == 2) {
            sLanguage = "en";
        } else if (language == 3) {
            sLanguage = "es";
        } else if (language == 4) {
            sLanguage = "it";
        } else if (language == 5) {
            sLanguage = "pt";
        } else {
            sLanguage = "en";
        }
        try {
            this._font1 = Image.createImage("/gfx/RegularFont1.png");
            this._font2 = Image.createImage("/gfx/RegularFont2.png");
        } catch (IOException e) {
        }
        // Each sheet has 13 columns and 6 rows; a 130-pixel-wide sheet gives 10-pixel glyphs.
        this.iCharSizeX = this._font1.getWidth() / 13;
        this.iCharSizeY = this._font1.getHeight() / 6;
        this.iCharSpacingX = this.iCharSizeX + this.iDrawCharDeltaSizeX;
        this.iCharSpacingY = this.iCharSizeY + this.iDrawCharDeltaSizeY;
        // A space takes half a glyph step plus one; a step of 11 gives 6.
        this.iSpaceSize = (this.iCharSpacingX / 2) + 1;
        loadTrad();
        // Each non-space character adds one glyph step and each space adds iSpaceSize. When a line
        // ends on a glyph, the trailing gap is removed: "Hi" with step 11 and delta 1 measures 22
        // - 1 = 21.
        boolean endsWithChar = false;
        for (int t = 0; t < this.iNofTrads; t++) {
            this.iTradSize[t] = 0;
            for (int i = 0; i < this.sTrad[t].length(); i++) {
                endsWithChar = false;
                if (this.sTrad[t].charAt(i) == ' ') {
                    this.iTradSize[t] += this.iSpaceSize;
                } else {
                    endsWithChar = true;
                    this.iTradSize[t] += this.iCharSpacingX;
                }
            }
            if (endsWithChar) {
                this.iTradSize[t] -= this.iDrawCharDeltaSizeX;
            }
        }
        System.gc();
    }

    /**
     * Reads one byte at a time, looking for '[' followed by the language code. On the first byte
     * that differs, the scan goes on looking for the next '['. A match is followed by skipping to
     * ']'.
     */
    boolean loadTrad() {
        int iLanguageLength = sLanguage.length();
        byte[] byValue = new byte[1];
        byte[] m_bLanguage = sLanguage.getBytes();
        iNofTrads = 0;
        InputStream uStream = getClass().getResourceAsStream("/level/trad.txt");
        boolean isOK = false;
        try {
            while (!isOK) {
                uStream.read(byValue);
                if (byValue[0] == '[') {
                    isOK = true;
                    int j = 0;
                    while (j < iLanguageLength) {
                        uStream.read(byValue);
                        if (byValue[0] != m_bLanguage[j]) {
                            j = iLanguageLength;
                            isOK = false;
                        }
                        j++;
                    }
                    while (byValue[0] != ']') {
                        uStream.read(byValue);
                    }
                }
            }
            String tmp = "";
            // These two reads step over the line break after the header, assuming CR LF line
            // endings.
            uStream.read(byValue);
            uStream.read(byValue);
            while (byValue[0] != '[') {
                uStream.read(byValue);
                // On CR, the next two reads consume the LF and the first byte of the following
                // line. The finished line is stored, and that byte starts the next line unless it
                // is '['.
                if (byValue[0] == '\r') {
                    uStream.read(byValue);
                    uStream.read(byValue);
                    this.sTrad[this.iNofTrads] = tmp;
                    tmp = "";
                    this.iNofTrads++;
                }
                if (byValue[0] != '[') {
                    // Bytes are cast straight to char, so only single-byte characters come through
                    // unchanged.
                    tmp += (char) byValue[0];
                }
            }
            return true;
        } catch (IOException e) {
            System.out.println("ERROR: chargement trad.txt");
            return false;
        } finally {
            try {
                uStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Anchors align against the screen, and x and y are then added as offsets. VCENTER centres
     * horizontally and HCENTER vertically, matching how the game calls Image2. VCENTER is checked
     * after RIGHT, so it wins when both are set: width 240 and text 100 give decx 70.
     */
    public void print(Graphics g, int x, int y, int textnum, int anchor, int fontindex) {
        int decx = 0;
        int decy = 0;
        if ((anchor & Graphics.RIGHT) != 0) {
            decx = this.SCREENWIDTH - this.iTradSize[textnum];
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            decy = this.SCREENHEIGHT - this.iCharSizeY;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            decx = (this.SCREENWIDTH - this.iTradSize[textnum]) >> 1;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            decy = (this.SCREENHEIGHT - this.iCharSizeY) >> 1;
        }
        print(g, decx + x, decy + y, textnum, fontindex);
    }

    public void print(Graphics g, int x, int y, int textnum, int fontindex) {
        print(g, x, y, this.sTrad[textnum], fontindex);
    }

    void print(Graphics g, int x, int y, String sTextBuffer, int fontindex) {
        int space;
        int narrow;
        // Draws left to right, advancing x after each character.
        int iLen = sTextBuffer.length();
        int i = 0;
        while (i < iLen) {
            int c = sTextBuffer.charAt(i);
            if (c == ' ') {
                space = 1;
            } else {
                space = 0;
            }
            int descender = 0;
            narrow = 0;
            // Map the character to its glyph index in the 13-column font sheet
            if (c >= 'a' && c <= 'z') {
                // g, p and q are drawn 2 pixels lower, and lowercase letters advance one pixel
                // less.
                if (c == 'g' || c == 'p' || c == 'q') {
                    descender = 1;
                }
                c -= 'a';
                narrow = 1;
            } else if (c >= 'A' && c <= 'Z') {
                if (c == 'I' || c == 'J') {
                    narrow = 1;
                }
                // Uppercase 'A' (65) minus 39 lands on glyph 26, after the 26 lowercase letters;
                // digits then start at glyph 52 and punctuation at 62.
                c -= 39;
            } else if (c >= '0' && c <= '9') {
                c += 4;
            } else if (c == '!') {
                c = 62;
            } else if (c == '?') {
                c = 63;
            } else if (c == ',') {
                c = 64;
            } else if (c == '.') {
                c = 65;
            } else if (c == ':') {
                c = 66;
            } else if (c == '\"') {
                c = 67;
            } else if (c == '#') {
                c = 68;
            } else if (c == '/') {
                c = 70;
            } else if (c == '+') {
                c = 71;
            } else if (c == '-') {
                c = 72;
            } else if (c == '&') {
                c = 73;
            } else if (c == '(') {
                c = 74;
            } else if (c == ')') {
                c = 75;
            } else if (c == '=') {
                c = 76;
            } else if (c == '$') {
                c = 77;
            }
            if (descender > 0) {
                y += 2;
            }
            // Cell of the glyph in the sheet; 'A' as glyph 26 is column 0, row 2.
            int dx = (c % 13) * this.iCharSizeX;
            int dy = (c / 13) * this.iCharSizeY;
            if (space == 0) {
                // Clips to one cell and draws the whole sheet shifted so that this glyph lands at
                // (x, y); the clip is left set afterwards.
                g.setClip(x, y, this.iCharSizeX, this.iCharSizeY);
                if (fontindex == 0) {
                    g.drawImage(this._font1, x - dx, y - dy, 0);
                } else if (fontindex == 1) {
                    g.drawImage(this._font2, x - dx, y - dy, 0);
                }
                x += this.iCharSpacingX - narrow;
            } else {
                x += this.iSpaceSize;
            }
            if (descender > 0) {
                y -= 2;
            }
            i++;
        }
    }

    public void printChar(Graphics g, int x, int y, char c, int fontindex) {
        print(g, x, y, "" + c, fontindex);
    }

    /**
     * Width is one glyph plus one step for each further digit; 345 measures iCharSizeX + 2 *
     * iCharSpacingX.
     */
    public void printValue(Graphics g, int x, int y, int value, int anchor, int fontindex) {
        int decx = 0;
        int decy = 0;
        int temp = value;
        int taille = this.iCharSizeX;
        while (temp > 9) {
            temp /= 10;
            taille += this.iCharSpacingX;
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            decx = this.SCREENWIDTH - taille;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            decy = this.SCREENHEIGHT - this.iCharSizeY;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            decx = (this.SCREENWIDTH - taille) >> 1;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            decy = (this.SCREENHEIGHT - this.iCharSizeY) >> 1;
        }
        print(g, decx + x, decy + y, "" + value, fontindex);
    }

    public void printValue(Graphics g, int x, int y, int value, int fontindex) {
        print(g, x, y, "" + value, fontindex);
    }
}
