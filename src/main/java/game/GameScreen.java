/*
 * Runs a single-canvas virtual-pet dog game: a thread started by the constructor loops on repaint
 * and serviceRepaints, and each paint call both advances the logic and draws the frame for the
 * current _mainState (intro, loading, menu, game). Key events only mark slots in _keyMap, and
 * keyUpdate ages those marks once per frame, so every screen reads keys as counters rather than
 * events. In game, Update_Game dispatches on _gameState to the care screen or the ball, sheep,
 * walk and race mini-games, then calls Draw_Game. The dog, sheep and shared counters live in
 * fields that Dog and Sheep reach through the canvas passed to them. Player, pet and hall-of-fame
 * data persist as one fixed 146-byte record.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Runnable because the constructor starts a thread on run(), which drives every frame; paint is
 * the only place where logic and drawing happen.
 */
class GameScreen extends GameCanvas implements Runnable{
	
	// datas
	Random _rand=null;
	
	// constants
	static final int SCR_W = 240;
	/**
	 * Screen size is fixed at 240x320 and used for every clip and dialog box instead of being read
	 * from the canvas.
	 */
	static final int SCR_H = 320;
	
	static final short TITLE_Y = 12;
	/**
	 * NONE marks a just-released key in _keyMap, an unused character byte in the saved record, and
	 * "no track requested" for _curMusic.
	 */
	static final byte NONE = -1;

	/**
	 * Direction codes 0..3 are used in arithmetic: the sheepdog running frame is _mDir*4 plus a
	 * step, its idle frame is 16+_mDir, and a sheep's first frame is _dir*4.
	 */
	static final byte UP = 2;
	static final byte DOWN = 3;
	static final byte RIGHT = 0;
	static final byte LEFT = 1;
	/**
	 * Direction of a ball throw; a DIR_RIGHT throw mirrors the BX path around SCR_W.
	 */
	static final byte DIR_LEFT = 0;
	static final byte DIR_RIGHT = 1;
	/**
	 * MENU, CURSEUR_G and CURSEUR_D are slots in _img and share one numbering with all the other
	 * image constants.
	 */
	static final byte MENU = 0;
	static final byte CURSEUR_G = 3;
	static final byte CURSEUR_D = 4;
	
	/**
	 * POINTEUR is an image slot; INFO..ANGRY are the eight rows (0..7) of the care-screen action
	 * column selected by _pointeur.
	 */
	static final byte POINTEUR = 7;
	static final byte INFO = 0;
	static final byte FOOD = 1;
	static final byte DRINK = 2;
	static final byte PLAY = 3;
	static final byte STROKE = 6;
	static final byte ANGRY = 7;
	static final byte HEAL = 4;
	static final byte WALK = 5;
	
	/**
	 * Image slots, each one loaded into _img at that index by the Load_* methods.
	 */
	static final byte FLAGS = 2;
	static final byte BG = 5;
	static final byte BG_NIGHT = 6;
	static final byte ECUELLE1 = 8;
	static final byte ECUELLE2 = 9;
	static final byte JAUGE = 25;
	
	/**
	 * Dog animation strips occupy slots 10..24; Dog._anim holds an offset from DOG_WAIT, so
	 * _img[DOG_WAIT + _anim] picks the strip and DOG_DEAD - DOG_WAIT (14) marks the dead pose.
	 */
	static final byte DOG_WAIT = 10;
	static final byte DOG_WALK_LEFT = 11;
	static final byte DOG_WALK_RIGHT = 12;	
	static final byte DOG_RUN_LEFT = 13;
	static final byte DOG_RUN_RIGHT = 14;
	static final byte DOG_EAT_LEFT = 15;
	static final byte DOG_EAT_RIGHT = 16;
	static final byte DOG_DANDINE = 17;
	static final byte DOG_SLEEP = 18;
	static final byte DOG_STAND = 19;
	static final byte DOG_WALK_STOP = 20;
	static final byte DOG_CATCH = 22;
	static final byte DOG_JUMP = 21;
	static final byte DOG_HIT = 23;
	static final byte DOG_DEAD = 24;
	
	
	/**
	 * More image slots; the largest index in use, SOUL = 50, must stay below NB_IMG (51).
	 */
	static final byte PLAY_DAY = 40;
	static final byte PLAY_NIGHT = 41;
	static final byte HEARTS = 42;
	static final byte MIAM = 43;
	static final byte WALK_BG = 37;
	static final byte WALK_DAY = 38;
	static final byte WALK_NIGHT = 39;
	static final byte THINK = 46;
	static final byte BULLE = 48;
	static final byte SOUL = 50;
	static final byte ZZZ = 49;
	static final byte CADRE = 44;
	static final byte WARNING = 45;
	static final byte SAD = 47;
	static final byte OBSTACLE_1 = 35;
	static final byte OBSTACLE_2 = 36;
			
	/**
	 * Ball strip with eight frames, chosen per step by BZ.
	 */
	static final byte BALL = 26;
	
	/**
	 * Slots 27..34 are only filled while the sheep mini-game is loaded.
	 */
	static final byte SHEEP_INTER = 27;
	static final byte SHEEP_BG1 = 28;
	static final byte SHEEP_BG2= 29;
	static final byte SHEEP_BG3 = 30;
	static final byte SHEEP_DOG = 31;
	static final byte SHEEP = 32;
	static final byte SHEEP_DROWN = 33;
	static final byte SHEEP_ICONE = 34;
	
	/**
	 * Screen positions for the pause label, the loading text and the back label.
	 */
	static final short PAUSE_X = 4;
	static final short PAUSE_Y = 300;
	static final short LOAD_Y = 155;
	static final short BACK_Y = 297;
	/**
	 * x position of the back label, indexed by _lang; it has six entries, one per language choice
	 * 0..5.
	 */
	static final short[] BACK_X = {167, 167, 192, 177, 147, 157};
	
	// number of images
	static final byte NB_IMG = 51;
	
	/**
	 * Number of key slots, KEY_SOFT1 (0) through KEY_OK (18).
	 */
	static final byte NB_KEY = 19;
	static final byte Z_MAX = 7;
	
	/**
	 * Sheep life cycle: O_INIT and O_MOVE are drawn as live sheep, O_XPLODE plays the drowning
	 * splash.
	 */
	static final byte O_INIT = 0;
	static final byte O_MOVE = 1;
	static final byte O_XPLODE = 2;
	static final byte O_DEAD = 3;
	
	// main states
	static final byte S_INTRO = 0;
	/**
	 * Values of _mainState, read by paint and by the key handlers.
	 */
	static final byte S_LOAD_BEGIN = 1;
	static final byte S_LOAD_GAME = 2;
	static final byte S_LOAD_MENU = 3;
	static final byte S_MENU = 4;
	static final byte S_GAME = 5;
	static final byte S_EXIT = 6;
	
	// game states
	static final byte G_INIT = 0;
	/**
	 * Values of _gameState, dispatched by Update_Game and Draw_Game.
	 */
	static final byte G_MAIN = 1;
	static final byte G_PAUSE = 2;
	static final byte G_LOOSE = 3;
	static final byte G_INFO = 4;
	static final byte G_BALL = 5;
	static final byte G_SHEEP = 6;
	static final byte G_WALK = 7;
	static final byte G_PLAY = 8;
	static final byte G_BUY = 9;
	static final byte G_RACE= 10;
	
	// menu states
	static final byte M_MAIN = 0;
	/**
	 * Values of _menuState, dispatched by Update_Menu.
	 */
	static final byte M_HELP = 1;
	static final byte M_SCORES = 2;
	static final byte M_OPTIONS = 3;
	static final byte M_CREDITS =4;
	static final byte M_CHOOSE_LANG=5;
	static final byte M_RESTART = 6;
	static final byte M_CHOOSE_NAME =7;
	static final byte M_SOUND_START = 8;

	/**
	 * Indices into _keyMap; keyPressed and keyReleased translate key codes into these slots.
	 */
	static final byte KEY_SOFT1 = 0;
	static final byte KEY_SOFT2 = 1;
	static final byte KEY_UP = 2;
	static final byte KEY_DOWN = 3;
	static final byte KEY_LEFT = 4;
	static final byte KEY_RIGHT = 5;
	static final byte KEY_NUM0 = 6;
	static final byte KEY_NUM1 = 7;
	static final byte KEY_NUM2 = 8;
	static final byte KEY_NUM3 = 9;
	static final byte KEY_NUM4 = 10;
	static final byte KEY_NUM5 = 11;
	static final byte KEY_NUM6 = 12;
	static final byte KEY_NUM7 = 13;
	static final byte KEY_NUM8 = 14;
	static final byte KEY_NUM9 = 15;
	static final byte KEY_STAR = 16;
	static final byte KEY_POUND = 17;
	static final byte KEY_OK = 18;

	/**
	 * Stored in record byte 0; text entry 9 + _isMusic shows the current setting.
	 */
	static final byte MUSIC_ON = 0;
	static final byte MUSIC_OFF = 1;

	/**
	 * Track slots handed to Sound.Load; paint starts the one in _curMusic.
	 */
	static final byte SND_MENU = 0;
	static final byte SND_BALL = 1;
	static final byte SND_WALK = 2;
	static final byte SND_DEATH = 3;

	static final byte FONT_1 = 1;
	/**
	 * Record layout: 0 music, 1 language, 2..11 pet name, 12..16 gauges, 17 age, 18 weight, 19..22
	 * money digits, 23..122 ten hall names of ten letters, 123..142 ten ages as two bytes each,
	 * 143..145 first-order flags.
	 */
	static final short RECORD_SIZE = 146;
	/**
	 * Width of one ground tile; walk and race draw the tile twice, one width apart, and wrap
	 * _scroll at plus or minus this value.
	 */
	static final int SCROLL_MAX = 161;

	/**
	 * Size of the _sheep and _records arrays.
	 */
	static final byte NB_SHEEP = 10;
	/**
	 * Sheep count per sheep sub-level, indexed by _subLevel; the shown flow plays levels 1..3,
	 * that is 4, 6 and 8 sheep.
	 */
	static final byte NB_MOUTONS[] = {2,4,6,8,10 };

	/**
	 * Indices into _prices: food 0..1, drink 2..3, medicine 4..5, matching the offset cpt used in
	 * G_BUY.
	 */
	static final int FOOD_1=0;
	static final int FOOD_2 = 1;
	static final int WATER = 2;
	static final int MILK = 3;
	static final int MEDIC_1 = 4;
	static final int MEDIC_2 = 5;
	
	// data
	volatile int _mainState = S_INTRO;
	/**
	 * _fromState keeps the state that G_PAUSE returns to or aborts.
	 */
	int _gameState;
	int _menuState;
	int _fromState;
	
	/**
	 * Frames counted since the last FPS sample in paint.
	 */
	int _cptFps;
	int _cptAnim;
	
	int _cptArrowLeft;
	int _cptArrowRight;
	
	/**
	 * Drawing position of the care-screen pointer, recomputed each G_MAIN frame.
	 */
	int _pointX;
	int _pointY;

	/**
	 * Gauge values when a walk or race starts, so the walk summary can show the change.
	 */
	int _beginIntel;
	int _beginLove;

	/**
	 * Which shop G_BUY shows; exactly one is set by the care screen before entering G_BUY.
	 */
	boolean _buyFood;
	boolean _buyDrink;
	boolean _buyMedik;

	/**
	 * Selected care-screen row, 0..7.
	 */
	byte _pointeur;

	byte _menuDir;
	byte _credits;
	boolean _scrollRight;
	boolean _scrollLeft;

	/**
	 * Name entry step: 0 while typing letters, 1 while the yes/no confirmation is shown.
	 */
	byte _valid;
	boolean _back;

	boolean _ok;

	byte _lang;
	byte _help;
	/**
	 * 0 for an empty bowl, else 1 or 2 for the product bought; Draw_Game maps these to MIAM
	 * frames.
	 */
	byte _food;
	byte _drink;
	/**
	 * Ball mini-game score, added to the love gauge when the game ends.
	 */
	byte _hearts;

	byte _action;

	/**
	 * 0 by day and 1 by night; also added to WALK_DAY to pick the night ground image.
	 */
	byte _night;
	byte _isVibro;
	byte _isMusic;
	/**
	 * Game hour 0..23; one hour passes per 30 s of real time outside pause.
	 */
	int _hour;
	/**
	 * Counts game hours; every third hour adds one to the dog's age.
	 */
	int _cptAge;
	/**
	 * Re-entry guard for paint.
	 */
	boolean _paint;
	/**
	 * Ten hall-of-fame slots: 0..4 for dogs that reached victory, 5..9 for dogs that died; _hall
	 * picks the half shown.
	 */
	String _records[];
	int _ages[];

	byte _hall;
	/**
	 * Result of the last walk order: 1 obeyed, -1 refused, 0 already rewarded or scolded.
	 */
	byte _lastOrder;
	Image2 _media;
	byte _side;

	/**
	 * Start of the current one-second tick in the sheep and race games.
	 */
	long _startTime;
	/**
	 * Real time at which the current game hour began.
	 */
	long _dayTime;
	int _font;
	/**
	 * Time of the last stroke attempt; love only rises if a minute has passed since it.
	 */
	long _strokes;
	byte _subLevel;
	boolean _victory;
	/**
	 * Per-order flags, persisted: 0 never obeyed, 1 obeyed but bonus not yet given, 2 bonus given.
	 */
	byte _sitFirst;
	byte _sleepFirst;
	byte _standFirst;
	int _cptChange;
	int _tmp;

	boolean _loadSoundGame = false;
	/**
	 * Start time of the intro splash, then of the current half-second ball tick.
	 */
	long _begin;

	
	/**
	 * Ball flight path of 11 steps indexed by _cptShoot: screen x, y and ball frame; rightward
	 * throws use SCR_W - BX.
	 */
	static final int BX[] ={ 157,144,130,116,101,90,77,67,57,48,41};
	static final int BY[] ={ 142,130,119,110,103,95,90,86,85,80,77};
	static final int BZ[] = {0,1,1,2,2,3,4,5,5,6,7};
	
	/**
	 * Ball position and frame on screen during a throw.
	 */
	int _ballX;
	int _ballY;
	int _ballZ;
	int _cptShoot;
	int _cptHearts;
	int _cptBeuh;
	int _cptIntel;

	/**
	 * _shoot is true while the ball flies; the catch flags mark which side the dog caught on.
	 */
	boolean _shoot;
	byte _shootDir;
	boolean _catchLeft;
	boolean _catchRight;

	/**
	 * Sheepdog position in world coordinates, clamped to 0..446 by 0..178 and drawn at _mX -
	 * _scroll + 33.
	 */
	int _mX;
	int _mY;
	byte _mDir;
	boolean _mRun;
	boolean _mCol;
	int _mAnim;
	/**
	 * Drowning splash step: 0 none, 1..3 showing splash frames 3..5, reset on reaching 4.
	 */
	int _cptDrown;
	
	// timing management
	long _t;
	/**
	 * Track request for this frame; paint sets it to NONE first and starts it after the update if
	 * it was changed.
	 */
	byte _curMusic;
	// paint datas
	long last_paint=0;
	boolean _showFPS = false;

	// current pointer
	byte _curs;
	
	/**
	 * One slot per image constant; Load_* methods fill and null slots as screens change.
	 */
	Image2[] _img;
	
	int _fps;
	/**
	 * _nbEnclos is recounted every frame from sheep positions; _nbNoyes is reset per sub-level and
	 * added to the totals.
	 */
	byte _nbEnclos;
	byte _nbNoyes;

	int _totalEnclos;
	int _totalNoyes;
	int _totalTime;
	int _totalObs;

	byte _nbMoutons;

	/**
	 * _change shows the between-levels message; _end shows the final results and waits for a key.
	 */
	boolean _change;
	boolean _end;
	
	/**
	 * Elapsed seconds in the sheep and race games, or remaining half-second ticks (and time-bar
	 * width) in the ball game.
	 */
	int _time;

	/**
	 * Text renderer for the chosen language; null until a language has been chosen on first
	 * launch.
	 */
	MultiOutPut _mu0 = null;
	Sound _snd;
	Dog _ouaf;
	Sheep[] _sheep;

	String _name;

	/**
	 * Ground scroll offset in pixels; in the sheep game it is the camera offset into the world.
	 */
	int _scroll;
	/**
	 * Walk speed multiplier: 0 walks 2 px per frame, 1 runs 4 px.
	 */
	byte _run;

	byte _nbSuccess;
	
	int _score;

	byte _nbObs;

	long _delay;
	
	game_2 midlet;

	int _posX;

	// Game datas
	int _money;
	/**
	 * Shop prices, two per product, indexed as in FOOD_1..MEDIC_2.
	 */
	static final int[] _prices = {15,40,10,35,25,50};
	boolean _death;

	/**
	 * Distance in scroll pixels to finish a race sub-level.
	 */
	int _length;

	/**
	 * Race distance covered so far and number of frames between obstacle spawns.
	 */
	int _scrollX;
	int _newObs;

	int _obsX;
	int _obsY;
	byte _typeObs;
	boolean _obs;

	/**
	 * Frames since the last obstacle event, and the collision grace counter (0 none, else counts
	 * to 35).
	 */
	int _cptObs;
	int _cptCol;

	boolean _warning;
	
	/**
	 * Sheep start positions as x,y pairs per sub-level; row n has two numbers per sheep of
	 * NB_MOUTONS[n].
	 */
	int [][] INIT_POS = {
			{ 117,132,  16,166},
			{ 137,11,  62,172,  214,70,  284,172 },
			{31,87, 143,63, 90,150, 129,127, 301,36, 327,10},
			{268,8,  206,161,  285,114,  332,87, 345,176, 385,32, 460,7 ,  173,146}	
		};	
	
	/**
	 * Per-key state updated by keyUpdate: 1..21 frames held, -1 just released, -2 one frame later,
	 * 0 idle; code tests "> 0" for held.
	 */
	byte[] _keyMap;
	
	/**
	 * Loading screens use _cptLoad as a two-frame step: frame 0 shows the screen and frees memory,
	 * the next one loads.
	 */
	int _cptLoad;
	int _cptMain;
	/**
	 * Cursor animation frame 0..5, set by run().
	 */
	int _cptCurs;
	int _cptMsg;
	int _cptStop;
	
	
	// Rotation datas
	int[] sin8 = {
		        0, 4, 8, 13, 17, 22, 26, 31, 35, 40,
		       44, 48, 53, 57, 61, 66, 70, 74, 79, 83,
		       87, 91, 95, 100, 104, 108, 112, 116, 120, 124,
		       128, 131, 135, 139, 143, 146, 150, 154, 157, 161,
		       164, 167, 171, 174, 177, 181, 184, 187, 190, 193,
		       196, 198, 201, 204, 207, 209, 212, 214, 217, 219,
		       221, 223, 226, 228, 230, 232, 233, 235, 237, 238,
		       240, 242, 243, 244, 246, 247, 248, 249, 250, 251,
		       252, 252, 253, 254, 254, 255, 255, 255, 255, 256
	 };
	
	// Methods
	int Abs(int v) { return (v>=0?v:-v); }
	
	/**
	 * Inserts the current dog into the hall of fame. Type 1 pushes slots 5..8 down to 6..9 and
	 * puts the dog in slot 5, newest first, dropping slot 9. Otherwise slots 0..4 stay sorted by
	 * age descending: the dog goes into the first slot whose age is not higher than its own, and
	 * lower entries shift down. Example: ages {30, 20, 10, 0, 0} and dog age 15 give score 2, so
	 * slots 2 and 3 move to 3 and 4 and the dog lands in slot 2. If all five are older the dog is
	 * not added.
	 */
	void Add_Dog(int type){
		int score=-1;
		if(type==1) {
			for(byte i=(byte)(NB_SHEEP-1); i>5; i--){
  			  	_records[i]=_records[i-1];
  			  	_ages[i]=_ages[i-1];
  			 }
   			 _records[5]  = _name;
   			 _ages[5]   = _ouaf._age;
		}
		else {
			for(byte i=0; i < 5;i++){
	 			if(_ages[i]<=_ouaf._age) {
	 				score=i;
	 				break;
	 			}
	 	 	}
	  			  			
			if(score >=0 && score < 5){
	 			  for(byte i=4; i>score; i--){
	 			    _records[i]=_records[i-1];
	 			    _ages[i]=_ages[i-1];
	 			  }
	 			  _records[score]=_name;
	 			  _ages[score]=_ouaf._age;
			}
			else if(score == 5) {
				_records[score]=_name;
	 			_ages[score]=_ouaf._age;
			}
	  	}

    }
	
	/**
	 * Tells whether one step from (mX, mY) in direction dir would cross a fence, using fixed
	 * world-coordinate boxes per direction; Update_Game calls it before applying the 2-pixel move
	 * and cancels the move on true.
	 */
	boolean Detect_Collisions(int mX, int mY, int dir) {
		boolean collided = false;
		
		if(dir == UP) {
			if(mY > 37 && mY < 57 )
				if(mX > 186 && mX < 201) 
					collided = true;
		}
		else if(dir == DOWN){
			if(mY > 164)
				if(mX > 222 && mX < 236) 
					collided = true;
			if(mY > 13 && mY < 24 )
				if(mX > 186 && mX < 201) 
					collided = true;
		}
		
		else if(dir == RIGHT) {
			if(mY > 156 )
				if(mX > 81 && mX < 92)
					collided = true;
			if(mY > 156 )
				if(mX > 345 && mX < 356)
					collided = true;
			
			if(mY > 25 && mY < 60 )
				if(mX > 338 && mX < 349) 
					collided = true;
			if(mY > 175)
				if(mX > 209 && mX < 219)
					collided = true;
			if(mY > 20 && mY < 38 )
				if(mX > 170 && mX < 180)
					collided = true;
		}else if(dir == LEFT){
			if(mY > 156 )
				if(mX > 108 && mX < 118)
					collided = true;
			if(mY > 156 )
				if(mX > 369 && mX < 379)
					collided = true;
			if(mY > 25 && mY < 60 )
				if(mX > 361 && mX < 371) 
					collided = true;
		
			if(mY > 175)
				if(mX > 240 && mX < 250)
					collided = true;
			if(mY > 20 && mY < 38 )
				if(mX > 204 && mX < 214)
					collided = true;
		}
		
		return collided;
	}
	
	// type 30 stands for the dog, any other value is a sheep index
	void Detect_Drown(int type, int mX, int mY) {

		// Five fixed water rectangles in world coordinates; the first one containing the point
		// decides the splash position.
		boolean drown = false;
		int splashX=0;
		int splashY=0;

		if(mX >= 45 && mX <= 75 && mY >= 114 && mY <= 130) {
			drown = true;
			splashX = 50;
			splashY = 130;
		}
		else if(mX >= 50 && mX <= 122 && mY >= 60 && mY <= 90) {
			drown = true;
			splashX = 83;
			splashY = 85;
		}
		else if(mX >= 263 && mX <= 280 && mY >= 25 && mY <= 37) {
			drown = true;
			splashX = 267;
			splashY = 37;
		}
		else if(mX >= 372 && mX <= 435 && mY >= 60 && mY <= 99) {
			drown = true;
			splashX = 398;
			splashY = 91;
		}
		else if(mX >= 424 && mX <= 447 && mY >= 165 && mY <= 175) {
			drown = true;
			splashX = 430;
			splashY = 171;
		}
		
		if(drown){
			// Index 30 means the dog: it is snapped to the splash point and starts its splash
			// sequence; any other value is a sheep index whose sheep switches to O_XPLODE there.
			if(type == 30){
				_mX = splashX;
				_mY = splashY;
				_cptDrown=1;
			}
			else {
				_sheep[type]._state=O_XPLODE;
				_sheep[type]._cptXplode=0;
				_sheep[type]._posX=splashX;
				_sheep[type]._posY=splashY;
			}
		}
		
	}
	
	/**
	 * Draws the frame for the current mini-game from state that Update_Game has just advanced;
	 * G_PAUSE, G_INFO, G_BUY and G_PLAY draw their own boxes in Update_Game instead.
	 */
	void Draw_Game(Graphics g){
		
		g.setClip(0, 0, SCR_W, SCR_H);
		
		switch(_gameState){
			case G_MAIN:{
				_img[BG].draw(g,0,0, Graphics.TOP| Graphics.LEFT);	
				
				if(_night == 1)
					_img[BG_NIGHT].draw(g, 10,7, Graphics.TOP| Graphics.LEFT);
				
				Draw_Hour(g);
				
				// render gauges
				for(byte j = 0;j< 5;j++){
					// The clip width equals the gauge value, so the bar image is cropped to that
					// many pixels; the five bars sit 24 px apart from y 168.
					g.setClip(42, 168 + j*24, _ouaf._jauges[j] , 12);
					_img[JAUGE].draw(g, 42, 168 + j*24, Graphics.TOP| Graphics.LEFT);	
				}
				
				if(_food > 0) {
					g.setClip(0, 0, SCR_W, SCR_H);
					_img[ECUELLE1].draw(g, 15, 130, Graphics.TOP| Graphics.LEFT);	
					// MIAM has four frames: food uses _food-1 (0 or 1), drink uses _drink+1 (2 or
					// 3).
					_img[MIAM].drawFrame(g, 21 ,138,(_food-1),Graphics.BOTTOM| Graphics.LEFT);
				}
				
				if(_drink > 0) {
					g.setClip(0, 0, SCR_W, SCR_H);
					_img[ECUELLE2].draw(g, 140, 130, Graphics.TOP| Graphics.LEFT);
					_img[MIAM].drawFrame(g,147, 138,(_drink+1), Graphics.BOTTOM| Graphics.LEFT);

				}
				
				// The dead pose has no frames; the soul above it alternates frames every four
				// ticks through (_cptMain % 8) / 4.
				if(_ouaf._anim == DOG_DEAD - DOG_WAIT){
					g.setClip(0, 0, SCR_W, SCR_H);
					_img[DOG_DEAD].draw(g,_ouaf._x,_ouaf._y, Graphics.TOP| Graphics.VCENTER);
					_img[SOUL].drawFrame(g, _ouaf._soulX,_ouaf._soulY,((_cptMain%8)/4),Graphics.BOTTOM| Graphics.VCENTER);
				}
				
				else{
					_img[DOG_WAIT + _ouaf._anim].drawFrame(g, _ouaf._x,_ouaf._y, _ouaf._frame, Graphics.TOP| Graphics.VCENTER);
					
					// Only one overlay is shown, in this priority: sleep, hearts, sad, thought
					// bubble.
					if(_ouaf._sleep)
						_img[ZZZ].drawFrame(g, _ouaf._x, _ouaf._y-2,((_cptMain%9)/3),Graphics.BOTTOM| Graphics.VCENTER);

					else if(_cptHearts > 0){
						// _cptHearts runs 1..6, giving frames 0..5 of the six-frame heart strip.
						_img[HEARTS].drawFrame(g, _ouaf._x, _ouaf._y-2, _cptHearts-1,Graphics.BOTTOM| Graphics.VCENTER);
		            }
		            else if(_cptBeuh > 0){
		            	_img[SAD].drawFrame(g, _ouaf._x, _ouaf._y, _cptBeuh%3,Graphics.BOTTOM| Graphics.VCENTER);

		            }
		            else if(_ouaf._think >= 0) {
		            	g.setClip(0, 0, SCR_W, SCR_H);
		            	_img[BULLE].draw(g,_ouaf._x-37, _ouaf._y-48, Graphics.TOP| Graphics.LEFT);
		            	_img[THINK].drawFrame(g, _ouaf._x-23, _ouaf._y-43,_ouaf._think,Graphics.TOP| Graphics.LEFT);		
		            }
				}
				
				g.setClip(0, 0, SCR_W, SCR_H);
				_img[POINTEUR].draw(g, _pointX, _pointY, Graphics.TOP| Graphics.LEFT);
				
				// Sickness and death/victory notices share the same bordered box drawn after the
				// pointer so they sit on top.
				if(_ouaf._cptSick > 0) {
					g.setClip(0, 0, SCR_W, SCR_H);
					g.setColor(0xff000000);
					g.fillRect(30, 100, SCR_W-60, 120);
					g.setColor(0xffffffff);
					g.fillRect(35, 105, SCR_W-70, 110);
					_mu0.print(g, 5, 145, 56, 2,1);
					_mu0.print(g, 5, 165, 57, 2,1);
				}
				if(_death || _victory) {
					g.setClip(0, 0, SCR_W, SCR_H);
					g.setColor(0xff000000);
					g.fillRect(30, 100, SCR_W-60, 120);
					g.setColor(0xffffffff);
					g.fillRect(35, 105, SCR_W-70, 110);
					
					if(_death) {
						_mu0.print(g, 5, 145, 56, 2,1);
						_mu0.print(g, 5, 165, 58, 2,1);
					}
					else {
						for(byte i=0;i<5;i++)
							_mu0.print(g, 5, 115 + i*18, 59 + i, 2,1);
					}
				}
			}
			break;
			case G_WALK:{
				_img[WALK_BG].draw(g,0,0, Graphics.TOP| Graphics.LEFT);
				
				// ground
				g.setClip(10, 8, SCROLL_MAX, SCR_H);
				// The ground is clipped to a 161-px window; a second copy one tile left or right
				// fills the gap left by the scroll offset.
				_img[WALK_DAY + _night].draw(g, 10 + _scroll,8,Graphics.TOP|Graphics.LEFT);

				if(_scroll < 0)
					_img[WALK_DAY + _night].draw(g, 10 + _scroll + SCROLL_MAX,8,Graphics.TOP|Graphics.LEFT);
				else if(_scroll > 0)
					_img[WALK_DAY + _night].draw(g, 10 + _scroll - SCROLL_MAX,8,Graphics.TOP|Graphics.LEFT);

				Draw_Hour(g);

				_img[DOG_WAIT+_ouaf._anim].drawFrame(g, _ouaf._x + _ouaf._dx,_ouaf._y + _ouaf._dy, _ouaf._frame, Graphics.BOTTOM| Graphics.LEFT);
				
				// Overlays sit over the dog's head on the side it faces.
				if(_cptBeuh > 0){
					if(_ouaf._dir == RIGHT)
						_img[SAD].drawFrame(g, _ouaf._x, _ouaf._y-50, _cptBeuh%3,Graphics.BOTTOM| Graphics.LEFT);
					else
						_img[SAD].drawFrame(g, _ouaf._x + 35, _ouaf._y-50, _cptBeuh%3, Graphics.BOTTOM| Graphics.LEFT);	
		        }
				if(_cptHearts > 0){
					if(_ouaf._dir == RIGHT)
						_img[HEARTS].drawFrame(g, _ouaf._x, _ouaf._y-50, _cptHearts-1,Graphics.BOTTOM| Graphics.LEFT);
					else
						_img[HEARTS].drawFrame(g, _ouaf._x + 35, _ouaf._y-50, _cptHearts-1, Graphics.BOTTOM| Graphics.LEFT);	
		        }
				if(_cptIntel > 0){
					if(_ouaf._dir == RIGHT)
						_img[THINK].drawFrame(g, _ouaf._x + 2, _ouaf._y-50, 3,Graphics.BOTTOM| Graphics.LEFT);
					else
						_img[THINK].drawFrame(g, _ouaf._x + 32, _ouaf._y-50, 3, Graphics.BOTTOM| Graphics.LEFT);	
		        }
				
				if(_end) {
					g.setClip(0, 0, SCR_W, SCR_H);
					g.setColor(0xff000000);
					g.fillRect(20, 50, SCR_W-40, SCR_H-100);
					g.setColor(0xffffffff);
					g.fillRect(25, 55, SCR_W-50, SCR_H-110);
					
					_mu0.print(g, 5, 70, 38, 2+16,1);
					// Love and intelligence show the difference from the values taken at walk
					// start; the fixed lines match the health, hunger and thirst changes applied
					// when the walk ends.
					if((_ouaf._jauges[Dog.JAUGE_LOVE]-_beginLove) >= 0)
						_mu0.print(g, 103, 85, "+ " + (_ouaf._jauges[Dog.JAUGE_LOVE]-_beginLove),0);
					else
						_mu0.print(g, 103, 85, "- " + Abs(_ouaf._jauges[Dog.JAUGE_LOVE]-_beginLove),0);
						
					_mu0.print(g, 5, 105, 44, 2+16,1);
					_mu0.print(g, 103, 120, "+ 10",0);
					_mu0.print(g, 5, 140, 41, 2+16,1);
					_mu0.print(g, 103, 155, "- 40",0);
					_mu0.print(g, 5, 175, 42, 2+16,1);
					_mu0.print(g, 103, 190, "- 20",0);
					_mu0.print(g, 5, 210, 43, 2+16,1);
					if((_ouaf._jauges[Dog.JAUGE_INTEL]-_beginIntel) >= 0)
						_mu0.print(g, 103, 225, "+ " + (_ouaf._jauges[Dog.JAUGE_INTEL]-_beginIntel),0);
					else
						_mu0.print(g, 103, 225, "- " + Abs(_ouaf._jauges[Dog.JAUGE_INTEL]-_beginIntel),0);
						
				}
			}
			break;
			case G_RACE:{
				g.setColor(0xffffffff);
				g.fillRect(0, 0, SCR_W,SCR_H);

				_img[CADRE].draw(g, 35,15 , Graphics.TOP| Graphics.LEFT);
				// ground
				g.setClip(40, 20, SCROLL_MAX, SCR_H);
				_img[WALK_DAY + _night].draw(g, 40 + _scroll,20,Graphics.TOP|Graphics.LEFT);
				
				// Race scroll only ever decreases, so only the copy to the right is needed.
				if(_scroll<0)
					_img[WALK_DAY + _night].draw(g, 40 + _scroll + SCROLL_MAX,20,Graphics.TOP|Graphics.LEFT);

				_img[DOG_WAIT+_ouaf._anim].drawFrame(g, _ouaf._x + _ouaf._dx,_ouaf._y + _ouaf._dy, _ouaf._frame, Graphics.BOTTOM| Graphics.LEFT);

				if(_obs){
					g.setClip(40, 20, SCROLL_MAX, SCR_H);
					_img[OBSTACLE_1 + _typeObs].draw(g, _obsX,_obsY, Graphics.BOTTOM| Graphics.LEFT);
				}
				if(_warning) {
					_img[WARNING].drawFrame(g, 120,190,(_cptMain%4)/2,Graphics.TOP| Graphics.VCENTER);
				}
				int cpt=0;
				
				_mu0.print(g, 5, 240, 52,1);
				Draw_Time(g, _time, 75, 240);
				
				// A two-digit success count pushes the "/" and the total 10 px to the right.
				if (_nbSuccess >= 10)
					cpt = 10;
				
				_mu0.print(g, 5, 260, 37, 1);
				_mu0.printValue(g, 115, 260, _nbSuccess, 16 | Graphics.TOP | Graphics.LEFT, 1);
				_mu0.print(g, 123+cpt, 260, "/", 1);
				_mu0.printValue(g, 135 + cpt, 260, _nbObs, 16 | Graphics.TOP | Graphics.LEFT, 1);
				
				if(_change) {
					g.setClip(0, 0, SCR_W, SCR_H);
					g.setColor(0xff000000);
					g.fillRect(30, 100, SCR_W-60, 120);
					g.setColor(0xffffffff);
					g.fillRect(35, 105, SCR_W-70, 110);
					_mu0.print(g, 5, 155, 51, 2,1);
				}
				else if(_end) {
					g.setClip(0, 0, SCR_W, SCR_H);

					g.setColor(0xff000000);
					g.fillRect(30, 100, SCR_W-60, 120);
					g.setColor(0xffffffff);
					g.fillRect(35, 105, SCR_W-70, 110);
					
					// Same formulas as the reward applied on exit: 12 cleared obstacles give 60 $
					// and +2 intelligence.
					int gain = _totalObs*5;	
					int experience = _totalObs /5;
					_mu0.print(g, 5, 130, 55, 2,1);
					_mu0.print(g, 103, 145, gain + " $",0);
					_mu0.print(g, 5, 165, 43, 2,1);
					_mu0.print(g, 103, 180, "+ " + experience,0);
					
				}
			}
			break;
			case G_SHEEP:{
				// Three background sections sit side by side at world x 0, 176 and 352 and are
				// shifted by -_scroll into the 176x208 view at (33, 53).
				g.setClip(33, 53, SCR_W - 64, 208);

				_img[SHEEP_BG2].draw(g, (0- _scroll + 33), 53, Graphics.TOP| Graphics.LEFT);
				_img[SHEEP_BG3].draw(g, (SCROLL_MAX + 15 - _scroll + 33), 53, Graphics.TOP| Graphics.LEFT);
				_img[SHEEP_BG1].draw(g, (SCROLL_MAX*2 + 30 - _scroll + 33), 53, Graphics.TOP| Graphics.LEFT);
				
				// During drowning the dog is drawn with splash frames _cptDrown + 2, that is 3..5.
				if(_cptDrown==0)
					_img[SHEEP_DOG].drawFrame(g, (_mX  - _scroll + 33),_mY + 53, _mAnim, Graphics.TOP| Graphics.LEFT);
				else
					_img[SHEEP_DROWN].drawFrame(g, (_mX  - _scroll + 33),_mY + 53, _cptDrown + 2, Graphics.TOP| Graphics.LEFT);
				
				for(byte i=0;i < _nbMoutons;i++){
					if(_sheep[i]._state==O_INIT || _sheep[i]._state==O_MOVE)
						_img[SHEEP].drawFrame(g, (_sheep[i]._posX  - _scroll + 33),_sheep[i]._posY + 53, _sheep[i]._anim, Graphics.TOP| Graphics.LEFT);
					else if(_sheep[i]._state==O_XPLODE)
						_img[SHEEP_DROWN].drawFrame(g, (_sheep[i]._posX  - _scroll + 33),_sheep[i]._posY + 53, _sheep[i]._cptXplode, Graphics.TOP| Graphics.LEFT);
					
				}
				
				// gfx
				g.setClip(0,0,SCR_W,SCR_H);
				// HUD is drawn after the clip is reset so it covers the whole screen.
				_img[SHEEP_INTER].draw(g, 0, 0, Graphics.TOP| Graphics.LEFT);		
				_img[SHEEP_ICONE].draw(g, 5, 5, Graphics.TOP| Graphics.LEFT);		
				_mu0.printValue(g, 45, 10, _nbEnclos, 16 | Graphics.TOP | Graphics.LEFT, 0);

				_mu0.print(g, 53, 10, "/", 0);
				_mu0.printValue(g, 65, 10, _nbMoutons, 16 | Graphics.TOP | Graphics.LEFT, 0);
				Draw_Time(g, _time, 5, 35);

				if(_change){
					g.setClip(0, 0, SCR_W, SCR_H);
					g.setColor(0xff000000);
					g.fillRect(30, 100, SCR_W-60, 120);
					g.setColor(0xffffffff);
					g.fillRect(35, 105, SCR_W-70, 110);
					
					_mu0.print(g, 5, 155, 51, 2,1);
				}
				else if(_end){
					g.setClip(0, 0, SCR_W, SCR_H);
					g.setColor(0xff000000);
					g.fillRect(25, 75, SCR_W-50, 170);
					g.setColor(0xffffffff);
					g.fillRect(30, 80, SCR_W-60, 160);
					
					_mu0.print(g, 5, 93, 52, 2,1);
					Draw_Time(g, _totalTime, 98, 108);
					
					_mu0.print(g, 5, 128, 53, 2,1);
					_mu0.printValue(g, 113, 143, _totalEnclos,0);
					
					_mu0.print(g, 5, 163, 54, 2,1);
					_mu0.printValue(g, 113, 178, _totalNoyes,0);
					
					_mu0.print(g, 5, 198, 55, 2,1);
					_mu0.print(g, 103, 213, _score + " $",0);

				}
			}
			break;
			
			case G_BALL:{
				_img[PLAY_DAY].draw(g, 0, 0, Graphics.TOP| Graphics.LEFT);
				
				if(_night == 1)
					_img[PLAY_NIGHT].draw(g,40,7, Graphics.TOP| Graphics.LEFT);
			
				Draw_Hour(g);
				
				_mu0.printValue(g, 5, 30, _hearts, 1);

				if(_cptHearts > 0){
					_img[HEARTS].drawFrame(g, _ouaf._x, _ouaf._y-5, _cptHearts-1,Graphics.BOTTOM| Graphics.VCENTER);
		        }
				
				_img[DOG_WAIT+_ouaf._anim].drawFrame(g, _ouaf._x, _ouaf._y, _ouaf._frame, Graphics.TOP| Graphics.VCENTER);
				if(_shoot)
	    			_img[BALL].drawFrame(g,_ballX,_ballY,_ballZ,Graphics.VCENTER| Graphics.HCENTER);
				
				// The time bar is clipped to _time pixels, shrinking from 130 as the ball game
				// counts down.
				g.setClip(13, 294, _time ,12);
				_img[JAUGE].draw(g, 13, 294, Graphics.TOP| Graphics.LEFT);	

				if(_end){
					g.setClip(0, 0, SCR_W, SCR_H);
					g.setColor(0xff000000);
					g.fillRect(20, 90, SCR_W-40, 140);
					g.setColor(0xffffffff);
					g.fillRect(25, 95, SCR_W-50, 130);
					
					_mu0.print(g, 5, 120, 39, 2,1);
					_mu0.print(g, 103, 135, "+ " + _hearts, 0);
					_mu0.print(g, 5, 155, 41, 2,1);
					_mu0.print(g, 103, 170, "- 20",0);
					_mu0.print(g, 5, 190, 42, 2,1);
					_mu0.print(g, 103, 205, "- 10",0);
				}
			}	
			break;

		}
		
		// The pause label is drawn over every game screen.
		_mu0.print(g, PAUSE_X,PAUSE_Y,18, 16 | Graphics.TOP| Graphics.LEFT,0);
	}
	
	/**
	 * Puts a dot on the clock dial: day hours 0..11 map to 180 - 15*h degrees, night hours 12..23
	 * to 360 - 15*(h-12), with a radius of 256/11, about 23 px. Example: hour 6 gives 90 degrees,
	 * cos 0 and sin 256, so the dot is at (219, 273).
	 */
	void Draw_Hour(Graphics g){
		
		int angle;
		
		g.setColor(0xffff0000);
		
		if(_night == 0)
			angle = (180 - (_hour*15));
		else
			angle = (360 - (_hour - 12)*15);
		
		g.fillRect(219 + (cos(angle)/11), 296 - (sin(angle)/11),3,3);
	
		
	}
	
	/**
	 * Prints mm:ss with leading zeros, digits 10 px apart and the colon at x+19. Example: 75 s
	 * gives minutes 1 and seconds 15, printed as "0", "1", ":", "15".
	 */
	void Draw_Time(Graphics g, int time, int x, int y) {
		
		int minutes = time/60;
		int secondes = time%60;

		_mu0.print(g, x + 19, y, ":", 1);
			
		if(minutes >= 10) 
			_mu0.printValue(g, x, y, minutes, 1);
		else{
			_mu0.printValue(g, x, y,0,1);
			_mu0.printValue(g, x + 10, y, minutes, 1);
		}

		if(secondes >= 10) 
			_mu0.printValue(g, x + 30, y, secondes, 1);
		else{
			_mu0.printValue(g, x + 30, y,0,1);
			_mu0.printValue(g, x + 40, y, secondes, 1);
		}
			
		
	}

	void GameExit(){
		if(_snd != null)
			_snd.Stop_Music();
	}
	
	/**
	 * Must run before the thread starts, since paint and the key handlers use _keyMap, _img and
	 * _ouaf. Names are set to "" before Load_Records because it appends letters to them, and the
	 * dog must exist because Load_Records writes its gauges.
	 */
	void GameInit(){

		_rand = new Random();
		_keyMap = new byte[NB_KEY];
		
		_img =new Image2[NB_IMG];


		// load dog
		_ouaf = new Dog(this);
		_sheep = new Sheep[NB_SHEEP];
		for( byte i = 0; i < NB_SHEEP; ++i){
			_sheep[i] = new Sheep(this,i);
		}
			
		_records = new String[10];
		_ages = new int[10];
			
		for( byte i = 0; i < NB_SHEEP; ++i)
			_records[i] = "";
		
		Load_Records();
		
		_begin = System.currentTimeMillis();
	}

	/**
	 * Starts a new dog: empty name, 200 money, clock restarted, first-order flags cleared, then
	 * Dog.Init.
	 */
	void Init_Data(){
		
		_name = "";
		_dayTime = System.currentTimeMillis();
		_hour = 0;

		_cptAge = 0;
		_delay = 60000;

		_money = 200;
		
		_death = false;
		_victory = false;

		_sitFirst=0;
		_sleepFirst=0;
		_standFirst=0;
		
		_ouaf.Init();
	}

	/**
	 * Loading resets the ball game: dog position, score, 130 time ticks and the tick timer;
	 * unloading only frees its images.
	 */
	void Load_Ball(boolean load){
		
		if(load){
			_img[BALL] = new Image2("/gfx/baballe.png",8,1);
			_img[PLAY_DAY] = new Image2("/gfx/bg_gameD.png",1,1);
			_img[PLAY_NIGHT] = new Image2("/gfx/bg_gameD_night.png",1,1);
			
			_ouaf._y = 62;
			_ouaf._dir = RIGHT;
			_ouaf._frame = 0;
			_hearts = 0;

			_time = 130;
			_end = false;
			_begin = System.currentTimeMillis();
		}
		else{
			_img[BALL] = null;
			_img[PLAY_DAY] = null;
			_img[PLAY_NIGHT] = null;
		}
		
	}

	/**
	 * Loads care-screen and dog images; loading also resets the dog to its first animation frame.
	 */
	void Load_Game(boolean load){
		if(load) {
			_img[BG] = new Image2("/gfx/bg_game.png",1,1);
			_img[BG_NIGHT] = new Image2("/gfx/bg_game_night.png",1,1);
			_img[POINTEUR] = new Image2("/gfx/pointeur.png",1,1);
			_img[ECUELLE1] = new Image2("/gfx/ecuelle_01.png",1,1);
			_img[ECUELLE2] = new Image2("/gfx/ecuelle_02.png",1,1);
			_img[MIAM] = new Image2("/gfx/nourriture.png",1,4);
			_img[JAUGE] = new Image2("/gfx/jauge.png",1,1);
			_img[DOG_WAIT] = new Image2("/gfx/dog_wait.png",4,1);
			_img[DOG_WALK_LEFT] = new Image2("/gfx/dog_walk.png",1,6);
			_img[DOG_WALK_RIGHT] = new Image2("/gfx/dog_walk2.png",1,6);
			_img[DOG_RUN_LEFT] = new Image2("/gfx/dog_run.png",1,6);
			_img[DOG_RUN_RIGHT] = new Image2("/gfx/dog_run2.png",1,6);
			_img[DOG_EAT_LEFT] = new Image2("/gfx/dog_eat.png",2,1);
			_img[DOG_EAT_RIGHT] = new Image2("/gfx/dog_eat2.png",2,1);
			_img[DOG_DANDINE] = new Image2("/gfx/dog_dandine.png",8,1);
			_img[DOG_SLEEP] = new Image2("/gfx/dog_sleep.png",2,1);
			_img[DOG_STAND] = new Image2("/gfx/dog_stand.png",4,1);
			_img[DOG_WALK_STOP] = new Image2("/gfx/dog_walk_stop.png",2,1);
			_img[DOG_CATCH] = new Image2("/gfx/dog_attrape.png",1,6);
			_img[DOG_JUMP] = new Image2("/gfx/dog_jump.png",1,3);
			_img[DOG_HIT] = new Image2("/gfx/dog_hit.png",1,1);
			_img[DOG_DEAD] = new Image2("/gfx/dog_dead1.png",1,1);
			_img[THINK] = new Image2("/gfx/thought.png", 4, 1);
			_img[BULLE] = new Image2("/gfx/bulle.png", 1, 1);
			_img[HEARTS] = new Image2("/gfx/coeurs.png", 6, 1);
			_img[SAD] = new Image2("/gfx/dog_sad.png",3,1);
			_img[ZZZ] = new Image2("/gfx/zzz.png",3,1);
			_img[SOUL] = new Image2("/gfx/dog_dead2.png",2,1);
			_ouaf._anim = 0;
			_ouaf._frame = 0;
		}
		else{
			_img[BG] = null;			
			_img[POINTEUR] = null;
			_img[ECUELLE1] = null;
			_img[ECUELLE2] = null;
			_img[JAUGE] = null;
			_img[DOG_WAIT] = null;
			_img[DOG_WALK_LEFT] = null;
			_img[DOG_WALK_RIGHT] = null;
			_img[DOG_RUN_LEFT] = null;
			_img[DOG_RUN_RIGHT] = null;
			_img[DOG_EAT_LEFT] = null;
			_img[DOG_EAT_RIGHT] = null;
			_img[DOG_DANDINE] = null;
			_img[DOG_WALK_STOP] = null;
			_img[DOG_SLEEP] = null;
			_img[DOG_STAND] = null;
			_img[DOG_CATCH] = null;
			_img[DOG_JUMP] = null;
			_img[DOG_HIT] = null;
			_img[THINK] = null;
			_img[HEARTS] = null;
		}
	}

	/**
	 * The title image is swapped in and out by the loading screens so menu and game images are not
	 * held together.
	 */
	void Load_Menu(boolean load){
		if(load)
			_img[MENU] =new Image2("/gfx/menuscreen.png",1,1);
		else
			_img[MENU] =null;
	}
	
	void Load_Records()
	{
		
		// Any store error is swallowed, leaving the defaults set just below: language -1, which
		// makes S_LOAD_BEGIN ask for a language, music on and an empty name.
		try{
			byte[] tab = new byte[RECORD_SIZE];
			_lang = -1;
			_isMusic=MUSIC_ON;
			_name="";
			RecordStore entic = RecordStore.openRecordStore("MobiRecord", true);
			// A new store gets one zero-filled record so Save_Records can later overwrite record
			// 1.
			if (entic.getNumRecords() > 0)
			{
				entic.getRecord(1, tab, 0);
				_isMusic = tab[0];
				_lang= tab[1];
				for(byte i=0;i<10;i++){
					// Letters are stored as offsets from 'A' (65); NONE marks an unused position.
					if(tab[2+i]!=NONE)
						_name+=""+ (char)(65+ tab[2+i]);
				}
				for(byte i=0;i<5;i++){
					_ouaf._jauges[i] = tab[12+i];
					// Save_Records caps gauges at 127 to fit a byte, and a stored 127 is read back
					// as 130.
					if(_ouaf._jauges[i] >= 127)
						_ouaf._jauges[i] = 130;
				}
				_ouaf._age=tab[17];
				_ouaf._weight=tab[18];
				
				// Money is kept as four decimal digits: bytes 1,2,3,4 give 1234.
				_money=(1000*tab[19])+(100*tab[20])+(10*tab[21])+(tab[22]);
				
				for(byte i=0;i<10;i++){
					for(byte j=0;j<10;j++){
						if(tab[23+i*10+j]!=NONE)
							_records[i]+=""+(char)(65+tab[23+i*10+j]);
					}
				}
				
				for(byte i=0;i<10;i++){
					// Ages are kept in base 127: bytes 2 and 46 give 127*2 + 46 = 300.
					_ages[i]=127*tab[123+i*2] + tab[123+i*2+1];
				}
				
				// the ages take bytes 123 to 142
				_sitFirst=tab[143];
				_sleepFirst=tab[144];
				_standFirst=tab[145];
			}
			else{
					entic.addRecord(tab,0,RECORD_SIZE); 
			}
			entic.closeRecordStore();	
		}
		catch(Exception exception) {}
		
		System.gc();
	}
	
	void Load_Sheeps(boolean load){
		if(load) {
			_img[SHEEP_INTER] = new Image2("/gfx/sheep_bg.png",1,1);
			_img[SHEEP_BG1] = new Image2("/gfx/sheep_bg1.png",1,1);
			_img[SHEEP_BG2] = new Image2("/gfx/sheep_bg2.png",1,1);
			_img[SHEEP_BG3] = new Image2("/gfx/sheep_bg3.png",1,1);
			_img[SHEEP_DOG] = new Image2("/gfx/sheep_dog.png",4,5);
		
			_img[SHEEP] = new Image2("/gfx/sheep_anim.png",4,4);
			_img[SHEEP_DROWN] = new Image2("/gfx/sheep_noyade.png",3,2);
			_img[SHEEP_ICONE] = new Image2("/gfx/sheep_interface.png",1,1);
			
			// Starting the sheep game resets it to sub-level 1 and clears the totals summed over
			// sub-levels.
			_subLevel = 1;
			_totalEnclos=0;
			_totalNoyes=0;
			_totalTime=0;

		}
		else {
			_img[SHEEP_INTER] = null;
			_img[SHEEP_BG1] = null;
			_img[SHEEP_BG2] = null;
			_img[SHEEP_BG3] = null;
			_img[SHEEP_DOG] = null;
			
			_img[SHEEP] = null;
			_img[SHEEP_DROWN] = null;
			_img[SHEEP_ICONE] = null;

		}
	}
	
	
	/**
	 * Callers set _gameState before calling, because it chooses between walk and race images.
	 * Loading puts the dog at the left walking, clears the order counters and totals, and records
	 * the starting intelligence and love for the summary.
	 */
	void Load_Walk(boolean load){
		if(load) {
			if(_gameState == G_WALK) {
				_img[WALK_BG] = new Image2("/gfx/bg_gameC.png",1,1);
				}
			else if(_gameState == G_RACE) {
				_img[OBSTACLE_1] = new Image2("/gfx/obstacle_01.png",1,1);
				_img[OBSTACLE_2] = new Image2("/gfx/obstacle_02.png",1,1);
				_img[CADRE] = new Image2("/gfx/cadre_promenade.png",1,1);
				_img[WARNING] = new Image2("/gfx/warning.png",2,1);
			}	
			_img[WALK_DAY] = new Image2("/gfx/bg_gameB.png",1,1);
			_img[WALK_NIGHT] = new Image2("/gfx/bg_gameB_nightt.png",1,1);

			_ouaf._state = 10;
			_ouaf._dir = LEFT;
			_scroll=0;
		
			_end = false;
			_lastOrder = 0;
			_subLevel = 1;
			_ouaf._anim = DOG_WALK_LEFT - DOG_WAIT;
			_ouaf._x = 23;
			_ouaf._y = 138;
			
			_ouaf._cptStand=0;
			_ouaf._cptSlept=0;
			_ouaf._cptSit=0;
			_ouaf._cptStand = 0;
			
			_totalObs=0;
			_totalTime=0;
			_cptStop=0;
			_run=0;
			
			_beginIntel = _ouaf._jauges[Dog.JAUGE_INTEL];
			_beginLove = _ouaf._jauges[Dog.JAUGE_LOVE];
			
		}
		else {
			_img[OBSTACLE_1] = null;
			_img[OBSTACLE_2] = null;
			_img[WALK_BG] = null;
			_img[WALK_DAY] = null;
			_img[WALK_NIGHT] = null;
			_img[CADRE] = null;
			_img[WARNING] = null;

			// Leaving a walk or race clears a thought value of 0 and stamps the dog's _tWalk with
			// the current time.
			if(_ouaf._think == 0) {
				_ouaf._think = -1;
				_ouaf._tWalk = System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * Resets the care screen to the top row with no pending purchase or food, and resets the dog.
	 */
	void Reset_Data(){
		_action = -1;
		_pointeur = 0;
		_pointX = 177;
		_pointY = 14;
		
		_buyFood = false;
		_buyDrink = false;
		_buyMedik = false;
		_food = 0;
		_drink = 0;
		_strokes = 0;
		
		_ouaf.Reset();
		
	}
	
	/**
	 * Setting NONE makes a held key look released, so it gives one move per press; it will not
	 * count as held again until keyPressed fires anew.
	 */
	void Reset_Direction_Keys(){

		_keyMap[KEY_UP] = NONE;
		_keyMap[KEY_DOWN] = NONE;
		_keyMap[KEY_LEFT] = NONE;
		_keyMap[KEY_RIGHT] = NONE;
		
		_keyMap[KEY_NUM2] = NONE;
		_keyMap[KEY_NUM8] = NONE;
		_keyMap[KEY_NUM4] = NONE;
		_keyMap[KEY_NUM6] = NONE;
		
	}

	/**
	 * Starts a race sub-level with a 5000-px course and an obstacle every 65 frames; Update_Game
	 * then lengthens and speeds up later sub-levels.
	 */
	void Reset_Race(){
		
		_time = 0;
		_ouaf._cptJump=-1;
		_ouaf._cptHit=0;

		_change=false;
		_end=false;

		_length=5000;
		
		_obs=false;
		_scrollX=0;
		_newObs=65;
		_cptObs=0;
		_cptCol=0;
		_nbObs=0;
		_nbSuccess=0;

		_warning=false;
		
		_startTime = System.currentTimeMillis();
		
	}
	
	/**
	 * Needs a valid _subLevel (1..3), since it picks the sheep count and start positions from it.
	 */
	void Reset_Sheeps(){

		_time = 0;
		_scroll = 0;
		_mX = 30;
		_mY = 50;
		_cptDrown = 0;

		_mDir = DOWN;
		_mAnim = 16 + _mDir;
		_mRun = false;
		
		_nbEnclos = 0;
		_nbNoyes = 0;
		_change = false;
		_end = false;
		
		_startTime = System.currentTimeMillis();
		
		_nbMoutons = NB_MOUTONS[_subLevel];
		
		for(byte i=0;i < _nbMoutons; i++){
			_sheep[i]._state=O_INIT;
			_sheep[i]._posX = INIT_POS[_subLevel][i*2];
			_sheep[i]._posY = INIT_POS[_subLevel][(i*2)+1];
			
			_sheep[i]._dir = DOWN;
			_sheep[i]._run = false;

			_sheep[i]._anim = _sheep[i]._dir*4;
		}
		
	}

	void Reset_Valid_Keys(){
		_keyMap[KEY_NUM5]= NONE;
		_keyMap[KEY_OK]= NONE;
		_keyMap[KEY_SOFT1]= NONE;
		_keyMap[KEY_SOFT2]= NONE;
	}

	/**
	 * Opens the store without creating it and writes only if record 1 exists, using the layout
	 * read by Load_Records; errors are swallowed.
	 */
	void Save_Records()
	{
		byte[] tab = new byte[RECORD_SIZE];
		try{
				RecordStore entic = RecordStore.openRecordStore("MobiRecord", false);
				
				if (entic.getNumRecords() > 0)
				{
					tab[0] = _isMusic;					
					tab[1] = _lang;
					for(byte i=0;i<10;i++){
						if(_name.length()>i)
							tab[2+i]= (byte)(_name.charAt(i)-65);
						else
							tab[2+i]=NONE;
					}
					for(byte i=0;i < 5;i++){
						if(_ouaf._jauges[i] <= 127)
							tab[12+i] = (byte)_ouaf._jauges[i];
						else
							tab[12+i] = 127;
					}
					
					tab[17]=(byte)_ouaf._age;
					tab[18]=(byte)_ouaf._weight;
					
					// Money digits: 1234 gives 1, (1234-1000)/100 = 2, (1234-1000-200)/10 = 3 and
					// 1234 % 10 = 4.
					byte thousands=(byte)(_money/1000);
					byte hundreds=(byte)((_money- (1000*thousands))/100);
					byte tens=(byte)((_money-(1000*thousands) - (100*hundreds))/10);
					byte units=(byte)(_money%10);

					tab[19]=thousands;
					tab[20]=hundreds;
					tab[21]=tens;
					tab[22]=units;
					
					for(byte i=0;i<10;i++){
						for(byte j=0;j<10;j++){
							if(_records[i].length()>j)
								tab[23+i*10+j]= (byte)(_records[i].charAt(j)-65);
							else
								tab[23+i*10+j]=NONE;
						}
					}
					
					for(byte i=0;i<10;i++){
							// Base-127 split: 300 gives 300/127 = 2 and 300 % 127 = 46.
							tab[123+i*2]= (byte)(_ages[i] / 127);
							tab[123+i*2+1]= (byte)(_ages[i] % 127);
					}

					// the ages take bytes 123 to 142
					tab[143] = _sitFirst;
					tab[144] = _sleepFirst;
					tab[145] = _standFirst;
					
					entic.setRecord(1, tab, 0,RECORD_SIZE);
				}
			
				entic.closeRecordStore();
				
			}
			catch(Exception exception){}

			System.gc();
	}
	
	// Isqrt(x)  
	int Sqrt(int op) {
	    // Bit-by-bit integer square root: one walks down through powers of four from 1<<16 while
	    // res builds the root. Example op 10: with one 4, test 4 fits, so op becomes 6 and res 4;
	    // with one 1, test 5 fits after res halves to 2, so op becomes 1 and res 3, the result.
	    int res = 0;
	    int one = 1 << 16;
	    
	    while( one != 0) {
			int test = res + one;
			res >>=1;
			if( test <= op) {
				op -= test;
				res += one;
			}
			one >>=2;
		}
		return res;
	}
	
	/**
	 * Per-frame game step, in this order: age the keys, open pause on a soft key, wait for a key
	 * on death or victory, advance the clock, run the current state (which draws), then advance
	 * the overlay counters.
	 */
	void Update_Game(Graphics g){
		
		keyUpdate();
		
		if(_keyMap[KEY_SOFT1] > 0 || _keyMap[KEY_SOFT2] > 0) {
			// G_PLAY and G_BUY use SOFT2 as back, and pause is already open in G_PAUSE, so they
			// are excluded.
			if(_gameState != G_PLAY && _gameState != G_BUY && _gameState != G_PAUSE) {
				Reset_Valid_Keys();
				
				_fromState=_gameState;
				_gameState=G_PAUSE;
				_curs=0;
			
				return;
			}
		}
		
		// While the end notice is shown, nothing else updates, including the clock; only a confirm
		// key leads to the menu loader.
		if(_death || _victory) {
			
			if (_keyMap[KEY_SOFT1] > 0 || _keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0){
				Reset_Valid_Keys();
			
				_mainState=S_LOAD_MENU;
				_cptLoad=0;
			}
			return;
		}
		
		// Each 30 s of real time is one game hour, so a day lasts 12 minutes and the dog ages one
		// unit every three hours, 90 s of real time.
		if(_gameState != G_PAUSE && System.currentTimeMillis() - _dayTime > 30000 ) {
			_dayTime = System.currentTimeMillis();
			_hour++;
			if(_hour >= 24){
				_hour = 0;
			}				
			
			_night=0;
			_delay=60000;
			
			if(_hour >= 12) {
				_night =1;
				_delay =30000;
			}
			
			_cptAge++;
			if(_cptAge==3) {
				_cptAge=0;
				_ouaf._age++;
				
			}
			
		}	
	
		switch (_gameState){
			
			// No break: the first frame after loading falls into G_MAIN so it already reads input
			// and draws.
			case G_INIT:
				_gameState = G_MAIN;
				Reset_Data();
				
			case G_MAIN:

				if((_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0)) {
					_pointeur--;
				
					if(_pointeur < 0) 
						_pointeur = 7;
					// a sleeping dog skips the food, drink, heal, stroke and angry entries
					if(_ouaf._sleep) {
						if(_pointeur == FOOD || _pointeur == DRINK) 
							_pointeur =INFO;
						else if(_pointeur == HEAL) 
							_pointeur =PLAY;
						else if(_pointeur == STROKE || _pointeur ==ANGRY) 
							_pointeur =WALK;
					}
				}
				else if((_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0)){
					_pointeur++;
					if(_pointeur > 7) 
						_pointeur =0;
					if(_ouaf._sleep) {
						if(_pointeur == FOOD || _pointeur == DRINK) 
							_pointeur =PLAY;
						else if(_pointeur == HEAL) 
							_pointeur =WALK;
						else if(_pointeur == STROKE || _pointeur ==ANGRY) 
							_pointeur =INFO;
					}
				}
				
				
				// Direction keys are cleared every frame here, so each press moves the pointer
				// once.
				Reset_Direction_Keys();
				
				_pointY= 14 + (34 * _pointeur);
				
				// Over eight frames the pointer x goes 177..181 and back down to 177, a small bob.
				_tmp= _cptMain % 8;
				
				if(_tmp <=4)
					_pointX= (177 + _tmp); 
				else
					_pointX= (184- _tmp); 
				
				
				if(_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0) {
				
					switch(_pointeur) {
						case INFO: 
							_gameState=G_INFO;
						
						break;
						case FOOD:
							_buyFood=true;
							_gameState=G_BUY;
						
						break;
						case DRINK:
							_buyDrink=true;
							_gameState=G_BUY;
						
						break;
						case PLAY:
						
							_gameState=G_PLAY;
							_cptMsg =0;
						
						
						break;
						case HEAL:
							_buyMedik=true;
							_gameState=G_BUY;
						
							break;
						case WALK:
						
							_gameState=G_WALK;
							Load_Walk(true);
							_curMusic = SND_WALK;
						
							break;
						case STROKE:
							// The timestamp updates even when no love is given, so strokes less
							// than a minute apart keep delaying the reward.
							if(System.currentTimeMillis() - _strokes > 60000) {
								_ouaf._jauges[Dog.JAUGE_LOVE] += 5;
								_cptHearts =1;
							}
							_strokes=System.currentTimeMillis();
						
							break;
						
						case ANGRY: 
							_ouaf._jauges[Dog.JAUGE_LOVE] -= 10;
							_cptBeuh =1;						
						
							break;
		
					}
					// Submenus start with their first item selected.
					_curs=0;
					Reset_Valid_Keys();
				
				}
				
				_ouaf.Update();
					
				Draw_Game(g);
			
			
				break;
			case G_PAUSE:
				
				g.setColor(0xff000000);
				g.fillRect(15, 80, SCR_W-30, SCR_H/2);
				g.setColor(0xffffffff);
				g.fillRect(20, 85,  SCR_W-40, (SCR_H/2)-10);

				_mu0.print(g, 0, 110, 19, 2,0);
				_mu0.print(g, 0, 140, 7, 2,0);
				_mu0.print(g, 0, 155, 9+_isMusic, 2,0);
				if(_fromState==G_MAIN)
					_mu0.print(g, 0, 185, 20, 2,0);
				else
					_mu0.print(g, 0, 185, 6, 2,0);

				// Three rows: resume, music toggle, and quit, which goes to the menu from the care
				// screen or abandons a mini-game without its rewards.
				_img[CURSEUR_G].drawFrame(g, 20, 110 + (_curs * 37), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
				_img[CURSEUR_D].drawFrame(g, 183, 110 + (_curs * 37), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
						
				if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
					Reset_Direction_Keys();
					_curs--;
				
					if(_curs < 0)
						_curs = 2;
					
				}
				else if(_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
					Reset_Direction_Keys();
					_curs++;
					
					if(_curs > 2)
						_curs = 0;
				}
		
				if(_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0 || _keyMap[KEY_SOFT1] > 0) {
					_keyMap[KEY_NUM5]=NONE;
					_keyMap[KEY_OK]=NONE;
					_keyMap[KEY_SOFT1]=NONE;

					if(_curs == 0){
						_gameState=_fromState;
					}
					else if(_curs == 1){
						if(_isMusic==MUSIC_ON) {
							_isMusic=MUSIC_OFF;
							_snd.Stop_Music();
						}
						else				
							_isMusic=MUSIC_ON;
					}
					else {						
						if(_fromState==G_MAIN){
							_mainState=S_LOAD_MENU;
							_cptLoad=0;
						}
						else {
							_gameState=G_MAIN;
							_ouaf.Reset();
							_snd.Stop_Music();
	 
							// Abandoning frees only the images of the mini-game that was paused.
							if(_fromState==G_WALK)
								Load_Walk(false);
							else if(_fromState==G_SHEEP)
								Load_Sheeps(false);
							else if(_fromState==G_BALL)
								Load_Ball(false);
							else if(_fromState==G_RACE)
								Load_Walk(false);
						}
				
					}
				}
				
			break;
		
			case G_INFO:
			
				g.setColor(0xff000000);
				g.fillRect(10, 30, SCR_W-20, SCR_H-60);
				g.setColor(0xffffffff);
				g.fillRect(15, 35, SCR_W-30, SCR_H-70);
				
				_img[DOG_WAIT].drawFrame(g, SCR_W/2, 40,0,Graphics.VCENTER);
				
				_mu0.print(g, (SCR_W/2) - (_name.length()*6), 115, _name, 0);
				
				_mu0.print(g, 30, 150, 32,16 | Graphics.TOP| Graphics.LEFT, 1);
				
				// Ages below 12 print as one number; from 12 up they print age/12 and age%12, with
				// an extra case for 12..23. Example age 30 prints 2 and 6.
				if(_ouaf._age <12){
					_mu0.printValue(g, 115, 150, _ouaf._age, 16 | Graphics.TOP| Graphics.LEFT, 0);
					_mu0.print(g, 140, 150, 67,16 | Graphics.TOP| Graphics.LEFT, 1);
				}
				else {
					if(_ouaf._age < 24){
						_mu0.printValue(g, 100, 150, 1, 16 | Graphics.TOP| Graphics.LEFT, 0);
						_mu0.print(g, 117, 150, 65,16 | Graphics.TOP| Graphics.LEFT, 1);
					}
					else {
						_mu0.printValue(g, 100, 150, _ouaf._age/12, 16 | Graphics.TOP| Graphics.LEFT, 0);
						_mu0.print(g, 117, 150, 66,16 | Graphics.TOP| Graphics.LEFT, 1);
					}
					_mu0.printValue(g, 144, 150, (_ouaf._age%12), 16 | Graphics.TOP| Graphics.LEFT, 0);
					_mu0.print(g, 170, 150, 67,16 | Graphics.TOP| Graphics.LEFT, 1);
				}
				_mu0.print(g, 30, 170, 33,16 | Graphics.TOP| Graphics.LEFT, 1);
				_mu0.printValue(g, 105, 170, _ouaf._weight, 16 | Graphics.TOP| Graphics.LEFT, 0);
				_mu0.print(g, 130, 170, 68,16 | Graphics.TOP| Graphics.LEFT, 1);
				_mu0.print(g, 5, 210, 69,16 | Graphics.TOP| Graphics.LEFT, 1);
				_mu0.print(g, SCR_W/2 - 30, 230, _money + " $",0);
	
							
				if((_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0 || _keyMap[KEY_SOFT1] > 0)) {
					_gameState=G_MAIN;
					Reset_Valid_Keys();
				
				}
		
			break;
		
			case G_BALL:
			
				if( !_end ) {
			 
					// A throw can start only when no ball is flying and no catch is in progress;
					// key 4 throws from x 170 along BX, key 6 from x 57 along the mirrored path.
					if (!(_shoot || _catchLeft || _catchRight)){
						if (_keyMap[KEY_NUM4] > 0){
							_shoot=true;
							_shootDir=DIR_LEFT;
							_ballX=170;
							_ballY=156;
							_ballZ=0;
							_cptShoot=0;
						}
						else if (_keyMap[KEY_NUM6] > 0){
							_shoot=true;
							_shootDir=DIR_RIGHT;
							_ballX=57;
							_ballY=156;
							_ballZ=0;
							_cptShoot=0;
						}
					}
					else {
						if(_shoot){
							if(_shootDir==DIR_LEFT)
					    		_ballX=BX[_cptShoot];
				    	  	else if(_shootDir==DIR_RIGHT)
								_ballX=SCR_W-BX[_cptShoot];
				    		_ballY=BY[_cptShoot];	
				    		_ballZ=BZ[_cptShoot];	
				    	  
				    		// The catch window is steps 4..6, and the dog must show frame 0 for
				    		// leftward throws or frame 7 for rightward ones.
				    		if( _cptShoot >= 4 && _cptShoot <= 6 && ((_shootDir == DIR_LEFT && _ouaf._frame == 0) || (_shootDir == DIR_RIGHT && _ouaf._frame == 7)) ) {
				    			_shoot=false;
				    			if(_ouaf._frame == 0)
				    				_catchLeft=true;
				    			else
				    				_catchRight=true;
							    _ouaf._cptCatch = 0;
							    _cptHearts = 1;
							    // The early return skips Dog.Update, the timer and Draw_Game for
							    // this frame.
							    return;
				    		}
				    	  	_cptShoot++;
				    	  
				    	  	// After step 10 the ball is lost and the score drops by one, not below
				    	  	// 0.
				    	  	if(_cptShoot > 10){
				    	  		_shoot=false;
						  		_hearts--;
						  		if(_hearts < 0)
						  			_hearts=0;
				    	  	}
					    }
					}
		 	
					_ouaf.Update();
				
					// One tick every 499 ms: 130 ticks last about 65 s before the result box
					// opens.
					if(System.currentTimeMillis() - _begin >= 499 ) {
						_begin=System.currentTimeMillis();
						_time--;
						if(_time == 0)
							_end=true;
			
			  		}	
				}
				else {
					if (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_SOFT1] > 0  || _keyMap[KEY_SOFT2] > 0){
						Reset_Valid_Keys();
						
						// The same changes are shown on the result box.
						_ouaf._jauges[Dog.JAUGE_LOVE] +=_hearts;
						_ouaf._jauges[Dog.JAUGE_HUNGER] -=20;
						_ouaf._jauges[Dog.JAUGE_THIRST] -=10;
						
						Load_Ball(false);
						_gameState=G_MAIN;
						_snd.Stop_Music();
		  			}
				}
		
				Draw_Game(g);
			break;
			
			case G_BUY:
				
				g.setClip(0, 0, SCR_W, SCR_H);
				
				g.setColor(0xff000000);
				g.fillRect(20, 90, SCR_W-40, 140);
				g.setColor(0xffffffff);
				g.fillRect(25, 95, SCR_W-50, 130);
				
				int cpt=0;
				// cpt is 0, 2 or 4 for food, drink or medicine and offsets both the text entries
				// and _prices; the highlighted row uses font 0.
				for(byte i=0;i<2;i++){
					int fnt = 1;
												
					if(_buyDrink)
						cpt=2;
					else if(_buyMedik)
						cpt=4;		
					if(_curs==i)
						fnt = 0;
					
					_mu0.print(g, 5, 140 + (50*i), 45+i+cpt, 2,fnt);
					_mu0.print(g, 100, 157 + (50*i), _prices[i+cpt] + " $",fnt);
				}
							
				_mu0.print(g, (SCR_W/2) - 25, 110, _money + " $", 0);				
				
						
				_img[CURSEUR_G].drawFrame(g, 30, 145 + (50*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
				_img[CURSEUR_D].drawFrame(g, 173, 145 + (50*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);

				if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 || _keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
					Reset_Direction_Keys();
					_curs= (byte)(1 - _curs);
				
					
				}
				
						
				if((_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0)){
					Reset_Valid_Keys();
				
				
					// A purchase needs enough money; otherwise the key is consumed and the shop
					// stays open. Example: drink with cursor 1 costs _prices[3] = 35.
					if(_buyFood && _money >= _prices[_curs ]){
						_food=(byte)(_curs+1);
						_money-=_prices[_curs];
						_gameState=G_MAIN;
						_buyFood=false;
					}
					else if(_buyDrink && _money >= _prices[_curs + 2]){
						_drink=(byte)(_curs+1);
						_money-=_prices[_curs + 2];
						_gameState=G_MAIN;
						_buyDrink=false;
					}
					else if(_buyMedik && _money >= _prices[_curs + 4]){
						_money-=_prices[_curs + 4];
						_gameState=G_MAIN;
						_buyMedik=false;
						// Medicine adds 25 health for the first choice and 50 for the second.
						_ouaf._jauges[Dog.JAUGE_HEALTH] +=(25*(_curs+1));
					}
			
				}
				else if(_keyMap[KEY_SOFT2] >0) {
					_keyMap[KEY_SOFT2]=NONE;
					_gameState=G_MAIN;
					_buyFood=false;
					_buyDrink=false;
					_buyMedik=false;
				}
				
				
			break;
		
			case G_SHEEP:

				// Play runs only outside the level-change pause, the results box and a drowning.
				if (!_change && !_end && _cptDrown==0) {
					
					if(System.currentTimeMillis() - _startTime > 1000 ) {
						_time++;
						_startTime = System.currentTimeMillis();
					}
					
					_mRun = true;
					_mAnim = 16 + _mDir;
					
					if (_keyMap[KEY_NUM4] > 0 || _keyMap[KEY_LEFT] > 0) { 
						_mDir = LEFT;
					}
					else if (_keyMap[KEY_NUM6] > 0 || _keyMap[KEY_RIGHT] > 0) { 
						_mDir = RIGHT;
					}
					else if (_keyMap[KEY_NUM2] > 0 || _keyMap[KEY_UP] > 0) { 
						_mDir = UP;
					}
					else if (_keyMap[KEY_NUM8] > 0 || _keyMap[KEY_DOWN] > 0) {
						_mDir = DOWN;
					}
					else {
						_mRun = false;
					}
			
					// Man limitations
					if(_mY < 0) _mY = 0;
					else if(_mY > 178 ) _mY = 178;

					if(_mX < 0) _mX = 0;
					else if(_mX > 446) _mX = 446;

					if (_mRun) {
					
						// Running frames are _mDir*4 plus a step changing every two frames; the
						// collision test uses the position before the move.
						_mAnim = (_mDir * 4) + ((_cptMain%8)/2);
						_mCol = Detect_Collisions(_mX,_mY,_mDir);
						if(_mCol)
							_mRun = false;
						else {
							// Position
							switch(_mDir) {
								case RIGHT:
									
									_mX += 2;
									
									// The camera follows only while the dog is between x 88 and
									// 378, so the dog stays at a fixed screen x there; from 100 to
									// 102 the scroll also gains 2.
									if(_mX > 88 && _mX < 378 )
										_scroll+=2;
									
								break;
								case LEFT:
								
									_mX -= 2;
									
									if(_mX > 88 && _mX < 378 )
										_scroll-=2;	
								
								break;
								case UP: _mY -= 2; break;
								case DOWN: _mY += 2; break;
							}

						}
					}

					// Checked after moving; 30 is the marker Detect_Drown reads as the dog.
					Detect_Drown(30,_mX,_mY);

					_nbEnclos=0;
					
					for(byte i=0;i<_nbMoutons;i++) {
						_sheep[i].Update();
						// A sheep counts as penned while in the top-left corner of the world, x at
						// most 60 and y at most 55.
						if(_sheep[i]._posX <= 60 && _sheep[i]._posY <= 55)
							_nbEnclos++;
					}
			
					// A sub-level ends once every sheep is penned or drowned.
					if(_nbEnclos + _nbNoyes == _nbMoutons){
			
						_totalEnclos+=_nbEnclos; 
						_totalNoyes+=_nbNoyes;
						_totalTime+=_time;
			
						if(_subLevel == 3) {
							// Final score is 40 per penned sheep minus total seconds, floored at
							// 0: 18 sheep in 200 s give 520.
							_score = (_totalEnclos*40) - _totalTime;
							if(_score < 0)
								_score=0;
							_end=true;
							return;
						}
						_change=true;
						_cptChange=0;
			
					}
					
				}
				else {
					if(_change) {
					
						_cptChange++;
					
						// The level-change message stays about 25 frames, then Reset_Sheeps starts
						// the next sub-level and clears _change.
						if(_cptChange > 25) {
						
							_subLevel++;
							Reset_Sheeps();
						}
					
					}
			
					else if(_end) {
						if(_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0  || _keyMap[KEY_SOFT1] > 0) {
							Reset_Valid_Keys();
							_money+=_score;
							Load_Sheeps(false);
							_gameState=G_MAIN;
							_snd.Stop_Music();
					
						}
					}
					else if(_cptDrown > 0) {
						// Splash frames advance every third frame; at step 4 the dog returns to
						// the start at (30, 50) with the camera reset.
						if(_cptMain%3==0)
							_cptDrown++;
						if( _cptDrown == 4) {
							_scroll = 0;
							_mX = 30;
							_mY = 50;
							_cptDrown=0;
						}
					}
				}
			
				Draw_Game(g);
			
			break;
		
			case G_WALK:
				
				_scrollLeft=false;
				_scrollRight=false;
			
				if (!_end) {
					
					// _cptStop counts frames since a direction key was last seen held; a fresh
					// press 2..10 frames after the previous one switches to running. Holding a key
					// keeps the count at 1, so holding never starts a run.
					_cptStop++;					
				
					if(_keyMap[KEY_NUM4] > 0 || _keyMap[KEY_LEFT] > 0 ) {
						_scroll+=2 * (1 + _run);
						
						_scrollLeft=true;
						
						if(_run==0 && _cptStop>1 && _cptStop <=10)						
							_run =1;							
						
						_cptStop=0;
						
					}
					else if(_keyMap[KEY_NUM6] > 0 || _keyMap[KEY_RIGHT] > 0) {
					
						_scroll-= 2 *(1 + _run) ;
						
						_scrollRight=true;
						
						if(_run==0 && _cptStop>1 && _cptStop <=10)						
							_run =1;
					
						_cptStop=0;
					}
					
					else {
						// For up to 10 frames after release the ground keeps moving 2 px in the
						// dog's facing direction; only after that are orders accepted.
						if(_cptStop <=10) {
							_run=0;							
							
							if(_ouaf._dir == RIGHT) {
								_scroll+=2;
								_scrollLeft=true;
							}
							else if(_ouaf._dir == LEFT) {
								_scroll-=2;
								_scrollRight=true;
							}									

							
						}
						else if(_cptStop > 10)  {
						
							
							// Orders are accepted only while the dog is not already standing,
							// sitting or sleeping; each key is cleared so one press gives one
							// order, judged against the value returned by Dog.Obey.
							if(_ouaf._cptStand == 0 && _ouaf._cptSit == 0 && _ouaf._cptSlept == 0) {
								
								if(_keyMap[KEY_NUM7] > 0) {
									_keyMap[KEY_NUM7]=NONE;
								
									if(_ouaf.Obey(2) >= 16) {
										_ouaf._cptSit = 1;
										_lastOrder=1;
										
										if (_sitFirst==0)
											_sitFirst=1;
									}
									else {
										_lastOrder=-1;
									
									}
								
								
								
								}else if(_keyMap[KEY_NUM8] > 0) {
									_keyMap[KEY_NUM8]=NONE;
								
									if(_ouaf.Obey(3) >= 24) {
										_ouaf._cptStand = 1;
										_lastOrder=1;

										if (_sleepFirst==0)
											_sleepFirst=1;
									}
									else {
										_lastOrder=-1;
									
									}
							
							
								}else if(_keyMap[KEY_NUM9] > 0) {
									_keyMap[KEY_NUM9]=NONE;
								
									if(_ouaf.Obey(2) >= 12) {
										_ouaf._cptSlept = 1;
										_lastOrder=1;
										
										if (_standFirst==0)
											_standFirst=1;
									}
									else {
										_lastOrder=-1;
									
									}
								
							
								}else if(_keyMap[KEY_NUM2] > 0) {
									_keyMap[KEY_NUM2]=NONE;
								
									// Praise after an obeyed order gives +2 intelligence and +2
									// love, plus a one-time bonus of 3, 5 or 7 for each flag at 1;
									// the first praised sit gives +5 intelligence in all. Praise
									// after a refusal costs 1 intelligence.
									if(_lastOrder==1) {
										_ouaf._jauges[Dog.JAUGE_INTEL] +=2;
										_ouaf._jauges[Dog.JAUGE_LOVE] +=2;
										
										if (_sitFirst==1) {
											_ouaf._jauges[Dog.JAUGE_INTEL] +=3;
											_sitFirst=2;
										}
										if (_sleepFirst==1) {
											_ouaf._jauges[Dog.JAUGE_INTEL] +=5;
											_sleepFirst=2;
										}
										if (_standFirst==1) {
											_ouaf._jauges[Dog.JAUGE_INTEL] +=7;
											_standFirst=2;
										}

										_cptIntel=1;
										
										_cptHearts =1;
									}
									else if(_lastOrder==-1){
										_ouaf._jauges[Dog.JAUGE_INTEL] -=1;
										_ouaf._jauges[Dog.JAUGE_LOVE] +=1;

										_cptBeuh =1;						
									}
									_lastOrder=0;
								
								
								}else if(_keyMap[KEY_NUM1] > 0) {
									_keyMap[KEY_NUM1]=NONE;
								
									// Scolding a refusal gives +1 intelligence; scolding an obeyed
									// order costs 1 intelligence and 2 love.
									if(_lastOrder==-1) {
										_ouaf._jauges[Dog.JAUGE_INTEL] +=1;
										_cptIntel=1;
									}
									else if(_lastOrder==1){
										_ouaf._jauges[Dog.JAUGE_INTEL] -=1;
										_ouaf._jauges[Dog.JAUGE_LOVE] -=2;
										_cptBeuh =1;	
									}
									_lastOrder=0;
								
								
								}
															
							}
						}
						
					}

					// scroll
					if(_scroll <= -SCROLL_MAX){
						_scroll=0;

					}
					else if(_scroll >= SCROLL_MAX){
						_scroll=0;
					}
				
					// Key 3 ends the walk and shows the summary.
					if(_keyMap[KEY_NUM3] > 0) {
						_keyMap[KEY_NUM3]=NONE;
						_end=true;
					}
				
					_ouaf.Update();
					
				}
				else {
					if(_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_SOFT1] > 0  || _keyMap[KEY_SOFT2] > 0) {
						Reset_Valid_Keys();
						_snd.Stop_Music();
						_gameState=G_MAIN;
						Load_Walk(false);
						_ouaf.Reset();
						
						// Walk rewards, shown on the summary box.
						_ouaf._jauges[Dog.JAUGE_HEALTH] +=10;
						_ouaf._jauges[Dog.JAUGE_HUNGER] -=40;
						_ouaf._jauges[Dog.JAUGE_THIRST] -=20;
					
						
					
					}
				}
			
				Draw_Game(g);
			
			break;
		
			case G_PLAY:	
				
				g.setColor(0xff000000);
				g.fillRect(20, 90, SCR_W-40, 140);
				g.setColor(0xffffffff);
				g.fillRect(25, 95, SCR_W-50, 130);
				
				for(byte i=0;i<3;i++){
					int fnt = 1;
					if(_curs==i)
						fnt = 0;
					_mu0.print(g, 5, 130 + (25*i), 35+i, 2,fnt);
				}
				
				_img[CURSEUR_G].drawFrame(g, 30, 130 + (25*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
				_img[CURSEUR_D].drawFrame(g, 173, 130 + (25*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
				
				if(_cptMsg>0){
					g.setClip(0, 0, SCR_W, SCR_H);

					g.setColor(0xff000000);
					g.fillRect(30, 110, SCR_W-60, 100);
					g.setColor(0xffffffff);
					g.fillRect(35, 115, SCR_W-70, 90);
					for(byte i=0;i<3;i++)
						_mu0.print(g, 5, 135+i*20, 137+i, 2,1);
				}
							
				if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
					Reset_Direction_Keys();
					_curs--;
				
					if(_curs < 0)
						_curs = 2;
				}
				else if(_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
					Reset_Direction_Keys();
					_curs++;
					
					if(_curs > 2)
						_curs = 0;
				}
				
				// Selection is blocked while the requirement message shows. The sheep game needs
				// intelligence 50 and the race 80; otherwise the message shows for 30 frames.
				if(_cptMsg == 0 && (_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_OK] > 0)){
					if(_curs == 0){
						_gameState=G_BALL;
						Load_Ball(true);
						_curMusic=SND_BALL;
					}
					else if (_curs == 1){
						if(_ouaf._jauges[Dog.JAUGE_INTEL]>=50) {
							_gameState=G_SHEEP;
							// Load_Sheeps sets _subLevel to 1, which Reset_Sheeps then reads, so
							// the order matters.
							Load_Sheeps(true);
							Reset_Sheeps();
							_curMusic=SND_WALK;
						}
						else
							_cptMsg=1;
					}
					else {
						if(_ouaf._jauges[Dog.JAUGE_INTEL]>=80) {
							_gameState=G_RACE;
							Load_Walk(true);
							
							Reset_Race();
							_curMusic=SND_BALL;
						}
						else
							_cptMsg=1;
					}
				}
				else if(_keyMap[KEY_SOFT2] >0) {
					_keyMap[KEY_SOFT2]=NONE;
					_gameState=G_MAIN;
				}
		
				if(_cptMsg>0){
					_cptMsg++;
					if (_cptMsg>30)
						_cptMsg =0;
				}
					
			break;
		
			case G_RACE:
				
				if(!_change && !_end) {
				
					if(System.currentTimeMillis() - _startTime > 1000 ) {
						_time++;
						_totalTime++;
						_startTime = System.currentTimeMillis();
					}
					
					
					// The world only moves while the dog runs right (4 px) or jumps (8 px);
					// _scrollX accumulates the distance and the obstacle moves with the ground.
					if(_ouaf._anim == DOG_RUN_RIGHT - DOG_WAIT || _ouaf._anim == DOG_JUMP - DOG_WAIT) {
						int speed = 4;
						
						if(_ouaf._anim == DOG_JUMP - DOG_WAIT)
							speed = 8;
						
						_scroll-=speed;
						_scrollX+=speed;
						if(_obs)
							_obsX-=speed;
						if(_scroll <= -SCROLL_MAX) {
							_scroll=0;
						}
					}
			
					
					// _cptJump -1 means on the ground; 0 asks the dog to start a jump.
					if (_ouaf._cptJump == -1 && (_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 )) {
						_ouaf._cptJump=0;
					}
			
					_cptObs++;
			
					if(_cptObs > _newObs) {
						_obs = true;
						_obsX = 270;
						// New obstacle at x 270, type 0 or 1, placed 5 px higher for type 1; the
						// warning shows until it is passed.
						_typeObs = (byte)(Abs(_rand.nextInt() % 2));
						_obsY = (160 - 5*_typeObs);
						_cptObs = 0;
						_warning=true;
					}
			
					if(_obs) {
						// Hit when the dog span [x, x+60] overlaps the obstacle span [obsX,
						// obsX+20] inside the view and the dog is not airborne; the jump is
						// cancelled and a 35-frame grace starts.
						if(_cptCol==0 && (_ouaf._x + 60) >= _obsX && _ouaf._x <= (_obsX +20) && _obsX >= 35 && _ouaf._cptJump < 1) {
							_ouaf._cptHit = 1;
							_ouaf._cptJump=-1;
							_keyMap[KEY_UP] = NONE;
							_keyMap[KEY_NUM2] = NONE;
							_cptCol=1;
						}
						// An obstacle is passed once fully left of x 35; it counts as a success
						// only if no collision grace is running.
						if(_obsX + 20 <35 ) {
							_obs = false;
							_cptObs = 0;
							_warning=false;
							_nbObs++;
							if (_cptCol==0) {
								_nbSuccess++;
								_totalObs++;
								
							}
						}
					}						
			
					if (_cptCol>0) {
						_cptCol++;
						if (_cptCol>35)
							_cptCol=0;
					}
			
					if(_scrollX > _length) {
						if(_subLevel==3)
							_end=true;
						else			
							_change=true;
					
					}
				}
				else {
					if(_change) {
					
						if(_keyMap[KEY_OK] > 0 || _keyMap[KEY_NUM5] > 0) {
							Reset_Valid_Keys();
							_change=false;
							Reset_Race();
							_subLevel++;
							// Reset_Race restores 5000 and 65 first, so sub-level 2 gets 5700 px
							// and 50 frames and sub-level 3 gets 6400 px and 35 frames.
							_length+=700 * (_subLevel - 1);
							_newObs-=15 * (_subLevel - 1);
						}
					}
					else if(_end) {
						if(_keyMap[KEY_OK] > 0 || _keyMap[KEY_NUM5] > 0) {
							Reset_Valid_Keys();
							_money+=_totalObs*5;
							_ouaf._jauges[Dog.JAUGE_INTEL] += (_totalObs/5);
							_snd.Stop_Music();
							Load_Walk(false);
							_gameState=G_MAIN;
						
						}
					}
			
				}
			
				 // The dog keeps animating and the race keeps drawing on the between-levels and
				 // results boxes.
				 _ouaf.Update();		
				 Draw_Game(g);
			
			break;
		}
		
		// Overlay counters advance every other frame: hearts run 1..6 and then clear, sad and
		// intelligence counters run to 20.
		if(_cptHearts > 0 && _cptMain%2==0){
			_cptHearts++;
            if(_cptHearts > 6){
	            	_cptHearts = 0;
            }

		}
		if(_cptBeuh > 0 && _cptMain%2==0){
			_cptBeuh++;
            if(_cptBeuh > 20){
	            	_cptBeuh = 0;
            }

		}
		if(_cptIntel > 0 && _cptMain%2==0){
			_cptIntel++;
            if(_cptIntel > 20){
	            	_cptIntel = 0;
            }

		}
		
	}

	/**
	 * Per-frame menu step: frees the intro image, turns confirm and back presses into _ok and
	 * _back once while clearing them, draws the title, then runs the current menu screen.
	 */
	void Update_Menu(Graphics g) {
		
		keyUpdate();
		
		if(_media != null)
			_media = null;
		
		_ok = false;
		_back = false;
		
		if((_keyMap[KEY_NUM5] > 0 || _keyMap[KEY_SOFT1] > 0 || _keyMap[KEY_OK] > 0)){
			_keyMap[KEY_NUM5]=NONE;
			_keyMap[KEY_SOFT1]=NONE;
			_keyMap[KEY_OK]=NONE;
		
			_ok = true;
		}
		else if(_keyMap[KEY_SOFT2] > 0 ){
			_keyMap[KEY_SOFT2]=NONE;
			_back = true;
		}
		
		// Title screen
		_img[MENU] .draw(g,0,0, Graphics.TOP| Graphics.LEFT);
		
		// The title text is skipped on help pages and while no text renderer exists yet.
		if(_mu0 != null && _menuState != M_HELP)
			_mu0.print(g, 5,98, 27, 2,0);
		
		switch(_menuState) {
			
			case M_MAIN:
				
				if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 ) {
					Reset_Direction_Keys();
					_curs--;
					
					if(_curs < 0)
						_curs = 5;
						
						
				}
				else if(_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
					Reset_Direction_Keys();
					_curs++;
						
					if(_curs > 5)
						_curs = 0;
				}
				
				Reset_Direction_Keys();
				
				for(byte i=0;i<6;i++){
					int fnt = 1;
					if(_curs==i)
						fnt = 0;
					_mu0.print(g, 5, 140 + (25*i), i, 2,fnt);
				}
				
				_img[CURSEUR_G].drawFrame(g, 25, 140 + (25*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
				_img[CURSEUR_D].drawFrame(g, 179, 140 + (25*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);

			
				switch(_curs) {
					case 0: 
						if(_ok){
							
							// Without a saved name a new dog starts through name entry; otherwise
							// the player chooses between continuing and a new dog.
							if(_name == null || _name.length() == 0) {
								_menuState= M_CHOOSE_NAME;
								_curs=0;
								_valid=0;
								Init_Data();
							}
							else
								_menuState=M_RESTART;
							
							
						}
					break;
					
					case 1:
						if(_ok) {
							_menuState=M_HELP;
							_help=0;
							_curs=0;
						}
						
					break;
					
					case 2:
						if(_ok){
							_menuState = M_OPTIONS;
							_curs=0;
						}
					break;
					
					case 3:
						if(_ok)
							_menuState = M_SCORES;
						// _hall is reset whenever the cursor rests here, so the scores always open
						// on the victory table.
						_hall=0;
					break;
					
					case 4:
					
						if(_ok) {
							_menuState = M_CREDITS;
							_credits=0;
						}
					break;
	            
					case 5:
					
						if(_ok)
							_mainState=S_EXIT;
					break;
				}
			
			break;
		
			case M_HELP:
				
				// _help codes: 0 topic list, 10, 20-21, 30 topic pages, 40 a sub-list with pages
				// 41..43.
				if(_help == 0)
				{
					_mu0.print(g, BACK_X[_lang], BACK_Y, 6, FONT_1);

					for(byte i=0;i<4;i++){
						int fnt = 1;
						if(_curs==i)
							fnt = 0;
						_mu0.print(g, 5, 140 + (35*i), 73+i, 2,fnt);
					}
					
					_img[CURSEUR_G].drawFrame(g, 0, 140 + (35*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
					_img[CURSEUR_D].drawFrame(g, 203, 140 + (35*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);

					if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
						Reset_Direction_Keys();
						_curs--;
					
						if(_curs < 0)
							_curs = 3;
						
					}
					else if(_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
						Reset_Direction_Keys();
						_curs++;
						if(_curs > 3)
							_curs = 0;
					}
				}
				else if( _help == 10){
					
					for(byte i=0;i<16;i++){
						
						_mu0.print(g, 5, 96 + (13*i), 80+i, 2,1);
					}
				}
				else if( _help == 20){
					
					for(byte i=0;i<14;i++){
						
						_mu0.print(g, 5, 105 + (15*i), 96+i, 2,1);
					}
				}
				else if( _help == 21){
					
					for(byte i=0;i<4;i++){
						
						_mu0.print(g, 5, 120 + (20*i), 110+i, 2,1);
					}
				}
				else if( _help == 30){
					
					for(byte i=0;i<5;i++){
						
						_mu0.print(g, 5, 120 + (20*i), 114+i, 2,1);
					}
				}
				else if( _help == 40){
					_mu0.print(g, BACK_X[_lang], BACK_Y, 6, FONT_1);

					for(byte i=0;i<6;i++){
						
						_mu0.print(g, 5, 112 + (13*i), 131+i, 2,1);
					}
					for(byte i=0;i<3;i++){
						int fnt = 1;
						if(_curs==i)
							fnt = 0;
						_mu0.print(g, 5, 215 + (25*i), 77+i, 2,fnt);
					}
					
					_img[CURSEUR_G].drawFrame(g, 0, 215 + (25*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
					_img[CURSEUR_D].drawFrame(g, 203, 215 + (25*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);

					if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
						Reset_Direction_Keys();
						_curs--;
					
						if(_curs < 0)
							_curs = 2;
						
					}
					else if(_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
						Reset_Direction_Keys();
						_curs++;
						if(_curs > 2)
							_curs = 0;
					}
				}
				else if( _help == 41){
					
					for(byte i=0;i<5;i++){
						
						_mu0.print(g, 5, 120 + (20*i), 119+i, 2,1);
					}
				}
				else if( _help == 42){
					
					for(byte i=0;i<4;i++){
						
						_mu0.print(g, 5, 130 + (20*i), 124+i, 2,1);
					}
				}
				else if( _help == 43){
					
					for(byte i=0;i<3;i++){
						
						_mu0.print(g, 5, 130 + (20*i), 128+i, 2,1);
					}
				}
				
				// Confirm on the list opens page (cursor+1)*10, on 20 goes to 21, on 40 opens
				// 41..43, on 41..43 returns to 40, and elsewhere returns to the list.
				if(_ok) {
					if(_help == 0) {
						_help = (byte)((_curs+1)*10);
						_curs=0;
					}
					else if(_help == 20){
						_help = 21;
					}
					else if(_help == 40){
						_help = (byte)(_curs+40+1);
					}
					else if(_help > 40){
						_help = 40;
					}
					else 	
						_help=0;
				}	
				else if( _back) {
					if (_help > 40){
						_help = 40;
					}
					else if(_help > 0)
						_help=0;
					else {
						_menuState=M_MAIN;
						_curs=0;
					}
				}
			break;
			
			case M_SCORES:
				
				_mu0.print(g, BACK_X[_lang], BACK_Y, 6, FONT_1);
				// _hall 0 shows slots 0..4, 1 shows slots 5..9; confirm on the first table shows
				// the second.
				_mu0.print(g, 5, 140, 70 + _hall, 2,0);
				
				boolean empty = true;
				for(byte i=0;i<5;i++){
					if(_records[i + 5*_hall] != "")
						empty = false;
				}
				
				if(!empty) {
					for(byte i=0;i<5;i++){
						if(_records[i + 5*_hall] != "") {
							_mu0.print(g, 35, 170 + (25*i), _records[i + 5*_hall], 1);
							_mu0.printValue(g, 165, 170 + (25*i), _ages[i + 5*_hall], 1);
							_mu0.print(g, 190, 170 + (25*i), 67, 16 | Graphics.TOP| Graphics.LEFT, 1);
						}
					}
				}
				else
					_mu0.print(g, 0, 180, 72, 2,1);
				
				if(_ok && _hall == 0) {
					_hall++;
				}
				else if((_ok && _hall == 1) || _back) {
					_menuState=M_MAIN;
					_curs=0;
				}
				
			break;
			
			case M_OPTIONS:
				
				_mu0.print(g, BACK_X[_lang], BACK_Y, 6, FONT_1);
				
				if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 || _keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
					Reset_Direction_Keys();
					_curs= (byte)(1 - _curs);
					
				}
			
				// The selected entry uses font 0 and the other font 1.
				_font = _curs;
				
				_mu0.print(g, 5, 140, 7, 2,_font);		
				_mu0.print(g, 5, 165, 9 + _isMusic, 2,_font);
				_mu0.print(g, 5, 210, 11, 2,1 - _font);
				
				_img[CURSEUR_G].drawFrame(g, 25, 140 + (70*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
				_img[CURSEUR_D].drawFrame(g, 179, 140 + (70*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);

			
				if(_ok){
					
					if(_curs == 0){
							
						if(_isMusic==MUSIC_ON) {
							_isMusic=MUSIC_OFF;
							_snd.Stop_Music();
						}
						else{
						
							_isMusic=MUSIC_ON;
							_curMusic=SND_MENU;
						}
					}
					else{
						
						// Flags are loaded only for the language screen and freed when it closes.
						_img[FLAGS] = new Image2("/gfx/flags.png",2,6);
						_menuState= M_CHOOSE_LANG;
					}
				}
				else if(_back) {
					_menuState=M_MAIN;
					_curs=0;
				}
				
			break;
		
			// First-launch question: confirm or back both keep the highlighted choice and go to
			// the main menu.
			case M_SOUND_START:
				
				_mu0.print(g, 5, 140, 64, 2,1);
	
				for(byte i=0;i<2;i++){
					int fnt = 1;
					if(_curs==i)
						fnt = 0;
					_mu0.print(g, 0, 180 + (25*i), 9+i, 2,fnt);
				}
				
				_img[CURSEUR_G].drawFrame(g, 30, 180 + (25*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
				_img[CURSEUR_D].drawFrame(g, 173, 180 + (25*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
				
				if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 || _keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
					Reset_Direction_Keys();
					_curs= (byte)(1 - _curs);
				}
				
				if(_ok || _back){
					Reset_Valid_Keys();
					_menuState = M_MAIN;

					if(_curs == 0) {
						_isMusic=MUSIC_ON;
						_curMusic=SND_MENU;
					}
					else
						_isMusic=MUSIC_OFF;
					
					_curs=0;
				
				}
				
				
			break;
		
			case M_RESTART:
				
				_mu0.print(g, BACK_X[_lang], BACK_Y, 6, FONT_1);
	
				if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 || _keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
					Reset_Direction_Keys();
					_curs= (byte)(1 - _curs);
				}
				
				_font = _curs;
				
				_mu0.print(g, 5, 140, 25, 2,_font);		
				_mu0.print(g, 5, 180, 26, 2,(1 - _font));
			
				_img[CURSEUR_G].drawFrame(g, 5, 140 + (40*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
				_img[CURSEUR_D].drawFrame(g, 199, 140 + (40*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);

				// Continue loads the saved dog directly; new dog goes to name entry after
				// Init_Data.
				if(_ok) {
					if(_curs == 0) {
						_mainState=S_LOAD_GAME;
						_cptLoad=0;
					}
					else{
						_menuState= M_CHOOSE_NAME;
						_curs=0;
						_valid=0;
						Init_Data();
					}
				}
				else if(_back){
					_curs=0;
					_menuState=M_MAIN;
				}
				
		
			break;
		
			case M_CHOOSE_LANG:
	
				if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0 ) {
				
					_lang--;
				
					if(_lang < 0)
						_lang=5;	
				}
				else if(_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
					
					_lang++;
					if(_lang > 5)
						_lang =0;
				}
				
				Reset_Direction_Keys();
	
				for(byte i=0; i < 6; i++){
					// Flag strip frames: i*2 for the selected language, 1 + i*2 for the others.
					if(_lang == i )
						_img[FLAGS].drawFrame(g, 120,140 + (i*25),i*2,Graphics.VCENTER);
					else
						_img[FLAGS].drawFrame(g, 120,140 + (i*25),1+i*2,Graphics.VCENTER);
					
				}
	
				if(_ok || _back){
					// With a renderer present the screen was opened from options and returns
					// there; on first launch it goes on to the sound question. Either way the
					// renderer is rebuilt for the new language.
					if(_mu0!=null) {
						_mu0=null;
						_menuState= M_OPTIONS;
					}else
						_menuState=M_SOUND_START;
				
					_mu0 = new MultiOutPut (SCR_W, SCR_H,-3,_lang);
					
					_img[FLAGS] = null;
				
					System.gc();
				
				}
				
				
			break;
		
			case M_CREDITS:
				
				if(_credits == 1)
					_mu0.print(g, BACK_X[_lang], BACK_Y, 6, FONT_1);
				
				// Two pages; confirm on the first shows the second, confirm on the second or back
				// returns to the menu.
				if(_credits == 0){
					for(byte i=0;i<2;i++){
						_mu0.print(g, 5, 140 + (65*i),12+(2*i), 2,0);	
						_mu0.print(g, 5, 165 + (65*i), 13+(2*i), 2,1);
					}
				}
				else {
					_mu0.print(g, 5, 135, 16, 2,0);	
					_mu0.print(g, 5, 160, 17, 2,1);
					_mu0.print(g, 5, 200, 140, 2,0);	
					_mu0.print(g, 5, 225, 141, 2,1);
					_mu0.print(g, 5, 242, 142, 2,1);
				}	
				
				if((_ok && _credits == 1) || _back){
					_menuState=M_MAIN;
					_curs=0;
				}
				else if(_ok)
					_credits=1;
			
			break;
		
			case M_CHOOSE_NAME:
				
				_mu0.print(g, BACK_X[_lang], BACK_Y, 6, FONT_1);

				_mu0.print(g, 5, 137, 30, 2,0);		

				char lettre;
				int cpt = 65;
				int x=0, y=0,fnt=1;
				
				// Letters A..Z form a grid of 7 columns; cursor 26 is the delete entry "=" and 27
				// is "End".
				for(byte i=0;i < 26;i++){
					x= i%7;
					y= i/7;
					lettre = (char)cpt;
					
					_mu0.printChar(g, 30 + (25*x) , 160 + (20*y), lettre, 1);
					
					cpt++;
				}
				
				_mu0.print(g, 155, 220, "=", 1);

				_mu0.print(g, 180, 220, "End", fnt);
	
				if(_valid == 0) {
		
					if(_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) {
						Reset_Direction_Keys();
						
						_curs-=7;
											
					}
					else if(_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0) {
						Reset_Direction_Keys();
						
						_curs +=7;
						
									
					}
					else if(_keyMap[KEY_NUM4] > 0 || _keyMap[KEY_LEFT] > 0) {
						Reset_Direction_Keys();
						_curs--;
						
					}
					else if(_keyMap[KEY_NUM6] > 0 || _keyMap[KEY_RIGHT] > 0) {
									
						Reset_Direction_Keys();
						_curs++;
					}
					// Going above the top row gives a negative value, which always becomes 27;
					// going below wraps through %28, so 24 plus 7 gives 3.
					_curs %= 28;
					if(_curs < 0)
						_curs = 27;
						
					x= _curs%7;
					y= _curs/7;
					// The selection box blinks, shown three frames out of six.
					if( (_cptMain % 6) < 3) {
						g.setClip(0, 0, SCR_W, SCR_H);
						g.setColor(0xffff0000);
						if(_curs < 27)
							g.drawRect(30 + (25*x) , 158 + (20*y), 15, 16);
						else
							g.drawRect(180 , 218, 40, 16);
								
					}
				}
				
				if(_name != null)
					_mu0.print(g, 60, SCR_H-60, _name,0);
				
				if(_valid == 1) {
					
					g.setClip(0, 0, SCR_W, SCR_H);
					g.setColor(0xff000000);
					g.fillRect(20, 150, SCR_W-40, 80);
					g.setColor(0xffffffff);
					g.fillRect(25, 155, SCR_W-50, 70);
					
					_font = _curs;
							
					_mu0.print(g, 5, 165, 31, 2, 1);
					
					_mu0.print(g, 0, 190, 9,2,_font);
					_mu0.print(g, 0, 205, 10,2,1 - _font);
					if((_keyMap[KEY_UP] > 0 || _keyMap[KEY_NUM2] > 0) || (_keyMap[KEY_DOWN] > 0 || _keyMap[KEY_NUM8] > 0)) {
						Reset_Direction_Keys();
						_curs= (byte)(1 - _curs);

					}
					_img[CURSEUR_G].drawFrame(g, 35, 190 + (15*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);
					_img[CURSEUR_D].drawFrame(g, 169, 190 + (15*_curs), _cptCurs,16 | Graphics.TOP| Graphics.LEFT);

				}
				
				if(_ok) {
				
					// On the confirmation box yes loads the game and no returns to editing.
					if( _valid==1) {
						if(_curs == 0) {
							_mainState=S_LOAD_GAME;
							_cptLoad=0;
								
						}
						else{
							_valid=0;
						}
					}
					else{
						if( _curs ==  27) {
							_valid=1;
							_curs=0;
						}
						else if(_curs == 26) {
							if( _name.length() > 0)
								_name=_name.substring(0,_name.length()-1);
							 
						}
						else if(_name.length () < 10)
							_name+=""+(char)(65+(x + (y*7)));
	                          
					}
				}
				else if(_back){
					_curs=0;
					_menuState=M_MAIN;
				}
			
			break;
		}
			
	}
	
	/**
	 * Cosine through the same table, shifted by 90 degrees.
	 */
	int cos(int x) {
		return sin(x+90);
	}
	
	/**
	 * Hiding the canvas saves the record, stops the music and ends the application.
	 */
	protected void hideNotify(){
		
		Save_Records();
		GameExit();
		
		System.gc();
		midlet.destroyApp(false);
		
	}
	
    /**
     * Called when a key is pressed.
	 * 
	 * @param keyCode the code value of the key pressed
     */
    protected void keyPressed(int keyCode){
		// Keys are ignored outside the menu and game states, so loading screens drop input. 48..57
		// are the standard numeric key codes, 42 star and 35 pound; a press sets 1, which
		// keyUpdate counts up.
		if (_mainState == S_MENU || _mainState == S_GAME) {
			// Keys mapping
			switch(keyCode){
			 	case -1: _keyMap[KEY_UP]=1; break;
				case -2: _keyMap[KEY_DOWN]=1; break;
				case -3: _keyMap[KEY_LEFT]=1; break;
				case -4: _keyMap[KEY_RIGHT]=1; break;
				case 48: _keyMap[KEY_NUM0]=1; break;
				case 49: _keyMap[KEY_NUM1]=1; break;
				case 50: _keyMap[KEY_NUM2]=1; break;
				case 51: _keyMap[KEY_NUM3]=1; break;
				case 52: _keyMap[KEY_NUM4]=1; break;
				case 53: _keyMap[KEY_NUM5]=1; break;
				case 54: _keyMap[KEY_NUM6]=1; break;
				case 55: _keyMap[KEY_NUM7]=1; break;
				case 56: _keyMap[KEY_NUM8]=1; break;
				case 57: _keyMap[KEY_NUM9]=1; break;
				case -5: _keyMap[KEY_OK]=1; break; // central
				case -6: _keyMap[KEY_SOFT1]=1; break; // soft 1
			 	case -7: _keyMap[KEY_SOFT2]=1; break; // soft 2
				case 42: _keyMap[KEY_STAR]=1; break; // *
				case 35: _keyMap[KEY_POUND]=1; break; // #
			}
		}
    }
	
    /**
     * Called when a key is released.
	 * 
	 * @param keyCode the code value of the key released
     */
    protected void keyReleased(int keyCode){
		// Release sets NONE, which keyUpdate turns into -2 and then 0.
		if (_mainState == S_MENU || _mainState == S_GAME){
			switch(keyCode){
			 	case -1: _keyMap[KEY_UP]=NONE; break;
				case -2: _keyMap[KEY_DOWN]=NONE; break;
				case -3: _keyMap[KEY_LEFT]=NONE; break;
				case -4: _keyMap[KEY_RIGHT]=NONE; break;
				case 48: _keyMap[KEY_NUM0]=NONE; break;
				case 49: _keyMap[KEY_NUM1]=NONE; break;
				case 50: _keyMap[KEY_NUM2]=NONE; break;
				case 51: _keyMap[KEY_NUM3]=NONE; break;
				case 52: _keyMap[KEY_NUM4]=NONE; break;
				case 53: _keyMap[KEY_NUM5]=NONE; break;
				case 54: _keyMap[KEY_NUM6]=NONE; break;
				case 55: _keyMap[KEY_NUM7]=NONE; break;
				case 56: _keyMap[KEY_NUM8]=NONE; break;
				case 57: _keyMap[KEY_NUM9]=NONE; break;
				case -5: _keyMap[KEY_OK]=NONE; break;
				case -6: _keyMap[KEY_SOFT1]=NONE; break;
			 	case -7: _keyMap[KEY_SOFT2]=NONE; break;
				case 42: _keyMap[KEY_STAR]=NONE; break; // *
				case 35: _keyMap[KEY_POUND]=NONE; break; // #
			}	
		}
    }

    /**
     * Called once per frame at the start of each update: held keys count up to 21, a released key
     * goes -1, -2, then 0. Example: press, held three frames, release gives 2, 3, 4, then -1, -2,
     * 0.
     */
    void keyUpdate() {
    	
		int i;
		
		for (i=0; i < NB_KEY ; ++i){
			if (_keyMap[i] > 0 && _keyMap[i] < 21)
				_keyMap[i]++;
			else if (_keyMap[i] == NONE )
				_keyMap[i] = -2;
			else if (_keyMap[i] == -2 )
				_keyMap[i] = 0;
		}
	}
	
	/**
	 * Runs one frame. S_INTRO shows the splash for 2 s; S_LOAD_BEGIN builds the menu and either
	 * asks for a language or for sound; the two loader states swap menu and game resources; S_MENU
	 * and S_GAME delegate to Update_Menu and Update_Game.
	 */
	public void paint(Graphics g) {
		// screen lock
         if (_paint) return;
         // The lock is released only at the end, so a nested paint call returns without drawing.
         _paint = true;
         //---- this code is executed while the lock is taken ----//
         
         _curMusic=NONE;
         
         //-------------------------------------------------------//
		switch(_mainState){
			
			case S_INTRO:{
				
				g.setClip(0, 0, SCR_W, SCR_H);
				g.setColor(0xffffffff);
				g.fillRect(0, 0, SCR_W, SCR_H);
			
				if(_media == null)
					_media = new Image2("/gfx/mediaplazza.png",1,1);
			
				if(System.currentTimeMillis() - _begin < 2000)
					_media.draw(g, SCR_W/2, SCR_H/2, Graphics.VCENTER| Graphics.HCENTER);
				else{
					_mainState= S_LOAD_BEGIN;
					_cptLoad=0;
				}
			}
			break;
			
			case S_LOAD_BEGIN:{
				
				Load_Menu(true);
				
				_img[CURSEUR_G] = new Image2("/gfx/cursor2.png",6,1);
				_img[CURSEUR_D] = new Image2("/gfx/cursor.png",6,1);
			
				System.gc();
				
				_mainState=S_MENU;
				
				_snd = new Sound(this);
				_snd.Load("/level/menu.mid",true,true,0);
			
				// Language -1 means no saved settings, so the language screen comes first.
				if(_lang==-1){
					_img[FLAGS] = new Image2("/gfx/flags.png",2,6);
					_lang=0;
					
					_menuState=M_CHOOSE_LANG;
				}
				else{
					_mu0 = new MultiOutPut (SCR_W, SCR_H, -3,_lang);
					_menuState=M_SOUND_START;
				}
			}				
			break;
			
			case S_LOAD_GAME:{
				
				if(_cptLoad==0) {
					_snd.Stop_Music();
					System.gc();
					_cptLoad=1;
				}
				else {
					
					Load_Menu(false);
					
					// Game tracks go into slots 1..3 once per run; the flag prevents loading them
					// again.
					if( !_loadSoundGame ) {
						
						_snd.Load("/level/baballe.mid",true,true,1);
						_snd.Load("/level/promenade.mid",true,true,2);
						_snd.Load("/level/mort.mid",true,false,3);
						
						_loadSoundGame = true;
					}
			
					System.gc();
					Load_Game(true);
					_mainState=S_GAME;
					_gameState=G_INIT;
				}
			
		
				g.setClip(0, 0, SCR_W, SCR_H);
				g.setColor(0xff000000);
				g.fillRect(0, 0,SCR_W, SCR_H);
				g.setColor(0xffffffff);
				g.fillRect(10, 10, SCR_W-20, SCR_H-20);
				_mu0.print(g, 5, LOAD_Y, 24, 2,1);
			}
			
			break;
			
			case S_LOAD_MENU:{
				
				if(_cptLoad==0) {
					_cptLoad++;
					_snd.Stop_Music();
					System.gc();
				}
				else {
			
					Load_Game(false);
					_curMusic = SND_MENU;
					
					System.gc();
					Load_Menu(true);
					_mainState= S_MENU;
					_menuState=M_MAIN;
					
					// A dead dog enters the second table, a victorious one the first; the scores
					// are then shown and the name cleared so the next game asks for a new one.
					if(_death){
						Add_Dog(1);
						_menuState = M_SCORES;
						_name = "";
						_hall=1;
					}
					else if(_victory) {
						Add_Dog(0);
						_menuState = M_SCORES;
						_name = "";
						_hall=0;
					}
					
					_curs=0;
				}
			
				g.setClip(0, 0, SCR_W, SCR_H);
				g.setColor(0xff000000);
				g.fillRect(0, 0,SCR_W, SCR_H);
				g.setColor(0xffffffff);
				g.fillRect(10, 10, SCR_W-20, SCR_H-20);
				_mu0.print(g, 5, LOAD_Y, 24, 2,1);
			}
		
			break;
			
			case S_MENU:
				
				Update_Menu(g);
				
			break;
			
			case S_GAME:
				
				Update_Game(g);
			
			break;
			
		}
		
		if(_curMusic != NONE)
			_snd.Start_Music(_curMusic);

		// FPS stuff
		if(_mu0!=null){
			_cptFps++;
			
			if(_showFPS){
				g.setColor(0xff000000);
				_mu0.printValue(g, 1, 280, _fps, 16 | Graphics.TOP| Graphics.LEFT);
			}
			
			// Frames are counted per second of real time.
			if(System.currentTimeMillis() - _t >= 1000) {
				_fps = _cptFps;
				_cptFps = 0;
				_t = System.currentTimeMillis();
			}
		}
		
		// run() sets last_paint before each repaint, so this sleep makes each frame last at least
		// 30 ms, about 33 frames per second at most.
		if (System.currentTimeMillis() - last_paint < 30) {
  		   try {
	         	Thread.sleep(30 - (System.currentTimeMillis() - last_paint));         	
  		    } catch (Exception e) {
  		    }
  	    }
        // unlock screen
        _paint = false;
	}

	/**
	 * Main loop for the GameCanvas.
	 */
	public void run(){
		// repaint followed by serviceRepaints makes paint finish before the counters advance;
		// _cptCurs cycles 0..5, changing every two frames.
		while(_mainState != S_EXIT){
 		   last_paint = System.currentTimeMillis();
           //---- call repaint & serviceRepaints ----//
           repaint();
           serviceRepaints();
       	   //----------------------------------------//
		   _cptMain++;
		   _cptCurs = (_cptMain %12)/2;
		}
		
		Save_Records();
		GameExit();
		
		System.gc();
		midlet.destroyApp(false);
	}
	
	// Rotation datas
	int sin(int angle){
		// Reads the sine table of 90 entries: angles are brought into 0..359 (-30 becomes 330),
		// the second half is folded down with a negative sign, and angles past 89 are mirrored as
		// 179 - angle. Example: sin(210) gives -sin8[30] = -128, and the peak 256 is sin8[89].
		int sign = 1;
		
		if(angle < 0) 
			angle =  (360 + (angle % 360)) % 360;
		else if(angle>359) 
			angle %= 360;
		if(angle >= 180){
			angle -= 180;
			sign = -1;
		}
		if(angle > 89)
			angle = 179 - angle;
		return sin8[angle] * sign;
	}
	

	   /**
	    * GameInit completes before the thread starts, so the first paint finds keys, images and
	    * the dog ready.
	    */
	   public GameScreen(game_2 parent) {
	      super(false);
	      setFullScreenMode(true);
	      midlet = parent;
	      
	      GameInit();
	      
	      new Thread(this).start();
	   }
}
