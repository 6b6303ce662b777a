package game;

import static org.junit.Assert.fail;

import java.io.File;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs game.game_2 in MicroEmulator's headless launcher, keys through GameScreen.keyPressed / keyReleased
public abstract class Play {
	/**
	 * Negative codes stand for the arrows, OK and soft keys; digit keys are passed as their
	 * characters.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, SOFT1 = -6, SOFT2 = -7;

	game_2 _midlet;
	GameScreen _gs;
	Thread _loop;
	Vector _shown = new Vector();

	@Before
	public void Start() throws Exception {
		Start("memory");
	}

	void Start(String rms) throws Exception {
		Thread old = Game_Thread();
		// The system class loader makes the MIDlet's classes the test's own, so the casts to
		// game_2 and GameScreen hold.
		Headless.main(new String[] {"--rms", rms, "--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "game.game_2"});
		Until("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof game_2 && !((game_2) MIDletBridge.getCurrentMIDlet())._destroyed);
		_midlet = (game_2) MIDletBridge.getCurrentMIDlet();
		Until("the game screen", () -> Display.getDisplay(_midlet).getCurrent() instanceof GameScreen);
		_gs = (GameScreen) Display.getDisplay(_midlet).getCurrent();
		// A thread from a former run can still be alive, so only a different one counts.
		Until("the game thread", () -> (_loop = Game_Thread()) != null && _loop != old);
	}

	// the newest: a game hidden by the test's own hideNotify leaves its thread waiting on a cancelled repaint
	static Thread Game_Thread() {
		Thread last = null;
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement t : e.getValue())
				if (t.getClassName().equals("game.GameScreen") && t.getMethodName().equals("run") && e.getKey().isAlive() && (last == null || e.getKey().getId() > last.getId()))
					last = e.getKey();
		return last;
	}

	@After
	public void Stop() {
		// the game's thread ends the MIDlet, and MicroEmulator starts its launcher on it: the next start waits for both
		if (!_midlet._destroyed) {
			_gs._mainState = GameScreen.S_EXIT;
			Until("the game thread's end", () -> !_loop.isAlive());
		}
		// The launcher shown again means MicroEmulator is ready for the next start.
		Until("the launcher", () -> Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent().isShown());
	}

	static void Clear_Saves() {
		Delete(new File(System.getProperty("user.home"), ".microemulator"));
	}

	static void Delete(File f) {
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++)
			Delete(in[i]);
		f.delete();
	}

	void Until(String what, BooleanSupplier done) {
		// Every wait fails after 20 s, naming what it waited for and the three game states.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("waited for " + what + (_gs == null ? "" : " in state " + _gs._mainState + "/" + _gs._menuState + "/" + _gs._gameState));
			try { Thread.sleep(2); } catch (InterruptedException e) { }
		}
	}

	static int Slot(int code) {
		switch (code) {
			case UP: return GameScreen.KEY_UP;
			case DOWN: return GameScreen.KEY_DOWN;
			case LEFT: return GameScreen.KEY_LEFT;
			case RIGHT: return GameScreen.KEY_RIGHT;
			case OK: return GameScreen.KEY_OK;
			case SOFT1: return GameScreen.KEY_SOFT1;
			case SOFT2: return GameScreen.KEY_SOFT2;
		}
		// Digits map from KEY_NUM0: '7' gives KEY_NUM0 + 7.
		return GameScreen.KEY_NUM0 + code - '0';
	}

	// press, let a paint read the key and end, release
	void Key(int code) {
		Hold(code);
		_gs.keyReleased(code);
	}

	void Hold(int code) {
		int k = Slot(code);
		_gs.keyPressed(code);
		// The slot leaves 1 once the game has read the press; releasing earlier could lose the
		// key.
		Until("key " + code + " read", () -> _gs._keyMap[k] != 1);
		Frames(1);
	}

	void Keys(int... codes) {
		for (int i = 0; i < codes.length; i++)
			Key(codes[i]);
	}

	// the text printer notes what each paint prints
	void Watch() {
		// Built with the current language, so it is set only after the flag is picked in To_Menu.
		_gs._mu0 = new MultiOutPut(240, 320, -3, _gs._lang) {
			void print(Graphics g, int x, int y, String s, int f) {
				_shown.addElement(s);
				super.print(g, x, y, s, f);
			}
		};
	}

	// the main loop counts a frame once its paint has ended
	void Frames(int n) {
		// Counted from the current frame, so n is how many more frames must end.
		int end = _gs._cptMain + n;
		Until(n + " frames", () -> _gs._cptMain >= end);
	}

	void Shows(String s) {
		// Cleared first so only text printed after this call counts.
		_shown.removeAllElements();
		Until("\"" + s + "\" shown", () -> _shown.contains(s));
	}

	void Fixed_Rand(int value) {
		// Only nextInt is fixed; other Random methods still vary.
		_gs._rand = new Random() {
			public int nextInt() {
				return value;
			}
		};
	}

	// first start: the intro is skipped, English, music off or on
	void To_Menu(boolean music) {
		// Moving the start back 2000 ms ends the intro at once.
		_gs._begin -= 2000;
		Until("the flags", () -> _gs._menuState == GameScreen.M_CHOOSE_LANG);
		Keys(DOWN, DOWN, OK);
		Until("the music question", () -> _gs._menuState == GameScreen.M_SOUND_START);
		Watch();
		if (!music)
			Key(DOWN);
		Key(OK);
	}

	// a new dog named A, on the main screen
	void New_Dog(boolean music) {
		To_Menu(music);
		Keys(OK, OK, LEFT, OK, OK);
		In_Game(GameScreen.G_MAIN);
	}

	void In_Game(int state) {
		Until("game state " + state, () -> _gs._mainState == GameScreen.S_GAME && _gs._gameState == state);
	}

	void Point(int entry) {
		while (_gs._pointeur != entry)
			Key(DOWN);
		Key(OK);
	}

	// from the main screen to a game of the play menu: 0 ball, 1 sheep, 2 race
	void Play_Game(int game, int state) {
		// Intelligence 100 opens all three games; the sheep need 50 and the race 80.
		_gs._ouaf._jauges[Dog.JAUGE_INTEL] = 100;
		Point(GameScreen.PLAY);
		for (int i = 0; i < game; i++)
			Key(DOWN);
		Key(OK);
		In_Game(state);
	}
}
