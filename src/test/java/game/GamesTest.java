/*
 * Plays the three games of the play menu, plus the walk. For each one, the tests put the dog,
 * sheep, obstacles or timer where they are wanted, then wait for the game thread to react. The
 * ball test checks hearts won and lost by catching. The sheep tests check fleeing, fences,
 * drowning and the three-level score. The race tests check jumping, level lengths and obstacle
 * hits. The walk tests check orders and what reward and punishment do to the gauges. At each
 * game's end the tests also check its effect on gauges or money once it returns to the main
 * screen.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GamesTest extends Play {

	// throws to the left until the dog, swinging back to the left, catches the ball
	void Throw_Left(int dir, int frame) {
		Dog d = _gs._ouaf;
		// Setting the timer to 130 keeps the game from ending while the test waits for the swing
		// it wants.
		_gs._time = 130;
		Until("the dog's swing", () -> !_gs._shoot && !_gs._catchLeft && !_gs._catchRight && d._dir == dir && d._frame == frame);
		Key('4');
		Until("the ball's fall", () -> !_gs._shoot && !_gs._catchLeft);
	}

	@Test
	public void Ball_Catch_Gives_A_Heart_Miss_Takes_One() {
		New_Dog(false);
		int[] j = _gs._ouaf._jauges;
		j[Dog.JAUGE_HUNGER] = 100;
		j[Dog.JAUGE_THIRST] = 100;
		Play_Game(0, GameScreen.G_BALL);
		// Catching depends on where the dog is when the ball lands, so the test throws up to 50
		// times. The dog faces right at frame 3 for each throw, until one of them wins a heart.
		for (int i = 0; i < 50 && _gs._hearts == 0; i++)
			Throw_Left(Dog.DIR_RIGHT, 3);
		assertEquals(1, _gs._hearts);
		Throw_Left(Dog.DIR_LEFT, 1);
		assertEquals(0, _gs._hearts);
		_gs._hearts = 3;
		// Setting the timer to 1 ends the game. From love 30, hunger 100 and thirst 100, a game
		// with 3 hearts leaves love at 33, hunger at 80 and thirst at 90.
		_gs._time = 1;
		Until("the end", () -> _gs._end);
		Key('5');
		assertEquals(GameScreen.G_MAIN, _gs._gameState);
		assertEquals(33, j[Dog.JAUGE_LOVE]);
		assertEquals(80, j[Dog.JAUGE_HUNGER]);
		assertEquals(90, j[Dog.JAUGE_THIRST]);
	}

	// every sheep into the pen, level after level; gives the levels' times
	int Pen_Three_Levels() {
		int time = 0;
		for (int level = 1; level <= 3; level++) {
			int l = level;
			Until("level " + l, () -> _gs._subLevel == l && !_gs._change);
			// Each level gets 100 on the timer. Every sheep is moved to (10,10), inside the pen,
			// so the level ends on its own. The timer left at that moment is added to the returned
			// total.
			_gs._time = 100;
			for (int i = 0; i < _gs._nbMoutons; i++) {
				_gs._sheep[i]._posX = 10;
				_gs._sheep[i]._posY = 10;
			}
			Until("the level's end", () -> _gs._change || _gs._end);
			time += _gs._time;
		}
		return time;
	}

	@Test
	public void Sheep_Flee_The_Dog_Into_The_Pen_Three_Levels_A_Score() {
		New_Dog(false);
		// The game is played twice, and the totals must match one game's each time, so they start
		// from zero again on every new game.
		for (int game = 0; game < 2; game++) {
			Play_Game(1, GameScreen.G_SHEEP);
			int x = _gs._mX, y = _gs._mY;
			Hold(RIGHT);
			Frames(3);
			_gs.keyReleased(RIGHT);
			Hold('2');
			Frames(3);
			_gs.keyReleased('2');
			// Holding RIGHT and then '2' for three frames moves the dog right and up on the
			// screen, since its y drops.
			assertTrue(_gs._mX > x && _gs._mY < y);
			Sheep s = _gs._sheep[0];
			s._run = false;
			s._posX = 150;
			s._posY = 100;
			// The dog stands 10 pixels to the left of a resting sheep, so the sheep must run right
			// past x 150.
			_gs._mX = 140;
			_gs._mY = 100;
			Until("the sheep's flight", () -> s._posX > 150);
			int time = Pen_Three_Levels();
			assertTrue(_gs._end);
			assertEquals(18, _gs._totalEnclos);
			assertEquals(0, _gs._totalNoyes);
			assertEquals(time, _gs._totalTime);
			// 18 penned sheep are worth 40 each, less the time counted over three levels. With a
			// total of 60, for example, the score is 18 * 40 - 60 = 660, paid on OK.
			assertEquals(18 * 40 - time, _gs._score);
			Shows(_gs._score + " $");
			int money = _gs._money;
			Key(OK);
			assertEquals(GameScreen.G_MAIN, _gs._gameState);
			assertEquals(money + _gs._score, _gs._money);
		}
	}

	@Test
	public void Race_Jumps_Three_Levels_Pays() {
		New_Dog(false);
		Play_Game(2, GameScreen.G_RACE);
		Dog d = _gs._ouaf;
		Until("the run", () -> d._anim == Dog.RUN_RIGHT);
		Key(UP);
		assertEquals(Dog.JUMP, d._anim);
		// A _cptJump of -1 marks a landed dog; '2' must start a jump just as UP did.
		Until("the landing", () -> d._cptJump == -1);
		Key('2');
		assertEquals(Dog.JUMP, d._anim);
		for (int level = 1; level <= 3; level++) {
			// A scroll past the level length ends the level. Level lengths grow by 700 from 5000
			// (5000, 5700, 6400), and the obstacle value falls by 15 from 65 (65, 50, 35).
			_gs._scrollX = _gs._length + 1;
			Until("the level's end", () -> _gs._change || _gs._end);
			assertEquals(level, _gs._subLevel);
			assertEquals(5000 + 700 * (level - 1), _gs._length);
			assertEquals(65 - 15 * (level - 1), _gs._newObs);
			if (level == 3)
				_gs._totalObs = 10;
			Key(OK);
		}
		assertEquals(GameScreen.G_MAIN, _gs._gameState);
		assertEquals(250, _gs._money);
		assertEquals(102, d._jauges[Dog.JAUGE_INTEL]);
	}

	@Test
	public void Walk_Orders_Reward_And_Results() {
		New_Dog(false);
		// With nextInt fixed at 9, the walk's random choices come out the same on every run, so
		// the order reward below gives exact numbers.
		Fixed_Rand(9);
		int[] j = _gs._ouaf._jauges;
		j[Dog.JAUGE_LOVE] = 60;
		j[Dog.JAUGE_INTEL] = 100;
		j[Dog.JAUGE_HUNGER] = 100;
		j[Dog.JAUGE_THIRST] = 100;
		Point(GameScreen.WALK);
		int scroll = _gs._scroll;
		Hold('4');
		Frames(3);
		_gs.keyReleased('4');
		assertTrue(_gs._scroll != scroll);
		// Orders are given once the dog has stood still for more than 10 counts.
		Until("the dog's stop", () -> _gs._cptStop > 10);
		Key('7');
		assertEquals(1, _gs._lastOrder);
		Until("the sit's end", () -> _gs._ouaf._cptSit == 0);
		// A reward after the completed sit order '7' adds 2 love (60 to 62) and 5 intelligence
		// (100 to 105). '3' then ends the walk, which costs 15 health, 40 hunger and 20 thirst.
		Key('2');
		assertEquals(62, j[Dog.JAUGE_LOVE]);
		assertEquals(105, j[Dog.JAUGE_INTEL]);
		Key('3');
		assertTrue(_gs._end);
		Key('5');
		assertEquals(GameScreen.G_MAIN, _gs._gameState);
		assertEquals(62, j[Dog.JAUGE_LOVE]);
		assertEquals(105, j[Dog.JAUGE_INTEL]);
		assertEquals(85, j[Dog.JAUGE_HEALTH]);
		assertEquals(60, j[Dog.JAUGE_HUNGER]);
		assertEquals(80, j[Dog.JAUGE_THIRST]);
	}

	@Test
	public void Walk_Punish_And_Reward_Follow_The_Last_Order() {
		New_Dog(false);
		Fixed_Rand(0);
		int[] j = _gs._ouaf._jauges;
		Point(GameScreen.WALK);
		Until("the dog's stop", () -> _gs._cptStop > 10);
		Keys('9', '1');
		assertEquals(21, j[Dog.JAUGE_INTEL]);
		Keys('8', '2');
		assertEquals(20, j[Dog.JAUGE_INTEL]);
		assertEquals(31, j[Dog.JAUGE_LOVE]);
		// At the 130 maximum, '1' after the lying order '9' has finished leaves intelligence at
		// 129 and love at 128.
		j[Dog.JAUGE_LOVE] = 130;
		j[Dog.JAUGE_INTEL] = 130;
		Key('9');
		assertEquals(1, _gs._lastOrder);
		Until("the lying's end", () -> _gs._ouaf._cptSlept == 0);
		Key('1');
		assertEquals(129, j[Dog.JAUGE_INTEL]);
		assertEquals(128, j[Dog.JAUGE_LOVE]);
	}

	// an obstacle at the dog: a hit while it runs, cleared while it jumps
	void Obstacle(int jump) {
		Dog d = _gs._ouaf;
		Until("the run", () -> d._anim == Dog.RUN_RIGHT && _gs._cptCol == 0);
		// A _cptJump of -1 means the dog is running and 1 means it is in the air. Setting _obsX to
		// 50 places a new obstacle at the dog.
		d._cptJump = jump;
		_gs._cptObs = 0;
		_gs._obsX = 50;
		_gs._obs = true;
		Until("the obstacle's pass", () -> !_gs._obs);
	}

	@Test
	public void Race_Obstacle_Hits_A_Runner_Not_A_Jumper() {
		New_Dog(false);
		Play_Game(2, GameScreen.G_RACE);
		Obstacle(-1);
		assertEquals(1, _gs._nbObs);
		assertEquals(0, _gs._nbSuccess);
		Obstacle(1);
		assertEquals(2, _gs._nbObs);
		assertEquals(1, _gs._nbSuccess);
	}

	void Flee(int dogX, int sheepX) {
		Sheep s = _gs._sheep[0];
		_gs._mX = dogX;
		_gs._mY = 170;
		s._run = false;
		s._posX = sheepX;
		s._posY = 170;
		// Ten frames give the sheep time to flee from a dog level with it at y 170.
		Frames(10);
	}

	@Test
	public void Sheep_Stop_At_Fences_From_Either_Side() {
		New_Dog(false);
		Play_Game(1, GameScreen.G_SHEEP);
		// A fence lies between x 85 and 112 on this row. The sheep at 112 fleeing left and the one
		// at 85 fleeing right both stay where they are. The sheep at 85 fleeing left moves away.
		Flee(130, 112);
		assertEquals(112, _gs._sheep[0]._posX);
		Flee(67, 85);
		assertEquals(85, _gs._sheep[0]._posX);
		Flee(103, 85);
		assertTrue(_gs._sheep[0]._posX < 85);
	}

	@Test
	public void Sheep_Pen_Counts_Water_Drowns() {
		New_Dog(false);
		Play_Game(1, GameScreen.G_SHEEP);
		Sheep s = _gs._sheep[0];
		// A sheep placed at (60,70) drowns and is counted. One placed at (10,10) is penned.
		s._posX = 60;
		s._posY = 70;
		Until("the drowned sheep", () -> s._state == GameScreen.O_DEAD);
		assertEquals(1, _gs._nbNoyes);
		_gs._sheep[1]._posX = 10;
		_gs._sheep[1]._posY = 10;
		Until("the penned sheep", () -> _gs._nbEnclos == 1);
		_gs._mX = 60;
		_gs._mY = 110;
		Hold(DOWN);
		Until("the dog in the water", () -> _gs._cptDrown > 0);
		_gs.keyReleased(DOWN);
		// A dog walked into the water waits out the drowning counter, then goes back to its start
		// at (30,50).
		Until("the dog back at the start", () -> _gs._cptDrown == 0 && _gs._mX == 30 && _gs._mY == 50);
	}
}
