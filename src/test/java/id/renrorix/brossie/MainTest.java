/*
 * Runs Main on libGDX's headless backend, with GL calls answered by NoGL20, mocked audio and a
 * mocked Communicator that always allows the daily coins. It then renders frame by frame until the
 * loading screen reports done. All tests share that one loaded game through static fields. Stored
 * preferences and Main's skip flag therefore carry over from one test to the next.
 */
package id.renrorix.brossie;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import id.renrorix.brossie.gpu.NoGL20;
import id.renrorix.brossie.interfaces.Communicator;
import id.renrorix.brossie.utils.Assets;
import id.renrorix.brossie.utils.Tweenable;
import id.renrorix.brossie.values.Audio;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game on libGDX's headless backend, with the assets of src/main/assets. */
public class MainTest {
	static Main main;
	static Communicator com = mock(Communicator.class);

	@BeforeClass
	public static void loadTheGame() throws Exception {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// No render loop of its own: the test renders frame by frame
		config.updatesPerSecond = -1;
		// The empty listener only brings up the backend and the Gdx statics; Main is driven by
		// hand.
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// Must be in place before main.create, whose SpriteBatch makes GL calls.
		NoGL20.install();
		// RETURNS_MOCKS gives every new Music and Sound a mock, and the menu test later verifies
		// calls on one.
		Gdx.audio = mock(com.badlogic.gdx.Audio.class, RETURNS_MOCKS);
		when(com.dailyCoins()).thenReturn(true);
		// The day number that later reads back as lastOpen.
		when(com.currentTime()).thenReturn(740000);
		main = new Main(com);
		// Storing false makes create ask for the agreement.
		main.privacyAgree(false);
		main.create();
		// Loading is capped at 1000 frames, about 10 seconds of sleeps, so a stuck load fails in
		// the assertions instead of hanging.
		for (int frame = 0; frame < 1000 && !main.assets.done; frame++)
			render();
	}

	static void render() throws InterruptedException {
		// The 10 ms sleep followed by updateTime gives each frame a nonzero delta.
		Thread.sleep(10);
		((MockGraphics) Gdx.graphics).updateTime();
		main.render();
	}

	@Test
	public void loadingScreenLoadsEveryAssetThenTheMenuShows() throws Exception {
		Assets assets = main.assets;
		assertTrue(assets.done);
		verify(com).showPrivacyAgreement();
		assertNotNull(assets.font.getData().getGlyph('%'));
		assertNotNull(assets.bulletR);
		assertNotNull(assets.shopBtnBackR);
		assertNotNull(assets.levelButtonR[6]);
		assertNotNull(assets.powerTimerR[4]);
		assertNotNull(assets.buzzData.findSlot("body"));
		assertNotNull(assets.collectibleR[17]);
		assertNotNull(assets.incomingAlertR);
		assertNotNull(assets.gamebgR[9]);
		assertNotNull(assets.earth_quakeS);

		// With skip on, render returns before reaching the menu, so its background stays unloaded.
		main.skipUpdate(true);
		render();
		assertNull(assets.menuBgR);
		main.skipUpdate(false);
		render();
		assertNotNull(assets.menuBgR);
		assertSame(assets.music[0], assets.activeMusic);
		verify(assets.activeMusic).setLooping(true);
		verify(assets.activeMusic).setVolume(Audio.VOLUME_MEDIUM);
		verify(assets.activeMusic).play();
		assertEquals(740000, main.menu.getLastOpen());
	}

	@Test
	public void loadingScreenLeavesTheBatchOpaque() {
		assertEquals(Color.WHITE, main.batch.getColor());
	}

	@Test
	public void privacyIsNotAskedOnceAgreed() {
		Communicator agreed = mock(Communicator.class);
		main.privacyAgree(true);
		new Main(agreed).create();
		verify(agreed, never()).showPrivacyAgreement();
	}

	@Test
	public void aMissingLevelPassesOnToOneThatLoads() {
		// Level 5 does not load, so loadLevel falls back to level 0, whose map is 8 wide.
		assertEquals(0, main.assets.loadLevel(5));
		assertEquals(8, main.assets.map.getProperties().get("width"));
	}

	@Test
	public void tweensMoveXAndY() {
		final float[] at = new float[2];
		Tweenable t = new Tweenable() {
			public float getX() { return at[0]; }
			public float getY() { return at[1]; }
			public void setX(float x) { at[0] = x; }
			public void setY(float y) { at[1] = y; }
		};
		TweenManager tweens = new TweenManager();
		// Type 0 moves x and y together; halfway through the 1 second tween, (0, 0) to (10, 20) is
		// at (5, 10).
		Tween.to(t, 0, 1f).cast(Tweenable.class).target(10, 20).start(tweens);
		tweens.update(0.5f);
		assertEquals(5, at[0], 0.01f);
		assertEquals(10, at[1], 0.01f);
	}
}
