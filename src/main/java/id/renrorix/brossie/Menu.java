package id.renrorix.brossie;

import com.badlogic.gdx.audio.Music;

import id.renrorix.brossie.utils.Assets;
import id.renrorix.brossie.values.Audio;

/**
 * The main menu: its background, its music and the daily coins.
 */
public class Menu {
	public static final int DAILY_COINS = 30000;

	private Main main;
	private boolean shown;

	public Menu(Main main) {
		this.main = main;
	}

	/**
	 * The day number (Communicator.currentTime) on which the daily coins were last given, 0 before
	 * the first.
	 */
	public int getLastOpen() {
		return main.prefs().getInteger("lastOpen");
	}

	public void render(float delta) {
		Assets assets = main.assets;
		if (!shown) {
			shown = true;
			assets.loadMenu(true);
			if (main.com.dailyCoins()) {
				main.addInt("coins", DAILY_COINS);
				main.prefs().putInteger("lastOpen", main.com.currentTime()).flush();
			}
			assets.loadMusic(0);
			Music music = assets.activeMusic;
			music.setLooping(true);
			music.setVolume(Audio.VOLUME_MEDIUM);
			music.play();
		}
		main.batch.begin();
		main.batch.draw(assets.menuBgR, 0, 0);
		main.batch.end();
	}
}
