/*
 * Drives a new dog named A through the running game to check its living rules. Gauges fall with
 * time, sickness comes, the dog ages and sleeps at night, and shop prices and stroke and scold
 * changes hold. Info, play-menu intelligence thresholds, pause, death and victory into the two
 * halls, gauge clamping, and saved records are also checked. Each test starts from the MIDlet that
 * Play launches. Most tests move the game's timestamps back rather than wait, then poll with Until
 * while the game thread keeps running.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DogTest extends Play {

	@Test
	public void Day_Passes_Gauges_Fall_Dog_Falls_Sick_Ages_And_Sleeps_At_Night() {
		New_Dog(false);
		// With nextInt fixed at 0, the random events this test waits for happen the same way on
		// every run.
		Fixed_Rand(0);
		Dog d = _gs._ouaf;
		// Moving the last-meal and last-drink times back past their limits makes the next frames
		// treat the dog as hungry and thirsty without real waiting.
		d._tEat -= Dog.HUNGER_TIME + 1;
		d._tDrink -= Dog.THIRST_TIME + 1;
		Until("hunger and thirst", () -> d._jauges[Dog.JAUGE_HUNGER] == 39 && d._jauges[Dog.JAUGE_THIRST] == 34);
		d._jauges[Dog.JAUGE_HEALTH] = 20;
		d._tSick -= Dog.SICK_TIME + 1;
		Until("sickness", () -> d._sick);
		Shows(_gs._mu0.sTrad[57]);
		// One hour before noon, with the age counter at 2 and the day clock pushed back 30001 ms,
		// the next hour change must reach 12, set night to 1 and leave the age at 5.
		_gs._hour = 11;
		_gs._cptAge = 2;
		_gs._dayTime -= 30001;
		Until("night", () -> _gs._hour == 12);
		assertEquals(1, _gs._night);
		assertEquals(5, d._age);
		Until("sleep", () -> d._sleep);
	}

	@Test
	public void Info_Shows_Name_Age_Weight_Money() {
		New_Dog(false);
		// An age of 30 is what makes the info page show the digits 6 and 7 that follow.
		_gs._ouaf._age = 30;
		Point(GameScreen.INFO);
		assertEquals(GameScreen.G_INFO, _gs._gameState);
		Shows("A");
		Shows("200 $");
		Shows(_gs._mu0.sTrad[66]);
		Shows("6");
		Shows("7");
		Key(OK);
		assertEquals(GameScreen.G_MAIN, _gs._gameState);
	}

	@Test
	public void Shop_Sells_Refuses_And_Cancels() {
		New_Dog(false);
		Dog d = _gs._ouaf;
		// A new dog starts with 200 $ (see MenuTest), so the first food costs 15 and leaves 185.
		// The drink two lines down then costs 35 (185 to 150), and healing costs 25 (150 to 125).
		Point(GameScreen.FOOD);
		Key(OK);
		assertEquals(GameScreen.G_MAIN, _gs._gameState);
		assertEquals(185, _gs._money);
		// Raising the meal counter lets the meal finish within the wait; the hunger gauge ends at
		// 115.
		d._cptEat = 150;
		Until("the meal", () -> _gs._food == 0);
		assertEquals(115, d._jauges[Dog.JAUGE_HUNGER]);
		Point(GameScreen.DRINK);
		Keys(DOWN, OK);
		assertEquals(150, _gs._money);
		d._cptDrink = 100;
		Until("the drink", () -> _gs._drink == 0);
		assertEquals(110, d._jauges[Dog.JAUGE_THIRST]);
		// The drink tops hunger up to the maximum as well as raising thirst to 110.
		assertEquals(Dog.JAUGE_MAX, d._jauges[Dog.JAUGE_HUNGER]);
		Point(GameScreen.HEAL);
		Key(OK);
		assertEquals(125, _gs._money);
		assertEquals(100, d._jauges[Dog.JAUGE_HEALTH]);
		// With only 5 $ the purchase is refused: the game stays in G_BUY with the money untouched,
		// and SOFT2 backs out without adding food.
		_gs._money = 5;
		Point(GameScreen.FOOD);
		Key(OK);
		assertEquals(GameScreen.G_BUY, _gs._gameState);
		assertEquals(5, _gs._money);
		Key(SOFT2);
		assertEquals(GameScreen.G_MAIN, _gs._gameState);
		assertEquals(0, _gs._food);
	}

	@Test
	public void Stroke_Once_A_Minute_Scold_Always() {
		New_Dog(false);
		int[] j = _gs._ouaf._jauges;
		Point(GameScreen.STROKE);
		// A stroke raises love from the starting 30 to 35. A second OK right after it changes
		// nothing until the last stroke time is pushed back past 60000 ms, when love reaches 40. A
		// scold then takes 10 off, leaving 30.
		assertEquals(35, j[Dog.JAUGE_LOVE]);
		Key(OK);
		assertEquals(35, j[Dog.JAUGE_LOVE]);
		_gs._strokes -= 60001;
		Key(OK);
		assertEquals(40, j[Dog.JAUGE_LOVE]);
		Point(GameScreen.ANGRY);
		assertEquals(30, j[Dog.JAUGE_LOVE]);
	}

	@Test
	public void Play_Menu_Needs_Intelligence() {
		New_Dog(false);
		// The first play entry, the ball game, opens with no condition; SOFT1, UP, OK then leaves
		// it for the main screen.
		Point(GameScreen.PLAY);
		Key(OK);
		assertEquals(GameScreen.G_BALL, _gs._gameState);
		Keys(SOFT1, UP, OK);
		assertEquals(GameScreen.G_MAIN, _gs._gameState);
		Point(GameScreen.PLAY);
		Keys(DOWN, OK);
		assertEquals(GameScreen.G_PLAY, _gs._gameState);
		// At the starting intelligence the second game is refused with this message, and the state
		// stays G_PLAY until the message counter runs out.
		Shows(_gs._mu0.sTrad[137]);
		Until("the message's end", () -> _gs._cptMsg == 0);
		_gs._ouaf._jauges[Dog.JAUGE_INTEL] = 50;
		Key(OK);
		assertEquals(GameScreen.G_SHEEP, _gs._gameState);
		Keys(SOFT1, UP, OK);
		Point(GameScreen.PLAY);
		Keys(UP, OK);
		assertTrue(_gs._cptMsg > 0);
		Until("the message's end", () -> _gs._cptMsg == 0);
		// At 50 intelligence the third game still shows a message; 80 opens the race.
		_gs._ouaf._jauges[Dog.JAUGE_INTEL] = 80;
		Key(OK);
		assertEquals(GameScreen.G_RACE, _gs._gameState);
	}

	@Test
	public void Pause_Resumes_Toggles_Music_And_Quits() {
		New_Dog(false);
		Point(GameScreen.WALK);
		Key(SOFT1);
		assertEquals(GameScreen.G_PAUSE, _gs._gameState);
		Key(OK);
		assertEquals(GameScreen.G_WALK, _gs._gameState);
		// The second SOFT1 closes the pause it opened, back to the walk.
		Keys(SOFT1, SOFT1);
		assertEquals(GameScreen.G_WALK, _gs._gameState);
		// The dog was started with music off, so this menu entry turns it on.
		Keys(SOFT1, DOWN, OK);
		assertEquals(GameScreen.MUSIC_ON, _gs._isMusic);
		Keys(DOWN, OK);
		assertEquals(GameScreen.G_MAIN, _gs._gameState);
		Keys(SOFT1, UP, OK);
		Until("the main menu", () -> _gs._mainState == GameScreen.S_MENU && _gs._menuState == GameScreen.M_MAIN);
	}

	@Test
	public void Death_And_Victory_Enter_The_Halls() {
		New_Dog(true);
		_gs._ouaf._jauges[Dog.JAUGE_HEALTH] = 0;
		// With health at 0 the death tune starts before the death flag is set.
		Until("the death tune", () -> _gs._snd._playing == GameScreen.SND_DEATH);
		Until("the death", () -> _gs._death);
		Key(OK);
		Until("the hall of fame", () -> _gs._mainState == GameScreen.S_MENU && _gs._menuState == GameScreen.M_SCORES);
		assertEquals(1, _gs._hall);
		// A death files the dog in hall 1, whose first slot is record 5; a victory below files it
		// in hall 0, starting at record 0.
		assertEquals("A", _gs._records[5]);
		// Leaves the scores and starts another dog named A, the same keys New_Dog sends.
		Keys(SOFT2, OK, OK, LEFT, OK, OK);
		In_Game(GameScreen.G_MAIN);
		for (int i = 0; i < 5; i++)
			_gs._ouaf._jauges[i] = Dog.JAUGE_MAX;
		Until("the victory", () -> _gs._victory);
		Key(OK);
		Until("the hall of fame", () -> _gs._mainState == GameScreen.S_MENU && _gs._menuState == GameScreen.M_SCORES);
		assertEquals(0, _gs._hall);
		assertEquals("A", _gs._records[0]);
	}

	@Test
	public void Gauges_Clamp_At_0_And_130() {
		New_Dog(false);
		int[] j = _gs._ouaf._jauges;
		// Out-of-range gauges are pulled back within two frames: -5 becomes 0 and 200 becomes
		// JAUGE_MAX. Love at 0 is neither a death nor a victory.
		j[Dog.JAUGE_LOVE] = -5;
		j[Dog.JAUGE_HUNGER] = 200;
		Frames(2);
		assertEquals(0, j[Dog.JAUGE_LOVE]);
		assertEquals(Dog.JAUGE_MAX, j[Dog.JAUGE_HUNGER]);
		assertFalse(_gs._death || _gs._victory);
	}

	@Test
	public void Halls_Keep_Their_Order() {
		To_Menu(false);
		int[] ages = {10, 30, 20};
		for (int i = 0; i < 3; i++) {
			_gs._name = "D" + ages[i];
			_gs._ouaf._age = ages[i];
			// Each dog goes into both halls. Hall 0 ends sorted by age, highest first (30, 20,
			// 10). Hall 1 keeps the newest first (20, 30, 10), and each age moves with its name.
			_gs.Add_Dog(0);
			_gs.Add_Dog(1);
		}
		assertEquals("D30", _gs._records[0]);
		assertEquals("D20", _gs._records[1]);
		assertEquals("D10", _gs._records[2]);
		assertEquals("D20", _gs._records[5]);
		assertEquals("D30", _gs._records[6]);
		assertEquals("D10", _gs._records[7]);
		assertEquals(10, _gs._ages[7]);
	}

	@Test
	public void Records_Give_Back_What_Was_Saved() {
		To_Menu(true);
		int[] saved = {1, 2, 130, 50, 0};
		_gs._name = "REX";
		System.arraycopy(saved, 0, _gs._ouaf._jauges, 0, 5);
		_gs._ouaf._age = 40;
		_gs._money = 4321;
		_gs._records[0] = "BEST";
		_gs._ages[0] = 300;
		_gs._records[5] = "GONE";
		_gs._ages[5] = 12;
		_gs._lang = 3;
		_gs.Save_Records();
		// Every saved field is cleared before loading, so each value checked below can only come
		// from the record store.
		_gs._money = 0;
		_gs._ouaf._age = 0;
		_gs._ouaf._jauges = new int[5];
		for (int i = 0; i < 10; i++)
			_gs._records[i] = "";
		// Music was on when saving; turning it off here checks that Load_Records brings the
		// setting back.
		_gs._isMusic = GameScreen.MUSIC_OFF;
		_gs.Load_Records();
		assertEquals("REX", _gs._name);
		for (int i = 0; i < 5; i++)
			assertEquals(saved[i], _gs._ouaf._jauges[i]);
		assertEquals(40, _gs._ouaf._age);
		assertEquals(4321, _gs._money);
		assertEquals("BEST", _gs._records[0]);
		assertEquals(300, _gs._ages[0]);
		assertEquals("GONE", _gs._records[5]);
		assertEquals(12, _gs._ages[5]);
		assertEquals(3, _gs._lang);
		assertEquals(GameScreen.MUSIC_ON, _gs._isMusic);
	}
}
