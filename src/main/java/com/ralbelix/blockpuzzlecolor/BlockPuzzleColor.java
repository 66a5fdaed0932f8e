/*
 * Sets up the game's shared assets and a state stack, then each frame updates and draws the
 * current state and passes pending requests to an AdHandler. create loads every texture, sound and
 * music track into public static arrays at fixed slots, computes a scale ratio from the screen
 * size, and pushes a LogoState as the first state. The public static fields are the state shared
 * with the game states: sizes, transfer buffers and a set of boolean request flags. render checks
 * those flags after drawing. Each one-shot flag sends its task code through AdHandler.active and
 * is then cleared, while the banner choice is sent again on every frame.
 */
package com.ralbelix.blockpuzzlecolor;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.ralbelix.blockpuzzlecolor.States.GameStateManager;
import com.ralbelix.blockpuzzlecolor.States.LogoState;

public class BlockPuzzleColor extends ApplicationAdapter {

	
	public static final String TITLE = "Block Puzzle Color";
	/**
	 * Virtual screen size in game units; create compares its aspect ratio, 1620/2560 ≈ 0.633, with
	 * the device's to choose finalRatio.
	 */
	public static final int WIDTH = 1620;
	public static final int HEIGHT = 2560;
	/**
	 * Anchor of the 10 by 10 cube grid; ten 115-unit cubes add up to 1150 units per side.
	 */
	public static final int MATRIX_X = 212;
	public static final int MATRIX_Y = 813;
	public static final int CUBE_WIDTH = 115;
	public static final int CUBE_HEIGHT = 115;
	public static final int NUMBER_OF_ROWS = 10;
	public static final int NUMBER_OF_COLUMNS = 10;
	/**
	 * Count of shapes offered at once; it also sizes SHAPES_START_POSITIONS and
	 * highScoresToTransfer, and sets the 12 rows (3 × 4) of shapesColorsToTransfer.
	 */
	public static final int NUMBER_OF_SHAPES = 3;
    public static final int Y_DISTANCE_FROM_FINGER = 150;
	
	/**
	 * Texture tables that create fills at fixed indexes and dispose releases together; dispose
	 * calls dispose on every element, so each slot must hold a texture.
	 */
	public static Texture[] commonImages;
	public static Texture[] cubesImages;
	public static Texture[] numbersImages;
	public static Texture[] cubesScores;
	public static Texture[] buttonsImages;
	public static Vector3[] SHAPES_START_POSITIONS;
	
	public static Sound popSound;
	public static Music music;
	
	private SpriteBatch batch;
	private GameStateManager gsm;
	/**
	 * Shared input point, allocated in create and null before it.
	 */
	public static Vector3 mouse;
	
	
	/**
	 * Static camera used only to read the screen size in create.
	 */
	private static OrthographicCamera cam = new OrthographicCamera();
	
	/**
	 * Defaults that create overwrites with the real viewport size.
	 */
	public static int deviceWidth = 1080;
	public static int deviceHeight = 1920;
	
	/**
	 * Scale between the virtual 1620×2560 space and device pixels; it stays 1 until create
	 * computes it.
	 */
	public static float finalRatio = 1;

	/**
	 * Receives every task code that render raises; it is set through the constructor.
	 */
	private AdHandler handler;
	
    /**
     * Request flags read by render: a true flag triggers one AdHandler call on the next frame and
     * is then reset to false, so initializeSharedPref and each load flag, which start true, fire
     * on the first frame.
     */
    public static boolean finishedInitializingSharedPref = false;
    public static boolean initializeSharedPref = true;
    public static boolean saveAllPlayStateData = false;
    public static boolean startCounting = false;
    public static boolean gameOverFlag = false;
    public static boolean loadHighScore = true;
    public static boolean writeHighScore = false;
    public static boolean loadScore = true;
    public static boolean writeScore = false;
    public static boolean writeDifficulty = false;
    public static boolean loadDifficulty = true;
    /**
     * render never resets canShowBanner; its value chooses task 5 or 4 on every frame.
     */
    public static boolean canShowInterstitial = false;
    public static boolean canShowBanner = false;
    public static boolean writeMatrixColors = false;
    public static boolean loadMatrixColors = true;
    public static boolean writeShapesColors = false;
    public static boolean loadShapesColors = true;
    public static boolean writeNumberOfShapes = false;
    public static boolean loadNumberOfShapes = true;
    public static boolean writeAGameHasEnded = false;
    public static boolean loadAGameHasEnded = true;
    public static boolean loadMusicStatus = true;
    public static boolean writeMusicStatus = false;
    
    /**
     * Buffers passed between the game states and the AdHandler; create allocates them, so they are
     * null before it runs.
     */
    public static int[] highScoresToTransfer;
    public static int difficulty = 4;// used to specify which button the user has pressed to set the difficulty "Easy,Medium and Hard"
    public static boolean musicIsOn = false;
    public static boolean aGameHasEnded = true;// false while a game hasn't ended, true after a game has ended
    public static int scoreToTransfer = 0;// used to transfer the score from "PlayState" to "GameOverState"
	public static  int numberOfShapesToTransfer = NUMBER_OF_SHAPES;// used to transfer the number of shapes in the "PlayState" to the "GameOverState"
    public static int[][] matrixColorsToTransfer;// used to transfer the matrix status to be saved by sharedPreferences
    public static int[][] shapesColorsToTransfer;
    
    
	/**
	 * The handler is stored here but is not called until the first render.
	 */
	public BlockPuzzleColor(AdHandler handler){
		
		this.handler = handler;
	}

	@Override
	public void create () {
		batch = new SpriteBatch();
		gsm = new GameStateManager();
		
		// setToOrtho sizes the viewport to the current backbuffer, so deviceWidth and deviceHeight
		// take the real screen size in pixels.
		cam.setToOrtho(false);
		deviceWidth = (int) cam.viewportWidth;
		deviceHeight = (int) cam.viewportHeight;
		// The glClear at the start of each render fills the screen with this red before the state
		// draws.
		Gdx.gl.glClearColor(1,0,0,1);
		mouse = new Vector3(0,0,0);
		
		commonImages = new Texture[4];
		cubesImages = new Texture[7];
		numbersImages = new Texture[20];
		cubesScores = new Texture[20];
		buttonsImages = new Texture[30];
		SHAPES_START_POSITIONS = new Vector3[NUMBER_OF_SHAPES];
   
		
		// Sized by NUMBER_OF_SHAPES, so this gives three high-score slots; the shapes buffer is 12
		// rows of 4.
		highScoresToTransfer = new int [NUMBER_OF_SHAPES];
		matrixColorsToTransfer = new int [NUMBER_OF_ROWS][NUMBER_OF_COLUMNS];
		shapesColorsToTransfer = new int[NUMBER_OF_SHAPES*4][4];
		
		
		
		// The three shape slots share y = 545, and their x values step by 415 and then 425 units.
		SHAPES_START_POSITIONS[0] = new Vector3(393,545,0);
		SHAPES_START_POSITIONS[1] = new Vector3(808,545,0);
		SHAPES_START_POSITIONS[2] = new Vector3(1233,545,0);
		
	    // Music loops at 10% volume; render starts or stops it from musicIsOn on each frame.
	    music = Gdx.audio.newMusic(Gdx.files.internal("BackgroundMusic.mp3"));
	    music.setLooping(true);
	    music.setVolume(0.1f);
	    
	    popSound=Gdx.audio.newSound(Gdx.files.internal("CubePop.mp3"));
	    
	    // Chooses the ratio along the dimension that limits the fit: a screen wider than 1620:2560
	    // scales by width, otherwise by height. Example: 1080×1920 gives 0.5625, which is not
	    // above 0.633, so finalRatio = 2560/1920 ≈ 1.333; 1440×1920 gives 0.75, so finalRatio =
	    // 1620/1440 = 1.125.
	    if(((float)deviceWidth/deviceHeight)>((float)WIDTH/HEIGHT))
	    	
	    finalRatio=(float) WIDTH/deviceWidth;
	    
	    else{finalRatio=(float) HEIGHT/deviceHeight;}
	    
	    commonImages[0] = new Texture("MenuBackground.jpg");
	    commonImages[1] = new Texture("PlayScreenBackground.jpg");
	    commonImages[2] = new Texture("GreyCubesMatrix.png");
	    commonImages[3] = new Texture("Logo.jpg");
	    
	    // Slots 0–5 load six distinct files; slot 6 loads Cube0.png again as a separate Texture.
	    cubesImages[0] = new Texture("Cube0.png");
	    cubesImages[1] = new Texture("Cube1.png");
	    cubesImages[2] = new Texture("Cube2.png");
	    cubesImages[3] = new Texture("Cube3.png");
	    cubesImages[4] = new Texture("Cube4.png");
	    cubesImages[5] = new Texture("Cube5.png");
	    
	    cubesImages[6] = new Texture("Cube0.png");
	    
	    // Indexes 0–9 hold score digits and 10–19 hold high-score digits, so digit d is at index d
	    // or d + 10.
	    numbersImages[0] = new Texture("Score0.png");
	    numbersImages[1] = new Texture("Score1.png");
	    numbersImages[2] = new Texture("Score2.png");
	    numbersImages[3] = new Texture("Score3.png");
	    numbersImages[4] = new Texture("Score4.png");
	    numbersImages[5] = new Texture("Score5.png");
	    numbersImages[6] = new Texture("Score6.png");
	    numbersImages[7] = new Texture("Score7.png");
	    numbersImages[8] = new Texture("Score8.png");
	    numbersImages[9] = new Texture("Score9.png");
	    numbersImages[10] = new Texture("HighScore0.png");
	    numbersImages[11] = new Texture("HighScore1.png");
	    numbersImages[12] = new Texture("HighScore2.png");
	    numbersImages[13] = new Texture("HighScore3.png");
	    numbersImages[14] = new Texture("HighScore4.png");
	    numbersImages[15] = new Texture("HighScore5.png");
	    numbersImages[16] = new Texture("HighScore6.png");
	    numbersImages[17] = new Texture("HighScore7.png");
	    numbersImages[18] = new Texture("HighScore8.png");
	    numbersImages[19] = new Texture("HighScore9.png");
	    
	    
	    // Index i holds the image for (i + 1) × 5 points; for example, index 3 is CubeScore20.
	    cubesScores[0] = new Texture("CubeScore5.png");
	    cubesScores[1] = new Texture("CubeScore10.png");
	    cubesScores[2] = new Texture("CubeScore15.png");
	    cubesScores[3] = new Texture("CubeScore20.png");
	    cubesScores[4] = new Texture("CubeScore25.png");
	    cubesScores[5] = new Texture("CubeScore30.png");
	    cubesScores[6] = new Texture("CubeScore35.png");
	    cubesScores[7] = new Texture("CubeScore40.png");
	    cubesScores[8] = new Texture("CubeScore45.png");
	    cubesScores[9] = new Texture("CubeScore50.png");
	    cubesScores[10] = new Texture("CubeScore55.png");
	    cubesScores[11] = new Texture("CubeScore60.png");
	    cubesScores[12] = new Texture("CubeScore65.png");
	    cubesScores[13] = new Texture("CubeScore70.png");
	    cubesScores[14] = new Texture("CubeScore75.png");
	    cubesScores[15] = new Texture("CubeScore80.png");
	    cubesScores[16] = new Texture("CubeScore85.png");
	    cubesScores[17] = new Texture("CubeScore90.png");
	    cubesScores[18] = new Texture("CubeScore95.png");
	    cubesScores[19] = new Texture("CubeScore100.png");
	    
	    
	    // Buttons come as unpressed/pressed pairs at even/odd indexes for 0–19 and 22–25; 20, 21,
	    // 28 and 29 are box images, and 26/27 are the music on and off states.
	    buttonsImages[0] = new Texture("MenuPlayButtonUnpressed.png");
	    buttonsImages[1] = new Texture("MenuPlayButtonPressed.png");
	    buttonsImages[2] = new Texture("MenuDifficultyButtonUnpressed.png");
	    buttonsImages[3] = new Texture("MenuDifficultyButtonPressed.png");
	    buttonsImages[4] = new Texture("MenuStarButtonUnpressed.png");
	    buttonsImages[5] = new Texture("MenuStarButtonPressed.png");
	    buttonsImages[6] = new Texture("MenuEasyButtonUnpressed.png");
	    buttonsImages[7] = new Texture("MenuEasyButtonPressed.png");
	    buttonsImages[8] = new Texture("MenuMediumButtonUnpressed.png");
	    buttonsImages[9] = new Texture("MenuMediumButtonPressed.png");
	    buttonsImages[10] = new Texture("MenuHardButtonUnpressed.png");
	    buttonsImages[11] = new Texture("MenuHardButtonPressed.png");
	    buttonsImages[12] = new Texture("PlayPauseButtonUnpressed.png");
	    buttonsImages[13] = new Texture("PlayPauseButtonPressed.png");
	    buttonsImages[14] = new Texture("PausePlayButtonUnpressed.png");
	    buttonsImages[15] = new Texture("PausePlayButtonPressed.png");
	    buttonsImages[16] = new Texture("PauseReplayButtonUnpressed.png");
	    buttonsImages[17] = new Texture("PauseReplayButtonPressed.png");
	    buttonsImages[18] = new Texture("PauseMenuButtonUnpressed.png");
	    buttonsImages[19] = new Texture("PauseMenuButtonPressed.png");
	    buttonsImages[20] = new Texture("MenuVBox.png");
	    buttonsImages[21] = new Texture("DifficultyMessageBox.png");
	    buttonsImages[22] = new Texture("VButtonUnpressed.png");
	    buttonsImages[23] = new Texture("VButtonPressed.png");
	    buttonsImages[24] = new Texture("XButtonUnpressed.png");
	    buttonsImages[25] = new Texture("XButtonPressed.png");
	    buttonsImages[26] = new Texture("MenuMusicButtonOn.png");
	    buttonsImages[27] = new Texture("MenuMusicButtonOff.png");
	    buttonsImages[28] = new Texture("PauseButtonsBox.png");
	    buttonsImages[29] = new Texture("GameOverButtonsBox.png");
	    
	    
	    
		// Pushed last, after every shared asset and buffer has been allocated.
		gsm.push(new LogoState(gsm));
	}

	@Override
	public void render () {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The state stack advances by the frame's elapsed seconds before it draws.
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.render(batch);
		
		// play and stop are issued on every frame, so musicIsOn alone controls playback.
		if(musicIsOn)
			music.play();
		else
			music.stop();
		
		// Passes pending requests on after drawing, in a fixed order: banner, interstitial, then
		// each write before its matching load, then initialization (code 0) and the save-all
		// request (code -1).
		updateBanner();
		updateInterstitial();
		writeHighScore();
		loadHighScore();
		writeDifficulty();
		loadDifficulty();
		writeMatrixColors();
		loadMatrixColors();
		writeShapesColors();
		loadShapesColors();
		writeScore();
		loadScore();
		writeNumberOfShapes();
		loadNumberOfShapes();
		writeAGameHasEnded();
		loadAGameHasEnded();
		writeMusicStatus();
		loadMusicStatus();
		initializeSharedPref();
		saveAllPlayStateData();
		
	}
	
	@Override
	public void dispose () {
		// Releases every texture slot, so create must fill each of the five arrays completely.
		batch.dispose();
		music.dispose();
		popSound.dispose();
		for (Texture[] images : new Texture[][] {commonImages, cubesImages, numbersImages, cubesScores, buttonsImages})
			for (Texture image : images)
				image.dispose();
	}

	private void saveAllPlayStateData() {
		if(saveAllPlayStateData)
		{
			// Code -1 is sent once for each time the flag is raised.
			handler.active(-1);
			saveAllPlayStateData = false;
		}
		
	}

	/**
	 * Code 0 goes out on the first frame after that frame's load codes, because render calls this
	 * after the loads.
	 */
	private void initializeSharedPref() {
		if(initializeSharedPref)
		{
			handler.active(0);
			initializeSharedPref = false;
		}
		
	}

	/**
	 * Unlike the other relays, this one never clears its flag, so 5 or 4 is sent on every frame.
	 */
	private void updateBanner() {
		if(canShowBanner)
			handler.active(5);
		else
			handler.active(4);
		}
	
	/**
	 * Clearing the flag right after sending code 3 makes each interstitial request produce a
	 * single call.
	 */
	private void updateInterstitial() {
		if(canShowInterstitial)
		{
			handler.active(3);
			canShowInterstitial = false;
		}
	}
	/**
	 * Write and load relays pair up as 2/1 for high score, 6/7 difficulty, 8/9 matrix colors,
	 * 10/11 shapes colors, 12/13 score, 14/15 number of shapes, 16/17 game ended and 18/19 music
	 * status; each one clears its flag after calling.
	 */
	private void writeHighScore() {
		
		if(writeHighScore)
		 {
			 handler.active(2);
			 writeHighScore = false;
		 }
	}
	private void loadHighScore() {
		
		if(loadHighScore)
		 {
			 handler.active(1);
			 loadHighScore = false;
		 }
	}
	private void writeDifficulty() {
		
		if(writeDifficulty)
		 {
			
			handler.active(6);
			writeDifficulty = false;
		 }
	}
	private void loadDifficulty() {
		
		if(loadDifficulty)
		 {
			
			handler.active(7);
			loadDifficulty = false;
		 }
	}
	private void writeMatrixColors() {
		
	if(writeMatrixColors)
	{
			handler.active(8);
			writeMatrixColors = false;
	}	
	}
	/**
	 * Code 9 is sent on the first frame because loadMatrixColors starts true; create runs before
	 * render, so matrixColorsToTransfer is already 10 by 10 by then.
	 */
	private void loadMatrixColors() {
	    if(loadMatrixColors)
           {
		 handler.active(9);
		 loadMatrixColors = false;
	   }

    }
	private void writeShapesColors() {
	    if(writeShapesColors)
	    {
		 handler.active(10);
		 writeShapesColors = false;
	    }
	    
    }
	private void loadShapesColors() {
	    if(loadShapesColors)
		 {
		 handler.active(11);
		 loadShapesColors = false;
		 }
    }
	private void writeScore() {
	    
	    if(writeScore)
	    {
		 handler.active(12);
		 writeScore = false;
	    }
    }
	private void loadScore() {
	    
	    if(loadScore)
	    {
		handler.active(13);
		loadScore = false;
	    }
    }
	
	/**
	 * numberOfShapesToTransfer starts at 3 (NUMBER_OF_SHAPES); code 14 goes out only when
	 * writeNumberOfShapes is set.
	 */
	private void writeNumberOfShapes() {
		if(writeNumberOfShapes)
		{
			handler.active(14);
			writeNumberOfShapes = false;
		}
		
	}
	private void loadNumberOfShapes() {
		if(loadNumberOfShapes)
		{
			handler.active(15);
			loadNumberOfShapes = false;
		}
		
	}
	private void writeAGameHasEnded() {
	    if(writeAGameHasEnded)
	    {
		handler.active(16);
		writeAGameHasEnded = false;
	    }
    }
	private void loadAGameHasEnded() {
	    if(loadAGameHasEnded)
	    {
		handler.active(17);
		loadAGameHasEnded = false;
	    }
    }
	private void writeMusicStatus() {
		
		if(writeMusicStatus)
		{
			handler.active(18);
			writeMusicStatus = false;
		}
		
	}
	/**
	 * loadMusicStatus starts true, so code 19 goes out on the first frame; musicIsOn starts false,
	 * so that frame's earlier check keeps the music stopped.
	 */
	private void loadMusicStatus() {
		if(loadMusicStatus)
		{
			handler.active(19);
			loadMusicStatus = false;
		}
		
	}

	
	
	
	
}
