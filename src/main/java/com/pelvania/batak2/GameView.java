/*
 * Runs a four-seat trick-taking card game on a SurfaceView, with seat 0 played by touch and seats
 * 1 to 3 by throwBotsCards. Screens are boolean flags, and run() checks them in a fixed order on
 * its own thread: the new game screen, then the ihale round, an optional koz choice, thirteen
 * tricks and the new hand screen. Each trick moves as an animation: drawMovingCard steps one card
 * per frame and, when it lands, posts BotCardThrow or CardRemoveDelay; finishHand and
 * drawWinningSliding then score the trick and start the next one. The render thread, touch events
 * and handler callbacks all read and write the same plain fields, and resume must run before
 * pause.
 */
package com.pelvania.batak2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Random;

/**
 * Implements Runnable so that run() is the body of gameThread, which resume starts.
 */
public class GameView extends SurfaceView implements Runnable {
	String TAG = "Batak 2";
    Thread gameThread = null;
    /**
     * Loop flag for run(): resume sets it before starting gameThread, and pause clears it before
     * joining, so the loop ends after the frame it is drawing.
     */
    boolean isItOK = false;
    /**
     * Card numbers run from 0 to 51, with suit card/13 and rank card%13; koz is compared against
     * suit+1. shuffleCards sorts each row in ascending order, so a hand is grouped by suit and
     * ordered by rank. A played slot becomes -1, which is also -1 under %13.
     */
    private int[][] playerCards = new int[4][13]; //playercard[playerIndex][cardIndex]
    /**
     * After shuffleCards every entry is 1. disablePlayerCard sets a played card's entry to -1, so
     * the search for a suit's highest remaining card skips it.
     */
    private int[] cardsDesk = new int[52];
    /**
     * For seats 1 to 3, this counts the cards whose rank is 0, 11 or 12, and sayPlayerIhale uses
     * the count as that seat's ihale value. Seat 0's entry stays 0.
     */
    private int[] playersAlir = new int[4];
    private int playerType = 0;
    private int playerIhale = 0;
    /**
     * Seat order for the ihale round, rotated left by changePlayOrder at every new game and new
     * hand; the first resetGameSettings turns it into 0,1,2,3.
     */
    private int[] playOrder = {3,0,1,2};
    private String[] playerNames = new String[4];
    /**
     * Hands per game, read from the gameNumber preference with a default of 7; once
     * numOfPlayedGame reaches it, the new game screen returns.
     */
    private int gameFinishedHand = 7;
    private boolean isFirstRun = true;
    /**
     * The constructor fills these coordinates from one of two fixed layouts, chosen by whether the
     * card image is wider than 100 px.
     */
    private int nameX1 = 0;
    private int nameX2 = 0;
    private int nameX3 = 0;
    private int nameY1 = 0;
    private int nameY2 = 0;
    private int nameY3 = 0;
    private int ihaleTextX0 = 0;
    private int ihaleTextY0 = 0;
    private int ihaleTextX1 = 0;
    private int ihaleTextY1 = 0;
    private int ihaleTextX2 = 0;
    private int ihaleTextY2 = 0;
    private int ihaleTextX3 = 0;
    private int ihaleTextY3 = 0;
    private int pointsX0 = 0;
    private int pointsX1 = 0;
    private int pointsX2 = 0;
    private int pointsX3 = 0;
    private int pointsY0 = 0;
    private int pointsY1 = 0;
    private int pointsY2 = 0;
    private int pointsY3 = 0;
    /**
     * Landing limits for thrown cards: seats 0 and 2 are tested on y, seats 1 and 3 on x. Each
     * card starts exactly on its limit, so it lands on its second frame.
     */
    private int finishPointPlayer0 = 0;
    private int finishPointPlayer1 = 0;
    private int finishPointPlayer2 = 0;
    private int finishPointPlayer3 = 0;
    private int cardPosPlayer1X = 0;
    private int cardPosPlayer1Y = 0;
    private int cardPosPlayer2X = 0;
    private int cardPosPlayer2Y = 0;
    private int cardPosPlayer3X = 0;
    private int cardPosPlayer3Y = 0;
    private int posKozSimgeX = 0;
    private int posKozSimgeY = 0;
    /**
     * cardDelay runs CardRemoveDelay 1500 ms after a fourth card lands, and cardThrow runs
     * BotCardThrow 1000 ms after any other landing. A Handler built with no arguments is bound to
     * the looper of the thread that constructs the view.
     */
    Handler cardDelay = new Handler();
    Handler cardThrow = new Handler();
    /**
     * 0 means no koz has been chosen yet; 1 to 4 is a suit index plus one, so it is compared with
     * card/13+1 throughout.
     */
    private int koz = 0;
    /**
     * Allows seat 0 to tap cards. It is set when seat 0 must lead or follow, and cleared as soon
     * as seat 0 plays a card.
     */
    private boolean isTouchable = false;
    /**
     * Animation flags driven by frames: run() calls drawMovingCard or drawWinningSliding only
     * while the matching flag is set.
     */
    private boolean isMoving = false;
    private boolean isWinningSliding = false;
    private int movingCard;
    private int movingPlayer;
    private int slidingPlayer;
    private boolean isFirstCallingForSliding = true;
    /**
     * Seat that led the current trick. Seats play in rising order, so cardsOnDesk[i] belongs to
     * seat (firstPlayer+i)%4.
     */
    private int firstPlayer;
    /**
     * Card raised by a first tap and waiting for a second tap to play it; -1 when no card is
     * raised.
     */
    private int selectedCard = -1;
    /**
     * Index of the last card on the desk: -1 means the desk is empty and 3 means the trick is
     * complete.
     */
    private int numOfCardOnDesk = -1;
    /**
     * Per-frame deltas shared by the single moving card and by the four sliding desk cards;
     * calculateSpeed and calculateSlidingSpeed overwrite them.
     */
    private int xSpeed;
    private int ySpeed;
    private int[] cardsOnDesk = new int[4];
    private int tempX;
    private int tempY;
    /**
     * Becomes true once a koz card is played or accepted by isCardValid. Until then, neither seat
     * 0 nor a bot leads koz while it still holds another suit.
     */
    private boolean isKozAtildi = false;
    /**
     * Highest unplayed rank of each suit, starting at 12. Bots treat a card of that rank as a sure
     * winner in its suit.
     */
    private int[] maxCards = new int[4];
    /**
     * Tricks won in the current hand; whoWillPlayNext adds one for each trick.
     */
    private int[] playerPoints = new int[4];
    private int[] playerTotalPoints = new int[4];
    /**
     * Tricks finished in the current hand; the hand ends at 13.
     */
    private int numOfHand = 0;
    private int numOfPlayedGame = 0;
    /**
     * Highest ihale value so far, reset to 4 at the start of each round; together with
     * tempIhalePlayer it decides how the holder is scored.
     */
    private int tempMaxIhale;
    private int tempIhalePlayer;
    /**
     * Value drawn for each seat during the round; 0 is drawn as PAS.
     */
    private int[] tempIhaleData = new int[4];
    /**
     * Index into playOrder of the seat whose ihale turn comes next; 4 means all seats have spoken.
     */
    private int tempIhaleTurn = 0;
    /**
     * False until seat 0 chooses. Before that, drawIhaleScreen advances bot turns from the render
     * thread; afterwards ihaleHandler advances them every 300 ms and the render thread only draws.
     */
    private boolean isHandlerOK = false;
    private boolean isFirstDraw = true;
    private Handler ihaleHandler = null;
    /**
     * Screen flags, which run() tests in priority order: game, ihale, koz, new hand, new game.
     * Each transition clears one flag and sets the next.
     */
    private boolean isNewGameScreen = false;
    private boolean isIhaleScreen = false;
    private boolean isKozScreen = false;
    private boolean isGameScreen = false;
    private boolean isNewHandScreen = false;
    SurfaceHolder holder;
    private int viewWidth;
    private int viewHeight;
    private int cardWidth;
    private int cardHeight;
    private Bitmap bground = null;
    /**
     * One image per card number. Its x, y and degree hold that card's current position and tilt on
     * screen.
     */
    private ImgView[] cardView = new ImgView[52];
    private ImgView[] ihaleNumbers = new ImgView[10];
    private ImgView[] kozViews = new ImgView[4];	
    private ImgView[] kozViewsUst = new ImgView[4];
    private ImgView yeni_oyun;
    private ImgView yeni_el;
    Paint paint = new Paint();
    Rect rect = new Rect();
    SharedPreferences app_preferences;
    public GameView(Context context, int width, int height) {
        super(context);
        holder = getHolder();
        viewWidth = width;
        viewHeight = height;
        bground = BitmapFactory.decodeResource(getResources(),
                R.drawable.bground);
        
        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
	  //get setting
	    gameFinishedHand = app_preferences.getInt("gameNumber", 7);
	    
	    // Loads one image per card number through FindCardView.card. The first image's size stands
	    // for every card in hit tests and layout.
	    for(int i=0; i<52; i++)
	    	cardView[i] = new ImgView(context, FindCardView.card(i));
	    cardWidth = cardView[0].getWidth();
	    cardHeight = cardView[0].getHeight();
	    //cards are loaded here
        yeni_oyun = new ImgView(context,R.drawable.yeni_oyun);
        yeni_el = new ImgView(context,R.drawable.yeni_el);
        yeni_oyun.setY(viewHeight/4);
        yeni_el.setY(viewHeight/4);
        // Centres a 240 px span on wide-card layouts and a 165 px span otherwise.
        if(cardWidth > 100){
	        yeni_oyun.setX((viewWidth-240)/2);
	        yeni_el.setX((viewWidth-240)/2);        	
        }else{
	        yeni_oyun.setX((viewWidth-165)/2);
	        yeni_el.setX((viewWidth-165)/2);        	
        }
        //some menu items are loaded here
        createIhaleNumbers(context); 
        createKozViews(context);    
        createSmallKozViews(context); 
        // The view opens on the new game screen; isFirstRun hides the totals there until a game
        // has been played.
        isNewGameScreen = true;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        playerNames[0] = "Deniz";
        playerNames[1] = "1. Oyuncu";
        playerNames[2] = "2. Oyuncu";
        playerNames[3] = "3. Oyuncu";
        //point etc positions are determined here.
        if(cardWidth > 100){
        	nameX1 = viewWidth - 130;
        	nameY1 = viewHeight/3-15;
        	nameX2 = viewWidth/2-50;
        	nameY2 = 25;
        	nameX3 = 15;
        	nameY3 = viewHeight/3-12;
        	ihaleTextX0 = viewWidth/2-20;
        	ihaleTextY0 = 400;
        	ihaleTextX1 = viewWidth-100;
        	ihaleTextY1 = viewHeight/3+30;
        	ihaleTextX2 = viewWidth/2-20;
        	ihaleTextY2 = 70;
        	ihaleTextX3 = 50;
        	ihaleTextY3 = viewHeight/3+35;
        	pointsX0 = viewWidth/2-10;
        	pointsY0 = 405;
        	pointsX1 = viewWidth-88;
        	pointsY1 = viewHeight/3+28;
        	pointsX2 = viewWidth/2-10;
        	pointsY2 = 65;
        	pointsX3 = 65;
        	pointsY3 = viewHeight/3+28;
        	finishPointPlayer0 = 230;
        	finishPointPlayer1 = viewWidth/2-cardWidth/2+80;
        	finishPointPlayer2 = 80;
        	finishPointPlayer3 = viewWidth/2-cardWidth/2-80;
        	cardPosPlayer1X = 400;
        	cardPosPlayer1Y = 150;
        	cardPosPlayer2X = viewWidth/2-cardWidth/2;
        	cardPosPlayer2Y = - cardHeight;
        	cardPosPlayer3X = 0;
        	cardPosPlayer3Y = 160;
        	posKozSimgeX = 381;
        	posKozSimgeY = 42;
        }else{
        	nameX1 = viewWidth - 111;
        	nameY1 = viewHeight/3-23;
        	nameX2 = viewWidth/2-42;
        	nameY2 = 17;
        	nameX3 = 10;
        	nameY3 = viewHeight/3-21;
        	ihaleTextX0 = viewWidth/2-10;
        	ihaleTextY0 = 240;
        	ihaleTextX1 = viewWidth-70;
        	ihaleTextY1 = viewHeight/3+9;
        	ihaleTextX2 = viewWidth/2-10;
        	ihaleTextY2 = 45;
        	ihaleTextX3 = 40;
        	ihaleTextY3 = viewHeight/3+10;
        	pointsX0 = viewWidth/2-5;
        	pointsY0 = 240;
        	pointsX1 = viewWidth-70;
        	pointsY1 = viewHeight/3+5;
        	pointsX2 = viewWidth/2-5;
        	pointsY2 = 40;
        	pointsX3 = 55;
        	pointsY3 = viewHeight/3+8;
        	finishPointPlayer0 = 135;
        	finishPointPlayer1 = 185;
        	finishPointPlayer2 = 35;
        	finishPointPlayer3 = 85;
        	cardPosPlayer1X = viewWidth;
        	cardPosPlayer1Y = 80;
        	cardPosPlayer2X = viewWidth/2-cardWidth/2+10;
        	cardPosPlayer2Y = - cardHeight;
        	cardPosPlayer3X = 0;
        	cardPosPlayer3Y = 90;
        	posKozSimgeX = 253;
        	posKozSimgeY = 25;
        }
    }
    
	public void run() {
        while (isItOK) {
            // Keeps spinning without drawing until the surface becomes valid.
            if (!holder.getSurface().isValid()){
                continue;
            }
            Canvas c = holder.lockCanvas();
            // Each frame repaints everything from the background up, so nothing carries over
            // between frames.
            c.drawBitmap(bground,0,0,null);
            drawPlayerNames(c);
            if(isGameScreen){
            	drawPlayerCards(c);
                drawPlayerPoints(c);
            	drawCardsOnDesk(c);
            	// These calls also advance the animation by one step, so card speeds are in pixels
            	// per frame.
            	if(isMoving){
            		drawMovingCard(c);
            	}	
            	if(isWinningSliding){
            		drawWinningSliding(c);
            	}
                // Once koz is chosen, its small icon stays on the game screen.
                if(koz > 0 && koz < 5)
            	   c.drawBitmap(kozViewsUst[koz-1].getBitmap(), posKozSimgeX, posKozSimgeY, null);
            }else if(isIhaleScreen){
            	drawPlayerCards(c);
                drawIhaleScreen(c);
            }else if(isKozScreen){
            	drawPlayerCards(c);
                drawKozViews(c);
            }else if(isNewHandScreen){
                drawPlayerTotalPoints(c);
                c.drawBitmap(yeni_el.getBitmap(), yeni_el.getX(), yeni_el.getY(), null);
            }else if(isNewGameScreen){
                if(!isFirstRun)
                	drawPlayerTotalPoints(c);
                c.drawBitmap(yeni_oyun.getBitmap(), yeni_oyun.getX(), yeni_oyun.getY(), null);
            }
            holder.unlockCanvasAndPost(c);
        }

	}
	
	/**
	 * Requires a prior resume, since gameThread is joined. The loop calls join once whether or not
	 * it is interrupted, then drops the thread.
	 */
	public void pause() {
        isItOK = false;
        while (true) {
            try {
                gameThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            break;
        }
        gameThread = null;
    }

    /**
     * Starts a new render thread on every call.
     */
    public void resume() {
        isItOK = true;
        gameThread = new Thread(this);
        gameThread.start();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only ACTION_DOWN is handled, and returning true consumes every event.
    	int eventaction = event.getAction(); 
    	  
		int X = (int)event.getX();
    	int Y = (int)event.getY();
    	
    	switch (eventaction ) { 
    	  
    	  case MotionEvent.ACTION_DOWN:   
    		  if(isGameScreen && isTouchable){
    			  // Scans from the last slot down because later slots are drawn on top, so where
    			  // cards overlap the visible card wins. The scan stops at the first card hit,
    			  // even if that card is not valid.
    			  for(int i=12;i>=0;i--){
    				  int cardNumber = playerCards[0][i];
    				  if(cardNumber == -1)
    					  continue;
    				  if(X > cardView[cardNumber].getX() && X < cardView[cardNumber].getX() + cardWidth 
    						  && Y > cardView[cardNumber].getY() && Y < cardView[cardNumber].getY() + cardHeight){ 
    					  if(isCardValid(cardNumber)){
		    				  // A first tap raises the card 20 px and lowers any card raised
		    				  // before; tapping the raised card again plays it.
		    				  if(selectedCard == -1 || selectedCard != cardNumber){
		    					  if(selectedCard != -1){
		    						  cardView[selectedCard].setY(cardView[selectedCard].getY()+20);
		    					  }
		    					  cardView[cardNumber].setY(cardView[cardNumber].getY()-20);
		    					  selectedCard = cardNumber;	
		    				  }else{
		    					  isTouchable = false;
		    					  selectedCard = -1;
		    					  movingPlayer = 0;
		    					  movingCard = cardNumber;
		    					  // The played card jumps to seat 0's landing line in the centre
		    					  // column, and drawMovingCard finishes its move.
		    					  cardView[movingCard].setY(finishPointPlayer0);
		    					  cardView[movingCard].setX(cardPosPlayer2X);
		    					  calculateSpeed(0);
		    					  // disablePlayerCard updates maxCards and cardsDesk and clears
		    					  // the hand slot.
		    					  disablePlayerCard(0,cardNumber);
		    					  playerCards[0][i] = -1;
		    					  isMoving = true;
		    				  }
    					  }
    					  break;
    				  }
    			  }
    		  }else if(isIhaleScreen && tempIhaleTurn < 4){
    			  // Only seat 0's turn accepts taps here; bot turns are driven by drawIhaleScreen
    			  // or ihaleHandler.
    			  int player = playOrder[tempIhaleTurn];
    			  if(player == 0){
	    			  int tempW = ihaleNumbers[0].getWidth();
	   				  int tempH = ihaleNumbers[0].getHeight();
	    			  // Buttons below the current highest value are skipped. Button i stands for
	    			  // i+5, so with tempMaxIhale 6 the loop starts at 2, which is value 7.
	    			  for(int i=tempMaxIhale-4; i<10; i++){
	    				  // The PAS button at index 9 is hit-tested with its own width.
	    				  if(i == 9)
	    					  tempW = ihaleNumbers[9].getWidth();
	    				  if(X > ihaleNumbers[i].getX() && X < ihaleNumbers[i].getX() + tempW
	    						  && Y > ihaleNumbers[i].getY() && Y < ihaleNumbers[i].getY() + tempH){
	    					  // Choosing a value makes seat 0 the holder. PAS records 0 unless
	    					  // seat 0 spoke first, in which case seat 0 keeps the default 4 and
	    					  // stays the holder.
	    					  if(i != 9){
		    					  tempMaxIhale = i + 5;
		    					  tempIhalePlayer = 0;
		    					  tempIhaleData[0] = i + 5;	    				  
	    					  }else if(tempIhaleTurn != 0){
		    					  tempIhaleData[0] = 0;
	    					  }
	    					  tempIhaleTurn++;
	    					  // From here the handler drives the remaining turns, and isHandlerOK
	    					  // stops drawIhaleScreen from also speaking for the bots.
	    					  isHandlerOK = true;
	    					  ihaleHandlerFun();
	    					  break;
	    				  }
	    			  }
    			  }
    		  }else if(isKozScreen){
    			 // Picking icon i sets koz to i+1 and opens the game screen. This screen appears
    			 // only when seat 0 holds the ihale, so isTouchable is already true and seat 0
    			 // leads.
    			 int tempW = kozViews[0].getWidth();
				 int tempH = kozViews[0].getHeight();
    			  for(int i=0; i<4; i++){
    				  if(X > kozViews[i].getX() && X < kozViews[i].getX() + tempW
    						  && Y > kozViews[i].getY() && Y < kozViews[i].getY() + tempH){
    					  try {
    						  Thread.sleep(100);
    					  } catch (InterruptedException e) {
    						  e.printStackTrace();
    					  }
    					  koz = i+1;
    					  isKozScreen = false;
    					  isGameScreen = true;
    					  break;
    				  }
    			  }
    		  }else if(isNewGameScreen){
    			  // The -1 shrinks the hit box by one pixel on the right and bottom edges.
    			  if(X > yeni_oyun.getX() && X < yeni_oyun.getX() + yeni_oyun.getWidth() -1
						  && Y > yeni_oyun.getY() && Y < yeni_oyun.getY() + yeni_oyun.getHeight() - 1){
					  try {
						  Thread.sleep(100);
					  } catch (InterruptedException e) {
						  e.printStackTrace();
					  }
					  if(isFirstRun){
						  isFirstRun = false;
					  }
					  // resetGameSettings deals a fresh hand before the ihale screen appears.
					  resetGameSettings();
					  isNewGameScreen = false;
					  isIhaleScreen = true;
    			  }
    		  }else if(isNewHandScreen){
    			  if(X > yeni_el.getX() && X < yeni_el.getX() + yeni_el.getWidth() -1
						  && Y > yeni_el.getY() && Y < yeni_el.getY() + yeni_el.getHeight() - 1){
					  try {
						  Thread.sleep(100);
					  } catch (InterruptedException e) {
						  e.printStackTrace();
					  }
					  // drawWinningSliding has already dealt the new hand, so only the screen
					  // changes here.
					  isNewHandScreen = false;
					  isIhaleScreen = true;
				  }
    		  }
    		  
    		  break;
    	}
    	return true;
    }

    /**
     * Draws the moving card, then either lands it or moves it one step. Landing appends the card
     * to cardsOnDesk. While the trick is not full, the turn passes to the next seat: after seats 0
     * to 2 a bot throw is posted, and after seat 3 seat 0 may tap.
     */
    protected void drawMovingCard(Canvas c) {
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setFilterBitmap(true);
	    tempX = cardView[movingCard].getX();
	    tempY = cardView[movingCard].getY();
	    
	    c.save();
	    // rect has no bounds, so its centre is 0,0 and the card rotates about its top-left corner.
	    c.rotate(cardView[movingCard].getDegree(),rect.exactCenterX()+tempX,tempY+rect.exactCenterY());
	    c.drawBitmap(cardView[movingCard].getBitmap(),tempX,tempY, paint);
	    c.restore();
	    if(tempY < finishPointPlayer0 && movingPlayer == 0){
	    	numOfCardOnDesk ++;
	    	if(numOfCardOnDesk == 0)
	    		firstPlayer = 0;
	    	cardsOnDesk[numOfCardOnDesk] = movingCard;
	    	isMoving = false;
	    	// The fourth card waits 1500 ms before the trick is scored.
	    	if(numOfCardOnDesk == 3){
	    	       cardDelay.postDelayed(CardRemoveDelay, 1500);
	    	} else cardThrow.postDelayed(BotCardThrow, 1000);
	    }
	    if(tempX < finishPointPlayer1 && movingPlayer == 1){
	    	numOfCardOnDesk ++;
	    	if(numOfCardOnDesk == 0)
	    		firstPlayer = 1;
	    	cardsOnDesk[numOfCardOnDesk] = movingCard;
	    	// A bot's card leaves its hand only when it lands; seat 0's card was removed when it
	    	// was tapped.
	    	disablePlayerCard(movingPlayer,movingCard);
	    	isMoving = false;
	    	if(numOfCardOnDesk == 3){
	    	       cardDelay.postDelayed(CardRemoveDelay, 1500);
	    	} else cardThrow.postDelayed(BotCardThrow, 1000);
	    }
	    if(tempY > finishPointPlayer2 && movingPlayer == 2){
	    	numOfCardOnDesk ++;
	    	if(numOfCardOnDesk == 0)
	    		firstPlayer = 2;
	    	cardsOnDesk[numOfCardOnDesk] = movingCard;
	    	disablePlayerCard(movingPlayer,movingCard);
	    	isMoving = false;
	    	if(numOfCardOnDesk == 3){
	    	       cardDelay.postDelayed(CardRemoveDelay, 1500);
	    	} else cardThrow.postDelayed(BotCardThrow, 1000);
	    }
	    if(tempX > finishPointPlayer3 && movingPlayer == 3){
	    	numOfCardOnDesk ++;
	    	if(numOfCardOnDesk == 0)
	    		firstPlayer = 3;
	    	cardsOnDesk[numOfCardOnDesk] = movingCard;
	    	disablePlayerCard(movingPlayer,movingCard);
	    	isMoving = false;
	    	if(numOfCardOnDesk == 3){
	    	       cardDelay.postDelayed(CardRemoveDelay, 1500);
	    	} else isTouchable = true;
	    } else{
	    	cardView[movingCard].setX(tempX + xSpeed);
		    cardView[movingCard].setY(tempY + ySpeed);
	    }
    }
    /**
     * Throws for the seat after movingPlayer. It is not posted after seat 3, because that landing
     * hands the turn back to seat 0.
     */
    private final Runnable BotCardThrow = new Runnable() {
    	public void run() {
    		if(movingPlayer == 0){
    			cardThrow1Player();
    		}else if(movingPlayer == 1){
    			cardThrow2Player();
    		}else if(movingPlayer == 2){
    			cardThrow3Player();
    		}
    	}
    };

	/**
	 * Places seat 3's chosen card on the left landing line with a -8 degree tilt and moves it
	 * right. The next drawMovingCard overwrites tempX and tempY.
	 */
	private void cardThrow3Player() {
		movingPlayer = 3;
		movingCard = throwBotsCards(3);
		cardView[movingCard].setX(finishPointPlayer3);
		cardView[movingCard].setY(cardPosPlayer3Y);
		cardView[movingCard].setDegree(-8);
		tempX = cardView[movingCard].getX();
	    tempY = cardView[movingCard].getY();
	    calculateSpeed(3);
		isMoving = true;
	}

	/**
	 * Same as cardThrow3Player for the top seat, which moves down with a 5 degree tilt.
	 */
	private void cardThrow2Player() {
		movingPlayer = 2;
		movingCard = throwBotsCards(2);
		cardView[movingCard].setX(cardPosPlayer2X);
		cardView[movingCard].setY(finishPointPlayer2);
		cardView[movingCard].setDegree(5);
		tempX = cardView[movingCard].getX();
	    tempY = cardView[movingCard].getY();
	    calculateSpeed(2);
		isMoving = true;
		
	}
	/**
	 * Same as cardThrow3Player for the right seat, which moves left with an 8 degree tilt.
	 */
	private void cardThrow1Player() {
		movingPlayer = 1;
		movingCard = throwBotsCards(1);
		cardView[movingCard].setX(finishPointPlayer1);
		cardView[movingCard].setY(cardPosPlayer1Y);
		cardView[movingCard].setDegree(8);
		tempX = cardView[movingCard].getX();
	    tempY = cardView[movingCard].getY();
		calculateSpeed(1);
		isMoving = true;
	}

	/**
	 * Runs from CardRemoveDelay. whoWillPlayNext scores the trick and names the next leader, and
	 * the four cards start sliding toward that seat's edge.
	 */
	private void finishHand(){
		isMoving = false;
		if(numOfCardOnDesk == 3){
			//sliding cards
			isMoving = false;
			slidingPlayer = whoWillPlayNext();
			calculateSlidingSpeed();
			isFirstCallingForSliding = true;
			isWinningSliding = true;
		}	
	}
	
	protected void drawWinningSliding(Canvas c) {
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setFilterBitmap(true);
	    // Picks the desk card of the seat opposite the winner. Example: with slidingPlayer 1 and
	    // firstPlayer 3, 1-3 = -2, +4 = 2, +2 = 4, and 4%4 = 0, so it tests cardsOnDesk[0], played
	    // by seat 3.
	    int tempPlayerIndex = slidingPlayer - firstPlayer;
	    if(tempPlayerIndex < 0) tempPlayerIndex += 4;
	    tempPlayerIndex += 2;
	    if(tempPlayerIndex>3) tempPlayerIndex %= 4;
	   int tempX = cardView[cardsOnDesk[tempPlayerIndex]].getX();
	   int tempY = cardView[cardsOnDesk[tempPlayerIndex]].getY();
	   // The exit limits are fixed pixel values: y 700, x 480+cardWidth, -cardHeight and
	   // -cardWidth.
	   if((slidingPlayer == 0 && tempY > 700) ||
			   (slidingPlayer == 1 && tempX > 480 + cardWidth) ||
			   (slidingPlayer == 2 && tempY < -cardHeight) ||
			   (slidingPlayer == 3 && tempX < -cardWidth)){
			isWinningSliding = false;
    		numOfCardOnDesk = -1;
    		numOfHand++;
    		if(numOfHand == 13){
    			numOfPlayedGame++;	//number of played games hands
    			
    			//calculate total points of players
    			for(int i=0; i<4; i++){
    				// Example with tempMaxIhale 7: a holder with 6 tricks loses 7, another seat
    				// with 0 tricks loses 7, and a seat with 3 tricks gains 3.
    				if(i == tempIhalePlayer){
    					if(playerPoints[i] >= tempMaxIhale)
    						playerTotalPoints[i] += playerPoints[i]; 
    					else playerTotalPoints[i] -= tempMaxIhale;
    				}else{
    					if(playerPoints[i] > 0)
    						playerTotalPoints[i] += playerPoints[i]; 
    					else playerTotalPoints[i] -= tempMaxIhale;
    				}
    				playerPoints[i] = 0;
    			}
    			// If hands remain, this rotates the order, deals, and shows the new hand screen;
    			// the 500 ms sleep runs on the render thread. Otherwise the new game screen shows
    			// the totals.
    			if(numOfPlayedGame < gameFinishedHand){
    				changePlayOrder();
	    			numOfHand = 0;
	    			isHandlerOK = false;
	    			tempIhaleTurn = 0;
	    			isKozAtildi = false;
	    			koz = 0;
	    			for(int i=0; i<4; i++){
	    				maxCards[i] = 12;
	    			}
	    			shuffleCards();
	    			setCardPositions(0);
	    			try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
	    			isGameScreen = false;
	    			isNewHandScreen = true;
	    		}else{
	    			isGameScreen = false;
	    			isNewGameScreen = true;
	    		}
    		}else startNewHand(slidingPlayer);
    		
    	} else{
    		// All four cards move by the same delta, so the trick slides off as one group.
    		for(int i=0; i<4; i++){
    			cardView[cardsOnDesk[i]].setX(cardView[cardsOnDesk[i]].getX() + xSpeed);
    			cardView[cardsOnDesk[i]].setY(cardView[cardsOnDesk[i]].getY() + ySpeed);
    		}
    	}	
	}

	/**
	 * Gives the lead to a seat: a bot throws at once, while seat 0 is allowed to tap.
	 */
	private void startNewHand(int player) {
		if(player == 1) cardThrow1Player();
		else if(player == 2) cardThrow2Player();
		else if(player == 3) cardThrow3Player();
		else if(player == 0) isTouchable = true;
	}

	/**
	 * Draws cards 0 to numOfCardOnDesk in play order, so later cards overlap earlier ones; nothing
	 * is drawn while the index is -1.
	 */
	protected void drawCardsOnDesk(Canvas c) {

	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setFilterBitmap(true);
	    for(int i=0; i<=numOfCardOnDesk; i++){
	    	c.save();
	    	Rect rect = new Rect();
		    int tempX = cardView[cardsOnDesk[i]].getX();
		    int tempY = cardView[cardsOnDesk[i]].getY();
		    c.rotate(cardView[cardsOnDesk[i]].getDegree(),rect.exactCenterX()+tempX,tempY+rect.exactCenterY());
		    c.drawBitmap(cardView[cardsOnDesk[i]].getBitmap(),tempX,tempY, paint);
		    c.restore();
	    }
	}

	/**
	 * Text size is set only on the small layout; the wide layout keeps whatever size the last text
	 * call left.
	 */
	private void drawKozViews(Canvas c) {
		if(cardWidth > 100){
	    	c.drawText("Koz Seçiniz", 160, 155, paint);			
		}else{
            paint.setTextSize(20);
	    	c.drawText("Koz Seçiniz", 110, 100, paint);
		}
		for(int i=0; i<4; i++){
			c.drawBitmap(kozViews[i].getBitmap(), kozViews[i].getX(), kozViews[i].getY(), null);
		}
	}

	/**
	 * Called every frame. On turn 0 it resets the round so that the first seat in playOrder holds
	 * the default 4. Before seat 0 chooses, each frame on a bot's turn speaks for that bot through
	 * sayPlayerIhale; on seat 0's turn it draws the buttons still allowed.
	 */
	protected void drawIhaleScreen(Canvas c) {
		// 5 matches no seat, so once all four seats have spoken only the texts are drawn.
		int player = 5;
		if(tempIhaleTurn < 4)
			player = playOrder[tempIhaleTurn];
		if(tempIhaleTurn == 0){
			tempMaxIhale = 4;
			tempIhaleData[player] = 4;
			tempIhalePlayer = player;
		}
		if(tempIhaleTurn <= 4 && player != 0){
			if(!isHandlerOK){
				sayPlayerIhale(player);
			}
			drawIhaleTexts(c);
		} else if(player == 0){	//this is player 1's turn
			//draw players ihaleTexts
			drawIhaleTexts(c);
			//draw player's possible ihale numbers
			for(int i=tempMaxIhale-4; i<10; i++){
				c.drawBitmap(ihaleNumbers[i].getBitmap(), ihaleNumbers[i].getX(), ihaleNumbers[i].getY(), null);
			}
		}
	}

	/**
	 * A bot raises only when its playersAlir is strictly above the current highest value;
	 * otherwise it passes, except on turn 0, where it keeps the default 4. Example: with
	 * tempMaxIhale 6, a playersAlir of 7 makes this seat the holder at 7. The 500 ms sleep blocks
	 * the calling thread before the turn advances.
	 */
	private void sayPlayerIhale(int player) {
		if(playersAlir[player] > tempMaxIhale){
			tempMaxIhale = playersAlir[player];
			tempIhalePlayer = player;
			tempIhaleData[player] = tempMaxIhale;
		}else if(tempIhaleTurn != 0) tempIhaleData[player] = 0;
		try {
			Thread.sleep(500);
			tempIhaleTurn++;
		} catch (InterruptedException e) {
			
		}
	}
	
	/**
	 * Called from onTouchEvent, so the Handler is bound to that thread's looper. Each message
	 * speaks for the next bot and reposts itself after 300 ms until tempIhaleTurn reaches 4, then
	 * resolves the round. If seat 0 holds, play moves to the koz screen; if a bot holds, it picks
	 * koz with kozFind, opens the game screen and leads the first trick.
	 */
	private void ihaleHandlerFun (){
        ihaleHandler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(tempIhaleTurn < 4){
                	sayPlayerIhale(playOrder[tempIhaleTurn]);
                	this.sendEmptyMessageDelayed(0, 300);
                }else{
                	playerIhale  = tempIhalePlayer;
                	Toast toast;
                	if(tempIhalePlayer == 0){
                		toast = Toast.makeText(getContext(),"Siz ihaleye " + tempMaxIhale + " ile girdiniz.",Toast.LENGTH_SHORT);
                		isTouchable = true;
                        isIhaleScreen = false;
                        isKozScreen = true;
                	}else{
                		toast = Toast.makeText(getContext(),playerNames[tempIhalePlayer] + " ihaleye " + tempMaxIhale + " ile" + " girdi.",Toast.LENGTH_SHORT);
                		isTouchable = false;
                		kozFind(tempIhalePlayer);
                        isIhaleScreen = false;
                        isGameScreen = true;
                        startNewHand(tempIhalePlayer);
                	}
                	toast.show();
                }
            }
        };
		ihaleHandler.sendEmptyMessage(tempIhaleTurn);
	}

	/**
	 * Only seat 0's hand is drawn here; bots' cards appear once they reach the desk.
	 */
	protected void drawPlayerCards(Canvas c) {
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setFilterBitmap(true);
    	for(int i=0; i<13; i++){
    		int playerCard = playerCards[0][i];
    		if(playerCard == -1)
    			continue;
    		c.save();
    		Rect rect = new Rect();
	    	int tempX = cardView[playerCard].getX();
	    	int tempY = cardView[playerCard].getY();
	    	c.rotate(cardView[playerCard].getDegree(),rect.exactCenterX()+tempX,tempY+rect.exactCenterY());
	    	c.drawBitmap(cardView[playerCard].getBitmap(),tempX,tempY, paint);
	    	c.restore();
    	}
	}
	
	/**
	 * Draws a value only for seats that have already spoken, in playOrder order.
	 */
	protected void drawIhaleTexts(Canvas c) {
		if(cardWidth > 100){
            paint.setTextSize(30);			
		}
		for(int i=0; i<tempIhaleTurn && i < 4;i++)
			drawPlayerIhaleText(c,playOrder[i], tempIhaleData[playOrder[i]]);
	}

	/**
	 * Seats 1 and 3 are drawn rotated 90 degrees about points near the right and left edges, a
	 * third of the way down, so their text runs along those edges.
	 */
	protected void drawPlayerIhaleText(Canvas c, int playerID, int ihaleNum) {
		String text;
		if(ihaleNum == 0)		//PAS
			text = "PAS";
		else text = " " + ihaleNum + " ";
		if(cardWidth > 100){
	        paint.setTextSize(30);	
		}else{
	        paint.setTextSize(20);	
		}
		switch(playerID){
			case 0:
				c.drawText(text, ihaleTextX0, ihaleTextY0, paint);
				break;
			case 1:
	    		c.save();
	    		c.rotate(90,viewWidth-38+rect.exactCenterX(),viewHeight/3+rect.exactCenterY());
				c.drawText(text, ihaleTextX1, ihaleTextY1, paint);
	    		c.restore();
				break;
			case 2:
				c.drawText(text, ihaleTextX2, ihaleTextY2, paint);
				break;
			case 3:
	    		c.save();
	    		c.rotate(-90,35+rect.exactCenterX(),viewHeight/3+rect.exactCenterY());
				c.drawText(text, ihaleTextX3, ihaleTextY3, paint);
	    		c.restore();
				break;
		}
	}
	
	/**
	 * Shows the tricks won in this hand at the same positions that drawPlayerTotalPoints uses for
	 * totals.
	 */
	protected void drawPlayerPoints(Canvas c) {
		if(cardWidth > 100){
	        paint.setTextSize(25);			
		}else{
	        paint.setTextSize(15);	
		}
		c.drawText("" + playerPoints[0], pointsX0, pointsY0, paint);
		c.save();
		c.rotate(90,viewWidth-38+rect.exactCenterX(),viewHeight/3+rect.exactCenterY());
		c.drawText("" + playerPoints[1], pointsX1, pointsY1, paint);
		c.restore();
		c.drawText("" + playerPoints[2], pointsX2, pointsY2, paint);
		c.save();
		c.rotate(-90,35+rect.exactCenterX(),viewHeight/3+rect.exactCenterY());
		c.drawText("" + playerPoints[3], pointsX3, pointsY3, paint);
		c.restore();
	}
	
	/**
	 * The new hand screen also prints the hands left; for example, gameFinishedHand 7 after 2
	 * games prints 5.
	 */
	protected void drawPlayerTotalPoints(Canvas c) {
		if(cardWidth > 100){
	        paint.setTextSize(25);	
		}
		if(isNewHandScreen){
			if(cardWidth > 100)
		    	c.drawText((gameFinishedHand-numOfPlayedGame) + " el kaldı", 190, 200, paint);	
			else c.drawText((gameFinishedHand-numOfPlayedGame) + " el kaldı", 130, 200, paint);
		}
		c.drawText("" + playerTotalPoints[0], pointsX0, pointsY0, paint);
		c.save();
		c.rotate(90,viewWidth-38+rect.exactCenterX(),viewHeight/3+rect.exactCenterY());
		c.drawText("" + playerTotalPoints[1], pointsX1, pointsY1, paint);
		c.restore();
		c.drawText("" + playerTotalPoints[2], pointsX2, pointsY2, paint);
		c.save();
		c.rotate(-90,35+rect.exactCenterX(),viewHeight/3+rect.exactCenterY());
		c.drawText("" + playerTotalPoints[3], pointsX3, pointsY3, paint);
		c.restore();
	}
	
	/**
	 * Only seats 1 to 3 get a label; seat 0's name is never drawn.
	 */
	protected void drawPlayerNames(Canvas c){
		if(cardWidth > 100){
	        paint.setTextSize(25);	
		}else{
	        paint.setTextSize(20);	
		}
		c.save();
		c.rotate(90,viewWidth-38+rect.exactCenterX(),viewHeight/3+rect.exactCenterY());
		c.drawText(playerNames[1], nameX1, nameY1, paint);
		c.restore();
		c.drawText(playerNames[2], nameX2, nameY2, paint);
		c.save();
		c.rotate(-90,35+rect.exactCenterX(),viewHeight/3+rect.exactCenterY());
		c.drawText(playerNames[3], nameX3, nameY3, paint);
		c.restore();
	}    
    
    private final Runnable CardRemoveDelay = new Runnable() {
    	public void run() {
    		finishHand();
    		Log.v(TAG, "remove handler called");
    	}
    };
    
    /**
     * Removes a played card from a seat's hand and updates cardsDesk and maxCards. If the card was
     * not found, j ends at 13 and the error is logged.
     */
    private void disablePlayerCard(int player, int cardPlay){
    	int j;
		for(j=0; j<13; j++){
			if(playerCards[player][j] == cardPlay){
				if(playerCards[player][j] % 13 == maxCards[playerCards[player][j] / 13]){
					int stop = cardPlay/13*13 + 13;
					int max = -1;
					cardsDesk[cardPlay] = -1;
					// Scans down from the suit's top card, so the first unplayed card found is the
					// new highest, and the a > max test then fails for every lower card. Rank 0 is
					// never scanned, and if no card is left maxCards keeps its old value. Example:
					// suit 1 spans 13 to 25, so playing 25 with 24 unplayed sets maxCards[1] to
					// 11.
					for(int a=stop-1; a >= cardPlay/13*13 + 1; a--){
						if(cardsDesk[a] != -1 && a > max){
							max = a;
							maxCards[a / 13] = a % 13;
						}
					}
				} else cardsDesk[cardPlay] = -1;
				break;
			}
		}
		if(j > -1 && j < 13)
			playerCards[player][j] = -1;
		else Log.v(TAG, "error");
    }	
    
    /**
     * Picks the suit the bot holds most of; a tie goes to the lowest suit index because only a
     * strictly larger count replaces the best. Example: counts 3,4,4,2 give index 1, so koz is 2.
     */
    private void kozFind(int player){
    	int[] cardTypes = new int[4];
    	for(int i=0; i<13; i++){
    		cardTypes[playerCards[player][i]/13]++;
    	}
    	int max = cardTypes[0];
    	int maxIndex = 0;
    	for(int i=1; i<4; i++){
    		if(cardTypes[i] > max){
    			max = cardTypes[i];
    			maxIndex = i;
    		}
    	}
    	koz = maxIndex+1;
    }
    
	/**
	 * Small koz icons, drawn at posKozSimgeX and posKozSimgeY during play.
	 */
	private void createSmallKozViews(Context context){
		kozViewsUst[0] = new ImgView(context,R.drawable.koz1_ust);
		kozViewsUst[1] = new ImgView(context,R.drawable.koz2_ust);
		kozViewsUst[2] = new ImgView(context,R.drawable.koz3_ust);
		kozViewsUst[3] = new ImgView(context,R.drawable.koz4_ust);	
	}

    /**
     * Lays out the four koz icons in one row with spacing fark. Example on the wide layout with
     * viewWidth 480: fark is 20 and startPoint is 50, giving x 50, 150, 250 and 350. On the small
     * layout with viewWidth 320, startPoint is 36, giving x 36, 101, 166 and 231.
     */
    private void createKozViews(Context context){
		Point point = new Point();
		int fark;
		int startPoint;
		if(cardWidth > 100){
			fark = (viewWidth-375-45)/3;
			startPoint = (viewWidth-270-fark*3)/3;
			point.x = startPoint;
			point.y = 165;
			kozViews[0] = new ImgView(context,R.drawable.koz1,point);
			
			point.x = startPoint + 80 + fark;
			kozViews[1] = new ImgView(context,R.drawable.koz2,point);
			
			point.x = startPoint + 160 + fark*2;
			kozViews[2] = new ImgView(context,R.drawable.koz3,point);
			
			point.x = startPoint + 240 + fark*3;
			kozViews[3] = new ImgView(context,R.drawable.koz4,point);
		}else{
			fark = 10;
			startPoint = (viewWidth-165-3*10)/3-5;
			point.x = startPoint;
			point.y = 110;
			kozViews[0] = new ImgView(context,R.drawable.koz1,point);
			
			point.x = startPoint + 55 + fark;
			kozViews[1] = new ImgView(context,R.drawable.koz2,point);
			
			point.x = startPoint + 55*2 + 20;
			kozViews[2] = new ImgView(context,R.drawable.koz3,point);
			
			point.x = startPoint + 55*3 + 30;
			kozViews[3] = new ImgView(context,R.drawable.koz4,point);
		}
    }

	/**
	 * Lays out a 3 by 3 grid in which ihaleNumbers[k] stands for value k+5, with PAS at index 9
	 * under the first column. Example on the wide layout with viewWidth 480: fark is 30 and the
	 * columns sit at x 97, 202 and 307. On the small layout with viewWidth 320, the columns sit at
	 * x 80, 135 and 190.
	 */
	private void createIhaleNumbers(Context context) {
		Point point = new Point();
		int fark;
		int startPoint;
		if(cardWidth > 100){
			fark = (viewWidth-375-45)/2;
			startPoint = (viewWidth-225-fark*2)/2;
			
			point.x = startPoint;
			point.y = 85;
			ihaleNumbers[0] = new ImgView(context,R.drawable.i5,point);
			
			point.x = startPoint + 75 + fark;
			ihaleNumbers[1] = new ImgView(context,R.drawable.i6,point);
			
			point.x = startPoint + 150 + fark*2;
			ihaleNumbers[2] = new ImgView(context,R.drawable.i7,point);
			
			point.x = startPoint;
			point.y = 165;
			ihaleNumbers[3] = new ImgView(context,R.drawable.i8,point);
			
			point.x = startPoint + 75 + fark;
			ihaleNumbers[4] = new ImgView(context,R.drawable.i9,point);
			
			point.x = startPoint + 150 + fark*2;
			ihaleNumbers[5] = new ImgView(context,R.drawable.i10,point);
			
			point.x = startPoint;
			point.y = 245;
			ihaleNumbers[6] = new ImgView(context,R.drawable.i11,point);
			
			point.x = startPoint + 75 + fark;
			ihaleNumbers[7] = new ImgView(context,R.drawable.i12,point);
			
			point.x = startPoint + 150 + fark*2;
			ihaleNumbers[8] = new ImgView(context,R.drawable.i13,point);
			
			point.x = startPoint;
			point.y = 325;
			ihaleNumbers[9] = new ImgView(context,R.drawable.pas,point);
		}else{
			fark = 5;
			startPoint = (viewWidth-180-30-10)/2+30;
			
			point.x = startPoint;
			point.y = 30;
			ihaleNumbers[0] = new ImgView(context,R.drawable.i5,point);
			
			point.x = startPoint + 50 + fark;
			ihaleNumbers[1] = new ImgView(context,R.drawable.i6,point);
			
			point.x = startPoint + 50*2 + 10;
			ihaleNumbers[2] = new ImgView(context,R.drawable.i7,point);
			
			point.x = startPoint;
			point.y = 85;
			ihaleNumbers[3] = new ImgView(context,R.drawable.i8,point);
			
			point.x = startPoint + 50 + fark;
			ihaleNumbers[4] = new ImgView(context,R.drawable.i9,point);
			
			point.x = startPoint + 50*2 + 10;
			ihaleNumbers[5] = new ImgView(context,R.drawable.i10,point);
			
			point.x = startPoint;
			point.y = 140;
			ihaleNumbers[6] = new ImgView(context,R.drawable.i11,point);
			
			point.x = startPoint + 50 + fark;
			ihaleNumbers[7] = new ImgView(context,R.drawable.i12,point);
			
			point.x = startPoint + 50*2 + 10;
			ihaleNumbers[8] = new ImgView(context,R.drawable.i13,point);
			
			point.x = startPoint;
			point.y = 195;
			ihaleNumbers[9] = new ImgView(context,R.drawable.pas,point);
			
			fark = 5;
			startPoint = (viewWidth-40*3-fark)/2;
		}
	}
	
    /**
     * Starts a new game: rotates playOrder, clears totals and per-game counters, resets maxCards
     * to 12, then deals and lays out seat 0's hand.
     */
    private void resetGameSettings() {
    	changePlayOrder();
		numOfHand = 0;
		isHandlerOK = false;
		tempIhaleTurn = 0;
		isKozAtildi = false;
		koz = 0;
		for(int i=0; i<4; i++){
			playerTotalPoints[i] = 0;
			maxCards[i] = 12;
		}
		shuffleCards();
		setCardPositions(0);
		numOfPlayedGame = 0;
		playerIhale = 0;
	}

	/**
	 * The led card wins unless it is beaten. A koz beats a non-koz best, a higher koz beats a koz
	 * best, and a higher card of the best's suit beats it. Example with firstPlayer 2 and koz 1,
	 * cards 30, 35, 5, 12: 35 wins for seat 3, then koz 5 for seat 0, then 12 for seat 1.
	 */
	private int whoWillPlayNext() {
		int maxCard = cardsOnDesk[0];
		int maxCardPlayerIndex = firstPlayer;
		int cardType = maxCard / 13 + 1;
		int _cardType;
		for(int i=1; i<4; i++){
			_cardType = cardsOnDesk[i] / 13 + 1;
			if(_cardType == koz && cardType != koz){
				maxCard = cardsOnDesk[i];
				maxCardPlayerIndex = firstPlayer + i;
				if(maxCardPlayerIndex > 3) maxCardPlayerIndex %= 4;
				cardType = koz;
			}
			else if(_cardType == koz && cardType == koz && cardsOnDesk[i] > maxCard){
				maxCard = cardsOnDesk[i];
				maxCardPlayerIndex = firstPlayer + i;
				if(maxCardPlayerIndex > 3) maxCardPlayerIndex %= 4;
			}else if(_cardType == cardType && cardsOnDesk[i] > maxCard){
				maxCard = cardsOnDesk[i];
				maxCardPlayerIndex = firstPlayer + i;
				if(maxCardPlayerIndex > 3) maxCardPlayerIndex %= 4;
			}
		}
		playerPoints[maxCardPlayerIndex]++;
		return maxCardPlayerIndex;
	}

	/**
	 * Picks a bot's card: a lead when the desk is empty, otherwise a follow to the cards already
	 * played.
	 */
	private int throwBotsCards(int botNumber) {
		int firstBigCard;
		if(numOfCardOnDesk == -1){
			firstBigCard = -1;
			int j;
			// -1 % 13 is -1 in Java, so played slots are skipped, and the first eligible card
			// always beats the starting -1.
			for(j=0; j<13; j++){
				if(playerCards[botNumber][j]%13 == -1)
					continue;
				if(playerCards[botNumber][j]/13+1 != koz || isKozAtildi){
					if(playerCards[botNumber][j]%13 > firstBigCard%13){
						if(firstBigCard == -1)
							firstBigCard = playerCards[botNumber][j];
						// A later card replaces the choice only when it ranks higher and is its
						// suit's highest unplayed rank. Example: with eligible cards 2, 16 and 25
						// and maxCards[1] at 12, the choice starts at 2, stays there past 16 (rank
						// 3 is not 12), then takes 25.
						if(playerCards[botNumber][j]%13 == maxCards[playerCards[botNumber][j]/13]){
							firstBigCard = playerCards[botNumber][j];
						}
					}
				}
			}
			if(firstBigCard != -1){
				return firstBigCard;
			}
			// Reached when the hand holds only koz while koz has not yet been played; leading one
			// sets isKozAtildi.
			for(j=0; j<13; j++){
				if(playerCards[botNumber][j]%13 == -1)
					continue;
				if(playerCards[botNumber][j]%13 > firstBigCard%13){
					if(firstBigCard == -1)
						firstBigCard = playerCards[botNumber][j];
					if(playerCards[botNumber][j]%13 == maxCards[playerCards[botNumber][j]/13]){
						firstBigCard = playerCards[botNumber][j];
					}
				}
			}
			isKozAtildi = true;
			return firstBigCard;
		}else{		//find max card & card type for this moment
			// Finds the highest card of the led suit on the desk and, when the led suit is not
			// koz, the highest koz; if koz was led, the two are the same.
			int cardTypeFirstPlayer = cardsOnDesk[0] / 13 + 1;
			int cardNumberFirstPlayer = cardsOnDesk[0];
			int cardNumberKozPlayer = -1;
			int _cardType;
			for(int j=0; j<=numOfCardOnDesk; j++){
				_cardType = cardsOnDesk[j] / 13 + 1;
				if(_cardType == cardTypeFirstPlayer && cardsOnDesk[j] > cardNumberFirstPlayer)
					cardNumberFirstPlayer = cardsOnDesk[j];
				else if(_cardType == koz && cardTypeFirstPlayer != koz && cardsOnDesk[j] > cardNumberKozPlayer)
					cardNumberKozPlayer = cardsOnDesk[j];
			}
			if(cardTypeFirstPlayer == koz) cardNumberKozPlayer = cardNumberFirstPlayer;
			// Collects, in ascending order, the bot's cards of the led suit, or failing those its
			// koz cards, so cardsOK[0] is the lowest card collected.
			int[] cardsOK = new int[13];	//free cards from his/hers
			int count = -1;
			boolean isKoz = false;
			int firstFindCard = -1;
			for(int i=0; i<13; i++){
				if(playerCards[botNumber][i] == -1) continue;
				if(playerCards[botNumber][i]/13 + 1 == cardTypeFirstPlayer){
					if(count == -1) firstFindCard = i;
					count++;
					cardsOK[count] = playerCards[botNumber][i];
				}
			}
			if(count == -1){
				for(int i=0; i<13; i++){
					if(playerCards[botNumber][i] == -1) continue;
					if(playerCards[botNumber][i]/13 + 1 == koz){
						if(count == -1) firstFindCard = i;
						count++;
						cardsOK[count] = playerCards[botNumber][i];
					}
				}
				if(count != -1)
					isKoz = isKozAtildi = true;
			}
			firstBigCard = -1;
			if(count > -1 && !isKoz){
				// Scans down: a sure winner (the suit's highest unplayed rank) is taken at once.
				// Otherwise the last card above the desk high is kept, which is the lowest card
				// that beats it. Example: with desk high 20 and cards 15, 22, 24, the pick is 22.
				// If nothing beats the desk, cardsOK[0] is played.
				for(int j=count; j>=0; j--){
					if(cardsOK[j]%13 == maxCards[cardsOK[j]/13]){
						firstBigCard = cardsOK[j];
						break;		//al ve cık
					}
					if(cardsOK[j] > cardNumberFirstPlayer)
						firstBigCard = cardsOK[j];
				}
				if(firstBigCard > cardsOK[0]) return firstBigCard;
				else firstBigCard = cardsOK[0];
			}else if(isKoz){
				// Plays the lowest koz above the desk's highest koz, or the lowest koz when none
				// beats it. With no koz on the desk that value is -1, so the lowest koz is played.
				for(int j=count; j>=0; j--){
					if(cardsOK[j] > cardNumberKozPlayer)
						firstBigCard = cardsOK[j];
				}
				if(firstBigCard > cardsOK[0]) return firstBigCard;
				else firstBigCard = cardsOK[0];
			}else{
				// Fallback when the bot holds neither the led suit nor koz: its lowest-ranked card.
				int min = -1;
				for(int i=0; i<13; i++){
					if(playerCards[botNumber][i] != -1 && (min == -1 || playerCards[botNumber][i]%13 < min%13)){
						min = playerCards[botNumber][i];
					}
				}
				firstBigCard = min;
			}
				
		}
		return firstBigCard;
	}

	private boolean isCardValid(int cardNumberPlayer){
		int cardTypePlayer = cardNumberPlayer/13+1;
		// Checks seat 0's card against the cards already on the desk.
		if(numOfCardOnDesk != -1){ 	//find valid card
			int cardTypeFirstPlayer = cardsOnDesk[0] / 13 + 1;
			int cardNumberFirstPlayer = cardsOnDesk[0];
			int cardNumberKozPlayer = -1;
			int _cardType;
			for(int j=0; j<=numOfCardOnDesk; j++){
				_cardType = cardsOnDesk[j] / 13 + 1;
				if(_cardType == cardTypeFirstPlayer && cardsOnDesk[j] > cardNumberFirstPlayer)
					cardNumberFirstPlayer = cardsOnDesk[j];
				else if(_cardType == koz && cardTypeFirstPlayer != koz && cardsOnDesk[j] > cardNumberKozPlayer)
					cardNumberKozPlayer = cardsOnDesk[j];
			}
			if(cardTypeFirstPlayer == koz) cardNumberKozPlayer = cardNumberFirstPlayer;
			int playerCardType = cardNumberPlayer/13+1;	//card playerCard selected what is?
			// Following suit above the desk high is always allowed.
			if(playerCardType == cardTypeFirstPlayer && cardNumberPlayer > cardNumberFirstPlayer){
				if(playerCardType == koz && !isKozAtildi) isKozAtildi = true;
				return true;
			}
			// A lower card of the led suit is allowed only if no held card of that suit beats the
			// desk high, or a koz has already cut a non-koz lead. Example: with desk high 30 and
			// 28 and 33 held, tapping 28 is refused because 33 could win.
			if(playerCardType == cardTypeFirstPlayer && cardNumberPlayer < cardNumberFirstPlayer){
				boolean isHigh = true;
				for(int l=0; l<13; l++){
					if(playerCards[0][l] != -1 && playerCards[0][l]/13+1 == cardTypeFirstPlayer && playerCards[0][l] > cardNumberFirstPlayer){
						isHigh = false;
						break;
					}					
				}
				if(isHigh || (cardNumberKozPlayer != -1 && cardTypeFirstPlayer != koz))
					return true;	//there is not card that higher than selected card 
				else return false;
			}
			// Koz on a non-koz lead needs a void in the led suit. It must then beat the desk's
			// highest koz if any koz in the hand can.
			if(playerCardType == koz && cardTypeFirstPlayer != koz){
				boolean isKozKontrol = true;
				for(int h=0; h<13; h++){		//are you an Ecnebi
					if(playerCards[0][h] != -1 && playerCards[0][h]/13+1 == cardTypeFirstPlayer){
						isKozKontrol = false;
						break;
					}
				}
				if(isKozKontrol){
					if(cardNumberKozPlayer < cardNumberPlayer){
						isKozAtildi = true;
						return true;
					}
					else{
						boolean isHighFind = false;
						for(int u=0; u<13; u++){
							if(playerCards[0][u] != -1 && playerCards[0][u]/13+1 == koz && playerCards[0][u] > cardNumberKozPlayer){
								isHighFind = true;
								break;
							}
						}
						return !isHighFind;
					}
				}else return false;		//you can not throw another cardtype
			}else if(playerCardType != koz && cardTypeFirstPlayer == koz){		//selected card is not koz		
				boolean isKozFind = false;
				for(int a=0; a<13; a++){		//are you an Ecnebi
					if(playerCards[0][a] != -1 && playerCards[0][a]/13+1 == koz){
						isKozFind = true;
						break;
					}
				}
				return !isKozFind;	//if player have koz that must be thrown
			}
			else if(playerCardType != cardTypeFirstPlayer){
				boolean isKartFind = false;
				for(int a=0; a<13; a++){		//are you an Ecnebi
					if(playerCards[0][a] != -1 && (cardTypeFirstPlayer == playerCards[0][a] / 13+1 || playerCards[0][a]/13+1 == koz)){
						isKartFind = true;
						break;
					}
				}
				return !isKartFind; //if player have card that must be thrown
			}
			else return false;
		}else{	//koz shall not thrown at first
			boolean isOnlyKoz;
			// Before koz has been played, a koz lead is accepted only from an all-koz hand.
			// Accepting it sets isKozAtildi, even on the first tap that only raises the card.
			if(!isKozAtildi){
				isOnlyKoz = true;
				if(cardTypePlayer == koz){
					for(int i=0; i<13; i++){
						if(playerCards[0][i] != -1 && playerCards[0][i]/13+1 != koz){
							isOnlyKoz = false;
							break;
						}
					}
				}
				if(cardTypePlayer != koz || isOnlyKoz){
					if(cardTypePlayer == koz) isKozAtildi = true;
					return true;
				}
				else return false;
			}
			else return true;
		}
	}

	/**
	 * Rotates left, so 3,0,1,2 becomes 0,1,2,3 and the next seat speaks first.
	 */
	private void changePlayOrder() {
		int temp = playOrder[0];
		playOrder[0] = playOrder[1];
		playOrder[1] = playOrder[2];
		playOrder[2] = playOrder[3];
		playOrder[3] = temp;
	}

	private void calculateSpeed(int player) {
		// Seat 0's horizontal step aims at the screen centre. On wide layouts it is 1/30 of the
		// gap plus degree/4; on small ones it is 1/15 of the gap, trimmed when y exceeds 310.
		// Example: a 120 px gap gives 8, cut to 5 low on the screen. Bots move 6 px per frame
		// toward the centre.
		if(player == 0){
			if(cardWidth > 100)
				xSpeed = (viewWidth/2-cardWidth/2 - cardView[movingCard].getX())/30 + cardView[movingCard].getDegree()/4;
			else{
				xSpeed = (viewWidth/2-cardWidth/2 - cardView[movingCard].getX())/15;
				if((xSpeed==8 || xSpeed==-8) && cardView[movingCard].getY() > 410-100)
					xSpeed -= (xSpeed >= 0 ? 1 : -1)*3;
				if((xSpeed==4 || xSpeed==-4) && cardView[movingCard].getY() > 410-100)
					xSpeed -= (xSpeed >= 0 ? 1 : -1);
			}
			ySpeed = -8;
		}
		if(player == 1){
			xSpeed = -6;			
			ySpeed = 0;
		}
		if(player == 2){
			xSpeed = 0;			
			ySpeed = 6;
		}
		if(player == 3){
			xSpeed = 6;			
			ySpeed = 0;
		}
		
	}
	
	private void calculateSlidingSpeed() {
		// The trick slides toward the winner's edge: 40 px per frame downward for seat 0, 30 px
		// for the others.
		if(slidingPlayer == 0){
			xSpeed = 0;
			ySpeed = 40;
		}else if(slidingPlayer == 1){
			xSpeed = 30;
			ySpeed = 0;
		}else if(slidingPlayer == 2){
			xSpeed = 0;
			ySpeed = -30;
		}else if(slidingPlayer == 3){
			xSpeed = -30;
			ySpeed = 0;
		}		
	}
	
	public void setCardPositions(int player){
    	// Lays the hand out in two rows: seven cards spaced (viewWidth-cardWidth)/6, then six
    	// spaced /5 and lowered by two thirds of a card. Example with viewWidth 480 and cardWidth
    	// 120: the first row sits at x 0, 60 ... 360, the second at 0, 72 ... 360.
    	int cardDiff = (viewWidth-cardWidth)/6;	
    	int x = -cardDiff;
    	int y = viewHeight/2+cardHeight/2;
    	int tempDegree = 0;
    	if(cardWidth > 100) tempDegree = 2;
    	else {
    		y -= 20;
    	}
	    for(int i=0; i<13; i++){
	    	if(i==7){
	        	cardDiff = (viewWidth-cardWidth)/5;
	        	x = -cardDiff;
	        	y += cardHeight*2/3;
	    	}
	    	// Small y offsets bend each row into an arc, and each row's degrees fan from -3 to +3
	    	// times tempDegree. tempDegree is 0 on small layouts, which leaves those cards flat
	    	// and upright.
	    	if(i==1)
	    		y -= tempDegree*4;
	    	else if(i==2)
	    		y -= tempDegree*3;
	    	else if (i==3)
	    		y -= (int)(tempDegree*1.5);
	    	else if(i==5)
	    		y += tempDegree/2;
	    	else if(i==6)
	    		y += (int)(tempDegree*1.5);
	    	else if(i==8)
	    		y -= tempDegree*4;
	    	else if(i==9)
	    		y -= tempDegree*3;
	    	else if(i==10)
	    		y -= (int)(tempDegree*1.5);
	    	else if(i==11)
	    		y += tempDegree;
	    	else if(i==12)
	    		y += tempDegree*2;
	    	
	    	x += cardDiff;
	    	cardView[playerCards[player][i]].setX(x);
	    	cardView[playerCards[player][i]].setY(y);
	    }
	    
	    // set rotate of card
	    cardView[playerCards[player][0]].setDegree(tempDegree*-3);
	    cardView[playerCards[player][1]].setDegree(tempDegree*-2);
	    cardView[playerCards[player][2]].setDegree(tempDegree*-1);
	    cardView[playerCards[player][3]].setDegree(0);
	    cardView[playerCards[player][4]].setDegree(tempDegree);
	    cardView[playerCards[player][5]].setDegree(tempDegree*2);
	    cardView[playerCards[player][6]].setDegree(tempDegree*3);
	    cardView[playerCards[player][7]].setDegree(tempDegree*-3);
	    cardView[playerCards[player][8]].setDegree(tempDegree*-2);
	    cardView[playerCards[player][9]].setDegree(tempDegree*-1);
	    cardView[playerCards[player][10]].setDegree(tempDegree);
	    cardView[playerCards[player][11]].setDegree(tempDegree*2);
	    cardView[playerCards[player][12]].setDegree(tempDegree*3);
    }
    private void shuffleCards(){
    	int randomInt;
    	for (int i=0; i<52; i++){
    		cardsDesk[i] = 0;
    	}
    	Random randomGenerator = new Random();

    	// Redraws until an unused number comes up, so every card is dealt exactly once, though
    	// later draws retry more often. Deal position i goes to seat i/13, slot i%13.
    	for(int i=0; i<52; i++){
    		do{
    			randomInt = randomGenerator.nextInt(52);
    		}while(cardsDesk[randomInt] != 0);
    		playerCards[i / 13][i % 13] = randomInt;
    		cardsDesk[randomInt] = 1;
    	}
    		
    	for(int i=0; i<4; i++){
    		// Sorting groups each hand by suit, since suit is card/13, and by rank within a suit.
    		Arrays.sort(playerCards[i]);
    	}
    	//calculate 'Alır' variable of players that part of calculate 'İhale'
    	for(int i=0; i<4; i++){
    		playersAlir[i] = 0;
    	}
    	// Only seats 1 to 3 get a playersAlir count, since seat 0 chooses its own ihale by touch.
    	for(int i=1; i<4; i++)
    		for(int j=0; j<13; j++)
    			if(playerCards[i][j] % 13 == 0 || playerCards[i][j] % 13 == 12 || playerCards[i][j] % 13 == 11)
    				playersAlir[i]++;
    }
}
