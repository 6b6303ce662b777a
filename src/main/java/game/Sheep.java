package game;

public class Sheep{
    	static final byte O_INIT= 0;																
	static final byte O_MOVE= 1;
	static final byte O_XPLODE= 2;
	static final byte O_DEAD= 3;
	static final byte LEFT= 1;
	static final byte RIGHT= 0;
	static final byte DOWN= 3;
	static final byte UP= 2;
	
	int _num;										//numero de l'instance
	int _posX, _posY;								//positions absolue en pixel
	byte _type;
	byte _state;									//etat de la sheep
	byte _dir;										//direction du mouton 
	boolean _run;									//is running
	boolean _col;									//is collision
	boolean _noyade;								//en train de se noyer
	int _cptInit;									//durée de l'etat init
	int _cptRun;									//durée de l'etat run
	int _cptXplode;									//duree de l'explosion
	int _dist;										//distance separant max de la sheep
	int _raw;
	int _anim;										//index anim en fonction de la direction 
	int _animXplode;								//id de l'animation d'explosion
	GameScreen _gs;
        
	public Sheep(GameScreen gs, int num){
		_gs= gs;
		_num= num;
	}
	
	void Update(){
		
		switch(_state){
			
			case O_INIT:
				_cptRun= 0;									//pas de cycle de mouv present
				_run= false;								//n'a pas encore pris la fuite
				_state= O_MOVE;
			break;	
			
			case O_MOVE:
				// Squared distance to the mouse; the sheep flees within 25 pixels, pushing away
				// along the dominant axis.
				int raw= (_posX - _gs._mX)*(_posX - _gs._mX)+(_posY - _gs._mY)*(_posY - _gs._mY );
				_dist= _gs.Sqrt(raw);
				if ((_dist< 25) && ( !_run )){		//attitude de fuite
					_run= true;				//lance la fuite
					_cptRun= 1;				
					int dx= _posX- _gs._mX;
					int dy= _posY- _gs._mY;
					if (dy>= 0 && dy>_gs.Abs(dx))		//en direction de ...
						_dir= DOWN;
					else if(dy< 0 && dy< -_gs.Abs(dx))
						_dir= UP;
					else if (dx>= 0)
						_dir= RIGHT;
					else if (dx< 0)
						_dir= LEFT;
				}
				if (_run){ 					//a deja lance sa fuite
					// Direction values 0..3 double as animation rows of four frames, each frame
					// held two ticks; DOWN at _cptMain 13 gives 3*4+2=14.
					_anim=   _dir*4 +(_gs._cptMain % 8)/2;	
					_col= _gs.Detect_Collisions( _posX,_posY, _dir); 
					if (_col == true){
						_cptRun= 0;
						_run= false;
					}
					else{
						switch(_dir){
							case LEFT:
								_posX -= 3;
								break;
							case RIGHT:
								_posX += 3;
								break;
							case UP:
								_posY -=3;
								break;
							case DOWN:
								_posY += 3;
								break;
						}
						_cptRun++;
						// _cptRun starts at 1, so a run is at most ten 3-pixel steps, 30 pixels,
						// unless a collision stops it first.
						if (_cptRun >10){ 
							_cptRun= 0;
							_run= false;				
						}
					}
				}	
			// Clamp to the field; an idle sheep far from the mouse (over 50) then walks back
			// inward.
			if (_posY<=0){
				_posY= 0;
				if ((_dist> 50) && ( !_run) ){
					_run= true;
					_cptRun= 1;
					_dir= DOWN;
				}
			}
			else if (_posY>= 187){
				_posY= 187;
				if ((_dist> 50) && ( !_run ) ){
					_run= true;
					_cptRun= 1;
					_dir= UP;
				}
			}
			if (_posX<=0){
				_posX= 0;
				if ((_dist> 50) && ( !_run) ){
					_run= true;
					_cptRun= 1;
					_dir= RIGHT;
				}
			}
			else if ( _posX>= 442){
				_posX = 442;
				if ((_dist> 50) && ( !_run ) ){
					_run= true;
					_cptRun= 1;
					_dir= LEFT;
				}
			}
			_gs.Detect_Drown(_num, _posX, _posY);			
			break;
			
			case O_XPLODE:
				// Explosion advances only on even ticks.
				if ((_gs._cptMain % 2)== 0){
					_cptXplode++;
					if (_cptXplode> 5){
						_state= O_DEAD;
						_gs._nbNoyes++;
					}
				}
			break;							
		}
	}
   
}
