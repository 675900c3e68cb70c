package id.renrorix.brossie;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import aurelienribon.tweenengine.Tween;
import id.renrorix.brossie.interfaces.Communicator;
import id.renrorix.brossie.utils.Assets;
import id.renrorix.brossie.utils.Tweenable;
import id.renrorix.brossie.utils.TweenableAccessor;

/**
 * The game. The loading screen runs until every asset is loaded, then the menu shows. What is
 * stored lives in one Preferences file, read when needed, since the Android side asks for it on
 * its own thread and possibly before create.
 */
public class Main extends ApplicationAdapter {
	public static final int REWARD_COINS = 1000;

	public Communicator com;
	public Menu menu;
	public Assets assets;
	public SpriteBatch batch;
	boolean skip;

	public Main(Communicator com) {
		this.com = com;
		menu = new Menu(this);
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		assets = new Assets(batch);
		Tween.registerAccessor(Tweenable.class, new TweenableAccessor());
		if (!prefs().getBoolean("privacy"))
			com.showPrivacyAgreement();
	}

	@Override
	public void render() {
		// A native dialog is up
		if (skip) return;
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float delta = Gdx.graphics.getDeltaTime();
		if (!assets.done)
			assets.update(delta);
		else
			menu.render(delta);
	}

	public void privacyAgree(boolean agree) {
		prefs().putBoolean("privacy", agree).flush();
	}

	public void skipUpdate(boolean skip) {
		this.skip = skip;
	}

	public boolean notifOn() {
		return prefs().getBoolean("notif", true);
	}

	public void postReward(boolean done, boolean isLife) {
		if (!done) return;
		if (isLife)
			addInt("life", 1);
		else
			addInt("coins", REWARD_COINS);
	}

	void addInt(String key, int amount) {
		prefs().putInteger(key, prefs().getInteger(key) + amount).flush();
	}

	Preferences prefs() {
		return Gdx.app.getPreferences("brossie");
	}

	@Override
	public void dispose() {
		assets.dispose();
		batch.dispose();
	}
}
