package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class game_2 extends MIDlet {
	GameScreen _gs;
	boolean _destroyed;

	protected void startApp() {
		if(_gs == null)
			_gs = new GameScreen(this);
		Display.getDisplay(this).setCurrent(_gs);
	}

	protected void pauseApp() {
	}

	// hideNotify calls it again while the MIDlet is destroyed: end only once
	protected void destroyApp(boolean unconditional) {
		if(_destroyed)
			return;
		_destroyed = true;
		_gs._mainState = GameScreen.S_EXIT;
		notifyDestroyed();
	}
}
