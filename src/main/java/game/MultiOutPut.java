package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MultiOutPut {
    Image _font1 = null;
    Image _font2 = null;
    int SCREENHEIGHT;
    int SCREENWIDTH;
    int iCharSizeX;
    int iCharSizeY;
    int iCharSpacingX;
    int iCharSpacingY;
    int iDrawCharDeltaSizeX = 0;
    int iDrawCharDeltaSizeY = 0;
    int iIndex;
    int iNofTrads = 0;
    int iSpaceSize = 0;
    int[] iTradSize;
    static final String sGfx = "/gfx/";
    static String sLanguage = null;
    String sName;
    public String[] sTrad;
    static final int MAXNOFTRADS = 143;

    public MultiOutPut(int screenWidth, int screenHeight, int deltaSizeX, int language) {
        this.SCREENWIDTH = screenWidth;
        this.SCREENHEIGHT = screenHeight;
        this.iDrawCharDeltaSizeX = deltaSizeX;
        this.sTrad = new String[143];
        this.iTradSize = new int[143];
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
        this.iCharSizeX = this._font1.getWidth() / 13;
        this.iCharSizeY = this._font1.getHeight() / 6;
        this.iCharSpacingX = this.iCharSizeX + this.iDrawCharDeltaSizeX;
        this.iCharSpacingY = this.iCharSizeY + this.iDrawCharDeltaSizeY;
        this.iSpaceSize = (this.iCharSpacingX / 2) + 1;
        loadTrad();
        boolean e2 = false;
        for (int t = 0; t < this.iNofTrads; t++) {
            this.iTradSize[t] = 0;
            for (int i = 0; i < this.sTrad[t].length(); i++) {
                e2 = false;
                if (this.sTrad[t].charAt(i) == ' ') {
                    int[] iArr = this.iTradSize;
                    iArr[t] = iArr[t] + this.iSpaceSize;
                } else {
                    e2 = true;
                    int[] iArr2 = this.iTradSize;
                    iArr2[t] = iArr2[t] + this.iCharSpacingX;
                }
            }
            if (e2) {
                int[] iArr3 = this.iTradSize;
                iArr3[t] = iArr3[t] - this.iDrawCharDeltaSizeX;
            }
        }
        System.gc();
    }

    void cheatPrint(Graphics g, int x, int y, String sText, int fontindex) {
        print(g, x, y, sText, fontindex);
    }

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
                if (byValue[0] == 91) {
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
                    while (byValue[0] != 93) {
                        uStream.read(byValue);
                    }
                }
            }
            String tmp = "";
            StringBuffer opListe = new StringBuffer();
            uStream.read(byValue);
            uStream.read(byValue);
            while (byValue[0] != 91) {
                uStream.read(byValue);
                if (byValue[0] == 13) {
                    uStream.read(byValue);
                    uStream.read(byValue);
                    this.sTrad[this.iNofTrads] = tmp;
                    tmp = "";
                    this.iNofTrads++;
                }
                if (byValue[0] != 91) {
                    tmp = new StringBuffer().append(tmp).append((char) byValue[0]).toString();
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

    public void print(Graphics g, int x, int y, int textnum, int anchor, int fontindex) {
        int decx = 0;
        int decy = 0;
        if ((anchor & 8) != 0) {
            decx = this.SCREENWIDTH - this.iTradSize[textnum];
        }
        if ((anchor & 32) != 0) {
            decy = this.SCREENHEIGHT - this.iCharSizeY;
        }
        if ((anchor & 2) != 0) {
            decx = (this.SCREENWIDTH - this.iTradSize[textnum]) >> 1;
        }
        if ((anchor & 1) != 0) {
            decy = (this.SCREENHEIGHT - this.iCharSizeY) >> 1;
        }
        print(g, decx + x, decy + y, textnum, fontindex);
    }

    public void print(Graphics g, int x, int y, int textnum, int fontindex) {
        print(g, x, y, this.sTrad[textnum], fontindex);
    }

    void print(Graphics g, int x, int y, String sTextBuffer, int fontindex) {
        int p = 0;
        int ip = 0;
        int iLen = sTextBuffer.length();
        int iy = 0;
        while (iy < iLen) {
            int c2 = sTextBuffer.charAt(iy);
            if (c2 == 32) {
                p = 1;
            } else {
                p = 0;
            }
            int ip2 = 0;
            ip = 0;
            // Map the character to its glyph index in the 13-column font sheet
            if (((char) c2) >= 'a' && ((char) c2) <= 'z') {
                if (((char) c2) == 'g' || ((char) c2) == 'p' || ((char) c2) == 'q') {
                    ip2 = 1;
                }
                c2 -= 97;
                ip = 1;
            } else if (((char) c2) >= 'A' && ((char) c2) <= 'Z') {
                if (((char) c2) == 'I' || ((char) c2) == 'J') {
                    ip = 1;
                }
                c2 -= 39;
            } else if (((char) c2) >= '0' && ((char) c2) <= '9') {
                c2 += 4;
            } else if (((char) c2) == '!') {
                c2 = 62;
            } else if (((char) c2) == '?') {
                c2 = 63;
            } else if (((char) c2) == ',') {
                c2 = 64;
            } else if (((char) c2) == '.') {
                c2 = 65;
            } else if (((char) c2) == ':') {
                c2 = 66;
            } else if (((char) c2) == '\"') {
                c2 = 67;
            } else if (((char) c2) == '#') {
                c2 = 68;
            } else if (((char) c2) == '/') {
                c2 = 70;
            } else if (((char) c2) == '+') {
                c2 = 71;
            } else if (((char) c2) == '-') {
                c2 = 72;
            } else if (((char) c2) == '&') {
                c2 = 73;
            } else if (((char) c2) == '(') {
                c2 = 74;
            } else if (((char) c2) == ')') {
                c2 = 75;
            } else if (((char) c2) == '=') {
                c2 = 76;
            } else if (((char) c2) == '$') {
                c2 = 77;
            }
            if (ip2 > 0) {
                y += 2;
            }
            int dx = (c2 % 13) * this.iCharSizeX;
            int dy = (c2 / 13) * this.iCharSizeY;
            if (p == 0) {
                g.setClip(x, y, this.iCharSizeX, this.iCharSizeY);
                if (fontindex == 0) {
                    g.drawImage(this._font1, x - dx, y - dy, 0);
                } else if (fontindex == 1) {
                    g.drawImage(this._font2, x - dx, y - dy, 0);
                }
                x += this.iCharSpacingX - ip;
            } else {
                x += this.iSpaceSize;
            }
            if (ip2 > 0) {
                y -= 2;
            }
            iy++;
        }
    }

    public void printChar(Graphics g, int x, int y, char c, int fontindex) {
        print(g, x, y, new StringBuffer().append("").append(c).toString(), fontindex);
    }

    public void printValue(Graphics g, int x, int y, int value, int anchor, int fontindex) {
        int decx = 0;
        int decy = 0;
        int temp = value;
        int taille = this.iCharSizeX;
        while (temp > 9) {
            temp /= 10;
            taille += this.iCharSpacingX;
        }
        if ((anchor & 8) != 0) {
            decx = this.SCREENWIDTH - taille;
        }
        if ((anchor & 32) != 0) {
            decy = this.SCREENHEIGHT - this.iCharSizeY;
        }
        if ((anchor & 2) != 0) {
            decx = (this.SCREENWIDTH - taille) >> 1;
        }
        if ((anchor & 1) != 0) {
            decy = (this.SCREENHEIGHT - this.iCharSizeY) >> 1;
        }
        cheatPrint(g, decx + x, decy + y, new StringBuffer().append("").append(value).toString(), fontindex);
    }

    public void printValue(Graphics g, int x, int y, int value, int fontindex) {
        print(g, x, y, new StringBuffer().append("").append(value).toString(), fontindex);
    }
}
