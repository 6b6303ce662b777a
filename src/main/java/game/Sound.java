/*
 * Loads up to four MIDI or WAV resources into indexed players and plays one at a time, only while
 * the game screen's music setting is on; a failed load leaves its slot null so later starts skip
 * it.
 */
package game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {
	static final byte NB_MUSIC = 4;

	GameScreen _gs;
	Player[] _players;
	int _playing = -1;

	public Sound(GameScreen gs) {
		_gs = gs;
		_players = new Player[NB_MUSIC];
	}

	void Load(String file, boolean midi, boolean loop, int index) {
		try {
			_players[index] = Manager.createPlayer(getClass().getResourceAsStream(file), midi ? "audio/midi" : "audio/x-wav");
			_players[index].realize();
			// A loop count of -1 repeats the clip without end.
			if(loop)
				_players[index].setLoopCount(-1);
		}
		catch(Exception e) {
			_players[index] = null;
		}
	}

	void Start_Music(int index) {
		if(_gs._isMusic != GameScreen.MUSIC_ON || _players[index] == null)
			return;
		// Stopping first keeps _playing naming the only sounding player.
		Stop_Music();
		try {
			// Rewinds, so a replayed clip starts from the beginning.
			_players[index].setMediaTime(0);
			_players[index].start();
			_playing = index;
		}
		catch(Exception e) {
		}
	}

	void Stop_Music() {
		if(_playing == -1)
			return;
		try {
			_players[_playing].stop();
		}
		catch(Exception e) {
		}
		_playing = -1;
	}
}
