/*
 * Loads and holds the game's textures, fonts, sounds, music, Spine skeleton data and Tiled maps.
 * The constructor creates the loading-screen images and the enabled backgrounds directly, loads
 * the tileset map at once, and queues everything else on a libGDX AssetManager. The caller then
 * calls update every frame: it draws a progress screen until the manager finishes, fades it out,
 * builds every public region, sound and skeleton from the loaded assets, sets done and frees the
 * loading-screen resources. Level maps are loaded on demand through loadLevel, and dispose frees
 * both the managed assets and the directly created ones.
 */
package id.renrorix.brossie.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SerializationException;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class Assets {
	private SpriteBatch batch;
	private AssetManager manager;
	/**
	 * Null until createTextures runs; both are taken from the manager, so manager.clear in dispose
	 * frees them.
	 */
	public BitmapFont font,whiteFont;
	/**
	 * Built directly rather than through the manager, so text can be drawn before any queued asset
	 * has finished loading.
	 */
	private BitmapFont loadingFont;
	/**
	 * Taken from the manager in createTextures; most UI regions below are looked up in it by name.
	 */
	private TextureAtlas items;
	/**
	 * Becomes true only after createTextures has filled the public fields; until then those
	 * regions, sounds and skeletons are null.
	 */
	public boolean done;
	//Menu bg
	private Texture menuBgT;
	public TextureRegion menuBgR;
	private Texture loadingScreenT;
	private TextureRegion loadingScreenR;
	private Texture titleIconT;
	private TextureRegion titleIconR;
	//Game Bg
	public Boolean[] background_part = new Boolean[]{
			true, true, true, true, true, true, true, false, false, true,false,false
	};
	/**
	 * Indexed like background_part; an entry stays null wherever the flag is false, so the code
	 * that creates, wraps and disposes these textures tests the flag.
	 */
	private Texture[] gamebgT;
	//TileTexture
	public TextureRegion[] platformTextureR = new TextureRegion[2];
	public TextureRegion[] spikeTextureR = new TextureRegion[4];
	public TextureRegion[] cactusTextureR = new TextureRegion[8];
	public TextureRegion[] springTextureR = new TextureRegion[4];
	public TextureRegion[] portalTextureR = new TextureRegion[4];
	public TextureRegion[] tsunamiBaseR=new TextureRegion[4];
	public TextureRegion[] collectibleR,treasureR,arrowR;
	public TextureRegion wheelBase,wheelBranch,wheelDot,floatingR,destructibleR,railWayR,railEndR,railLR,coinBoxR,coinBoxDepletedR;
	/**
	 * mysteryBoxR has no size here and is created with two entries in loadTileTexture; the sized
	 * arrays are filled by loadArray, one atlas region per slot.
	 */
	public TextureRegion[] mysteryBoxR,levelStarR=new TextureRegion[4],levelButtonR=new TextureRegion[7],powerTimerR=new TextureRegion[5],powerUpR=new TextureRegion[4];
	//blocks
	public TextureRegion blackR;
	//sprites
	public TextureRegion starCollectedR,bubbleR,playerAlertR,powerBtnBaseR,dialogBgR,incomingAlertR;
	/**
	 * Sized from background_part, 12 slots; createTextures fills only the enabled indices.
	 */
	public TextureRegion[] gamebgR=new TextureRegion[background_part.length],circleFlameR=new TextureRegion[3],puffR=new TextureRegion[8],expR=new TextureRegion[9],lavaR=new TextureRegion[6];
	//HUD UI
	public TextureRegion circleSawR,bulletR,oxyBarR,oxyFillR;
	public TextureRegion lifeBarR,coinBarR,timeBarR,starBarR,levelDisableR,levelPrevBtnR,levelNextBtnR,switchOffR,switchOnR,arrowLeftR,arrowRightR,arrowUpR,arrowDownR,powerGlowR,buttonShootR;
	public TextureRegion rateBtnR,fbBtnR,noBtnR,yesBtnR,netralBtnR,cancelBtnR,shopBtnR,optBtnR,overlayHorizontalR,overlayVerticalR,levelSelectTitleR;
	public TextureRegion shopTitleR,shopPanelR,shopFilledR,shopEmptyR,shopItemBgR,shopCoinBarR,shopBtnFullR,shopBtnBuyR,shopRewardOnR,shopBtnBackR;
	public TextureRegion[] shopIconR=new TextureRegion[6];
	//Animation
	public SkeletonData sharkData,playerData,bugData,venusData,shooterData,ghostData,turtleData,birdData,spiderData,dialogData,crabData,fuguData,buzzData;
	/**
	 * alpha is the loading screen's opacity, starting fully opaque; alphaCD is a delay before
	 * fading, and at 0 the fade begins on the first frame after loading completes.
	 */
	private float alpha=1,alphaCD=0;
	//Music and sound
	private int currentTrack=-1;
	/**
	 * The length sets the music files queued and fetched, music/0.ogg through music/4.ogg.
	 */
	public Music[] music=new Music[5];
	public Music activeMusic;
	public Sound trampolineS,jumpS,coinS,coinBoxS,keyS,breakWeakS,blockS,hurtS,treasureS,cannonS,lockS,axeS;
	public Sound menu_pickS,throwAxeS,menu_noS,messageS,inletS,outletS,levelS,enemy_hitS,enemy_throwS,fireballS,sawS,rocketS,lifeS;
	public Sound gameoverS,starS,victoryS,purchaseS,power_takeS,power_stateS,earth_quakeS;

	/**
	 * tiles is the tileset map read in the constructor for tile regions; map holds the most recent
	 * level loaded by loadLevel.
	 */
	public TiledMap map,tiles;

	public Assets(SpriteBatch batch){
		this.batch=batch;
		manager=new AssetManager();
		//Load Loading Screen
		loadingScreenT=new Texture(Gdx.files.internal("homeBg.png"));
		loadingScreenT.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		// The two-size constructor takes an 800x480 region from the texture's top-left corner.
		loadingScreenR=new TextureRegion(loadingScreenT,800,480);
		titleIconT=new Texture(Gdx.files.internal("titleIcon.png"));
		titleIconT.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		titleIconR=new TextureRegion(titleIconT,800,480);
		//load loading font
		Texture loadingFontT=new Texture(Gdx.files.internal("font/main.png"));
		loadingFontT.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		// Uses the 512x512 region at the top-left of main.png. The same .fnt is queued again below
		// through the manager; that copy becomes font. The font owns main.png, so disposing it frees it.
		loadingFont=new BitmapFont(Gdx.files.internal("font/main.fnt"),new TextureRegion(loadingFontT,0,0,512,512),false);
		loadingFont.setOwnsTexture(true);
		// Queue the loading of fonts
		BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
		param.magFilter = Texture.TextureFilter.Linear;
		param.minFilter = Texture.TextureFilter.Linear;
		// load only queues the asset; nothing is read until manager.update runs.
		manager.load("font/main.fnt", BitmapFont.class,param);
		manager.load("font/text.fnt",BitmapFont.class,param);
		//Load Game BG
		gamebgT=new Texture[background_part.length];
		//Load Items atlas
		manager.load("items.atlas",TextureAtlas.class);
		//Load Animation
		manager.load("player/skeleton.atlas", TextureAtlas.class);
		manager.load("venus/skeleton.atlas", TextureAtlas.class);
		manager.load("cannon/skeleton.atlas", TextureAtlas.class);
		manager.load("bug/skeleton.atlas", TextureAtlas.class);
		manager.load("bat/skeleton.atlas", TextureAtlas.class);
		manager.load("snail/skeleton.atlas", TextureAtlas.class);
		manager.load("flies/skeleton.atlas", TextureAtlas.class);
		manager.load("spider/skeleton.atlas", TextureAtlas.class);
		manager.load("shark/skeleton.atlas", TextureAtlas.class);
		manager.load("dialog/skeleton.atlas", TextureAtlas.class);
		manager.load("crab/skeleton.atlas", TextureAtlas.class);
		manager.load("fugu/skeleton.atlas", TextureAtlas.class);
		manager.load("buzz/skeleton.atlas", TextureAtlas.class);

		//Load Sound
		manager.load("sounds/trampoline.ogg",Sound.class);
		manager.load("sounds/jump.ogg",Sound.class);
		manager.load("sounds/coin.ogg",Sound.class);
		manager.load("sounds/coinBox.ogg",Sound.class);
		manager.load("sounds/block.ogg",Sound.class);
		manager.load("sounds/key.ogg", Sound.class);
		manager.load("sounds/weak.ogg", Sound.class);
		manager.load("sounds/hurt.ogg", Sound.class);
		manager.load("sounds/treasure.ogg", Sound.class);
		manager.load("sounds/cannon.ogg", Sound.class);
		manager.load("sounds/lock.ogg", Sound.class);
		manager.load("sounds/gameover.ogg",Sound.class);
		manager.load("sounds/star.ogg", Sound.class);
		manager.load("sounds/levelup.ogg", Sound.class);
		manager.load("sounds/purchase.ogg", Sound.class);
		manager.load("sounds/axe.ogg", Sound.class);
		manager.load("sounds/power_take.ogg",Sound.class);
		manager.load("sounds/power_state.ogg",Sound.class);
		manager.load("sounds/enemy_hit.ogg",Sound.class);
		manager.load("sounds/menu_pick.ogg",Sound.class);
		manager.load("sounds/menu_no.ogg", Sound.class);
		manager.load("sounds/message.ogg", Sound.class);
		manager.load("sounds/inlet.ogg", Sound.class);
		manager.load("sounds/outlet.ogg", Sound.class);
		manager.load("sounds/life.ogg",Sound.class);
		manager.load("sounds/throw.ogg",Sound.class);
		manager.load("sounds/enemy_throw.ogg",Sound.class);
		manager.load("sounds/level_click.ogg",Sound.class);
		manager.load("sounds/fireball.ogg",Sound.class);
		manager.load("sounds/saw.ogg",Sound.class);
		manager.load("sounds/sudden_jet.ogg",Sound.class);
		manager.load("sounds/earthquake.ogg",Sound.class);
		//Load game music
		for (int i=0;i<music.length;i++) {
			// Queues music/0.ogg to music/4.ogg, matching the indices later used by loadMusic.
			manager.load("music/" + i + ".ogg", Music.class);
		}

		//Load the enabled game backgrounds
		for(int i=0;i<background_part.length;i++) {
			// With the current flags, indices 0 to 6 and 9 are loaded, eight textures,
			// synchronously and outside the manager.
			if (background_part[i]) {
				gamebgT[i] = new Texture(Gdx.files.internal("background/" + i + ".png"));
				gamebgT[i].setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
			}
		}
		//init item Array
		collectibleR=new TextureRegion[18];
		treasureR=new TextureRegion[4];
		arrowR=new TextureRegion[4];
		// Runs now because loadTileTexture, reached from createTextures, reads tile regions from
		// tiles.
		loadTiles();
	}

	/**
	 * Calls the manager twice per frame: the first call advances loading before the progress bar
	 * is drawn, and the second call's result says whether everything is loaded. Once loaded, alpha
	 * drops 1.2 per second, so the fade from 1 to 0 takes about 0.83 seconds; at 60 frames per
	 * second that is about 0.02 per frame, roughly 42 frames. draw uses the loading images and
	 * font that disposeLoading frees, so update must not be called after done is true.
	 */
	public void update(float deltaTime) {
		manager.update();
		draw();
		if(manager.update()) {
			alphaCD-=deltaTime;
			if(alphaCD<=0) {
				alpha-=deltaTime*1.2f;
				// Clamping at zero is also the single trigger for building the assets and freeing
				// the loading screen.
				if (alpha < 0) {
					alpha = 0;
//				Create textures from the loaded assets
					createTextures();
					done = true;
					disposeLoading();
				}
			}
		}
	}

	/**
	 * Tries maps/map{i}.tmx and, when parsing throws a SerializationException, moves to the next
	 * index, wrapping to 0 once it reaches 40, until one loads. Returns the index actually loaded.
	 * For example, loadLevel(45) with map45 failing tries 46, which is at least 40, so it wraps
	 * and tries map0 next.
	 */
	public int loadLevel(int i){
		//LoadMap
		while(!getLevel(i)){
			i++;
			if(i>=40){i=0;}
		}
		return i;
	}

	//Tiled Setting
	private void loadTileTexture(){
//		EXTRAS
		tsunamiBaseR[0]=getTileTextureRegion(2);
		// The numbers are tile ids within the tilesets of the tiles map, not indices into an
		// atlas.
		floatingR=getTileTextureRegion(173);
		destructibleR=getTileTextureRegion(157);
		for(int i=0;i<springTextureR.length;i++){
			// Springs use four consecutive ids, 25 to 28.
			springTextureR[i]=getTileTextureRegion(25+i);
		}
//		LETHALS
		spikeTextureR[0]=getTileTextureRegion(187);
		spikeTextureR[1]=getTileTextureRegion(115);
		spikeTextureR[2]=getTileTextureRegion(117);
		spikeTextureR[3]=getTileTextureRegion(116);
//		TRAPS
		coinBoxR=getTileTextureRegion(20);
		coinBoxDepletedR=getTileTextureRegion(21);
		platformTextureR[0]=getTileTextureRegion(150);
		platformTextureR[1]=getTileTextureRegion(151);
//		COLLECTIBLE LISTS
		collectibleR[0]=getTileTextureRegion(7);
		collectibleR[1]=getTileTextureRegion(145);
		collectibleR[2]=getTileTextureRegion(129);
		collectibleR[3]=getTileTextureRegion(143);
		collectibleR[6]=getTileTextureRegion(149);
		collectibleR[9]=getTileTextureRegion(20);
		collectibleR[10]=getTileTextureRegion(21);
		collectibleR[11]=getTileTextureRegion(22);
		collectibleR[12]=getTileTextureRegion(23);
//		SHOP ITEM
		collectibleR[7]=getTileTextureRegion(147);
		collectibleR[8]=getTileTextureRegion(148);
		collectibleR[17]=getTileTextureRegion(146);
		for(int i=13;i<17;i++){
			// For i 13 to 16 this reads ids 158 to 161.
			collectibleR[i]=getTileTextureRegion(145+i);
		}
		treasureR[0]=getTileTextureRegion(16);
		treasureR[1]=getTileTextureRegion(17);
		treasureR[2]=getTileTextureRegion(18);
		treasureR[3]=getTileTextureRegion(19);
//		ARROWS
		arrowR[0]=getTileTextureRegion(175);
		arrowR[1]=getTileTextureRegion(176);
		arrowR[2]=getTileTextureRegion(189);
		arrowR[3]=getTileTextureRegion(190);
//		WHEELS ANIM
		wheelBase=getTileTextureRegion(35);
		wheelBranch=getTileTextureRegion(34);
		wheelDot=getTileTextureRegion(36);
//		TRAIN
		railWayR=getTileTextureRegion(166);
		railEndR=getTileTextureRegion(167);
		railLR=getTileTextureRegion(168);
//		MYSTERY BOX
		mysteryBoxR=new TextureRegion[]{
				getTileTextureRegion(62),getTileTextureRegion(63)
		};
		//OTHER
		incomingAlertR=getTileTextureRegion(182);
	}

	/**
	 * Loads the map synchronously, outside the manager, with mipmaps, MipMapLinearNearest
	 * minification and Nearest magnification. map is assigned only when loading succeeds, so a
	 * failure leaves the previous level in place. Only a SerializationException gives false; any
	 * other exception reaches the caller.
	 */
	private boolean getLevel(int i) {
		//Load level map
		try {
			TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
			params.generateMipMaps = true;
			params.textureMinFilter = Texture.TextureFilter.MipMapLinearNearest;
			params.textureMagFilter = Texture.TextureFilter.Nearest;
			map = new TmxMapLoader().load("maps/map" + i + ".tmx", params);
		}catch (SerializationException se){
			return false;
		}
		return true;
	}

	/**
	 * Builds the tileset map synchronously with Linear minification and Nearest magnification; a
	 * SerializationException is swallowed and tiles stays null.
	 */
	private void loadTiles() {
		//Load tile set map
		try {
			TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
			params.generateMipMaps = true;
			params.textureMinFilter = Texture.TextureFilter.Linear;
			params.textureMagFilter = Texture.TextureFilter.Nearest;
			tiles = new TmxMapLoader().load("maps/data.tmx", params);
		}catch (SerializationException ignored){

		}
	}

	//Only Load When On Main Menu
	public void loadMenu(boolean load) {
		// true creates a fresh texture on every call, false disposes the current one, so calls
		// should alternate, starting with true; a false call before any true finds menuBgT null.
		if(load) {
			menuBgT = new Texture(Gdx.files.internal("homeBg.png"));
			menuBgT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			menuBgR = new TextureRegion(menuBgT, 800, 480);
		}else{
			menuBgT.dispose();
		}
	}

	//Draw To Screen
	public void draw() {
//       Start drawing
		batch.begin();
//		set alpha if need
		if(alpha!=1)
		batch.setColor(1,1,1,alpha);
		// Background first, then the title icon at the same origin on top of it.
		batch.draw(loadingScreenR,0,0);
		batch.draw(titleIconR,0,0);
		// Blending must be on for the alpha set on the batch to make the images translucent.
		batch.enableBlending();
		batch.setColor(1,1,1,alpha);
		loadingFont.setColor(1,1,1,alpha);
		// Scaling changes the font's shared data, so it stays at 0.6 for any later use of this
		// font.
		loadingFont.getData().setScale(0.6f);
		// Progress runs from 0 to 1 and is truncated, so 0.456 shows 45%; the text is centred in a
		// 400-wide box starting at x 200, which centres it on an 800-wide screen.
		loadingFont.draw(batch,"Please wait... "+(int) (manager.getProgress() * 100)+"%",200,100,400,Align.center,true);
		// The font and batch colours are restored to opaque, so what is drawn next shows.
		loadingFont.setColor(1,1,1,1);
		batch.setColor(1,1,1,1);
		// End drawing
		batch.end();
	}

	/**
	 * Needs every queued asset loaded, since manager.get fails for assets that have not finished;
	 * update calls it only after manager.update has returned true.
	 */
	private void createTextures(){
		//Load item atlas
		items=manager.get("items.atlas",TextureAtlas.class);
		//LoadFont
		font=manager.get("font/main.fnt", BitmapFont.class);
		whiteFont=manager.get("font/text.fnt", BitmapFont.class);
		//Load bullet Pic
		bulletR=manager.get("cannon/skeleton.atlas", TextureAtlas.class).findRegion("ball");
		//Load HUD UI Pic
		lifeBarR=items.findRegion("lifeBar");
		coinBarR=items.findRegion("coinBar");
		timeBarR=items.findRegion("timeBar");
		starBarR=items.findRegion("starBar");
		levelDisableR=items.findRegion("levelLock");
		levelPrevBtnR=items.findRegion("levelPrev");
		levelNextBtnR=items.findRegion("levelNext");
		starCollectedR=items.findRegion("starCollected");
		levelSelectTitleR=items.findRegion("level_title");
		rateBtnR=items.findRegion("rateBtn");
		optBtnR=items.findRegion("optionBtn");
		fbBtnR=items.findRegion("fbBtn");
		noBtnR=items.findRegion("noBtn");
		yesBtnR=items.findRegion("yesBtn");
		netralBtnR=items.findRegion("okBtn");
		cancelBtnR=items.findRegion("cancelBtn");
		overlayHorizontalR=items.findRegion("overlayHorizontal");
		overlayVerticalR=items.findRegion("overlayVertical");
		// flip changes the atlas regions themselves, so every user of these regions sees them
		// flipped.
		overlayHorizontalR.flip(false,true);
		overlayVerticalR.flip(true,false);
		arrowLeftR=items.findRegion("arrowLeft");
		arrowRightR=items.findRegion("arrowRight");
		arrowUpR=items.findRegion("arrowUp");
		arrowDownR=items.findRegion("arrowDown");
		shopBtnR=items.findRegion("shopBtn");
		powerGlowR=items.findRegion("powerGlow");
		buttonShootR=items.findRegion("buttonShoot");
		bubbleR=items.findRegion("bubble");
		oxyFillR=items.findRegion("oxyFill");
		oxyBarR=items.findRegion("oxyBar");
		circleSawR=items.findRegion("saw");
		playerAlertR=items.findRegion("alert_player");
		powerBtnBaseR=items.findRegion("power_timer_base");
		dialogBgR=items.findRegion("dialog_panel");
		switchOffR=items.findRegion("sw_off");
		switchOnR=items.findRegion("sw_on");
		shopTitleR=items.findRegion("shop_title");
		shopPanelR=items.findRegion("big_panel");
		shopItemBgR=items.findRegion("shop_itemBg");
		shopFilledR=items.findRegion("shop_filled");
		shopEmptyR=items.findRegion("shop_empty");
		shopBtnBuyR=items.findRegion("shop_btnBuy");
		shopBtnFullR=items.findRegion("shop_btnFull");
		shopCoinBarR=items.findRegion("shop_coinBar");
		shopRewardOnR=items.findRegion("shop_btnTv1");
		shopBtnBackR=items.findRegion("shop_btnBack");
		// A 2x2 region of a texture created outside the manager, which is why dispose frees it
		// separately through getTexture.
		blackR=new TextureRegion(new Texture(Gdx.files.internal("black.png")),0,0,2,2);
		loadArray(levelStarR,"star");
		loadArray(levelButtonR,"levelBtn");
		loadArray(puffR,"poff");
		loadArray(circleFlameR,"fireDemon");
		loadArray(expR,"explode");
		loadArray(lavaR,"lava");
		loadArray(shopIconR,"icon");
		loadArray(powerUpR,"powerUp");
//		Spine skeleton data
		bugData=getSpineData("bug",0.55f);
		venusData=getSpineData("venus",0.4f);
		sharkData=getSpineData("shark",0.6f);
		playerData=getSpineData("player",0.65f);
		shooterData=getSpineData("cannon",0.7f);
		ghostData=getSpineData("bat",0.5f);
		turtleData=getSpineData("snail",0.5f);
		birdData=getSpineData("flies",0.6f);
		spiderData=getSpineData("spider",0.7f);
		dialogData=getSpineData("dialog",1f);
		crabData=getSpineData("crab",0.6f);
		fuguData=getSpineData("fugu",0.5f);
		buzzData=getSpineData("buzz",0.5f);
// 		Load Music And Sound
		axeS=manager.get("sounds/axe.ogg",Sound.class);
		blockS=manager.get("sounds/block.ogg",Sound.class);
		trampolineS=manager.get("sounds/trampoline.ogg",Sound.class);
		jumpS=manager.get("sounds/jump.ogg",Sound.class);
		coinS=manager.get("sounds/coin.ogg",Sound.class);
		coinBoxS=manager.get("sounds/coinBox.ogg",Sound.class);
		keyS=manager.get("sounds/key.ogg",Sound.class);
		breakWeakS=manager.get("sounds/weak.ogg",Sound.class);
		hurtS=manager.get("sounds/hurt.ogg",Sound.class);
		treasureS=manager.get("sounds/treasure.ogg",Sound.class);
		cannonS=manager.get("sounds/cannon.ogg",Sound.class);
		lockS=manager.get("sounds/lock.ogg",Sound.class);
		gameoverS=manager.get("sounds/gameover.ogg",Sound.class);
		starS=manager.get("sounds/star.ogg",Sound.class);
		victoryS=manager.get("sounds/levelup.ogg",Sound.class);
		purchaseS=manager.get("sounds/purchase.ogg",Sound.class);
		power_takeS=manager.get("sounds/power_take.ogg",Sound.class);
		power_stateS=manager.get("sounds/power_state.ogg",Sound.class);
		throwAxeS=manager.get("sounds/throw.ogg",Sound.class);
		menu_pickS=manager.get("sounds/menu_pick.ogg",Sound.class);
		menu_noS=manager.get("sounds/menu_no.ogg",Sound.class);
		messageS=manager.get("sounds/message.ogg",Sound.class);
		lifeS=manager.get("sounds/life.ogg",Sound.class);
		inletS=manager.get("sounds/inlet.ogg",Sound.class);
		outletS=manager.get("sounds/outlet.ogg",Sound.class);
		levelS=manager.get("sounds/level_click.ogg",Sound.class);
		enemy_hitS=manager.get("sounds/enemy_hit.ogg",Sound.class);
		enemy_throwS=manager.get("sounds/enemy_throw.ogg",Sound.class);
		fireballS=manager.get("sounds/fireball.ogg",Sound.class);
		sawS=manager.get("sounds/saw.ogg",Sound.class);
		rocketS=manager.get("sounds/sudden_jet.ogg",Sound.class);
		earth_quakeS=manager.get("sounds/earthquake.ogg",Sound.class);
		//Load Music
		for(int i=0;i<music.length;i++) {
			music[i]=manager.get("music/"+i+".ogg", Music.class);
		}
		for(int i=0;i<background_part.length;i++){
			if(background_part[i]){
				// Regions only for enabled indices; the others stay null, matching gamebgT.
				gamebgR[i] = new TextureRegion(gamebgT[i],800,480);
			}
		}
		for(int i=0;i<powerTimerR.length;i++){
			powerTimerR[i]=items.findRegion("powerTimer"+i);
			// powerTimer0 to powerTimer3 are flipped vertically, powerTimer4 is left as it is.
			if(i!=4)
				powerTimerR[i].flip(false,true);
		}
		// Tile regions come last and read the tiles map loaded in the constructor.
		loadTileTexture();
	}


	/**
	 * The atlas must already be in the manager under name/skeleton.atlas; the JSON file is read
	 * directly, with every length scaled by scale.
	 */
	private SkeletonData getSpineData(String name,float scale){
		SkeletonJson json = new SkeletonJson(manager.get(name+"/skeleton.atlas", TextureAtlas.class));
		json.setScale(scale);// Resize
		return json.readSkeletonData(Gdx.files.internal(name+"/skeleton.json"));
	}

	/**
	 * Switches only when the index changes; currentTrack starts at -1, so the first call always
	 * switches. Stops the previous track and selects the new one at zero volume without starting
	 * playback. i must be from 0 to 4.
	 */
	public void loadMusic(int i) {
		if (currentTrack != i) {
			currentTrack = i;
			if (activeMusic != null) {
				activeMusic.stop();
			}
			activeMusic = music[i];
			activeMusic.setVolume(0);
		}
	}

	/**
	 * Fills each slot with the atlas region named spriteName plus its index; for expR, nine slots,
	 * that is explode0 to explode8.
	 */
	private void loadArray(TextureRegion[] texReg,String spriteName){
		for(int i=0;i<texReg.length;i++){
			texReg[i]=items.findRegion(spriteName+i);
		}
	}

	/**
	 * Needs tiles loaded; the id is the tile's global id in that map's tilesets.
	 */
	private TextureRegion getTileTextureRegion(int i){
		return tiles.getTileSets().getTile(i).getTextureRegion();
	}


	/**
	 * The region size is an int in pixels, widened to float.
	 */
	public float getTextureWidth(TextureRegion textureRegion) {
		return textureRegion.getRegionWidth();
	}

	public float getTextureHeight(TextureRegion textureRegion) {
		return textureRegion.getRegionHeight();
	}

	/**
	 * clear() unloads only assets queued through the manager, so the textures built with new Texture
	 * in this class and the TMX maps are disposed one by one.
	 */
	public void dispose() {
		// Frees every manager asset, including the fonts, atlases, sounds and music, so the public
		// references to them are no longer usable.
		manager.clear();
		for(int i=0;i<background_part.length;i++){
			// Uses the same flags as the constructor, so only textures that were created are
			// disposed.
			if(background_part[i]) gamebgT[i].dispose();
		}
		// blackR exists only after createTextures, so it may still be null here.
		if(blackR!=null) blackR.getTexture().dispose();
		if(menuBgT!=null) menuBgT.dispose();
		if(map!=null) map.dispose();
		if(tiles!=null) tiles.dispose();
	}

	/**
	 * Called once from update after createTextures; disposing loadingFont also frees main.png,
	 * which the font owns.
	 */
	private void disposeLoading() {
		titleIconT.dispose();
		loadingScreenT.dispose();
		loadingFont.dispose();
	}
}
