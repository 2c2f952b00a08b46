package org.cocos2dx.cpp;

/**
 * Holds the one game handler that every BridgeJNI call reaches. The activity registers itself here.
 */
public class PublicService {
	
	private static final PublicService sInstance = new PublicService();
	
	private GameHandlerInterface mGameHandler;
	
	public static PublicService getInstance() {
		return sInstance;
	}
	
	public GameHandlerInterface getGameHandler() {
		return mGameHandler;
	}
	
	public void setGameHandler(GameHandlerInterface handler) {
		mGameHandler = handler;
	}
}
