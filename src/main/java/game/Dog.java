/*
 * Models a virtual pet as five gauges plus a position, animation id, frame and a set of tick
 * counters. Update runs once per tick. It copies the screen's game state, picks an animation and
 * offsets for that state, and reads or clears flags held on GameScreen such as _food, _drink and
 * the catch flags. It then clamps the gauges, starts the death sequence when health empties in the
 * main state, and raises _victory when every gauge is full. Update_Jauges_Time is called from the
 * main state while the dog is awake and drains the gauges against wall-clock timers that Init
 * stamps with the current time.
 */
package game;

public class Dog {
    /**
     * Animation ids held in _anim; Update sets exactly one per tick and _frame selects the picture
     * within it.
     */
    static final byte WAIT = 0;
    static final byte WALK_LEFT = 1;
    static final byte WALK_RIGHT = 2;
    static final byte RUN_LEFT = 3;
    static final byte RUN_RIGHT = 4;
    static final byte EAT_LEFT = 5;
    static final byte EAT_RIGHT = 6;
    static final byte DANDINE = 7;
    static final byte SLEEP = 8;
    static final byte STAND = 9;
    static final byte WALK_STOP = 10;
    static final byte JUMP = 11;
    static final byte CATCH = 12;
    static final byte HIT = 13;
    static final byte DEAD = 14;
    /**
     * Game-state values matched against _state, which Update copies from the screen's _gameState
     * at the start of every tick.
     */
    static final byte S_MAIN = 1;
    static final byte S_WALK = 7;
    static final byte S_BALL = 5;
    static final byte S_RACE = 10;
    static final byte MIAM = 2;
    static final byte IDEA = 3;
    static final byte BALL = 1;
    static final byte CACA = 0;
    /**
     * Direction values are added to or multiplied into frame numbers, so 0 and 1 select the left
     * or right frames of a pose.
     */
    static final byte DIR_LEFT = 0;
    static final byte DIR_RIGHT = 1;
    byte _anim;
    int _age;
    /**
     * Indexed by the JAUGE_* constants; after each Update that is not in the death sequence, every
     * entry lies in 0..JAUGE_MAX.
     */
    int[] _jauges;
    byte _dir;
    /**
     * Number of gauges found at JAUGE_MAX during the last clamp pass; five means victory.
     */
    byte _full;
    int _weight;
    /**
     * Idle frame cycle with 20 entries, read as (cptMain % 40) / 2, so each entry shows for two
     * ticks and the loop repeats every 40 ticks.
     */
    byte[] _attente = {1, 1, 1, 1, 1, 2, 3, 3, 3, 3, 2, 1, 1, 1, 1, 0, 1, 1, 1, 1};
    int _x;
    int _y;
    int _frame;
    int _state;
    /**
     * Position of the soul during death; _soulY falls by one on every even tick while _cptDead is
     * under 25.
     */
    int _soulX;
    int _soulY;
    /**
     * One-tick offsets, zeroed at the start of Update; jumps give negative _dy and sit or sleep
     * poses give positive _dy.
     */
    int _dx;
    int _dy;
    GameScreen _gs;
    long _tEat;
    long _tDrink;
    long _tHealth;
    long _tSick;
    int _cptEat;
    int _cptCatch;
    boolean _sleep;
    long _tSleep;
    int _cptSlept;
    /**
     * Set to 1 on falling asleep so that the first awake call to Update_Jauges_Time credits health
     * for the time slept.
     */
    int _cptSleep;
    int _cptDrink;
    /**
     * Pose timers where zero means off; any positive value holds the pose and counts up each tick
     * until it passes 20, then resets to 0.
     */
    int _cptSit;
    int _cptStand;
    int _cptStart;
    /**
     * Holds -1 when not jumping; values 0..2 are the jump frames.
     */
    int _cptJump;
    int _cptHit;
    int _cptDead;
    int _peeling;
    boolean _sick;
    int _cptSick;
    long _tWalk;
    /**
     * Holds -1 for no thought; it becomes 0 once a walk is overdue, and while it stays 0 health
     * drains every 50th tick.
     */
    byte _think;
    /**
     * Upper bound for every gauge; Update clamps to it, and a gauge at this value counts as full.
     */
    static final int JAUGE_MAX = 130;
    /**
     * Intervals in milliseconds: hunger and thirst lose one point per 15 s and 20 s, the sickness
     * roll runs once a minute, and a walk is due after ten minutes.
     */
    static final int HUNGER_TIME = 15000;
    static final int THIRST_TIME = 20000;
    static final int SICK_TIME = 60000;
    static final int WALK_TIME = 600000;
    /**
     * SERIOUS_1 and SERIOUS_2 are the health-drain intervals Update_Jauges_Time uses for a low and
     * a critical state.
     */
    static final int SERIOUS_1 = 10000;
    static final int SERIOUS_2 = 5000;
    static final int SERIOUS_3 = 3000;
    static final int JAUGE_LOVE = 0;
    static final int JAUGE_HUNGER = 1;
    static final int JAUGE_HEALTH = 2;
    static final int JAUGE_INTEL = 3;
    static final int JAUGE_THIRST = 4;

    public Dog(GameScreen gs) {
        this._gs = gs;
        // All five gauges stay zero until Init fills them.
        this._jauges = new int[5];
    }

    void Init() {
        // Starting values; Init also stamps the four timers with the same current time, so every
        // drain interval is measured from this call.
        this._jauges[JAUGE_LOVE] = 30;
        this._jauges[JAUGE_HUNGER] = 40;
        this._jauges[JAUGE_HEALTH] = 75;
        this._jauges[JAUGE_INTEL] = 20;
        this._jauges[JAUGE_THIRST] = 35;
        this._age = 4;
        this._weight = 4;
        this._sick = false;
        this._tEat = System.currentTimeMillis();
        this._tDrink = this._tEat;
        this._tSick = this._tDrink;
        this._tWalk = this._tSick;
        this._cptDead = 0;
        this._think = -1;
    }

    /**
     * Sums three terms and clamps the result to 0..50: a random remainder mod 10, (love + intel) /
     * 20, and a random remainder mod 12 / margin. margin must be between 1 and 12, because 12 /
     * margin is used as a modulus and a zero modulus throws. Example: love 30 and intel 20 give 50
     * / 20 = 2; margin 3 makes the last modulus 4.
     */
    int Obey(int margin) {
        int obedience = this._gs.Abs(this._gs._rand.nextInt() % 10) + (this._jauges[JAUGE_LOVE] + this._jauges[JAUGE_INTEL]) / 20 + this._gs.Abs(this._gs._rand.nextInt() % (12 / margin));
        if (obedience < 0) {
            obedience = 0;
        }
        if (obedience > 50) {
            obedience = 50;
        }
        System.out.println(obedience);
        return obedience;
    }

    /**
     * Returns the dog to the main spot (88, 55) and clears the per-visit counters; the gauges and
     * the timers are left untouched.
     */
    void Reset() {
        this._anim = 0;
        this._state = 0;
        this._x = 88;
        this._y = 55;
        this._cptDrink = 0;
        this._cptEat = 0;
        this._think = -1;
        this._cptSick = 0;
        this._sleep = false;
        this._cptSleep = 0;
    }

    void Update() {
        // Copying the screen state every tick keeps the switch in step with the current screen.
        this._state = this._gs._gameState;
        this._dx = 0;
        this._dy = 0;
        switch (this._state) {
            case S_MAIN:
                // Death sequence: _cptDead counts up from 1 and sets _death once it passes 70.
                // Every return on this path skips the clamp pass below, so the gauges stay frozen.
                if (this._cptDead > 0) {
                    this._cptDead++;
                    this._anim = DEAD;
                    this._y = 75;
                    if (this._cptDead < 25 && this._gs._cptMain % 2 == 0) {
                        this._soulY--;
                    }
                    if (this._cptDead > 70) {
                        this._gs._death = true;
                        return;
                    }
                    return;
                }
                if (!this._sleep) {
                    this._anim = WAIT;
                    this._frame = this._attente[(this._gs._cptMain % 40) / 2];
                    this._x = 88;
                    this._y = 55;
                    // Only fires while no thought is pending, so _think moves from -1 to 0 once
                    // and does not restart.
                    if (this._think == -1 && System.currentTimeMillis() - this._tWalk > WALK_TIME) {
                        this._think = 0;
                    }
                }
                // A filled bowl is eaten over 151 ticks. If love is under 5 or the dog is asleep,
                // it keeps the sleep pose and the bowl is still emptied, with no gain. Otherwise
                // _food 1 adds 75 hunger, any other value adds 130, and love gains 4.
                if (this._gs._food > 0) {
                    if (this._jauges[JAUGE_LOVE] < 5 || this._sleep) {
                        this._anim = SLEEP;
                        this._frame = 0;
                        this._y = 75;
                    } else {
                        this._anim = EAT_LEFT;
                        this._frame = (this._gs._cptMain % 4) / 2;
                        this._x = 68;
                        this._y = 96;
                    }
                    this._cptEat++;
                    if (this._cptEat > 150) {
                        this._cptEat = 0;
                        if (this._jauges[JAUGE_LOVE] >= 5 && !this._sleep) {
                            if (this._gs._food == 1) {
                                this._jauges[JAUGE_HUNGER] += 75;
                            } else {
                                this._jauges[JAUGE_HUNGER] += 130;
                            }
                            this._jauges[JAUGE_LOVE] += 4;
                        }
                        this._gs._food = 0;
                    }
                } else if (this._gs._drink > 0) {
                    if (this._jauges[JAUGE_LOVE] < 5 || this._sleep) {
                        this._anim = SLEEP;
                        this._frame = 1;
                        this._y = 75;
                    } else {
                        this._anim = EAT_RIGHT;
                        this._frame = (this._gs._cptMain % 4) / 2;
                        this._x = 119;
                        this._y = 96;
                    }
                    this._cptDrink++;
                    if (this._cptDrink > 100) {
                        this._cptDrink = 0;
                        if (this._jauges[JAUGE_LOVE] >= 5 && !this._sleep) {
                            if (this._gs._drink == 1) {
                                this._jauges[JAUGE_THIRST] += 130;
                            } else {
                                this._jauges[JAUGE_THIRST] += 75;
                                this._jauges[JAUGE_HUNGER] += 40;
                            }
                            this._jauges[JAUGE_LOVE] += 2;
                        }
                        this._gs._drink = 0;
                    }
                } else if (this._gs._hour >= 12 && !this._sleep) {
                    this._tSleep = System.currentTimeMillis();
                    this._sleep = true;
                    this._anim = SLEEP;
                    this._frame = 0;
                    this._cptSleep = 1;
                    this._y = 75;
                } else if (this._gs._hour < 12 && this._sleep) {
                    this._sleep = false;
                }
                // Called only while awake. The hunger and thirst timers subtract at most one point
                // per call, so a long sleep costs at most one point of each.
                if (!this._sleep) {
                    Update_Jauges_Time();
                }
                break;
            case S_BALL:
                // Catch frames are _cptCatch capped at 2, plus 3 when catching to the left, giving
                // 0..2 or 3..5. The counter advances on even ticks, and at 5 the catch ends, both
                // flags clear and a heart is added. Odd ticks return before the clamp pass.
                if (this._gs._catchLeft || this._gs._catchRight) {
                    this._anim = CATCH;
                    this._frame = this._cptCatch;
                    if (this._frame > 2) {
                        this._frame = 2;
                    }
                    if (this._gs._catchLeft) {
                        this._frame += 3;
                    }
                    if (this._gs._cptMain % 2 == 0) {
                        this._cptCatch++;
                        if (this._cptCatch == 5) {
                            this._anim = DANDINE;
                            this._gs._catchLeft = false;
                            this._gs._catchRight = false;
                            this._gs._hearts++;
                        }
                        break;
                    }
                    return;
                } else {
                    // Swings _frame between 0 and 7 on even ticks, reversing at each end: DIR_LEFT
                    // climbs to 7 and then flips to DIR_RIGHT.
                    this._anim = DANDINE;
                    if (this._gs._cptMain % 2 == 0) {
                        if (this._dir == DIR_LEFT) {
                            this._frame++;
                            if (this._frame == 7) {
                                this._dir = DIR_RIGHT;
                            }
                        } else {
                            this._frame--;
                            if (this._frame == 0) {
                                this._dir = DIR_LEFT;
                            }
                        }
                        this._x = GameScreen.SCR_W / 2;
                        break;
                    } else {
                        return;
                    }
                }
            case S_WALK:
                // (cptMain % 12) / 2 cycles frames 0..5, two ticks each; _run chooses between the
                // walk and run animations.
                if (this._gs._scrollLeft) {
                    this._dir = DIR_LEFT;
                    this._frame = (this._gs._cptMain % 12) / 2;
                    if (this._gs._run == 0) {
                        this._anim = WALK_LEFT;
                        break;
                    } else {
                        this._anim = RUN_LEFT;
                        break;
                    }
                } else if (this._gs._scrollRight) {
                    this._dir = DIR_RIGHT;
                    this._frame = (this._gs._cptMain % 12) / 2;
                    if (this._gs._run == 0) {
                        this._anim = WALK_RIGHT;
                        break;
                    } else {
                        this._anim = RUN_RIGHT;
                        break;
                    }
                } else if (this._cptStand > 0) {
                    this._anim = STAND;
                    // (cptMain % 6) / 3 alternates 0 and 1 every three ticks, and _dir * 2 moves
                    // right-facing stands to frames 2 and 3.
                    this._frame = (this._gs._cptMain % 6) / 3 + (this._dir * 2);
                    this._cptStand++;
                    if (this._cptStand > 20) {
                        this._cptStand = 0;
                    }
                    break;
                } else if (this._cptSit > 0) {
                    this._anim = DANDINE;
                    this._frame = this._dir + 1;
                    this._dy = 5;
                    this._cptSit++;
                    if (this._cptSit > 20) {
                        this._cptSit = 0;
                    }
                    break;
                } else if (this._cptSlept > 0) {
                    this._anim = SLEEP;
                    this._frame = this._dir + 0;
                    this._dy = 10;
                    this._cptSlept++;
                    if (this._cptSlept > 20) {
                        this._cptSlept = 0;
                    }
                    break;
                } else {
                    this._anim = WALK_STOP;
                    this._frame = this._dir + 0;
                    break;
                }
            case S_RACE:
                // Holds the start pose at (40, 150) for the first ten ticks of _cptStart, and for
                // as long as _gs._change is set.
                if (this._cptStart < 10 || this._gs._change) {
                    this._cptStart++;
                    this._anim = WALK_STOP;
                    this._frame = 1;
                    this._x = 40;
                    this._y = 150;
                    break;
                } else if (this._cptHit > 0) {
                    this._anim = HIT;
                    this._frame = 0;
                    this._cptHit++;
                    if (this._cptHit > 10) {
                        this._cptHit = 0;
                        this._gs._cptObs = 0;
                        this._gs._warning = false;
                    }
                    break;
                } else if (this._cptJump >= 0) {
                    this._anim = JUMP;
                    this._frame = this._cptJump;
                    if (this._gs._cptMain % 6 == 0) {
                        this._cptJump++;
                    }
                    if (this._cptJump == 3) {
                        this._cptJump = -1;
                    }
                    this._dy = (this._cptJump + 1) * -15;
                    break;
                } else {
                    this._anim = RUN_RIGHT;
                    this._frame = (this._gs._cptMain % 12) / 2;
                    break;
                }
            default:
                break;
        }
        // Clamp the gauges, start dying on empty health, count full gauges for victory
        this._full = 0;
        // Skipped once dying. Only the main state turns an empty health gauge into death; other
        // states just clamp it to 0.
        if (this._cptDead == 0) {
            for (byte jauge = 0; jauge < 5; jauge++) {
                if (this._jauges[jauge] <= 0) {
                    this._jauges[jauge] = 0;
                    if (jauge == JAUGE_HEALTH && this._state == S_MAIN) {
                        this._cptDead = 1;
                        this._gs._curMusic = GameScreen.SND_DEATH;
                        this._soulX = this._x;
                        this._soulY = this._y + 20;
                        // nextInt() % 2 lies in -1..1, and the result passes through _gs.Abs to
                        // pick the facing for the death pose.
                        this._dir = (byte) this._gs.Abs(this._gs._rand.nextInt() % 2);
                    }
                } else if (this._jauges[jauge] >= JAUGE_MAX) {
                    this._jauges[jauge] = JAUGE_MAX;
                    this._full++;
                }
            }
            // Weight follows age: age 4 gives 5 + 0 = 5, and age 24 gives 5 + 2 = 7.
            this._weight = 5 + this._age / 12;
            // Victory needs all five gauges at JAUGE_MAX within the same tick.
            if (this._full == 5) {
                this._gs._victory = true;
            }
            return;
        }
    }

    void Update_Jauges_Time() {
        // Credits one health point per full 30 s asleep; a five-minute nap gives 300000 / 30000 =
        // 10 points.
        if (this._cptSleep > 0) {
            this._cptSleep = 0;
            this._jauges[JAUGE_HEALTH] += (int) ((System.currentTimeMillis() - this._tSleep) / 30000);
        }
        if (System.currentTimeMillis() - this._tEat > HUNGER_TIME) {
            this._jauges[JAUGE_HUNGER] -= 1;
            this._tEat = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - this._tDrink > THIRST_TIME) {
            this._jauges[JAUGE_THIRST] -= 1;
            this._tDrink = System.currentTimeMillis();
        }
        // Health and love share the _tHealth timer. Hunger under 5 or thirst at 0 costs a point
        // every 5 s; hunger under 25 or thirst under 20 costs a point every 10 s.
        if (this._jauges[JAUGE_HUNGER] < 5 || this._jauges[JAUGE_THIRST] == 0) {
            if (System.currentTimeMillis() - this._tHealth > SERIOUS_2) {
                this._jauges[JAUGE_HEALTH] -= 1;
                this._jauges[JAUGE_LOVE] -= 1;
                this._tHealth = System.currentTimeMillis();
            }
        } else if ((this._jauges[JAUGE_HUNGER] < 25 || this._jauges[JAUGE_THIRST] < 20) && System.currentTimeMillis() - this._tHealth > SERIOUS_1) {
            this._jauges[JAUGE_HEALTH] -= 1;
            this._jauges[JAUGE_LOVE] -= 1;
            this._tHealth = System.currentTimeMillis();
        }
        // Sickness drains health every 20th tick, but only after _cptSick has run its 25-tick
        // count back to 0.
        if (this._sick && this._cptSick == 0 && this._gs._cptMain % 20 == 0) {
            this._jauges[JAUGE_HEALTH] -= 1;
        }
        if (this._think == 0 && this._gs._cptMain % 50 == 0) {
            this._jauges[JAUGE_HEALTH] -= 1;
        }
        // The roll runs once per SICK_TIME. health / 13 is already 3 at health 39, so from that
        // level the random term must be negative for the dog to fall sick.
        if (System.currentTimeMillis() - this._tSick > SICK_TIME) {
            this._tSick = System.currentTimeMillis();
            if (!this._sick) {
                if (this._gs.Abs(this._gs._rand.nextInt() % 10) + (this._jauges[JAUGE_HEALTH] / 13) < 3) {
                    this._sick = true;
                    this._cptSick = 1;
                }
            } else {
                // While sick, this call returns before the _cptSick count below.
                return;
            }
        }
        // Counts from 1 to 25 after falling sick, then drops to 0, which enables the sickness
        // drain above.
        if (this._cptSick > 0) {
            this._cptSick++;
            if (this._cptSick > 25) {
                this._cptSick = 0;
            }
        }
    }
}
