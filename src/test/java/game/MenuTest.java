/*
 * Checks the menus between launch and play: the intro, the language flags, the music question,
 * naming a new dog, continuing a saved one, help, the halls of fame, the credits and exit. Tests
 * press keys through Play's helpers and read GameScreen's state and its printed text. Saving is
 * checked by reopening the record store after exit or hide, and by restarting the MIDlet on a
 * file-backed store.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuTest extends Play {

	@Test
	public void Start_Shows_The_Intro_Then_The_Flags() {
		assertEquals(GameScreen.S_INTRO, _gs._mainState);
		Until("the intro's image", () -> _gs._media != null);
		Until("the flags", () -> _gs._menuState == GameScreen.M_CHOOSE_LANG);
		// The flags come no sooner than 2000 ms after the start time, the delay To_Menu skips by
		// moving _begin back.
		assertTrue(System.currentTimeMillis() - _gs._begin >= 2000);
		assertEquals(GameScreen.S_MENU, _gs._mainState);
		assertNotNull(_gs._img[GameScreen.FLAGS].im);
	}

	@Test
	public void Language_At_First_Start_And_From_Options() {
		To_Menu(false);
		Until("the main menu", () -> _gs._menuState == GameScreen.M_MAIN);
		Shows("Play");
		// DOWN, DOWN, OK opens the options; the next DOWN, OK opens the language flags again. UP,
		// UP, OK from there picks language 0, whose first line is "Jouer".
		Keys(DOWN, DOWN, OK, DOWN, OK);
		Until("the flags", () -> _gs._menuState == GameScreen.M_CHOOSE_LANG);
		Keys(UP, UP, OK);
		Until("the options", () -> _gs._menuState == GameScreen.M_OPTIONS);
		assertEquals(0, _gs._lang);
		assertEquals("Jouer", _gs._mu0.sTrad[0]);
		// Each of the six languages must load 143 lines, none wider than the 240-pixel screen.
		for (int l = 0; l < 6; l++) {
			MultiOutPut mu = new MultiOutPut(240, 320, -3, l);
			assertEquals(143, mu.iNofTrads);
			for (int i = 0; i < 143; i++)
				assertTrue("line " + i + " of language " + l + " fits", mu.iTradSize[i] <= 240);
		}
	}

	@Test
	public void Music_Plays_Only_While_On() throws Exception {
		To_Menu(true);
		Until("the menu tune", () -> _gs._snd._playing == GameScreen.SND_MENU);
		assertEquals(Player.STARTED, _gs._snd._players[GameScreen.SND_MENU].getState());
		Keys(DOWN, DOWN, OK, OK);
		assertEquals(GameScreen.MUSIC_OFF, _gs._isMusic);
		// Turning music off must stop the menu player as well as clear _playing. The 300 ms sleep
		// gives the player time to leave STARTED.
		assertEquals(-1, _gs._snd._playing);
		Thread.sleep(300);
		assertTrue(_gs._snd._players[GameScreen.SND_MENU].getState() != Player.STARTED);
		Keys(SOFT2, OK, OK, LEFT, OK, OK);
		In_Game(GameScreen.G_MAIN);
		Point(GameScreen.WALK);
		Frames(5);
		assertEquals(-1, _gs._snd._playing);
		Keys(SOFT1, DOWN, OK);
		assertEquals(GameScreen.MUSIC_ON, _gs._isMusic);
		Keys(DOWN, OK);
		In_Game(GameScreen.G_MAIN);
		Point(GameScreen.WALK);
		Until("the walk tune", () -> _gs._snd._playing == GameScreen.SND_WALK);
		assertEquals(Player.STARTED, _gs._snd._players[GameScreen.SND_WALK].getState());
	}

	@Test
	public void New_Dog_Takes_A_Name() {
		To_Menu(false);
		Keys(OK, OK, RIGHT, OK);
		assertEquals(GameScreen.M_CHOOSE_NAME, _gs._menuState);
		// The name keys have built "AB"; the next keys cut it to "A" and toggle the validation
		// entry from 1 to 0.
		assertEquals("AB", _gs._name);
		Keys(LEFT, LEFT, LEFT, OK, RIGHT, OK);
		assertEquals("A", _gs._name);
		assertEquals(1, _gs._valid);
		Keys(DOWN, OK);
		assertEquals(0, _gs._valid);
		Keys(LEFT, LEFT, OK, OK);
		In_Game(GameScreen.G_MAIN);
		assertEquals("A", _gs._name);
		assertEquals(200, _gs._money);
		// A new dog starts with 200 $ and 30 love.
		assertEquals(30, _gs._ouaf._jauges[Dog.JAUGE_LOVE]);
	}

	@Test
	public void Continue_Keeps_The_Saved_Dog_Or_Starts_Anew() throws Exception {
		Stop();
		// A cleared, file-backed store keeps the saves of one start for the next, which the memory
		// store of other tests does not.
		Clear_Saves();
		Start("file");
		New_Dog(false);
		_gs._money = 321;
		_gs._ouaf._age = 30;
		_gs._ouaf._jauges[Dog.JAUGE_LOVE] = 99;
		Keys(SOFT1, UP, OK);
		Until("the main menu", () -> _gs._mainState == GameScreen.S_MENU && _gs._menuState == GameScreen.M_MAIN);
		Keys(UP, OK);
		Until("the game thread's end", () -> !_loop.isAlive());
		Start("file");
		_gs._begin -= 2000;
		Until("the music question", () -> _gs._menuState == GameScreen.M_SOUND_START);
		// DOWN, OK answers the music question with off; the next OK leads to the restart question,
		// where OK keeps the saved dog.
		Keys(DOWN, OK, OK);
		assertEquals(GameScreen.M_RESTART, _gs._menuState);
		Key(OK);
		In_Game(GameScreen.G_MAIN);
		assertEquals("A", _gs._name);
		assertEquals(321, _gs._money);
		assertEquals(30, _gs._ouaf._age);
		assertEquals(99, _gs._ouaf._jauges[Dog.JAUGE_LOVE]);
		Keys(SOFT1, UP, OK);
		Until("the main menu", () -> _gs._mainState == GameScreen.S_MENU && _gs._menuState == GameScreen.M_MAIN);
		// A new game from the main menu clears the name and gives back the starting 200 $.
		Keys(OK, DOWN, OK);
		assertEquals(GameScreen.M_CHOOSE_NAME, _gs._menuState);
		assertEquals("", _gs._name);
		assertEquals(200, _gs._money);
	}

	@Test
	public void Help_Topics_And_Games() {
		To_Menu(false);
		Keys(DOWN, OK);
		assertEquals(GameScreen.M_HELP, _gs._menuState);
		Key(OK);
		// Help pages are numbered by topic and page, 10 for the first topic and 40 for the fourth.
		// Within the fourth, DOWN, OK leads to 42, and SOFT2 goes back up one level.
		assertEquals(10, _gs._help);
		Keys(OK, DOWN, OK);
		assertEquals(20, _gs._help);
		Key(OK);
		assertEquals(21, _gs._help);
		Keys(OK, DOWN, DOWN, OK);
		assertEquals(30, _gs._help);
		Keys(SOFT2, DOWN, DOWN, DOWN, OK);
		assertEquals(40, _gs._help);
		Keys(DOWN, OK);
		assertEquals(42, _gs._help);
		Key(SOFT2);
		assertEquals(40, _gs._help);
		Keys(SOFT2, SOFT2);
		assertEquals(GameScreen.M_MAIN, _gs._menuState);
	}

	@Test
	public void Hall_Of_Fame_Pages() {
		To_Menu(false);
		Keys(DOWN, DOWN, DOWN, OK);
		assertEquals(GameScreen.M_SCORES, _gs._menuState);
		Shows(_gs._mu0.sTrad[72]);
		_gs._records[5] = "REX";
		_gs._ages[5] = 30;
		Key(OK);
		assertEquals(1, _gs._hall);
		Shows("REX");
		Key(OK);
		assertEquals(GameScreen.M_MAIN, _gs._menuState);
	}

	@Test
	public void Credits_Two_Pages() {
		To_Menu(false);
		Keys(UP, UP, OK);
		Shows(_gs._mu0.sTrad[12]);
		Key(OK);
		Shows(_gs._mu0.sTrad[140]);
		Key(OK);
		assertEquals(GameScreen.M_MAIN, _gs._menuState);
	}

	@Test
	public void Exit_Saves_And_Ends() throws Exception {
		To_Menu(true);
		Keys(UP, OK);
		Until("the game thread's end", () -> !_loop.isAlive());
		assertTrue(_midlet._destroyed);
		RecordStore rs = RecordStore.openRecordStore("MobiRecord", false);
		byte[] saved = rs.getRecord(1);
		assertEquals(GameScreen.MUSIC_ON, saved[0]);
		// Byte 0 of record 1 holds the music setting and byte 1 the language. English, picked with
		// two DOWNs in To_Menu, is stored as 2.
		assertEquals(2, saved[1]);
		assertEquals(-1, _gs._snd._playing);
	}

	@Test
	public void Hide_During_The_Intro_Saves_And_Ends() throws Exception {
		_gs.hideNotify();
		assertTrue(_midlet._destroyed);
		// Hidden before any language is picked, the game still saves, with the language stored as
		// -1.
		assertEquals(-1, RecordStore.openRecordStore("MobiRecord", false).getRecord(1)[1]);
	}
}
